/*
 * Feeds a grid of facility and category cells from PoiInfo items: setData replaces the contents
 * and redraws, and getView fills each reused cell with the item's name and shows its image only
 * when the item has a floor name.
 */
package com.qualatra.indoor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatra.common.CommonUtil;
import com.qualatra.navmall.R;
import com.qualatra.nimapapi.search.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页的设施和类别格子, getItem 返回 PoiInfo
 */
public class SearchClassAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<PoiInfo> data = new ArrayList<PoiInfo>();

	public SearchClassAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setData(List<PoiInfo> list) {
		// Clearing and refilling keeps the same list object; null input empties the grid.
		this.data.clear();
		if (list != null) {
			this.data.addAll(list);
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.nav_class_item, null);
		}
		PoiInfo info = data.get(position);
		ImageView iv = (ImageView) convertView.findViewById(R.id.gridview_iv);
		TextView tv = (TextView) convertView.findViewById(R.id.gridview_tv);
		// Visibility is set on every call because a recycled cell may still carry the other state;
		// when CommonUtil.isBlank reports the floor name blank the image is GONE and takes no
		// space.
		iv.setVisibility(CommonUtil.isBlank(info.getFloorName()) ? View.GONE : View.VISIBLE);
		tv.setText(info.getName());
		return convertView;
	}
}
