/*
 * Decides when stored push messages for the current building are shown, and keeps a rotating
 * notice list of the shown ones. loadPushMessage fills the shared static msglist and must run
 * first, because scanFence needs that list non-empty and ScanBeacon needs the iBeacon flag it
 * sets. Position scans, beacon sightings and floor changes pass candidates to delPushMessage,
 * which applies the daily and hour-window rules before calling showPushMessage. That method
 * inserts into msglist at pos, capped by a stored limit, and restarts the two-second scroll over
 * the ListView given through setList.
 */
package com.qualatra.indoor;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.widget.ListView;

import com.qualatra.common.CommonUtil;
import com.qualatra.common.ShareData;
import com.qualatra.common.Utility;
import com.qualatra.db.DBManager;
import com.qualatra.db.IBeacon;
import com.qualatra.db.PushMessage;
import com.qualatra.nimapapi.geometry.GeoPoint;
import com.qualatra.nimapapi.geometry.SpaceResult;
import com.qualatra.nimapapi.map.MapView;
import com.qualatra.support.SetVisblelistener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ScanManager {
	/**
	 * Static, so all instances share it; the constructor and loadPushMessage both clear it.
	 */
	static public List<PushMessage> msglist = new ArrayList<PushMessage>();
	private PushCurMessageAdapter adapter;
	private ListView noticelist;
	private Context context;
	/**
	 * Next index to scroll to; the scroll task advances it and showPushMessage inserts at it.
	 */
	private int pos = 0;
	private MapView mv;
	private DBManager manager;
	private long VIBRATE_DURATION = 200;
	private SetVisblelistener listener;
	/**
	 * Set by loadPushMessage when any message is type 2 with an iBeacon id; ScanBeacon does
	 * nothing while it is false.
	 */
	private boolean mHasIBeaconPush = false;
	public ScanManager(Context context, MapView mv, DBManager manager,
			SetVisblelistener listener) {
		this.context = context;
		this.listener = listener;
		msglist.clear();
		this.mv = mv;
		this.manager = manager;
	}

	// 加载楼宇所有围栏数据
	public void loadPushMessage() {
		msglist.clear();
		mHasIBeaconPush = false;
		List<PushMessage> messagepush = manager.findPushMessageByBuildingID(String
				.valueOf(mv.getCurBuilding().getBuildingID()));
		if (messagepush != null) {
			msglist.addAll(messagepush);
			for(PushMessage message : messagepush){
				if(message.type == 2 && !CommonUtil.isBlank(message.ibeaconId)){
					mHasIBeaconPush = true;
				}
				// Messages with outdoor -1 are offered for display at once, with no position
				// check.
				if(message.outdoor == -1) {
					this.delPushMessage(message);
				}
			}
		}
	}

	public boolean hasIBeaconPush() {
		return mHasIBeaconPush;
	}

	public void setList(ListView noticelist) {
		this.noticelist = noticelist;
	}

	public void setAdapter(PushCurMessageAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The no-argument constructor binds it to the Looper of the thread that constructs this
	 * object.
	 */
	private Handler handler = new Handler();

	// 每2秒将列表滚动到下一条消息
	Runnable run_scroll_up = new Runnable() {
		@Override
		public void run() {
			if (noticelist != null) {
				int count = noticelist.getCount();
				if (count > 0) {
					// Wraps round: with 3 rows, pos goes 0, 1, 2, then 3 exceeds 2 and resets to
					// 0.
					if (pos > count - 1) {
						pos = 0;
					}
					noticelist.setSelection(pos);
					pos++;
				}
			}
			// Re-posts itself on every run, so it keeps going until listScrollOff removes it.
			handler.postDelayed(this, 2000);
		}
	};

	public void listScrollUp() {
		listScrollOff();
		if (adapter != null) {
			adapter.setData(msglist);
		}
		handler.postDelayed(run_scroll_up, 0);
	}

	public void listScrollOff() {
		handler.removeCallbacks(run_scroll_up);
	}

	public Map<PushMessage, GeoPoint> scanFence(GeoPoint point, String floorname) {
		// Stays null when the map, point, manager or loaded list is missing; otherwise an empty or
		// filled map is returned.
		Map<PushMessage, GeoPoint> map = null;
		if (mv != null && point != null && manager != null 
				&& !msglist.isEmpty()
				) {
			List<PushMessage> messagelist = manager.findPushMessageByFloorName(
					String.valueOf(mv.getCurBuilding().getBuildingID()),
					floorname);
			map = this.scanPullMessageByPoint(messagelist, point);
		}
		return map;
	}

	private Map<PushMessage, GeoPoint> scanPullMessageByPoint(
			List<PushMessage> messagelist, GeoPoint point) {
		Map<PushMessage, GeoPoint> ret = new HashMap<PushMessage, GeoPoint>();
		if (messagelist != null && messagelist.size() > 0) {
			for (int i = 0; i < messagelist.size(); i++) {
				PushMessage messagepush = messagelist.get(i);
				int MaxRadius = messagepush.radius;
				String spaceID = messagepush.spaceid;
				if (MaxRadius >= 0) {
					Double x = 0.0;
					Double y = 0.0;
					// The centre is the space's centre when spaceid is set, otherwise the
					// message's x and y strings; messages with neither, or whose space is unknown,
					// are skipped, and a negative radius skips the message earlier.
					if (!CommonUtil.isBlank(spaceID)) {
						int id = Integer.parseInt(spaceID);
						SpaceResult result = mv.getSpaceInfoByID(id);
						if (result == null) {
							continue;
						}
						x = result.getCenterX();
						y = result.getCenterY();
					} else {
						if (CommonUtil.isBlank(messagepush.x)
								|| CommonUtil.isBlank(messagepush.y)) {
							continue;
						}
						x = Double.parseDouble(messagepush.x);
						y = Double.parseDouble(messagepush.y);
					}
					try {
						double distance = Utility.getDistance(x, y,
								point.getX(), point.getY());
						// Inclusive test: with radius 10, a distance of 7.5 or 10 qualifies and
						// 10.1 does not. The message is added whenever delPushMessage returns
						// true, including when it fell outside its hour window and was not shown.
						if (distance <= MaxRadius) {
							if(delPushMessage(messagepush)){
								GeoPoint messagenpoint = new GeoPoint();
								messagenpoint.setX(x);
								messagenpoint.setY(y);
								ret.put(messagepush, messagenpoint);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return ret;
		}
		return ret;
	}

	public void ScanBeacon(String uuid, String major, String minor) {
		// Needs loadPushMessage to have found an iBeacon message; the beacon is matched by uuid,
		// major and minor within the current building.
		if (manager != null && mv != null && mHasIBeaconPush)
		{
			IBeacon beacon = manager.findIBeacon(String.valueOf(mv
					.getCurBuilding().getBuildingID()), uuid, major, minor);
			if(beacon != null)
			{
				List<PushMessage> messagepushlist = manager
						.findPushMessageByIBeacon(String.valueOf(mv
								.getCurBuilding().getBuildingID()), beacon.id);
				if (messagepushlist != null) {
					for (int i = 0; i < messagepushlist.size(); i++) {
						PushMessage messagepush = messagepushlist.get(i);
						delPushMessage(messagepush);
					}
				}
			}
		}
	}

	/**
	 * Offers every message on the floor, with no distance check.
	 */
	public void pushFloorMessage(String floorname) {
		if (manager != null) {
			List<PushMessage> messagepushlist = manager
					.findPushMessageByFloorName(String.valueOf(mv
							.getCurBuilding().getBuildingID()), floorname);
			for (int i = 0; i < messagepushlist.size(); i++) {
				PushMessage messagepush = messagepushlist.get(i);
				delPushMessage(messagepush);
			}
		}
	}

	/**
	 * Returns false for null, type 0, already shown today, or unparseable timespan, and true
	 * otherwise. timespan is a JSON array of [begin, end] hour pairs, both inclusive; [[1,3]]
	 * matches hours 1–3. Pairs not of length 2 are skipped. Hours are compared on the 24-hour
	 * clock.
	 */
	private boolean delPushMessage(PushMessage messagepush) {
		if (messagepush == null) {
			return false;
		}

		if (messagepush.type == 0) {
			return false;
		}

		Date curDate = new Date(System.currentTimeMillis());
		if (!CommonUtil.isBlank(messagepush.tipdtae)) {
			Date tipdtae = CommonUtil.YMDToDate(messagepush.tipdtae);
			// 当前日期 与 提示日期一致 说明已经提示过了
			if (CommonUtil.inSameDay(tipdtae, curDate)) {
				return false;
			}
		}

		boolean isTip = true;
		// 获取时分数据，判断是否在提示时间段范围内
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(curDate);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		// A blank timespan leaves isTip true, so the message is shown at any hour.
		if (!CommonUtil.isBlank(messagepush.timespan)) {
			isTip = false;
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(messagepush.timespan);
			} catch (JSONException e) {
				return false;
			}

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONArray timearr;
				try {
					timearr = jsonArray.getJSONArray(i);
				} catch (JSONException e) {
					continue;
				}
				if (timearr.length() != 2) {
					continue;
				}
				// optInt gives 0 for a value that is not a number, so such a bound acts as hour 0.
				int b = timearr.optInt(0);
				int e = timearr.optInt(1);
				if (b <= hour && e >= hour) {
					isTip = true;
				}
			}
		}

		if (isTip) {
			// Stamping today's date makes the same-day check above reject this message until the
			// next day.
			messagepush.tipdtae = CommonUtil.dateToYMD(curDate.getTime());
			manager.saveAndUpdataPushMessage(messagepush);
			showPushMessage(messagepush);
		}
		return true;
	}

	// 列表已满时，移除当前位置前一条
	private Boolean findForward(PushMessage messagepush) {
		Boolean result = false;
		// Removes the entry just before pos when pos is at least 1; for example pos 2 removes
		// index 1.
		int findpos = pos - 1;
		if (findpos >= 0) {
			msglist.remove(findpos);
			result = true;
		}
		return result;
	}

	// 列表已满且前一条不可用时，移除位于当前位置之后的最后一条
	private Boolean findBackward(PushMessage messagepush) {
		Boolean result = false;
		// Removes the last entry only when it lies after pos: with 3 entries and pos 0, index 2
		// goes; with 1 entry and pos 0, nothing is removed.
		int findpos = msglist.size() - 1;
		if (findpos > pos) {
			msglist.remove(findpos);
			result = true;
		}
		return result;
	}

	private synchronized void showPushMessage(PushMessage messagepush) {
		// The loop leaves count equal to msglist.size().
		int count = 0;
		for (count = 0; count < msglist.size(); count++) {
		}
		

		// A stored limit of 0 or less means no cap.
		int limit = ShareData.getShareIntData(context,"promotionLimit",0);
		
		// Scrolling stops while msglist changes; listScrollUp then rebinds the adapter and selects
		// pos at once.
		listScrollOff();
		if (msglist.size() == 0) {
			pos = 0;
			msglist.add(pos, messagepush);
		} else if (limit > 0 && count >= limit) {
			// Full-list example with limit 3, [A,B,C] and pos 2: B is removed and the new message
			// N goes to index 1, giving [A,N,C] with pos 1. With pos 0 the last entry is dropped
			// instead, giving [N,A,B]. If neither removal applies, N is not inserted.
			if (findForward(messagepush)) {
				msglist.add(pos - 1, messagepush);
				pos = pos - 1;
			} else if (findBackward(messagepush)) {
				msglist.add(pos, messagepush);
			}
		} else {
			msglist.add(pos, messagepush);
		}
		listScrollUp();
		
		// With pushes turned off the message is still listed, but there is no vibration, sound or
		// visibility callback.
		boolean isNoPush = ShareData.getShareBooleanData(context, CommonUtil.ISNOPUSH);
		if(!isNoPush){

			Vibrator vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);

			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification();
			notification.defaults = Notification.DEFAULT_SOUND;
			// Fixed id 1, so each new notification replaces the previous one.
			nm.notify(1, notification);
			if (adapter != null) {
				adapter.setData(msglist);
				listener.setVisble();
			}
		}
		
	}
}
