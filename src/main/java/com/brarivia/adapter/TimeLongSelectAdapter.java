/*
 * Lists visitor duration options, one text row each, using the platform's single-line list item
 * layout. The list must be non-null, because getCount reads its size directly.
 */
package com.brarivia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivia.model.approval.VisitorPermissionObj;

import java.util.List;

/**
 * 访客时长选择适配器
 */
public class TimeLongSelectAdapter extends BaseAdapter {
	private Context context;
	private List<VisitorPermissionObj.TimeListObj> list;

	public TimeLongSelectAdapter(Context context, List<VisitorPermissionObj.TimeListObj> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public VisitorPermissionObj.TimeListObj getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView).setText(getItem(position).getTimename());
		return convertView;
	}
}
