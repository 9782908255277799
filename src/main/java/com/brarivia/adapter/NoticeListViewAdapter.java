/*
 * Binds Notice records to rows of notice_list_item using the view-holder pattern. A row's first
 * use inflates it and caches its child views in a ViewHolder stored as the tag; later uses read
 * the tag back. Each bind loads the property logo through the ImageLoader the caller passed in,
 * using one placeholder for loading, failure and empty URIs. It also fills the title, level badge,
 * content, company name and a formatted timestamp. A null notice list is treated as an empty list.
 */
package com.brarivia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivia.model.announcement.Notice;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 *物业公告列表适配器
 */
public class NoticeListViewAdapter extends BaseAdapter {
	private Context context;
	private List<Notice> notices;
	private ViewHolder holder;
	private ImageLoader loader;
	private Notice notice;
	/**
	 * The pattern uses a 24-hour clock. Because no zone is passed, times are rendered in the
	 * device's default time zone.
	 */
	private SimpleDateFormat formator=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * One drawable covers loading, failure and a null or empty URI. So a recycled row never keeps
	 * showing the previous notice's logo while its own loads.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true)
			.cacheInMemory(true)
			.showImageOnFail(R.drawable.notice)
			.showImageOnLoading(R.drawable.notice)
			.showImageForEmptyUri(R.drawable.notice)
			.build();

	public NoticeListViewAdapter(Context context,List<Notice> notices,ImageLoader loader) {
		this.context = context;
		this.loader = loader;
		this.notices=notices;
	}
	@Override
	public int getCount() {
		// A null list yields zero rows, so the list shows nothing and getView is never asked for a
		// row.
		return notices == null?0:notices.size();
	}
	@Override
	public Notice getItem(int position) {
		return notices == null?null:notices.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.notice_list_item, null);
			holder = new ViewHolder();
			holder.property_logo = (ImageView) convertView.findViewById(R.id.community_icon);
			holder.notice_title = (TextView) convertView.findViewById(R.id.notice_title);
			holder.notice_level = (ImageView) convertView.findViewById(R.id.notoice_level);
			holder.notice_content = (TextView) convertView.findViewById(R.id.notice_content);
			holder.property_name = (TextView) convertView.findViewById(R.id.property_company);
			holder.notice_time = (TextView) convertView.findViewById(R.id.notice_time);
			convertView.setTag(holder);
		}else{
			// holder is a field that is overwritten on every call. It only has to hold the current
			// row's views until this call returns.
			holder = (NoticeListViewAdapter.ViewHolder) convertView.getTag();
		}
		notice = getItem(position);
		if(null != notice){
			String icon = notice.getProperty_logo();
			loader.displayImage(icon, holder.property_logo,options);
			String title = notice.getTitle();
			holder.notice_title.setText(title);
			// Only level 1 shows the badge. Both branches set visibility because a recycled row
			// may still carry the other state.
			if(notice.getLevel() != 1){
				holder.notice_level.setVisibility(View.GONE);
			}else{
				holder.notice_level.setVisibility(View.VISIBLE);
			}
			String content = notice.getContent();
			holder.notice_content.setText(content);
			String property_name = notice.getProperty_name();
			holder.property_name.setText(property_name);
			long time = notice.getTime();
			// getTime is in seconds and the formatter expects milliseconds, so it is multiplied by
			// 1000; for example, 60 becomes 60000 ms, one minute after the epoch. time is a long,
			// so the product is computed in long arithmetic.
			holder.notice_time.setText(formator.format(time*1000));
		}
		return convertView;
	}
	private class ViewHolder {
		ImageView property_logo;
		TextView notice_title;
		ImageView notice_level;
		TextView notice_content;
		TextView property_name;
		TextView notice_time;
	}
	
	
	
}
