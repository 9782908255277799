/*
 * Builds three WheelView columns: seven days, 24 hours and six ten-minute steps. It turns the rows
 * chosen in them back into a time in milliseconds. initView creates the wheels and calls
 * prepareData, which fixes base, the moment the choices count from, and preselects base's hour and
 * minute. getTime adds the chosen day offset to base and then sets the chosen hour and minute. For
 * an end picker, setStartTime must be called before initView or prepareData, or base will not use
 * it.
 */
package com.brarivia.widget.wheel;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Day, hour and minute wheels for an appointment time. The start wheel begins at now, the end
 * wheel at the start time it is given.
 */
public class TimeSelectWheelView {

	public interface onTimeSelectedListener {
		void onTimeSelected(long Time);
	}

	/**
	 * The number of days offered, counting base's own day as the first.
	 */
	private static final int DAYS = 7;
	/**
	 * Minutes step by 10, giving the six rows 00 to 50.
	 */
	private static final int MINUTE_STEP = 10;

	private final Context context;
	/**
	 * When true, base is now; when false, base is the later of startTime and now.
	 */
	private final boolean isStart;
	private long startTime;
	/**
	 * Kept so that getTime counts from the same moment the wheels were built from.
	 */
	private long base;
	private onTimeSelectedListener listener;
	private WheelView dayWheel, hourWheel, minuteWheel;

	public TimeSelectWheelView(Context context, boolean isStart) {
		this.context = context;
		this.isStart = isStart;
	}

	public void setOnTimeSelectedListener(onTimeSelectedListener listener) {
		this.listener = listener;
	}

	public void setStartTime(long millis) {
		startTime = millis;
	}

	public View initView() {
		LinearLayout layout = new LinearLayout(context);
		dayWheel = new WheelView(context);
		hourWheel = new WheelView(context);
		minuteWheel = new WheelView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		// The day wheel gets weight 2 and the others weight 1, so it takes half the row's width.
		layout.addView(dayWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		layout.addView(hourWheel, params);
		layout.addView(minuteWheel, new LinearLayout.LayoutParams(params));
		prepareData();
		return layout;
	}

	/** Rebuilds the choices from now, or from the start time for the end wheel. */
	public void prepareData() {
		// For example, an end picker given a startTime that has already passed counts from now
		// instead.
		base = isStart ? System.currentTimeMillis() : Math.max(startTime, System.currentTimeMillis());
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(base);
		// With Locale.CHINA, the "E" pattern writes the weekday in Chinese next to the month and
		// day.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd E", Locale.CHINA);
		List<String> days = new ArrayList<String>();
		for (int i = 0; i < DAYS; i++) {
			days.add(format.format(c.getTime()));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		List<String> hours = new ArrayList<String>();
		for (int h = 0; h < 24; h++) {
			hours.add(String.format(Locale.CHINA, "%02d时", h));
		}
		List<String> minutes = new ArrayList<String>();
		for (int m = 0; m < 60; m += MINUTE_STEP) {
			minutes.add(String.format(Locale.CHINA, "%02d分", m));
		}
		// c was moved on seven days by the loop above, so it is reset to base before reading the
		// hour and minute.
		c.setTimeInMillis(base);
		dayWheel.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, days));
		hourWheel.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, hours));
		minuteWheel.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, minutes));
		hourWheel.setSelection(c.get(Calendar.HOUR_OF_DAY));
		// The minute rounds down to its ten-minute row: 14:37 selects hour row 14 and minute row
		// 3, which is 30. The day wheel stays on row 0 because setAdapter resets the selection.
		minuteWheel.setSelection(c.get(Calendar.MINUTE) / MINUTE_STEP);
	}

	/** Hands the chosen time, never earlier than the wheel's beginning, to the listener. */
	public long getTime() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(base);
		// Calendar.add carries over month and year ends, so the sixth day after 28 February is
		// still a valid date.
		c.add(Calendar.DAY_OF_MONTH, dayWheel.getSelectedItemPosition());
		c.set(Calendar.HOUR_OF_DAY, hourWheel.getSelectedItemPosition());
		c.set(Calendar.MINUTE, minuteWheel.getSelectedItemPosition() * MINUTE_STEP);
		// Seconds and milliseconds are zeroed, so a chosen time falls on a whole minute.
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// With base at 14:37 and today at 14:30 chosen, the result would be earlier than base, so
		// it is raised to 14:37.
		long time = Math.max(c.getTimeInMillis(), base);
		if (listener != null) {
			listener.onTimeSelected(time);
		}
		return time;
	}
}
