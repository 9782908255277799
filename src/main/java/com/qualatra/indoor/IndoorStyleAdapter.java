/*
 * List adapter for map styles: each row shows a style's name and description, and the check icon
 * is visible only on the row whose name equals the current style. Tapping a row sends that style's
 * name to the highlight listener, with an empty id and the value 0.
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
import com.qualatra.indoordata.IHighLightListener;
import com.qualatra.navmall.R;
import com.qualatra.support.IndoorStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图样式列表: 勾选当前样式, 点击返回所选样式名
 */
public class IndoorStyleAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<IndoorStyle> data = new ArrayList<IndoorStyle>();
	private IHighLightListener listener;
	/**
	 * Set only in the constructor, so the check mark moves only when a new adapter is made.
	 */
	private String currentStyleName;

	public IndoorStyleAdapter(Context context, IHighLightListener listener, String currentStyleName) {
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
		// 未选过样式时为默认样式
		this.currentStyleName = CommonUtil.isBlank(currentStyleName) ? CommonUtil.DEFAULTSTYLE : currentStyleName;
	}

	public void setData(List<IndoorStyle> list) {
		// Copied into the adapter's own list; a null list leaves it empty.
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
		final IndoorStyle body = data.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.nav_style_list_item, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_icon);
		tv_name.setText(body.name);
		tv_desc.setText(body.desc);
		iv.setImageResource(R.drawable.nav_xuanzhong);
		// INVISIBLE rather than GONE keeps the icon's space, so rows line up whether checked or
		// not; a null name never matches.
		iv.setVisibility(body.name != null && body.name.equals(currentStyleName) ? View.VISIBLE : View.INVISIBLE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.highlight("", body.name, 0);
			}
		});
		return convertView;
	}
}
