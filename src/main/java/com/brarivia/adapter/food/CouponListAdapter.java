/*
 * Binds a list of Coupon objects to the rows of a list widget. getView inflates one row layout per
 * new view and caches its child views in a ViewHolder stored as the view's tag. It then fills the
 * money, full_money, s_name and validate texts and picks the row background from the coupon's
 * status. The adapter keeps a reference to the caller's list, not a copy.
 */
package com.brarivia.adapter.food;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivia.model.coupon.Coupon;
import com.guomao.cwtc.R;

import java.util.List;

/**
 * 代金券列表适配器
 */
public class CouponListAdapter extends BaseAdapter {

	private List<Coupon> mList;
	private Context context;
	
	public CouponListAdapter(Context context,List<Coupon> mList){
		this.mList=mList;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the position, so ids follow list order rather than any coupon
		// field.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh=null;
		if(convertView==null){
			convertView=View.inflate(context, R.layout.activity_coupon_list, null);
			vh=new ViewHolder();
			vh.money=(TextView) convertView.findViewById(R.id.money);
			vh.full_money=(TextView) convertView.findViewById(R.id.full_money);
			vh.s_name=(TextView) convertView.findViewById(R.id.s_name);
			vh.validate=(TextView) convertView.findViewById(R.id.validate);
			vh.ll_bg=(LinearLayout) convertView.findViewById(R.id.ll_bg);
			// The layout's own background is captured once, at inflation. A recycled row that was
			// painted gray or yellow for an earlier coupon can then be reset when the current
			// coupon's status is neither "1" nor "2".
			vh.ll_bg_default=vh.ll_bg.getBackground();
			
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		Coupon coupon=mList.get(position);
		vh.money.setText(coupon.getMoney());
		vh.full_money.setText(coupon.getFull_money());
		vh.s_name.setText(coupon.getS_name());
		vh.validate.setText(coupon.getValidate());
		// Status "1" gets the gray coupon background and "2" the yellow one. Any other status gets
		// the row's original background back.
		if("1".equals(coupon.getStatus())){
			vh.ll_bg.setBackground(context.getResources().getDrawable(R.drawable.coupon_gray));
		}
		else if("2".equals(coupon.getStatus())){
			vh.ll_bg.setBackground(context.getResources().getDrawable(R.drawable.coupon_yellow));
		}
		else{
			vh.ll_bg.setBackground(vh.ll_bg_default);
		}
		return convertView;
	}

	/**
	 * One holder per inflated row, reached through the row's tag, so findViewById runs only when a
	 * view is first created.
	 */
	class ViewHolder{
		TextView money;
		TextView full_money;
		TextView s_name;
		TextView validate;
		LinearLayout ll_bg;
		Drawable ll_bg_default;
	}
	
}
