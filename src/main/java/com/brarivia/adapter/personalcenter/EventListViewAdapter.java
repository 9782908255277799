/*
 * Binds a list of Event records to rows of an inflated list item, reusing recycled rows through a
 * holder kept in each row's tag. For each row, getView fills the creation date, type name, type
 * icon, status icon, a start–end time range, the address, the title and a grid of pictures. Each
 * optional part is hidden when its data is empty. Images load through the shared ImageLoader,
 * cached in memory and on disk. Tapping a picture in the grid opens a full-screen image viewer
 * with all of that event's picture URLs and the index that was tapped.
 */
package com.brarivia.adapter.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivia.adapter.PicGridAdapter;
import com.brarivia.model.event.Event;
import com.brarivia.util.StringUtil;
import com.brarivia.widget.viewimage.ViewImagesActivity;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class EventListViewAdapter extends BaseAdapter {
	private Context context;
	private List<Event> events;
	/**
	 * The holder and event are adapter fields that getView reassigns on every call, so they only
	 * hold the row being bound at that moment.
	 */
	private ViewHolder holder;
	private Event event;
	private ImageLoader loader;
	private int status = 1;
	private boolean isServe;
	/** 创建日期 */
	private SimpleDateFormat formator = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * One options object serves the type icon and the status icon, so both are cached in memory
	 * and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true).cacheInMemory(true).build();

	public EventListViewAdapter(Context context, List<Event> events,
			ImageLoader loader) {
		super();
		this.context = context;
		this.loader = loader;
		this.events = events;
	}

	public EventListViewAdapter(Context context, List<Event> events,
			ImageLoader loader, int status, boolean isServe) {
		super();
		this.context = context;
		this.loader = loader;
		this.events = events;
		this.status = status;
		this.isServe = isServe;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setServe(boolean isServe) {
		this.isServe = isServe;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of throwing.
		return events == null ? 0 : events.size();
	}

	@Override
	public Event getItem(int position) {
		// Returns null only when the list itself is null; a position out of range still throws
		// from List.get.
		return events == null ? null : events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is no recycled view. The holder goes into the tag
		// so later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.event_list_item, null);
			holder = new ViewHolder();
			holder.dateTextView = (TextView) convertView
					.findViewById(R.id.dateTextView);
			holder.stateImageView = (ImageView) convertView
					.findViewById(R.id.stateImageView);
			holder.typeIconImageView = (ImageView) convertView
					.findViewById(R.id.typeIconImageView);
			holder.typeTextView = (TextView) convertView
					.findViewById(R.id.typeTextView);
			holder.gvEventPic = (GridView) convertView
					.findViewById(R.id.gvEventPic);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
			holder.tvEventAdress = (TextView) convertView
					.findViewById(R.id.tvEventAdress);
			holder.tvEventTime = (TextView) convertView
					.findViewById(R.id.tvEventTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		event = getItem(position);
		long time = 0L;
		String data = "";
		if (event != null) {
			// 设置时间
			time = event.getCreat_time();
			// The model stores seconds, so the value is multiplied by 1000 to get milliseconds
			// before formatting; for example, 60 becomes 60000 ms. The multiplication is done in
			// long, so it cannot overflow int.
			holder.dateTextView.setText(formator.format(time * 1000));
			// 设置事件类型名称
			data = event.getType_name();
			holder.typeTextView.setText(data);
			// 设置事件类型图标
			data = event.getType_icon();
			loader.displayImage(data, holder.typeIconImageView, options);
			// 设置事件状态
			initStatus(event.getEvent_status(), holder.stateImageView);

			time = event.getStart_time();
			long endTime = event.getEnd_time();
			// The time range is shown only when both the start and the end are positive; zero on
			// either side hides it. Visibility is set in both branches so a recycled row does not
			// keep another event's range.
			if (endTime > 0 && time > 0) {
				holder.tvEventTime.setText(StringUtil.getTimeSectionString(time
						* 1000, endTime * 1000, formator));
				holder.tvEventTime.setVisibility(View.VISIBLE);
			} else {
				holder.tvEventTime.setVisibility(View.GONE);
			}
			// 设置地址
			data = event.getUser_addr();
			// Visibility is toggled both ways for every optional field because recycled rows
			// arrive in whatever state the previous event left them.
			if (StringUtil.isNull(data)) {
				holder.tvEventAdress.setVisibility(View.GONE);
			} else {
				holder.tvEventAdress.setText(data);
				holder.tvEventAdress.setVisibility(View.VISIBLE);
			}

			// 描述
			data = event.getEvent_title();
			if (StringUtil.isNull(data)) {
				holder.tvDesc.setVisibility(View.GONE);
			} else {
				holder.tvDesc.setText(data);
				holder.tvDesc.setVisibility(View.VISIBLE);
			}
			// 图片
			data = event.getEvent_pic();
			if (StringUtil.isNull(data)) {
				holder.gvEventPic.setVisibility(View.GONE);
			} else {
				holder.gvEventPic.setVisibility(View.VISIBLE);
				// The comma-separated URLs are split, so "a.jpg,b.jpg" gives two cells. The array
				// is kept in the grid's tag so the click listener reads the current row's pictures
				// through parent.getTag() rather than through a captured variable.
				holder.gvEventPic.setTag(data.split(","));
				holder.gvEventPic.setAdapter(new PicGridAdapter(context, data
						.split(","), loader));
				// The listener's position parameter shadows the row position; it is the index of
				// the tapped grid cell and is sent as showIndex.
				holder.gvEventPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(context,
								ViewImagesActivity.class);
						intent.putExtra("images", (String[]) parent.getTag());
						intent.putExtra("showIndex", position);
						context.startActivity(intent);
					}
				});
			}
		}
		return convertView;
	}

	/**
	 * 初始化事件状态
	 */
	private void initStatus(String event_status, ImageView stateImageView) {
		if (!StringUtil.isNull(event_status)) {
			loader.displayImage(event_status, stateImageView, options);
		} else {
			loader.cancelDisplayTask(stateImageView);
			stateImageView.setImageDrawable(null);
		}
	}

	/**
	 * getView looks up and uses only eight of these fields; the rest stay null unless code assigns
	 * them first.
	 */
	private class ViewHolder {
		ImageView stateImageView;
		ImageView typeIconImageView;
		TextView dateTextView;
		TextView typeTextView;
		RelativeLayout leftOperateButton;
		ImageView leftButtonPic;
		TextView leftTextView;
		ImageView rightButtonPic;
		RelativeLayout rightOperateButton;
		TextView rightTextView;
		LinearLayout operationLinearLayout;
		TextView evaluationTextView;
		RelativeLayout evaluation;
		TextView evaluationResultTextView;
		LinearLayout evaluateRatingBar;
		RelativeLayout complaintInfo;
		TextView complaintInfoTextView;
		RelativeLayout cancelInfo;
		TextView cancelInfoTextView;
		LinearLayout evalutateRatingBarTA;
		TextView cancelTextView;
		TextView complaintTextView;
		LinearLayout ratingBarTA;
		TextView serviceCountTextView;
		RelativeLayout TAEvaluation;
		TextView TAEvaluationTextView;
		TextView TAEvaluationResultTextView;
		LinearLayout TAINFO;
		ImageView TAIconImageView;
		TextView TANameTextView;
		ImageView phoneImageView;
		LinearLayout TANameAndMedal;
		LinearLayout serviceNameAndStar;
		View operationDivdingline;
		GridView gvEventPic;
		TextView tvDesc;
		TextView tvEventAdress;
		TextView tvEventTime;
	}
}
