/*
 * Shows parking lots as list rows, each with three text fields and two images. getView recycles
 * rows through a ViewHolder tag and fills the name, area and description texts from ParkInfo. It
 * then starts two asynchronous loads through the Universal Image Loader singleton, one for the
 * park picture and one for the car picture. The row content comes straight from the list by
 * position rather than through getItem.
 */
package com.brarivia.adapter.parking;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivia.model.parkservice.ParkInfo;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 停车场ListView适配器
 */
public class ParkInfoAdapter extends BaseAdapter {
	private Context context;
	private List<ParkInfo> list;
	private ImageLoader loader;//加载图片
	
	public ParkInfoAdapter(Context context,List<ParkInfo> list) {
		this.context=context;
		this.list=list;
		// 获得图片加载实例
		loader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; getView reads list.get(position) directly and never
		// calls this.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=View.inflate(context, R.layout.parkinfo_listitem,null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		ParkInfo info = list.get(position);
		
		//初始化数据
		holder.parkservice_listitem_name.setText(info.getPark_name());
		// Area and description go into their own TextViews, in the order the holder looked them
		// up.
		holder.parkservice_listitem_area.setText(info.getPark_area());
		holder.parkservice_listitem_des.setText(info.getPark_describe());
		//加载图片
		loader.displayImage("http://images.example/"+info.getPark_pic(), holder.parkservice_listitem_iv,opts);
		// Both pictures use the same opts. It scales to the target view exactly and decodes to
		// RGB_565 at 2 bytes per pixel instead of 4 for ARGB_8888, so a 400×300 image takes about
		// 240 KB instead of 480 KB. It also keeps a disk cache.
		loader.displayImage("http://images.example/"+info.getCar_pic(), holder.parkservice_listitem_ivcar,opts);
		
		return convertView;
	}
	
	class ViewHolder{
		public ImageView parkservice_listitem_iv,parkservice_listitem_ivcar;//停车场图片，车辆图片
		public TextView parkservice_listitem_name,parkservice_listitem_area,parkservice_listitem_des;
		
		/**
		 * Looks up the two images and three texts once per inflated row.
		 */
		public ViewHolder(View view){
			parkservice_listitem_iv=(ImageView) view.findViewById(R.id.parkservice_listitem_iv);
			parkservice_listitem_name=(TextView) view.findViewById(R.id.parkservice_listitem_name);
			parkservice_listitem_area=(TextView) view.findViewById(R.id.parkservice_listitem_area);
			parkservice_listitem_des=(TextView) view.findViewById(R.id.parkservice_listitem_des);
			parkservice_listitem_ivcar=(ImageView) view.findViewById(R.id.parkservice_listitem_ivcar);
		}
	}
	
	/**加载图片*/
	DisplayImageOptions opts = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheOnDisk(true)//启用硬盘缓存
			.build();
}
