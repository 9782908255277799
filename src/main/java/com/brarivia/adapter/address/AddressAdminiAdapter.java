/*
 * Lists the user's personal spaces, drawing the default space as its own row type with a tinted
 * background and divider lines. Every row also shows an owner-registration state and action
 * controls. getView reuses rows via a ViewHolder, styles each row by its default flag and valid
 * status, colors the community name inside the space name, and wires click handlers. A tap on the
 * address area reports a non-default space to an OnDefaultCommunitySetListener. A tap on the
 * registration area either shows the status as a toast or opens RegistrationAreaActivity, and the
 * delete button calls the DeleteAddressListener. updateView swaps in a new list and refreshes.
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

import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.util.CsqToast;
import com.brarivia.util.Util;
import com.brarivia.view.business.RegistrationAreaActivity;
import com.guomao.cwtc.R;

import java.util.List;

public class AddressAdminiAdapter extends BaseAdapter{
	private Context context;
	private List<PersonnalSpace> personnalSpaces;
	private ViewHolder holder;
	/**
	 * Assigned only by setDeleteAddressListener; the delete click calls it directly, so it must be
	 * set before a row's delete button can be tapped.
	 */
	private DeleteAddressListener listener;
	/**
	 * Optional; while it is null, taps on the address area of a non-default space do nothing.
	 */
	private OnDefaultCommunitySetListener communitySetListener;
	
	public AddressAdminiAdapter(Context context,List<PersonnalSpace> personnalSpaces){
		this.context = context;
		this.personnalSpaces = personnalSpaces;
	}
	
	public AddressAdminiAdapter(Context context,List<PersonnalSpace> personnalSpaces,OnDefaultCommunitySetListener communitySetListener){
		this.context = context;
		this.personnalSpaces = personnalSpaces;
		this.communitySetListener=communitySetListener;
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
		// Type 0 is the default space (flag equal to 1) and type 1 is any other; ListView only
		// recycles rows of the same type, so default styling and ordinary styling never share a
		// view.
		return personnalSpaces.get(position).getIs_default_space()==1?0:1;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the two values getItemViewType returns, since ListView expects types from 0
		// to this count minus one.
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Captured as final so the click handlers created below can use this bind's space.
		final PersonnalSpace personnalSpace = personnalSpaces.get(position);
		if(null==convertView){
			convertView=View.inflate(context, R.layout.address_admini_list_item, null);
			holder = new ViewHolder();
			holder.address = (TextView) convertView.findViewById(R.id.address_personnal);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.tel = (TextView) convertView.findViewById(R.id.tel);
			holder.webArrow = (ImageView) convertView.findViewById(R.id.web_chocie_address);
			holder.set = convertView.findViewById(R.id.address);
			holder.defPic = (ImageView) convertView.findViewById(R.id.default_setting);
			holder.reg = convertView.findViewById(R.id.reg);
			holder.regAddress = (TextView) convertView.findViewById(R.id.reg_address);
			holder.regUser = (ImageView) convertView.findViewById(R.id.reg_user);
			holder.btn=convertView.findViewById(R.id.btn);
			holder.topLine = (View) convertView.findViewById(R.id.personal_line_top);
			holder.buttomLine = (View) convertView.findViewById(R.id.personal_line_buttom);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		//默认空间处理一下背景颜色
		if(getItemViewType(position)==0){
			holder.buttomLine.setVisibility(View.VISIBLE);
			holder.topLine.setVisibility(View.VISIBLE);
			convertView.setBackgroundResource(R.color.address_background);
			holder.defPic.setBackgroundResource(R.drawable.choice_icon_green);
			holder.regUser.setBackgroundResource(R.drawable.dengjizhuhu_icon_green);
		}else{
			holder.buttomLine.setVisibility(View.GONE);
			holder.topLine.setVisibility(View.GONE);
			convertView.setBackgroundResource(R.color.white);
		}
		
		//处理注册地址业主信息状态
		if (1==personnalSpace.getAddress_valid_status()) {
			holder.regAddress.setText(R.string.host);
			holder.regUser.setBackgroundResource(R.drawable.dengjizhuhu_icon_green);
		}else if (3==personnalSpace.getAddress_valid_status()) {
			holder.regUser.setBackgroundResource(R.drawable.dengjizhuhu_icon_gray);
			holder.regAddress.setText(R.string.address_checking);
		} else{
			holder.regUser.setBackgroundResource(R.drawable.dengjizhuhu_icon_gray);
			holder.regAddress.setText(R.string.address_reg);
		}
		
		// The position and status are stored as view tags so the click handlers read them from the
		// tapped view when the tap happens.
		holder.set.setTag(position);
		holder.reg.setTag(personnalSpace.getAddress_valid_status());
		
		//默认小区点击事件
		holder.set.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Looks the space up in the current list by the tagged position; a tap on the
				// space that is already the default is ignored.
				PersonnalSpace space=personnalSpaces.get((Integer)v.getTag());
				if(space.getIs_default_space() == 1){
					return;
				}else{
					if(communitySetListener!=null){
						communitySetListener.onDefaultCommunitySet(space);
					}
				}
			}
		});
		
		//注册地址的点击事件
		holder.reg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag holds the Integer status set at bind time; for example, status 3 shows
				// the under-review toast, while status 0 builds an intent carrying the whole space
				// plus its community and space ids.
				if (1==(Integer)v.getTag()) {
					CsqToast.show("您已认证成为业主。", context);
				}else if (3==(Integer)v.getTag()) {
					CsqToast.show("正在审核您提交的资料，请耐心等待。", context);
				} else {
					Intent intent = new Intent();
					// For this putExtra call to compile, PersonnalSpace must be Parcelable or
					// Serializable.
					intent.putExtra("com.brarivia.key4register_addres", personnalSpace);
					intent.putExtra("com.brarivia.key4community_id", personnalSpace.getCommunity_id());
					intent.putExtra("com.brarivia.key4space_id", personnalSpace.getSpace_id());
					intent.setClass(context, RegistrationAreaActivity.class);
					context.startActivity(intent);
				}
			}
		});
		
		// Made visible on every bind; its click only shows a toast.
		holder.webArrow.setVisibility(View.VISIBLE);
		holder.webArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CsqToast.show("添加收货地址", context);
			}
		});
		
		// Colors the first occurrence of the community name within the space name green; for
		// example, with space "Garden 3-101" and community "Garden", the span covers characters 0
		// to 6. Any exception inside the try, such as a null community name, is ignored and the
		// space name shows without color.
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
		
		holder.btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the space id and the row position at bind time to the delete listener.
				listener.deleteAddress(personnalSpace.getSpace_id(), position);
			}
		});
		
		// The default space cannot be deleted from its row, so its delete button is hidden.
		if(1==personnalSpace.getIs_default_space()){
			holder.btn.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	public void setOnDefaultCommunitySetListener(OnDefaultCommunitySetListener l){
		this.communitySetListener=l;
	}
	
	/**
	 * Replaces the backing list and has visible rows rebind, which also refreshes the position
	 * tags the click handlers rely on.
	 */
	public void updateView(List<PersonnalSpace> spaces){
		this.personnalSpaces=spaces;
		this.notifyDataSetChanged();
	}
	
	public void setDeleteAddressListener(DeleteAddressListener listener){
		this.listener=listener;
	}
	
	public interface DeleteAddressListener{
		
		public void deleteAddress(String spaceid,int position);
	}

	public interface OnDefaultCommunitySetListener{
		void onDefaultCommunitySet(PersonnalSpace space);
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
		View btn;
		TextView settingsAddress;
		View topLine;//上面的线
		View buttomLine;//中间的线
	}
}
