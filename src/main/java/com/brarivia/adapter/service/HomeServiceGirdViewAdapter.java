/*
 * Fills one page of a paged service grid. Each adapter gets the whole ServiceType vector, a page
 * size and its page index, and it maps grid position to data index as myIndex * number + position.
 * Service images load through ImageLoader with memory and disk caching.
 */
package com.brarivia.adapter.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivia.model.service.ServiceType;
import com.brarivia.util.StringUtil;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Vector;

public class HomeServiceGirdViewAdapter extends BaseAdapter {

	LayoutInflater inflater;
	private int number;
	private Vector<ServiceType> data;
	private ImageLoader loader;
	DisplayImageOptions options;
	/**
	 * Reused across calls; each getView call reassigns it before use.
	 */
	ViewHolder holder;
	Context context;
	private int myIndex;

	public HomeServiceGirdViewAdapter(Context context,
			Vector<ServiceType> vector, int num, int myIndex) {
		this.context = context;
		this.myIndex = myIndex;
		this.number = num;
		inflater = LayoutInflater.from(context);
		this.data = vector;
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true).build();
	}

	public int getCount() {
		if (data == null) {
			return 0;
		}
		// Example with 10 services and number 8: page 0 reports 8 cells, and page 1 also reports 8
		// cells, covering indices 8 to 15, so only 8 and 9 have data.
		if (myIndex == 0) {
			return data.size() > number ? number : data.size();
		}
		return number;
	}

	public ServiceType getItem(int position) {
		if (data == null) {
			return null;
		}
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.home_service_grid_item, parent,
					false);
			holder.image = (ImageView) view.findViewById(R.id.imgbtn_img);
			holder.content = (TextView) view.findViewById(R.id.imgbtn_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// position within the whole service list across pages
		int index = myIndex * number + position;
		// Cells past the end of the data are hidden but still take their grid slot, which keeps
		// the layout steady.
		if (index >= data.size()) {
			view.setVisibility(View.INVISIBLE);
		} else {
			ServiceType gr = data.get(index);
			holder.content.setText(gr.getService_name());
			if (!StringUtil.isNull(gr.getService_pic())) {
				loader.displayImage(gr.getService_pic(), holder.image, options);
			} else {
				// Cancelling the pending load stops an image requested for an earlier row from
				// landing in a recycled view.
				loader.cancelDisplayTask(holder.image);
				holder.image.setImageDrawable(null);
			}
		}
		return view;
	}

	class ViewHolder {
		ImageView image;
		TextView content;
	}

}
