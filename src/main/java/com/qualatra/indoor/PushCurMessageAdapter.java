/*
 * Backs a list view of push message titles: setData copies the given list into a fresh internal
 * list and redraws, and getView fills one recycled row per message with its title.
 */
package com.qualatra.indoor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatra.db.PushMessage;
import com.qualatra.navmall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上滚动显示的当前推送标题
 */
public class PushCurMessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<PushMessage> data = new ArrayList<PushMessage>();

	public PushCurMessageAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setData(List<PushMessage> list) {
		// A new list is built instead of clearing the old one, so a list returned earlier by
		// getData keeps its old contents; null input leaves the adapter empty.
		this.data = new ArrayList<PushMessage>();
		if (list != null) {
			this.data.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list, not a copy, so changes made through it alter what getCount
	 * and getView see.
	 */
	public List<PushMessage> getData() {
		return data;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// Ids are just positions, so they change when the list is replaced.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.nav_curmessage_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_title);
		tv.setText(data.get(position).title);
		return convertView;
	}
}
