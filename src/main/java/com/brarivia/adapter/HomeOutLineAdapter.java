/*
 * Supplies one image view per HomeOutLineInfo entry to a list. getView reuses or builds a
 * SmartImageView that stretches to fill its width. It then loads the entry's picture path, joined
 * to a fixed image host, through the shared ImageLoader singleton with disk caching. The
 * constructor keeps the list by reference, so getCount and getItem read it live on every call.
 */
package com.brarivia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brarivia.model.homepage.HomeOutLineInfo;
import com.brarivia.widget.SmartImageView;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页外线listview适配器
 *
 */
public class HomeOutLineAdapter extends BaseAdapter {
	private List<HomeOutLineInfo> list;
	private Context context;
	private ImageLoader loader;
	/**
	 * RGB_565 stores two bytes per pixel instead of four for ARGB_8888. This halves bitmap memory
	 * but drops the alpha channel.
	 */
	DisplayImageOptions opts=new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
		        .cacheOnDisk(true).build();
	public HomeOutLineAdapter(Context context,List<HomeOutLineInfo> list) {
		this.list = list;
		this.context = context;
		loader=ImageLoader.getInstance();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HomeOutLineInfo getItem(int position) {
		return  list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SmartImageView holder = null;
		if (convertView == null) {
			 // A new view gets its scale type, ratio and layout params only once. Recycled views
			 // keep them, so they are not set again on reuse.
			 holder = new SmartImageView(context);
			 holder.setScaleType(ImageView.ScaleType.FIT_XY);
			 holder.setRatio(3.1858406F);
			 // AbsListView.LayoutParams is the params type a ListView expects on its direct
			 // children. Width follows the parent and height is left to the view itself.
			 ViewGroup.LayoutParams params = new AbsListView.LayoutParams(
					  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			 holder.setLayoutParams(params); 
		}else{
			holder = (SmartImageView) convertView;
		}
		if(position==list.size()){
			holder.setBackgroundResource(R.drawable.home_ad_09);
		}else{
			HomeOutLineInfo info=getItem(position);
			// Every bind calls displayImage for the view, including a recycled one, so the view
			// ends up with this position's picture rather than the previous one's.
			loader.displayImage("http://img.community.example/"+info.getO_pic(),holder,opts);
		}
		return holder;
	}

}
