/*
 * Floor picker adapter over a fixed array of floor names. Each row shows its name, a highlighted
 * background when it is the selected index, and start and end markers when its index matches the
 * route's ends. Every setter calls notifyDataSetChanged, so the list redraws at once.
 */
package com.qualatra.indoor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatra.navmall.R;

/**
 * 楼层列表: 标出当前显示的楼层和路径的起点/终点楼层(-999 为无)
 */
public class FloorAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] floors;
	/**
	 * -1 and -999 match no position, so no row is highlighted or marked until a setter is called.
	 */
	private int selectIndex = -1;
	private int startFloorIndex = -999;
	private int endFloorIndex = -999;

	public FloorAdapter(Context context, String[] floors) {
		this.inflater = LayoutInflater.from(context);
		this.floors = floors;
	}

	public void setData(int selectIndex) {
		this.selectIndex = selectIndex;
		notifyDataSetChanged();
	}

	public void setStartFloorIndex(int index) {
		this.startFloorIndex = index;
		notifyDataSetChanged();
	}

	public void setEndFloorIndex(int index) {
		this.endFloorIndex = index;
		notifyDataSetChanged();
	}

	public int getCount() {
		return floors.length;
	}

	public Object getItem(int position) {
		return floors[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.nav_indoor_floor_item, null);
		}
		View lyFloor = convertView.findViewById(R.id.lyFloor);
		TextView tv = (TextView) convertView.findViewById(R.id.tv);
		ImageView iv1 = (ImageView) convertView.findViewById(R.id.iv1);
		ImageView iv2 = (ImageView) convertView.findViewById(R.id.iv2);
		tv.setText(floors[position]);
		lyFloor.setBackgroundResource(position == selectIndex ? R.drawable.nav_floor_style : R.drawable.nav_floor_normal);
		// A floor that is both start and end shows both markers.
		iv1.setVisibility(position == startFloorIndex ? View.VISIBLE : View.GONE);
		iv2.setVisibility(position == endFloorIndex ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
