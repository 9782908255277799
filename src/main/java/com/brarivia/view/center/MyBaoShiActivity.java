/*
 * Shows the current user's event reports as a paged list, and reloads it when a local broadcast
 * with the "mybaoshi" action arrives or the activity gets a new intent. initTiltle sets up the
 * title bar, fetches the EventBiz and registers the receiver, and onDestroy unregisters it.
 * getDataList fetches a page and records the page number the server reports, which getPage then
 * advances by one.
 */
package com.brarivia.view.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivia.adapter.personalcenter.EventListViewAdapter;
import com.brarivia.biz.EventBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.event.Event;
import com.brarivia.model.event.Events;
import com.brarivia.owner.base.BaseListActivity;

import java.util.List;

public class MyBaoShiActivity extends BaseListActivity<Event> {
	
	private EventBiz eBiz;
	/**
	 * Last page number the server reported; starts at 0, so getPage first yields 1.
	 */
	private int page = 0;
	/**
	 * Passed both to the event query and to the list adapter, so the two use the same status.
	 */
	private int status = 1;
	private Events events;
	public static String action = "mybaoshi";
	private BaoshiBroadcaseReceiver receiver ;
	
	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		left.setVisibility(View.VISIBLE);
		right.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		title.setText("我的报事");
		eBiz = (EventBiz) CsqManger.getInstance().get(CsqManger.Type.EVENTBIZ);
		receiver = new BaoshiBroadcaseReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		registerLocalReceiver(receiver, filter);     
	}

	@Override
	protected void onListItemClick(Event item) {

	}

	@Override
	protected int getPage() {
		return page+1;
	}

	@Override
	protected List<Event> getDataListFromCache(String userId, String cid) {
		return null;
	}

	@Override
	protected List<Event> getDataList(String userId, String cid, int page,
			int pageSize) throws CsqException {
		// The cid argument is not used; the community comes from userBiz. On a null response, page
		// keeps its old value and null is returned.
		events = eBiz.getEventsByUserIdAndCommunityId(userId, userBiz.getCurrentCommunityId(), status, page, pageSize);
		if (events!=null) {
			this.page = events.getCurrent_page();
			return events.getEvent_List();
		}else{
			return null;
		}
	}

	@Override
	protected BaseAdapter getListAdapter(List<Event> data) {
		return  new EventListViewAdapter(context, data,Loader,status,false);
	}
	
	/**
	 * Reloads the list each time the activity is brought back with a new intent; setIntent makes
	 * later getIntent calls return this one.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// 刷新数据
		onRefresh();
		super.onNewIntent(intent);
		setIntent(intent);
	}
	
	class BaoshiBroadcaseReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			onRefresh();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initTiltle so the receiver does not outlive the activity.
		unregisterLocalReceiver(receiver);
		super.onDestroy();
	}
	
}
