/*
 * Binds one shop section's goods to rows of order_details_listview_item, each with name, quantity,
 * price and a picture; MyOrderDetailsAdapter uses it for its nested lists. Pictures load through
 * the shared ImageLoader from Const.URL_OTHER plus the item's pic path. Each image view keeps the
 * URL it last requested as its tag, so a recycled row already showing that URL is not reloaded.
 */
package com.brarivia.adapter.personalcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivia.constants.Const;
import com.brarivia.model.personalcenter.order.MyOrderDetails;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyOrderGoodsAdapter extends BaseAdapter {
	private List<MyOrderDetails.GoodsList> goodsList;
	private Context mContext;
	private ImageLoader loader;
	private DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();

	public MyOrderGoodsAdapter(Context mContext, List<MyOrderDetails.GoodsList> goodsList) {
		super();
		this.mContext = mContext;
		this.goodsList = goodsList;
		loader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows, so no row is ever bound from them.
		return goodsList != null && goodsList.size() > 0 ? goodsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.order_details_listview_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (goodsList != null && goodsList.size() > 0) {
			MyOrderDetails.GoodsList goodsList2 = goodsList.get(position);
			holder.goodsName.setText(goodsList2.getGoods_name());
			// The quantity gets a fixed prefix; a null number shows as the text "null".
			holder.goodsNum.setText("数量：" + goodsList2.getNumber());
			holder.goodsPrice.setText(goodsList2.getPrice());

			// Skips the load when this recycled view last requested the same URL; e.g. rebinding a
			// row whose tag equals URL_OTHER + pic leaves its image as it is.
			if ((Const.URL_OTHER + goodsList2.getPic()).equals(holder.orderImg.getTag())) {
				
			} else {
				loader.displayImage(Const.URL_OTHER + goodsList2.getPic(), holder.orderImg, options);
			}
			// Stored after the request so the next bind of this view can compare against it.
			holder.orderImg.setTag(Const.URL_OTHER + goodsList2.getPic());
		}
		return convertView;
	}

	public class ViewHolder {
		private ImageView orderImg;
		private TextView goodsName;
		private TextView goodsNum;
		private TextView goodsPrice;

		ViewHolder(View view) {
			// The same id holds a RadiusImageView in the order list layout, but only ImageView
			// behaviour is needed here.
			orderImg = (ImageView) view.findViewById(R.id.rciv_order_img);
			goodsName = (TextView) view.findViewById(R.id.tv_goods_name);
			goodsNum = (TextView) view.findViewById(R.id.tv_goods_num);
			goodsPrice = (TextView) view.findViewById(R.id.tv_goods_price);
		}
	}
}
