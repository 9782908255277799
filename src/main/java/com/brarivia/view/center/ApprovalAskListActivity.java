/*
 * Lists the visitor permission requests for the current community and user. Rows can be approved,
 * refused or withdrawn in place, and tapping a row opens ApprovalActivity. The list loads in
 * onCreate and again in every onResume. Each row action starts a status update, and handleResult
 * answers every update by reloading the list, so the adapter is refilled with fresh statuses. The
 * row objects pass from the adapter into the update calls and into the detail intent.
 */
package com.brarivia.view.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brarivia.adapter.personalcenter.ApprovalAskListAdapter;
import com.brarivia.biz.ApprovalBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.approval.ApprovalAskListItemObj;
import com.brarivia.model.approval.UpdateStatusObj;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.widget.MyProgress;
import com.brarivia.widget.xlistview.XListView;
import com.guomao.cwtc.R;

import java.util.List;

public class ApprovalAskListActivity extends BaseThreadActivity {
	
	private XListView mXListView;
	
	private ApprovalAskListAdapter adapter;
	private List<ApprovalAskListItemObj> list;
	private ApprovalBiz aBiz;
	
	private final int GETASKLIST = 1283;
	private final int UPDATEREFUSE = 1285;
	private final int UPDATESUCCESS = 1286;
	private final int UPDATEBACK = 1287;

	@Override
	protected Object doInBackground(int operate, Object... objs)
			throws CsqException {
		// Update branches take the row item as objs[0] and send its id with a fixed status code
		// and the current user id. Unlike the detail screen, approving here sends an empty
		// duration.
		Object result = null;
		if (operate == GETASKLIST) {
			result = aBiz.getApprovalAskList(userBiz.getCurrentCommunityId(), userBiz.getCurrentUserId());
		} else if (operate == UPDATESUCCESS) {
			UpdateStatusObj uObj = new UpdateStatusObj();
			ApprovalAskListItemObj aObj = (ApprovalAskListItemObj)objs[0];
			uObj.setId(aObj.getId());
			uObj.setAudit_status("3");
			uObj.setUser_id(userBiz.getCurrentUserId());
			result = aBiz.updatePermissionStatus(uObj, "");
		} else if (operate == UPDATEREFUSE) {
			UpdateStatusObj uObj = new UpdateStatusObj();
			ApprovalAskListItemObj aObj = (ApprovalAskListItemObj)objs[0];
			uObj.setId(aObj.getId());
			uObj.setAudit_status("2");
			uObj.setUser_id(userBiz.getCurrentUserId());
			result = aBiz.updatePermissionStatus(uObj, "");
		} else if (operate == UPDATEBACK) {
			UpdateStatusObj uObj = new UpdateStatusObj();
			ApprovalAskListItemObj aObj = (ApprovalAskListItemObj)objs[0];
			uObj.setId(aObj.getId());
			uObj.setAudit_status("5");
			uObj.setUser_id(userBiz.getCurrentUserId());
			result = aBiz.updatePermissionStatus(uObj, "");
		}
		return result;
	}

	@Override
	protected boolean handleResult(boolean suc, int operate, Object result) {
		// A failed list load changes nothing on screen. Updates trigger a reload whether they
		// succeeded or failed, and the progress indicator is shown again.
		if (suc && operate == GETASKLIST) {
			list = (List<ApprovalAskListItemObj>)result;
			initListView(list);
		} else if (operate == UPDATESUCCESS || operate == UPDATEREFUSE || operate == UPDATEBACK) {
			MyProgress.show("", this);
			new CsqRunnable(GETASKLIST).start();
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approvalasklist);
		
		initView();
		
		MyProgress.show("", this);
		aBiz = (ApprovalBiz) CsqManger.getInstance().get(CsqManger.Type.APPROVALBIZ);
		new CsqRunnable(GETASKLIST).start();
	}

	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		title.setText(getResources().getString(R.string.approvalasklisttitle));
		title.setTextColor(getResources().getColor(R.color.white));

		right.setVisibility(View.GONE);
		left.setVisibility(View.VISIBLE);
	}
	
	private void initView() {
		mXListView = (XListView) findViewById(R.id.lv_approvallist);
		
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		// Pull to refresh and load more only stop their indicators; neither one fetches data.
		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				mXListView.stopRefresh();
			}
			
			@Override
			public void onLoadMore() {
				mXListView.stopLoadMore();
				mXListView.setPullLoadEnable(true);
			}
		});
	}
	
	/**
	 * Reloading on resume picks up changes made in ApprovalActivity. On first launch this load
	 * runs in addition to the one started in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		new CsqRunnable(GETASKLIST).start();
	}
	
	/**
	 * The first result creates and attaches the adapter; later results are pushed into the
	 * existing adapter with notifyChange. Both listeners are set again on every call.
	 */
	private void initListView(List<ApprovalAskListItemObj> mList) {
		if (adapter == null) {
			adapter = new ApprovalAskListAdapter(this, mList);
			mXListView.setAdapter(adapter);
		} else {
			adapter.notifyChange(mList);
		}
		adapter.setOnClickPermissionListener(new ApprovalAskListAdapter.OnClickPermissionListener() {
			
			@Override
			public void onPermission(ApprovalAskListItemObj obj) {
				// The approve button acts according to the row's status. Status 0 approves with
				// status 3, status 3 or 4 withdraws with status 5, and any other status is
				// ignored.
				if ("0".equals(obj.getAudit_status())) {
					new CsqRunnable(UPDATESUCCESS, obj).start();
				} else if ("3".equals(obj.getAudit_status()) || "4".equals(obj.getAudit_status())) {
					new CsqRunnable(UPDATEBACK, obj).start();
				}
			}

			@Override
			public void onPermissionRefus(ApprovalAskListItemObj obj) {
				new CsqRunnable(UPDATEREFUSE, obj).start();
			}
		});
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped item is passed under the "obj" extra, which ApprovalActivity reads to
				// load the detail.
				ApprovalAskListItemObj vObj = (ApprovalAskListItemObj)mXListView.getItemAtPosition(position);
				Intent intent = new Intent(ApprovalAskListActivity.this, ApprovalActivity.class);
				intent.putExtra("obj", vObj);
				startActivity(intent);
			}
			
		});
	}
	
}
