/*
 * Lists the current user's addresses and lets each one be deleted after a confirmation dialog or
 * made the default. Both actions go through AddressBiz.setDefaultOrDel with an action word and the
 * address id. A "success" result restarts operation 274 with argument 1, which the base class
 * handles, and an add-address broadcast does the same. The receiver is registered when the title
 * is set up and unregistered in onDestroy.
 */
package com.brarivia.view.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivia.adapter.personalcenter.AddressAdapter;
import com.brarivia.biz.AddressBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personalcenter.address.Address;
import com.brarivia.owner.base.BaseListActivity;
import com.brarivia.widget.MyDialog;

import java.util.List;

public class MyAddressActivity extends BaseListActivity<Address> {

	private String type;
	
	private AddressBiz addressBiz;
	private static final int DEL = 0x601;
	private static final int SET_DEFAULT = 0x602;
	
	private LocalBroadcastManager mBroadcastManager;
	/**
	 * Any local broadcast with the add-address action restarts operation 274, the same step used
	 * after a successful delete or default change.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.brarivia.action.data.ADD_ADDRESS_REFRESH")){
				new CsqRunnable(274,1).start();
			}
		}
	};
	
	View.OnClickListener del = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The clicked view's tag must hold its Address. The delete request is sent only from
			// the dialog's confirm button; the cancel button has no listener.
			Address address = (Address) v.getTag();
			final String address_id = address.getId();
			MyDialog.show(context, "确定删除吗？", "", "取消", "确定", null,
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							new CsqRunnable(DEL, "delete", address_id).start();
						}
					});
		}
	};
	
	View.OnClickListener setDefault = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Sends the "default" action for the address in the clicked view's tag, without asking
			// for confirmation.
			Address address = (Address) v.getTag();
			new CsqRunnable(SET_DEFAULT, "default", address.getId()).start();
		}
	};
	
	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		left.setVisibility(View.VISIBLE);
		right.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		title.setText("我的地址");	
		
		// doInBackground needs addressBiz, and onDestroy unregisters the receiver registered here.
		addressBiz = (AddressBiz) CsqManger.getInstance().get(CsqManger.Type.ADDRESSBIZ);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.brarivia.action.data.ADD_ADDRESS_REFRESH");
		mBroadcastManager = LocalBroadcastManager.getInstance(this);
		mBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
	}

	@Override
	protected void onListItemClick(Address item) {
		
	}

	@Override
	protected int getPage() {
		// getDataList does not use the page number, because it returns the whole list in one
		// request.
		return getCurrentPage() + 1;
	}

	@Override
	protected List<Address> getDataListFromCache(String tag, String cacheId) {
		
		return null;
	}

	@Override
	protected List<Address> getDataList(String tag, String cacheId, int page,
			int pageSize) throws CsqException {
		// page and pageSize are ignored, and all addresses come back at once.
		List<Address> dataList  = addressBiz.getAddressList(userBiz.getCurrentUserId());
		return dataList;
	}

	@Override
	protected BaseAdapter getListAdapter(List<Address> dataList) {
		// Load more is turned off because the whole list arrives in one request. The list is shown
		// and the no-data text hidden every time an adapter is built.
		listView.setVisibility(View.VISIBLE);
		noDateInfoTextView.setVisibility(View.GONE);
		listView.setDividerHeight(0);
		listView.setFocusable(false);
		listView.setPullLoadEnable(false);
		return new AddressAdapter(this, dataList,del,setDefault);
	}
	
	@Override
	protected Object doInBackground(int operate, Object... pras)
			throws CsqException {
		// pras holds the action word and then the address id, as passed by the click listeners;
		// other operation codes go to the base class.
		if (operate == DEL || operate == SET_DEFAULT) {
			return addressBiz.setDefaultOrDel(userBiz.getCurrentUserId(), (String)pras[0], (String)pras[1]);
		}
		return super.doInBackground(operate, pras);
	}
	
	@Override
	protected boolean handleResult(boolean suc, int operate, Object result) {
		// Any operation whose result equals "success" triggers the reload, and the result is still
		// passed on to the base class.
		if (suc && "success".equals(result)) {
			new CsqRunnable(274,1).start();
		}
		return super.handleResult(suc, operate, result);
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration in initTiltle; without it the local broadcast manager would
		// keep this activity reachable after it is destroyed.
		mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	
	
}
