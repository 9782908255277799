/*
 * Renders ProductInfo.Product entries as rows of order_listview_item: name, price, market price,
 * picture, a sold-out label, a point label and a hot badge. Rows are recycled through a ViewHolder
 * stored as the view's tag. Pictures load from a fixed image host through the ImageLoader
 * singleton with exact scaling and RGB_565 bitmaps. getCount and getView read the product list
 * directly by position, so it must be non-null.
 */
package com.brarivia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivia.model.productlist.ProductInfo;
import com.brarivia.util.StringUtil;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 订购页面适配
 *
 */
public class OrderListViewAdapter extends BaseAdapter {
	private List<ProductInfo.Product> list;
	private Context context;
	private ProductInfo info;
	private ImageLoader loader;
	DisplayImageOptions opts=new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheOnDisk(true).build();
	public OrderListViewAdapter(Context context,ProductInfo info,List<ProductInfo.Product> list) {
		this.context = context;
		this.list = list;
		this.info=info;
		loader=ImageLoader.getInstance();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.order_listview_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {// 使用缓存
			holder = (ViewHolder) convertView.getTag();
		}
		ProductInfo.Product product = list.get(position);
		holder.title.setText(product.getProduct_name());
		holder.price.setText(product.getProduct_price());
		holder.order_mktprice_price.setText(product.getProduct_mktprice());
		String sale= product.getProduct_sale();
		String point=product.getProduct_point();
		// Clearing the bitmap first stops a recycled row from showing the previous product's
		// picture. When the picture path is empty, no load starts and the image stays blank.
		holder.iv.setImageBitmap(null);
		if(!StringUtil.isNull(product.getProduct_pic())){
			loader.displayImage("http://img.community.example/"+product.getProduct_pic(), holder.iv,opts);
		}
		// The four checks cover every combination of sale being "1" or not and point being "" or
		// not. Each sets the visibility of both labels, so a recycled row is fully reset. For
		// example, sale "1" with a non-empty point shows both labels, and sale "0" with point ""
		// hides both.
		if("1".equals(sale)&&!"".equals(point)){
			holder.shouqing.setVisibility(View.VISIBLE);
			holder.shouqing.setText("已售罄");
			holder.newProduct.setVisibility(View.VISIBLE);
			holder.newProduct.setText(point.toString());
		}
		if("1".equals(sale)&&"".equals(point)){
			holder.shouqing.setVisibility(View.VISIBLE);
			holder.shouqing.setText("已售罄");
			holder.newProduct.setVisibility(View.GONE);
		}
		if(!"1".equals(sale)&&!"".equals(point)){
			holder.shouqing.setVisibility(View.GONE);
			holder.newProduct.setVisibility(View.VISIBLE);
			holder.newProduct.setText(point.toString());
		}
		if(!"1".equals(sale)&&"".equals(point)){
			holder.shouqing.setVisibility(View.GONE);
			holder.newProduct.setVisibility(View.GONE);
		}
		String hot=product.getProduct_hot();
		info.getCoupon();
		// Only "1" shows the hot badge. Any other value, including null, hides it because
		// "1".equals(null) is false.
		if("1".equals(hot)){
			holder.order_hot.setVisibility(View.VISIBLE);
		}else{
			holder.order_hot.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView iv;// 图标
		public TextView title;// 标题
		public TextView price;// 价格
		public TextView shouqing;
		public TextView newProduct;
		public TextView order_mktprice_price;
		public ImageView order_hot;
		/**
		 * Each child view is looked up once, when the row is inflated, so later binds skip
		 * findViewById.
		 */
		public ViewHolder(View view) {
			iv = (ImageView) view.findViewById(R.id.order_listview_iv);
			order_hot=(ImageView) view.findViewById(R.id.order_hot);
			title = (TextView) view.findViewById(R.id.order_listview_title);
			price = (TextView) view.findViewById(R.id.order_listview_price);
			shouqing=(TextView) view.findViewById(R.id.order_listitem_shouqing);
			newProduct=(TextView) view.findViewById(R.id.order_listview_new);
			order_mktprice_price=(TextView) view.findViewById(R.id.order_mktprice_price);
		}
	}

}
