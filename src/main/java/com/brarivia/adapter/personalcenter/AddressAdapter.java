/*
 * Lists the user's delivery addresses, one row per Address, with name and masked mobile, address
 * text, and edit, delete and set-default controls. The last address row also shows an add-address
 * button. A null or empty list yields a single row holding only that button. Edit and add both
 * start AddAddressActivity from the adapter's context, edit passing the address id. Delete and
 * set-default use the two listeners given to the constructor; each of those views carries its
 * Address in its tag so one shared listener can tell rows apart.
 */
package com.brarivia.adapter.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivia.model.personalcenter.address.Address;
import com.brarivia.view.center.AddAddressActivity;
import com.guomao.cwtc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的收货地址界面Adapter
 */
public class AddressAdapter extends BaseAdapter{

	private Context mContext;
	private List<Address> addressList;
	/**删除收货地址监听*/
	private OnClickListener del;
	/**设置默认地址监听*/
	private OnClickListener setDefault;
	
	public AddressAdapter(Context mContext, List<Address> addressList,
			OnClickListener del,OnClickListener setDefault) {
		// del and setDefault are attached to every row's delete and set-default views; they are
		// not called here directly.
		this.mContext = mContext;
		this.addressList = addressList;
		this.del=del;
		this.setDefault=setDefault;
		// 获得图片加载实例
		loader = ImageLoader.getInstance();
	}

	private ImageLoader loader;
	/**
	 * Options for the image loader. Bitmaps decode as RGB_565, the homepage_bg drawable stands in
	 * when the URI is empty or loading fails, and results are cached on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.drawable.homepage_bg).showImageOnFail(R.drawable.homepage_bg)
			.cacheOnDisk(true).build();

	@Override
	public int getCount() {
		// Reports one extra-free row count for real data but 1 for null or empty. For example, 3
		// addresses give 3 rows, while 0 addresses give 1 placeholder row.
		return addressList!=null&&addressList.size()>0?addressList.size():1;
	}

	@Override
	public Object getItem(int position) {
		return addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Id is the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.my_address_listview_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Rows are recycled, so every section's visibility is set again on each bind. Otherwise a
		// view last used as the empty placeholder would keep its address parts hidden.
		if(addressList!=null&&addressList.size()>0){
			holder.addNewAddress.setVisibility(View.GONE);
			holder.ll_address.setVisibility(View.VISIBLE);
			holder.rl.setVisibility(View.VISIBLE);
			// Only the final address row gets the add button. With 3 addresses that is position 2;
			// all others hide it.
			if(position==addressList.size()-1){
				holder.addNewAddress.setVisibility(View.VISIBLE);
				addClick(holder);
			}else{
				holder.addNewAddress.setVisibility(View.GONE);
				
			}
			// Declared final so the edit listener below can capture this row's address.
			final Address address = addressList.get(position);
			holder.nameAndPhone.setText(getNameAndPhone(address));
			holder.address.setText(address.getAddress());
			
			String status = address.getStatus();
			// Status "1" marks the current default: white text on the default background. Any
			// other value shows the "set as default" style.
			if("1".equals(status)){
				holder.setDefault.setText("默认地址");
				holder.setDefault.setTextColor(mContext.getResources().getColor(R.color.white));
				holder.setDefault.setBackgroundResource(R.drawable.address_button_bg_default);
			}else{
				holder.setDefault.setText("设为默认");
				holder.setDefault.setTextColor(mContext.getResources().getColor(R.color.center_text_666));
				holder.setDefault.setBackgroundResource(R.drawable.address_button_bg);
			}
			
			// A fresh listener is attached on every bind, so a recycled row always edits the
			// address it currently shows, passed as the "addressId" extra.
			holder.edit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					//修改收货地址
					Intent i=new Intent(mContext, AddAddressActivity.class);
					i.putExtra("addressId", address.getId());
					mContext.startActivity(i);
				}
			});
			
			// The tag is set before the shared listener so that listener can read the row's
			// Address from the clicked view.
			holder.del.setTag(address);
			holder.del.setOnClickListener(del);
			holder.setDefault.setTag(address);
			holder.setDefault.setOnClickListener(setDefault);
			
		}else{
			// Placeholder row: only the add button is visible and wired.
			holder.addNewAddress.setVisibility(View.VISIBLE);
			addClick(holder);
			holder.ll_address.setVisibility(View.GONE);
			holder.rl.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * 新建新的收货地址
	 */
	private void addClick(ViewHolder holder) {
		// 新建新的收货地址
		holder.addNewAddress.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//添加新收货地址
				Intent i=new Intent(mContext, AddAddressActivity.class);
				// Starts the same activity as edit but with no "addressId" extra.
				mContext.startActivity(i);
			}
		});
	}

	/**
	 * 将名字和手机号码中间4位用*号代替
	 */
	private CharSequence getNameAndPhone(Address address) {
		// A mobile with fewer than 11 characters is shown as is. The first 3 and last 4 are kept,
		// so "13812345678" becomes "138****5678".
		String user_name = address.getUser_name();
		String user_mobile = address.getUser_mobile();
			if(user_mobile!=null&&user_mobile.length()>=11){
				String num1 = user_mobile.substring(0, 3);
				// substring(7, 11) takes indices 7 to 10, so characters 3 to 6 are dropped and
				// anything past the 11th is cut. "138123456789" becomes "138****5678".
				String num2 = user_mobile.substring(7, 11);
				user_mobile=num1+"****"+num2;
			}
		// Name and mobile are joined with a full-width space.
		return user_name+"　"+user_mobile;
	}

	public class ViewHolder {
		private LinearLayout ll_address;//有地址的时候显示的
		private RelativeLayout rl;//有地址的时候显示的
		private TextView nameAndPhone;// 名字和手机号码
		private TextView address;// 地址
		private TextView edit;// 编辑收货地址
		private TextView del;// 删除收货地址
		private TextView setDefault;// 设置默认地址
		
		private TextView addNewAddress;//添加新地址按钮

		/**
		 * Finds each view once per inflated row; the holder then lives in the row's tag.
		 */
		ViewHolder(View v) {
			ll_address = (LinearLayout) v.findViewById(R.id.ll_address);
			rl = (RelativeLayout) v.findViewById(R.id.rl);
			nameAndPhone = (TextView) v.findViewById(R.id.tv_name_and_phone);
			address = (TextView) v.findViewById(R.id.tv_address);
			edit = (TextView) v.findViewById(R.id.tv_edit);
			del = (TextView) v.findViewById(R.id.tv_del);
			setDefault = (TextView) v.findViewById(R.id.tv_set_default);
			addNewAddress = (TextView) v.findViewById(R.id.tv_add_new_address);
		}
	}

}
