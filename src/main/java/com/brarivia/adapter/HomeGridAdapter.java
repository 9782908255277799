/*
 * Binds grid entries to recycled item views that show an icon, loaded through the shared
 * ImageLoader, and a name. A null list gives an empty grid.
 */
package com.brarivia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivia.model.homepage.GridInfo;
import com.brarivia.util.StringUtil;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页服务格子适配器：图标和名称
 */
public class HomeGridAdapter extends BaseAdapter {
	private Context context;
	private List<GridInfo> list;
	private ImageLoader loader;

	public HomeGridAdapter(Context context, List<GridInfo> list) {
		this.context = context;
		this.list = list;
		loader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// 首次打开时还没有缓存，list 为 null
		return list == null ? 0 : list.size();
	}

	@Override
	public GridInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are inflated once and then reused, so every bound field below is reset on each
		// call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ui_home_grid_item, null);
		}
		GridInfo info = getItem(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.ui_grid_icon);
		TextView name = (TextView) convertView.findViewById(R.id.ui_grid_name);
		// With no picture, the pending load is cancelled and the icon cleared; otherwise a
		// recycled view could keep, or later receive, the previous entry's image.
		if (!StringUtil.isNull(info.getPic())) {
			loader.displayImage(StringUtil.checkAndFillUrl(info.getPic()), icon);
		} else {
			loader.cancelDisplayTask(icon);
			icon.setImageDrawable(null);
		}
		name.setText(info.getName());
		return convertView;
	}
}
