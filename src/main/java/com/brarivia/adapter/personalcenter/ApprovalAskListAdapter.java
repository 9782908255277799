/*
 * Lists visitor approval requests for review. Each row shows the visit time, name, phone and work
 * unit. The audit status decides the status text and color, and which of the agree and noAgree
 * buttons appear and with what label. Button taps hand the row's ApprovalAskListItemObj to the
 * OnClickPermissionListener given through setOnClickPermissionListener, so that setter has to run
 * before the user can tap. notifyChange swaps in a new list and redraws.
 */
package com.brarivia.adapter.personalcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brarivia.model.approval.ApprovalAskListItemObj;
import com.guomao.cwtc.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 审批申请列表适配器
 */
public class ApprovalAskListAdapter extends BaseAdapter {

	private Context context;
	/**数据*/
	private List<ApprovalAskListItemObj> list;
	/**监听事件*/
	private OnClickPermissionListener listener;
	
	public ApprovalAskListAdapter(Context context,List<ApprovalAskListItemObj> list){
		this.context=context;
		this.list=list;
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so both button listeners below can capture this row's item.
		final ApprovalAskListItemObj aObj = (ApprovalAskListItemObj) getItem(position);
		ViewHolder holder;
		if(convertView==null){
			// Inflating against parent without attaching applies the layout's root parameters from
			// the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_approvalasklist, parent, false);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// A new formatter per bind, using the device's default locale and time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // visiting_time is a decimal count of seconds, scaled by 1000 to the milliseconds Date
        // expects; "1500000000" becomes 1500000000000L. A non-numeric or null value makes
        // Long.parseLong throw.
        String time = simpleDateFormat.format(new Date(Long.parseLong(aObj.getVisiting_time())*1000L));
		holder.time.setText(time);
		holder.name.setText(aObj.getName());
		holder.phone.setText(aObj.getPhone());
		holder.workUnit.setText(aObj.getWork_unit());
		
		/* 状态(0-未审核 1-审核中 2-审核未通过 3-一键审核通过 4-审核通过 5-过期未审核)  */
		if("0".equals(aObj.getAudit_status())){
			//显示未审批
			holder.agree.setVisibility(View.VISIBLE);
			// Statuses 0 and 1 both show both buttons with the agree and noagree labels; they
			// differ only in the status string.
			holder.noAgree.setVisibility(View.VISIBLE);
			holder.agree.setText(context.getResources().getString(R.string.agree));
			holder.noAgree.setText(context.getResources().getString(R.string.noagree));
			holder.status.setTextColor(context.getResources().getColor(R.color.approvalwait));
			holder.status.setText(context.getResources().getString(R.string.waitapproval));
		}else if("1".equals(aObj.getAudit_status())){
			//显示审核中
			holder.agree.setVisibility(View.VISIBLE);
			holder.noAgree.setVisibility(View.VISIBLE);
			holder.agree.setText(context.getResources().getString(R.string.agree));
			holder.noAgree.setText(context.getResources().getString(R.string.noagree));
			holder.status.setTextColor(context.getResources().getColor(R.color.approvalwait));
			holder.status.setText(context.getResources().getString(R.string.approvaling));
		}else if("2".equals(aObj.getAudit_status())){
			//显示审核未通过
			holder.agree.setVisibility(View.GONE);
			// Refused (2) and, below, expired (5) hide both buttons, leaving only the status text.
			holder.noAgree.setVisibility(View.GONE);
			holder.status.setTextColor(context.getResources().getColor(R.color.approvalwait));
			holder.status.setText(context.getResources().getString(R.string.approvallistrefus));
		}else if("3".equals(aObj.getAudit_status())){
			//显示一键审核通过
			holder.agree.setVisibility(View.VISIBLE);
			holder.noAgree.setVisibility(View.GONE);
			// For 3 and 4 only agree stays visible, relabeled with backpermission, yet a tap still
			// calls onPermission.
			holder.agree.setText(context.getResources().getString(R.string.backpermission));
			holder.status.setTextColor(context.getResources().getColor(R.color.approvalwait));
			holder.status.setText(context.getResources().getString(R.string.firstapprovalsuccess));
		}else if("4".equals(aObj.getAudit_status())){
			//显示审核成功
			holder.agree.setVisibility(View.VISIBLE);
			holder.noAgree.setVisibility(View.GONE);
			holder.agree.setText(context.getResources().getString(R.string.backpermission));
			holder.status.setTextColor(context.getResources().getColor(R.color.successstatus));
			holder.status.setText(context.getResources().getString(R.string.approvallistsuccess));
		}else if("5".equals(aObj.getAudit_status())){
			//过期未审批
			holder.agree.setVisibility(View.GONE);
			holder.noAgree.setVisibility(View.GONE);
			holder.status.setTextColor(context.getResources().getColor(R.color.approvalexpire));
			// A status outside 0 to 5 matches no branch, so the row keeps the buttons, labels and
			// status from whatever item the recycled view last showed.
			holder.status.setText(context.getResources().getString(R.string.approvallistexpire));
		}
		
		
		
		//点击通过审批
		holder.agree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reached from both the approve label and the backpermission label; the receiver
				// can tell them apart through aObj's audit status.
				listener.onPermission(aObj);
			}
		});
		
		//点击不通过审批
		holder.noAgree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only visible for statuses 0 and 1.
				listener.onPermissionRefus(aObj);
			}
		});
		
		return convertView;
	}

	public class ViewHolder{
		public TextView time,name,phone,workUnit,status;
		public Button agree,noAgree;
		
		/**
		 * Looks up the five texts and two buttons once per inflated row.
		 */
		public ViewHolder(View v){
			time=(TextView) v.findViewById(R.id.time_itemApprovalList);
			name=(TextView) v.findViewById(R.id.name_itemApprovalList);
			phone=(TextView) v.findViewById(R.id.phone_itemApprovalList);
			workUnit=(TextView) v.findViewById(R.id.workUnit_itemApprovallist);
			status=(TextView) v.findViewById(R.id.status_approvallist);
			agree=(Button) v.findViewById(R.id.agree_approvallist);
			noAgree=(Button) v.findViewById(R.id.noAgree_approvallist);
		}
	}
	
	/**定义接口*/
	public interface OnClickPermissionListener{
		/**
		 * Called when the agree button is tapped, whatever its current label.
		 */
		void onPermission(ApprovalAskListItemObj aObj);
		/**
		 * Called when the noAgree button is tapped.
		 */
		void onPermissionRefus(ApprovalAskListItemObj aObj);
	}
	
	/**
	 * Replaces any earlier listener; rows already drawn pick it up because their click handlers
	 * read this field at tap time.
	 */
	public void setOnClickPermissionListener(OnClickPermissionListener listener){
		this.listener=listener;
	}
	
	public void notifyChange(List<ApprovalAskListItemObj> mList){
		// The held list is cleared only when it exists and is not the list passed in.
		if(list!=null&&list!=mList){
			list.clear();
		}
		list=null;
		// The adapter then holds mList itself. Passing the same list it already holds skips the
		// clear, so that list's contents survive.
		list=mList;
		// Refreshes the widget so getCount and getView read the new list.
		ApprovalAskListAdapter.this.notifyDataSetChanged();
	}
}
