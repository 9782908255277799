/*
 * Fills a grid with one image cell for each string in an array, each cell an ImageView with a
 * progress spinner over it. getView reuses recycled cells through a ViewHolder kept in the view
 * tag, shows the spinner, and passes the image address to the shared ImageLoader with disk and
 * memory caching. A listener made for each cell hides that cell's spinner when loading completes
 * or fails. When the four-argument constructor gets true, each non-empty entry is prefixed with a
 * fixed base address before loading.
 */
package com.brarivia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brarivia.util.StringUtil;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class PicGridAdapter extends BaseAdapter{
	private Context context;
	private String [] data;
	/**
	 * Holds the cell bound most recently and is reassigned on each getView call, so it only means
	 * something inside that call.
	 */
	private ViewHolder holder;
	private ImageLoader loader;
	/**
	 * Defaults to false, so the three-argument constructor loads each entry exactly as given.
	 */
	private boolean concatBaseUrl;
	
	/**
	 * One set of options shared by all cells; it caches images in memory and on disk, so scrolling
	 * back to a cell does not fetch it again.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true)
			.cacheInMemory(true)
			.build();

	public PicGridAdapter(Context context,String [] data,ImageLoader loader){
		this.context=context;
		this.data=data;
		this.loader=loader;
	}
	
	public PicGridAdapter(Context context,String [] data,ImageLoader loader,boolean concatBaseUrl){
		this.context=context;
		this.data=data;
		this.loader=loader;
		this.concatBaseUrl=concatBaseUrl;
	}
	
	@Override
	public int getCount() {
		// A null array gives zero cells, so getView is never called with a position into it.
		return data==null ? 0 : data.length;
	}

	@Override
	public String getItem(int position) {
		return data==null ? null : data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled cell, so a new one is inflated and its
		// child views are stored in the tag; later reuse then skips the findViewById lookups.
		if(null == convertView){
            convertView = View.inflate(context, R.layout.image_grid_item, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.detailImageView);
            holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_load_pic);
            
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
		
		// The spinner is shown on every bind because a recycled cell may have had it hidden by an
		// earlier load.
		holder.pb.setVisibility(View.VISIBLE);
		// The listener keeps this cell's spinner rather than the holder field, so a late callback
		// still hides the right spinner after the field has been reassigned.
		loader.displayImage(getImageUrl(data[position]), holder.iv, options, new PicImageLoadListener(holder.pb));
		
		return convertView;
	}
	
	private String getImageUrl(String img){
		// Prefixes only when the flag is on and StringUtil.isNull rejects the entry; for example,
		// with the flag on, "a.jpg" becomes the base address followed by "a.jpg", while an empty
		// entry is returned unchanged.
		if(concatBaseUrl && !StringUtil.isNull(img)){
			return "http://owner.example/".concat(img);
		}
		
		return img;
	}
	
	private class ViewHolder{
		ImageView iv;
		ProgressBar pb;
	}
	
	private class PicImageLoadListener implements ImageLoadingListener{
		private View hideView;
		
		public PicImageLoadListener(View hideView){
			this.hideView=hideView;
		}
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			// Both failure and completion hide the spinner; a cancelled load leaves it showing.
			if(this.hideView!=null){
				this.hideView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if(this.hideView!=null){
				this.hideView.setVisibility(View.GONE);
			}
		}
		
	}
}
