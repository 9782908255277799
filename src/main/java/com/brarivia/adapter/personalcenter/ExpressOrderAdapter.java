/*
 * Shows courier order rows, reusing recycled rows through a holder kept in the tag. Each row gets
 * the labelled order number, a status text, the courier's name and phone, the creation time, the
 * express type, a note, and an address joined from up to four parts. The divider line above a row
 * is hidden only on the first row.
 */
package com.brarivia.adapter.personalcenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivia.model.personalcenter.express.ExpressOrder;
import com.brarivia.util.StringUtil;
import com.guomao.cwtc.R;

import java.util.List;

public class ExpressOrderAdapter extends BaseAdapter {
	private List<ExpressOrder.ExpressOrderList> expressOrderList;
	private Context mContext;

	public ExpressOrderAdapter(Context context,
			List<ExpressOrder.ExpressOrderList> expressOrderList) {
		this.mContext = context;
		this.expressOrderList = expressOrderList;
	}

	@Override
	public int getCount() {

		// A null or empty list yields zero rows.
		return expressOrderList != null && expressOrderList.size() > 0 ? expressOrderList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// getItem returns null and getItemId returns 0 for every position, so callers must index
		// the list they passed in to find a row's order.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.express_order_listview_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The divider is set in both branches because a recycled view may come from another
		// position.
		if (position == 0) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}

		// ListView does not request rows when the count is 0, so inside getView this guard always
		// passes.
		if (expressOrderList != null && expressOrderList.size() > 0) {
			ExpressOrder.ExpressOrderList expressOrderList1 = (ExpressOrder.ExpressOrderList) expressOrderList
					.get(position);
			// Labels are joined by string concatenation, so a null value shows as the text "null"
			// after the label.
			holder.orderNum.setText("订单号："
					+ expressOrderList1.getOrder_id());
			holder.orderOk.setText(getStatus(expressOrderList1.getStatus()));
			holder.name.setText(expressOrderList1.getExpress_name());
			holder.phonenum.setText(expressOrderList1.getExpress_mobile());
			holder.orderTime.setText("下单时间："
					+ expressOrderList1.getCreated_at());
			holder.address.setText("地址：" + getAddress(expressOrderList1));
			holder.goodsType.setText("快递类别："
					+ expressOrderList1.getExpress_type());
			holder.otherInfo.setText("备注："
					+ expressOrderList1.getExpress_note());
		}
		return convertView;
	}

	/**
	 * Joins area, address, building and floor with no separator, skipping any part that
	 * StringUtil.isNull rejects. For example, area "A", address null, building "B3" and floor "5F"
	 * give "AB35F"; if every part is rejected, the result is an empty string.
	 */
	private CharSequence getAddress(
			ExpressOrder.ExpressOrderList expressOrderList1) {
		String mAddress = "";
		if (!StringUtil.isNull(expressOrderList1.getExpress_area())) {
			mAddress = mAddress.concat(expressOrderList1.getExpress_area());
		}
		if (!StringUtil.isNull(expressOrderList1.getExpress_address())) {
			mAddress = mAddress.concat(expressOrderList1.getExpress_address());
		}
		if (!StringUtil.isNull(expressOrderList1.getExpress_build())) {
			mAddress = mAddress.concat(expressOrderList1.getExpress_build());
		}
		if (!StringUtil.isNull(expressOrderList1.getExpress_floor())) {
			mAddress = mAddress.concat(expressOrderList1.getExpress_floor());
		}
		return mAddress;
	}

	public class ViewHolder {
		private TextView orderNum;
		private TextView orderOk;
		private TextView name;
		private TextView phonenum;
		private TextView address;
		private TextView goodsType;
		private TextView otherInfo;
		private TextView orderTime;
		private View line;

		/**
		 * Looks up the child views once per inflated row so that rebinding needs no further
		 * searches.
		 */
		ViewHolder(View v) {
			line = v.findViewById(R.id.line);
			orderNum = (TextView) v.findViewById(R.id.tv_order_num);
			orderOk = (TextView) v.findViewById(R.id.tv_order_ok);

			name = (TextView) v.findViewById(R.id.tv_goods_name);
			phonenum = (TextView) v.findViewById(R.id.tv_phonenum);
			address = (TextView) v.findViewById(R.id.tv_address);
			goodsType = (TextView) v.findViewById(R.id.tv_goods_type);
			otherInfo = (TextView) v.findViewById(R.id.tv_other_info);
			orderTime = (TextView) v.findViewById(R.id.tv_downordertime);
		}
	}

	/**
	 * Both branches assign the same text, so every status, including null, shows it.
	 * "1".equals(status) does not throw when status is null.
	 */
	private String getStatus(String status) {
		String mStatus;
		if ("1".equals(status)) {
			mStatus = "已联系快递";
		} else {
			mStatus = "已联系快递";
		}
		return mStatus;
	}
}
