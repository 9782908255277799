/*
 * Binds a list of MyOrder records to rows of the my_order_listview_item layout, one order per row.
 * getView reuses recycled rows through a ViewHolder kept as the view's tag. It fills in the order
 * number, a status label from getStatus and the paid amount, and shows a refund button that opens
 * RefundActivity with the order's id and amount. Goods pictures load through the shared
 * ImageLoader from Const.URL_OTHER plus each item's pic path. Each image view keeps its last
 * requested URL as its tag, so a recycled row already showing that URL is not reloaded.
 */
package com.brarivia.adapter.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivia.constants.Const;
import com.brarivia.model.personalcenter.order.MyOrder;
import com.brarivia.view.center.RefundActivity;
import com.brarivia.widget.RadiusImageView;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
	private List<MyOrder> myOrderList;
	private Context mContext;
	private ImageLoader loader;
	/**
	 * Status codes searched by getStatus; each code's label sits at the same index in status_show,
	 * so the two arrays must stay in step and status_show must be at least as long.
	 */
	private String[] status_array = new String[] { "finish", "cancel", "waitpay", "nopay", "waitrefund", "refunded", "delivery", "shipping", "confirmed", "waitevaluate" };
	private String[] status_show = new String[] { "已完成", "取消订单", "待支付", "未支付", "待退款", "已退款", "待发货", "已发货", "已完成", "待评价" };
	/**
	 * Shared by every image load here: RGB_565 stores 2 bytes per pixel instead of the 4 of
	 * ARGB_8888, halving bitmap memory at the cost of transparency, and loaded images are also
	 * cached on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();

	public MyOrderAdapter(Context mContext, List<MyOrder> myOrderList) {
		super();
		this.mContext = mContext;
		this.myOrderList = myOrderList;

		// The library's process-wide loader; it must already be initialised with a configuration
		// before displayImage is called.
		loader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report zero rows, so the list never asks getItem or
		// getView for a position in them.
		return myOrderList != null && myOrderList.size() > 0 ? myOrderList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return myOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list contents change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A freshly inflated row gets its holder attached as a tag; a recycled row already carries
		// one, which avoids repeating the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.my_order_listview_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// line的显示与隐藏
		if (position == 0) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}

		if (myOrderList == null || myOrderList.size() <= 0) {
		} else {
			final MyOrder myOrder = myOrderList.get(position);
			if (myOrder == null) {
			} else {
				holder.orderNum.setText(myOrder.getOrder_id());
				// An unknown status code yields an empty label.
				holder.orderStatus.setText(getStatus(myOrder.getStatus()));
				holder.actualMoney.setText(myOrder.getActmoney());

				// 退款按钮的显示与隐藏
				if (myOrder.getPay_status().equals("1") && !myOrder.getStatus().equals("waitrefund") && !myOrder.getStatus().equals("refunded")) {
					// Shown only when pay_status is exactly "1" and status is neither waitrefund
					// nor refunded; e.g. pay_status "1" with status "delivery" shows it, while
					// status "refunded" hides it. A null pay_status or status throws here.
					holder.btn_repay.setVisibility(View.VISIBLE);
					// The listener is replaced on every bind, so a recycled row starts a refund
					// for the order it now shows, captured through the final myOrder.
					holder.btn_repay.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(mContext,RefundActivity.class);
							intent.putExtra("order_id", myOrder.getOrder_id());
							intent.putExtra("money", myOrder.getActmoney());
							mContext.startActivity(intent);
						}
					});
				} else {
					holder.btn_repay.setVisibility(View.GONE);
				}

				List<MyOrder.Goods> goods = myOrder.getGoods();
				if (goods != null && goods.size() > 0) {
					// The layout depends on the goods count: one item shows the oneGoods block
					// with name, quantity and price; two show two thumbnails with the third slot
					// hidden; three or more show only the first three thumbnails, so a fourth item
					// never appears.
					if (goods.size() == 1) {
						MyOrder.Goods goods2 = goods.get(0);
						if (goods2 == null) {
						} else {
							holder.oneGoods.setVisibility(View.VISIBLE);
							holder.morethanOne.setVisibility(View.GONE);

							holder.goodsName.setText(goods2.getName());
							holder.goodsNum.setText("x " + goods2.getNumber());
							holder.goodsPrice.setText(goods2.getPrice());

							// Skips the load when this recycled view already asked for the same
							// URL; e.g. scrolling back to a row whose tag equals URL_OTHER + pic
							// leaves the image as it is.
							if ((Const.URL_OTHER + goods2.getPic()).equals(holder.orderImg.getTag())) {
								
							} else {
								loader.displayImage(Const.URL_OTHER + goods2.getPic(), holder.orderImg, options);
							}
							// The tag is written after the request so the next bind of this view
							// can compare against it.
							holder.orderImg.setTag(Const.URL_OTHER + goods2.getPic());
						}
					} else if (goods.size() == 2) {
						holder.oneGoods.setVisibility(View.GONE);
						holder.orderImg3.setVisibility(View.GONE);
						holder.morethanOne.setVisibility(View.VISIBLE);

						MyOrder.Goods goods2 = goods.get(0);
						MyOrder.Goods goods3 = goods.get(1);

						if (goods2 == null) {
						} else {
							if ((Const.URL_OTHER + goods2.getPic()).equals(holder.orderImg1.getTag())) {
								
							} else {
								loader.displayImage(Const.URL_OTHER + goods2.getPic(), holder.orderImg1, options);
							}
						}

						if (goods3 == null) {
						} else {
							if ((Const.URL_OTHER + goods3.getPic()).equals(holder.orderImg2.getTag())) {
								
							} else {
								loader.displayImage(Const.URL_OTHER + goods3.getPic(), holder.orderImg2, options);
							}
						}
						// Tags are set only for non-null goods, so a null entry leaves the
						// previous URL in that view's tag.
						if (goods2 != null) holder.orderImg1.setTag(Const.URL_OTHER + goods2.getPic());
						if (goods3 != null) holder.orderImg2.setTag(Const.URL_OTHER + goods3.getPic());
					} else {
						holder.oneGoods.setVisibility(View.GONE);
						holder.orderImg3.setVisibility(View.VISIBLE);
						holder.morethanOne.setVisibility(View.VISIBLE);

						// Only indices 0 to 2 are read; reaching this branch guarantees at least
						// three entries.
						MyOrder.Goods goods2 = goods.get(0);
						MyOrder.Goods goods3 = goods.get(1);
						MyOrder.Goods goods4 = goods.get(2);

						if (goods2 == null) {
						} else {
							if ((Const.URL_OTHER + goods2.getPic()).equals(holder.orderImg1.getTag())) {
								
							} else {
								loader.displayImage(Const.URL_OTHER + goods2.getPic(), holder.orderImg1, options);
							}
						}

						if (goods3 == null) {
						} else {
							if ((Const.URL_OTHER + goods3.getPic()).equals(holder.orderImg2.getTag())) {
								
							} else {
								loader.displayImage(Const.URL_OTHER + goods3.getPic(), holder.orderImg2, options);
							}
						}
						if (goods4 == null) {
						} else {
							if ((Const.URL_OTHER + goods4.getPic()).equals(holder.orderImg3.getTag())) {
								
							} else {
								loader.displayImage(Const.URL_OTHER + goods4.getPic(), holder.orderImg3, options);
							}
						}
						if (goods2 != null) holder.orderImg1.setTag(Const.URL_OTHER + goods2.getPic());
						if (goods3 != null) holder.orderImg2.setTag(Const.URL_OTHER + goods3.getPic());
						if (goods4 != null) holder.orderImg3.setTag(Const.URL_OTHER + goods4.getPic());
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * Searches status_array in order and returns the label at the first matching index, or an
	 * empty string when nothing matches. "finish" and "confirmed" share a label, so a label cannot
	 * be mapped back to a single code. A null status throws NullPointerException.
	 */
	private String getStatus(String status) {
		String statusShow = "";
		for (int i = 0; i < status_array.length; i++) {
			if (status.equals(status_array[i])) {
				statusShow = status_show[i];
				break;
			}
		}
		return statusShow;
	}

	/**
	 * Holds the row's child views, looked up once per inflated row; the layout must contain each
	 * id with the type it is cast to, or the cast fails or the field stays null.
	 */
	public class ViewHolder {
		private View line;
		private LinearLayout morethanOne;
		private RelativeLayout oneGoods;
		private TextView orderNum;
		private TextView orderStatus;
		private RadiusImageView orderImg, orderImg1, orderImg2, orderImg3;
		private TextView goodsName;
		private TextView goodsNum;
		private TextView goodsPrice;
		private TextView actualMoney;
		private Button btn_repay;

		ViewHolder(View view) {
			line = view.findViewById(R.id.line);
			morethanOne = (LinearLayout) view.findViewById(R.id.ll_morethan_one);
			oneGoods = (RelativeLayout) view.findViewById(R.id.rl_one_goods);
			orderNum = (TextView) view.findViewById(R.id.tv_order_num);
			orderStatus = (TextView) view.findViewById(R.id.tv_order_status);
			orderImg = (RadiusImageView) view.findViewById(R.id.rciv_order_img);
			orderImg1 = (RadiusImageView) view.findViewById(R.id.rciv_order_img1);
			orderImg2 = (RadiusImageView) view.findViewById(R.id.rciv_order_img2);
			orderImg3 = (RadiusImageView) view.findViewById(R.id.rciv_order_img3);
			goodsName = (TextView) view.findViewById(R.id.tv_goods_name);
			goodsNum = (TextView) view.findViewById(R.id.tv_goods_num);
			goodsPrice = (TextView) view.findViewById(R.id.tv_goods_price);
			actualMoney = (TextView) view.findViewById(R.id.tv_actual_money);
			btn_repay = (Button) view.findViewById(R.id.btn_repay);
		}
	}
}
