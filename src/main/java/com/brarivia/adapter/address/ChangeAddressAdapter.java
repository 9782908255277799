/*
 * Shows the user's spaces as a list to pick from when switching the current community, reusing the
 * address-management row layout. The divider line and operation area are hidden and the
 * registration icon is set gray. Each row's ViewHolder records its position, and one shared click
 * listener reads the holder from the tapped row's tag and looks up the space. It then sends an
 * ACTION_CHANGE_ADDRESS intent carrying the community id, the community name and the space. From a
 * BaseActivity the intent goes through its sendLocalBroadcast and the activity finishes; any other
 * context uses Context.sendBroadcast.
 */
package com.brarivia.adapter.address;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.owner.base.BaseActivity;
import com.brarivia.util.Util;
import com.guomao.cwtc.R;

import java.util.List;

public class ChangeAddressAdapter extends BaseAdapter{
	private Context context;
	private List<PersonnalSpace> personnalSpaces;
	private ViewHolder holder;
	private UserBiz userBiz;
	
	public ChangeAddressAdapter(Context context,List<PersonnalSpace> personnalSpaces){
		this.context = context;
		this.personnalSpaces = personnalSpaces;
		userBiz=(UserBiz)CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
	}
	
	@Override
	public int getCount() {
		return personnalSpaces==null ? 0 : personnalSpaces.size();
	}

	@Override
	public PersonnalSpace getItem(int position) {
		return personnalSpaces==null ? null : personnalSpaces.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 0 for the default space and 1 for any other.
		return personnalSpaces.get(position).getIs_default_space()==1?0:1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PersonnalSpace personnalSpace = personnalSpaces.get(position);
		if(null==convertView){
			convertView=View.inflate(context, R.layout.address_admini_list_item, null);
			holder = new ViewHolder();
			holder.address = (TextView) convertView.findViewById(R.id.address_personnal);
			holder.webArrow = (ImageView) convertView.findViewById(R.id.web_chocie_address);
			holder.set = convertView.findViewById(R.id.address);
			holder.reg = convertView.findViewById(R.id.reg);
			holder.regUser = (ImageView) convertView.findViewById(R.id.reg_user);
			// The gray icon and the hidden line and operation area are set only once, at inflate
			// time; no bind changes them, so every recycled row keeps this state.
			holder.regUser.setBackgroundResource(R.drawable.dengjizhuhu_icon_gray);
			holder.line = convertView.findViewById(R.id.line);
			holder.line.setVisibility(View.GONE);
			holder.operateView = convertView.findViewById(R.id.operateRealativeLayout);
			holder.operateView.setVisibility(View.GONE);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		// Rewritten on every bind because a recycled row's holder may still hold an earlier
		// position; the shared click listener reads this value.
		holder.index = position;
		
		// Colors the first occurrence of the community name in the space name green; any exception
		// inside the try leaves the text uncolored.
		if(personnalSpace!=null){
			String community=personnalSpace.getCommunity_name();
			String spaces=personnalSpace.getSpace_name();
			SpannableString msp = new SpannableString(spaces);
			try{
				int index = spaces.indexOf(community);
				if(index != -1){
					ForegroundColorSpan span = new ForegroundColorSpan(Util.getColor(R.color.text_green));
					msp.setSpan(span, index , index + (community).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}catch(Exception e){}
			holder.address.setText(msp);
		}
		//切换某个小区
		convertView.setOnClickListener(onSelectedListener);
		return convertView;
	}
	
	public void updateView(List<PersonnalSpace> spaces){
		this.personnalSpaces=spaces;
		this.notifyDataSetChanged();
	}

	private class ViewHolder{
		TextView name;
		TextView tel;
		TextView address;
		
		//微笑标识
		public ImageView webArrow;
		//设置按钮 
		View set;
		//默认图片
		ImageView defPic;
		//注册地址
		View reg;
		//注册地址textView
		TextView regAddress;
		//注册业主用户的图片
		ImageView regUser;
		TextView settingsAddress;
		View topLine;//上面的线
		View buttomLine;//中间的线
		View line;

		View operateView;
		int index;
	}
	
	/**
	 * 切换小区，发送消息广播
	 */
	private View.OnClickListener onSelectedListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Ignores any view whose tag is not one of this adapter's ViewHolders.
			if(!(v.getTag() instanceof ViewHolder)){
				return;
			}
			ViewHolder holder = (ViewHolder) v.getTag();
			int index = holder.index;
			// The holder's index is the position from the row's most recent bind, so it points
			// into the list as it was when that bind ran.
			final PersonnalSpace personnalSpace = getItem(index);
			Intent intent = new Intent("com.brarivia.action.ACTION_CHANGE_ADDRESS");
			intent.putExtra("com.brarivia.key4community_id", personnalSpace.getCommunity_id());
			intent.putExtra("com.brarivia.key4community_name", personnalSpace.getCommunity_name());
			intent.putExtra("com.brarivia.key4selected_space", personnalSpace);
			
			// From a BaseActivity, the intent is sent with its sendLocalBroadcast and the picker
			// then closes; for any other context, the system-wide sendBroadcast is used and
			// nothing is closed.
			if(context instanceof BaseActivity){
				((BaseActivity)context).sendLocalBroadcast(intent);
				((BaseActivity)context).finish();
			}else{
				context.sendBroadcast(intent);
			}
		}
	};
}
