/*
 * Turns a list of promotion messages into list rows that show a place name, a logo and a title,
 * and reports a tap on a row through the listener its owner supplies. A row's name comes from the
 * map's space info when the message has a space id and that space is found; otherwise the building
 * name passed in is used. Each position's row is built once and then kept in a position map. A
 * list of space ids already shown lets only the first row for a space show its name and separator.
 * setData replaces the messages and resets that list.
 */
package com.qualatra.indoor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.asynctask.AsyncImageGetter;
import com.qualatra.asynctask.LoadImageTask;
import com.qualatra.common.CommonUtil;
import com.qualatra.db.PushMessage;
import com.qualatra.indoordata.IHighLightListener;
import com.qualatra.navmall.R;
import com.qualatra.nimapapi.geometry.SpaceResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 促销信息列表适配器
 * 
 */
public class IndoorPromotionAdapter extends BaseAdapter{
	private IHighLightListener listener;
	private String buildingName;
	ViewHolder holder = null;
	/**
	 * The adapter's own copy; setData copies the caller's items into it rather than keeping the
	 * caller's list.
	 */
	private List<PushMessage> data = new ArrayList<PushMessage>();
	Map<String, Drawable> viewMap = new HashMap<String, Drawable>();
	/**
	 * Built rows keyed by position; getView returns a stored row before it inflates a new one.
	 */
	Map<Integer, View> map = new HashMap<Integer, View>();
	/**
	 * Space ids whose name has already been shown in a row.
	 */
	List<String> list = new ArrayList<String>();
	private LayoutInflater inflater;
	Context context;
	AsyncImageGetter getter;
	public IndoorPromotionAdapter(Context context,IHighLightListener listener,String buildingName) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		getter = new AsyncImageGetter(context);
		this.listener=listener;
		this.buildingName = buildingName;
	}

	public void setData(List<PushMessage> data){
		this.data.clear();
		list.clear();
		if(data !=null){
			this.data.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (data.size());
	}

	@Override
	public Object getItem(int position) {
		return (data.get(position));
	}

	@Override
	public long getItemId(int position) {
		return (position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row built earlier for this position is returned as it is, so the ListView's
		// convertView is not reused and each row is filled only once.
		if (position >= 0) {
			convertView = map.get(position);
			if (convertView != null) {
				return convertView;
			}
		}

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.nav_promotion_list_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_distance=(TextView)convertView.findViewById(R.id.tv_distance);
			holder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
			holder.iv_logo=(ImageView)convertView.findViewById(R.id.iv_logo);
			holder.iv_promotion=(ImageView)convertView.findViewById(R.id.iv_promotion);
			holder.lv_distance=(LinearLayout)convertView.findViewById(R.id.lv_distance);
			holder.v_separator=convertView.findViewById(R.id.v_separator);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PushMessage messagepush= data.get(position);
		SpaceResult spaceInfo = null;
		if(!CommonUtil.isBlank(messagepush.spaceid)){
			spaceInfo= IndoorMapActivity.getMapInstance().getSpaceInfoByID(Integer.parseInt(messagepush.spaceid));
		}
		
		if(spaceInfo!=null)
		{
			holder.tv_name.setText(spaceInfo.getName());
		}
		else
		{
			holder.tv_name.setText(buildingName);
		}
		
		// Example: messages with space ids A, A, B, built in that order, show the name on rows 0
		// and 2, while row 1 hides both the name and the separator.
		if(list.contains(messagepush.spaceid)){
			holder.tv_name.setVisibility(View.GONE);
			holder.v_separator.setVisibility(View.GONE);
		}else{
			list.add(messagepush.spaceid);
		}
		if(!CommonUtil.isBlank(messagepush.logo)){
			if(viewMap.containsKey(messagepush.logo)){
				holder.iv_logo.setBackgroundDrawable(viewMap.get(messagepush.logo));
			}else{
				// The task loads the logo into this ImageView in the background, using the shared
				// getter.
				new LoadImageTask(holder.iv_logo, messagepush.logo, getter).execute();
			}
		}else{
			// Messages without a logo show the default shop image.
			holder.iv_logo.setImageResource(R.drawable.nav_shop);
		}
		holder.lv_distance.setVisibility(View.GONE);
		if(!CommonUtil.isBlank(messagepush.title)){
			holder.tv_title.setText(messagepush.title);
		}
		
		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch on the row; only ACTION_UP calls highlight,
				// with the message id, an empty floor and type 3.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					listener.highlight(messagepush.id+"", "", 3);
				}
				return true;
			}
		});
		map.put(position, convertView);
		return convertView;
	}
	private class ViewHolder {
		TextView tv_name;
		TextView tv_title;
		TextView tv_distance;
		View v_separator;
		ImageView iv_logo;
		ImageView iv_promotion;
		LinearLayout lv_distance;
	}
}
