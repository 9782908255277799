/*
 * List adapter for nearby places: setData replaces the rows with a copy of the given list, and
 * each row shows a name, an address and a bus, subway or generic icon chosen by typeCode. Tapping
 * a row sends its related gate id and its address to the highlight listener with the value 2.
 */
package com.qualatra.indoor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatra.indoordata.IHighLightListener;
import com.qualatra.navmall.R;
import com.qualatra.support.IndoorArround;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边列表: 点击返回关联出入口(POI)的编号
 */
public class IndoorArroundAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<IndoorArround> data = new ArrayList<IndoorArround>();
	private IHighLightListener listener;

	public IndoorArroundAdapter(Context context, IHighLightListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	public void setData(List<IndoorArround> list) {
		// The list is copied, so later changes to the caller's list do not reach the adapter until
		// setData is called again; a null list just empties it.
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
		final IndoorArround body = data.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.nav_arround_list_item, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_icon);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
		tv_name.setText(body.name);
		tv_address.setText(body.address);
		// typeCode 1 公交, 2 地铁, 其他为周边
		if (1 == body.typeCode) {
			iv.setImageResource(R.drawable.nav_icon_bus);
		} else if (2 == body.typeCode) {
			iv.setImageResource(R.drawable.nav_icon_subway);
		} else {
			iv.setImageResource(R.drawable.nav_icon_arround);
		}
		// A new click listener is set on every bind, so a recycled row reports the item it now
		// shows; the adapter's listener must be non-null by the time of a tap.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.highlight(body.relatedGateId, body.address, 2);
			}
		});
		return convertView;
	}
}
