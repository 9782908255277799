/*
 * Fills a grid with PreFood entries, each cell showing a logo loaded from a fixed image-host
 * prefix and the shop name. It uses the same cell layout, foodpre_gridview_item, and the same
 * ViewHolder pattern as FoodPreGridAdapter. Its image options set exact scaling and RGB_565 but no
 * disk caching.
 */
package com.brarivia.adapter.parking;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivia.model.foodpre.PreFood;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 停车服务GridView适配器
 */
public class ParkServiceAdapter extends BaseAdapter {
	private List<PreFood> list;
	private Context context;
	/**图片载入类*/
	private ImageLoader loader;
	
	public ParkServiceAdapter(Context context, List<PreFood> list) {
		this.list=list;
		this.context=context;
		loader=ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PreFood getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// All items share id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=View.inflate(context, R.layout.foodpre_gridview_item,null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		PreFood info = getItem(position);
		// Loads asynchronously through the shared ImageLoader instance into the recycled cell's
		// ImageView.
		loader.displayImage("http://images.example/"+info.getS_logo(), holder.iv,opts);
		holder.tv.setText(info.getShop_name());
		return convertView;
	}
	
	class ViewHolder{
		public LinearLayout ll;
		public ImageView iv;
		public TextView tv;
		
		/**
		 * Only the image and text views are looked up; the holder is kept in the cell's tag.
		 */
		public ViewHolder(View view){
			iv=(ImageView) view.findViewById(R.id.foodpre_iv);
			tv=(TextView) view.findViewById(R.id.foodpre_tv);
		}
	}
	
	/**加载图片*/
	DisplayImageOptions opts = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
}
