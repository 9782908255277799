/*
 * Binds a list of WeatherList records to rows that show a name, a pollution-level label and a
 * number. getView reuses rows through a ViewHolder stored in the view tag. It then maps a level
 * code string from "1" to "6" onto a fixed label and a matching color resource. The scale runs
 * from the most severe pollution at "1" to the best air at "6".
 */
package com.brarivia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivia.model.announcement.WeatherList;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class WeatherListViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * May be null, in which case getCount reports zero rows.
	 */
	private List<WeatherList> wether; 
	private ViewHolder holder;
	private ImageLoader loader;
	/**
	 * Shared by every row through the adapter instance; a SimpleDateFormat keeps internal state
	 * between calls.
	 */
	private SimpleDateFormat formator = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true)
			.cacheInMemory(true)
			.showImageOnFail(R.drawable.notice)
			.showImageOnLoading(R.drawable.notice)
			.showImageForEmptyUri(R.drawable.notice)
			.build();
	
	public WeatherListViewAdapter(Context context ,List<WeatherList> wether,ImageLoader loader){
		this.context = context;
		this.loader=loader;
		this.wether = wether;
	}
	
	@Override
	public int getCount() {
		// An empty or null list yields no rows, so getView and getItem are only reached with a
		// valid position.
		return wether==null?0:wether.size();
	}
	

	@Override
	public WeatherList getItem(int position) {
		return wether==null ? null : wether.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row views are created only when ListView has none to recycle; the three text views are
		// found once and kept in the tag.
		if(null == convertView){
            convertView = View.inflate(context, R.layout.weather_list_item, null);
            holder = new ViewHolder();
            holder.weather_name = (TextView)convertView.findViewById(R.id.weather_name);
            holder.weather_fouls = (TextView)convertView.findViewById(R.id.weather_fouls);
            holder.weather_number = (TextView)convertView.findViewById(R.id.weather_number);
            
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
		// Cannot be null here, because getCount returns zero whenever the list is null.
		WeatherList weatherList = getItem(position);
		holder.weather_name.setText(weatherList.getWeather_Name());
		// The code is compared as a string, so "1" matches but " 1" or "01" does not; a code
		// outside "1" to "6" matches no branch and leaves the label text and background as the
		// row's previous binding set them.
		if(weatherList.getWeather_Fouls().equals("1")){
			// Level 1 is labelled severe pollution, 2 heavy, 3 moderate, 4 light, 5 good and 6
			// excellent, each with its own color resource from weather_fouls_one to
			// weather_fouls_six.
			holder.weather_fouls.setText("严重污染");
			holder.weather_fouls.setBackgroundColor(context.getResources().getColor(R.color.weather_fouls_one));
		}
		else if(weatherList.getWeather_Fouls().equals("2")){
			holder.weather_fouls.setText("重度污染");
			holder.weather_fouls.setBackgroundColor(context.getResources().getColor(R.color.weather_fouls_two));
		}
		else if(weatherList.getWeather_Fouls().equals("3")){
			holder.weather_fouls.setText("中度污染");
			holder.weather_fouls.setBackgroundColor(context.getResources().getColor(R.color.weather_fouls_three));
		}
		else if(weatherList.getWeather_Fouls().equals("4")){
			holder.weather_fouls.setText("轻度污染");
			holder.weather_fouls.setBackgroundColor(context.getResources().getColor(R.color.weather_fouls_four));
		}
		else if(weatherList.getWeather_Fouls().equals("5")){
			holder.weather_fouls.setText("良");
			holder.weather_fouls.setBackgroundColor(context.getResources().getColor(R.color.weather_fouls_five));
		}
		else if(weatherList.getWeather_Fouls().equals("6")){
			holder.weather_fouls.setText("优");
			holder.weather_fouls.setBackgroundColor(context.getResources().getColor(R.color.weather_fouls_six));
		}
		// Set on every bind, so a recycled row never keeps another record's number.
		holder.weather_number.setText(weatherList.getWeather_Number());
		return convertView;
	}
	/**
	 * Caches the three text views found once for each inflated row.
	 */
	private class ViewHolder{
		TextView weather_name;
		TextView weather_fouls;
		TextView weather_number;
	}
}
