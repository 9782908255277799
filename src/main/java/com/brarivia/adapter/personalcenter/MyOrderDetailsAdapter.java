/*
 * Binds the per-shop sections of an order's details to rows of order_details_goods_listview_item.
 * Each row shows the shop name, a fixed discount label, the discount, coupon, freight, total and
 * paid amounts with a currency suffix. Each row also holds a nested ListView whose items come from
 * a new MyOrderGoodsAdapter over that section's goods list. Recycled rows take their ViewHolder
 * back from the view tag.
 */
package com.brarivia.adapter.personalcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivia.model.personalcenter.order.MyOrderDetails;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyOrderDetailsAdapter extends BaseAdapter {
	private List<MyOrderDetails.DetailList> detailList;
	private Context mContext;
	private ImageLoader loader;
	private DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();

	public MyOrderDetailsAdapter(Context mContext, List<MyOrderDetails.DetailList> detailList) {
		super();
		this.mContext = mContext;
		this.detailList = detailList;
		loader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows, so getView and getItem are never
		// asked for a position in them.
		return detailList != null && detailList.size() > 0 ? detailList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return detailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.order_details_goods_listview_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With a non-zero count this always holds, because the list reports rows only when it is
		// non-empty.
		if (detailList != null && detailList.size() > 0) {
			MyOrderDetails.DetailList detailList2 = detailList.get(position);
			holder.goodsType.setText(detailList2.getShop_name());
			holder.privilegeWay.setText("满减优惠");
			// Discount and coupon get a leading minus sign; e.g. a discount of "5" renders "-5元".
			// Values are concatenated as returned, so a null shows as the text "null".
			holder.privilegePrice.setText("-" + detailList2.getDiscount() + "元");
			holder.couponPrice.setText("-" + detailList2.getCash_coupon_csq_amount() + "元");
			holder.costFreight.setText(detailList2.getCost_freight() + "元");
			holder.allPrice.setText("总价：" + detailList2.getTotal_amount() + "元");
			holder.realPrice.setText("实际：" + detailList2.getPayed() + "元");

			// Keeps the nested list from taking focus, so focus and clicks stay with the outer
			// row.
			holder.goodsDetails.setFocusable(false);
			List<MyOrderDetails.GoodsList> goods_list = detailList2.getGoods_list();
			// A new inner adapter is built on every bind, so a recycled row always shows the goods
			// of the section at its current position.
			MyOrderGoodsAdapter goodsAdapter = new MyOrderGoodsAdapter(mContext, goods_list);
			holder.goodsDetails.setAdapter(goodsAdapter);
		}
		return convertView;
	}

	public class ViewHolder {
		private TextView goodsType;
		private TextView privilegeWay;
		private TextView privilegePrice;
		private TextView couponPrice;
		private TextView costFreight;
		private TextView allPrice;
		private TextView realPrice;
		/**
		 * A list inside each row, fed by MyOrderGoodsAdapter.
		 */
		private ListView goodsDetails;

		ViewHolder(View view) {
			goodsType = (TextView) view.findViewById(R.id.tv_goods_type);
			privilegeWay = (TextView) view.findViewById(R.id.tv_privilege_way);
			privilegePrice = (TextView) view.findViewById(R.id.tv_privilege_price);
			couponPrice = (TextView) view.findViewById(R.id.tv_coupon_price);
			costFreight = (TextView) view.findViewById(R.id.tv_cost_freight);
			allPrice = (TextView) view.findViewById(R.id.tv_all_price);
			realPrice = (TextView) view.findViewById(R.id.tv_real_price);

			goodsDetails = (ListView) view.findViewById(R.id.lv_goods_details);
		}
	}
}
