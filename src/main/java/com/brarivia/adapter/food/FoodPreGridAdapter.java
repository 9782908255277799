/*
 * Feeds PreFood items into a grid whose cells show a shop logo and the shop name. Cells are
 * recycled through a ViewHolder kept in each view's tag. Logos load asynchronously through the
 * shared Universal Image Loader singleton, using the opts field: exact scaling, RGB_565 bitmaps
 * and disk caching.
 */
package com.brarivia.adapter.food;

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
 * 特色美食GridView适配器
 */
public class FoodPreGridAdapter extends BaseAdapter {
	private List<PreFood> list;
	private Context context;
	/**图片载入类*/
	private ImageLoader loader;
	
	public FoodPreGridAdapter(Context context, List<PreFood> list) {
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
		// Every position reports id 0, so ids carry no identity here.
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
		// The logo path is appended to a fixed image-host prefix. displayImage fetches it off the
		// UI thread and sets it into this cell's ImageView when it arrives.
		loader.displayImage("http://images.example/"+info.getS_logo(), holder.iv,opts);
		holder.tv.setText(info.getShop_name());
		return convertView;
	}
	
	class ViewHolder{
		public LinearLayout ll;
		public ImageView iv;
		public TextView tv;
		
		/**
		 * Looks up the image and name views once per inflated cell.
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
			.cacheOnDisk(true)//启用硬盘缓存
			.build();
}
