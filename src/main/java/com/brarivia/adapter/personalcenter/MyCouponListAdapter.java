/*
 * Shows coupon rows with the amount, name, shop name and validity, reusing recycled rows through a
 * holder kept in the tag. The row background depends on the coupon's status text: a gray drawable
 * for "已过期" (expired), a yellow drawable for "未使用" (unused), and for any other value the
 * background the layout had when the row was first inflated.
 */
package com.brarivia.adapter.personalcenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivia.model.personalcenter.coupon.CouponList;
import com.guomao.cwtc.R;

import java.util.List;

public class MyCouponListAdapter extends BaseAdapter {
	private List<CouponList> couponList;
	private Context mContext;

	public MyCouponListAdapter(Context context, List<CouponList> couponList) {
		this.mContext = context;
		this.couponList = couponList;
	}

	@Override
	public int getCount() {

		// A null or empty list yields zero rows.
		return couponList != null && couponList.size() > 0 ? couponList.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {

		// The returned object is the list entry itself, and the item id is its position.
		return couponList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.my_coupon_list_listview_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CouponList coupon = couponList.get(position);
		holder.money.setText(coupon.getMoney());
		holder.full_money.setText(coupon.getName());
		holder.s_name.setText(coupon.getShop_name());
		holder.validate.setText(coupon.getValid_date());
		// The status must match these exact strings; null or any other value falls through to the
		// default background.
		if ("已过期".equals(coupon.getStatus())) {
			holder.rl_bg.setBackground(mContext.getResources().getDrawable(
					R.drawable.coupon_gray1));
		} else if ("未使用".equals(coupon.getStatus())) {
			holder.rl_bg.setBackground(mContext.getResources().getDrawable(
					R.drawable.coupon_yellow1));
		} else {
			// Restoring the captured original matters for recycled rows: without this branch, a
			// row that was once gray or yellow would keep that color.
			holder.rl_bg.setBackground(holder.defaultBg);
		}

		return convertView;
	}

	public class ViewHolder {
		TextView money;
		TextView full_money;
		TextView s_name;
		TextView validate;
		RelativeLayout rl_bg;
		Drawable defaultBg;

		ViewHolder(View v) {
			money = (TextView) v.findViewById(R.id.money);
			full_money = (TextView) v.findViewById(R.id.full_money);
			s_name = (TextView) v.findViewById(R.id.s_name);
			validate = (TextView) v.findViewById(R.id.validate);
			rl_bg = (RelativeLayout) v.findViewById(R.id.rl_bg);
			// The original background is captured here, when the row is freshly inflated and
			// before getView changes it, so it stays available as the default.
			defaultBg = rl_bg.getBackground();
		}
	}
}
