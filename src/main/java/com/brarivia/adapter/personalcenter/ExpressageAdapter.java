/*
 * Lists express payment records, reusing recycled rows through a holder kept in the tag. Each row
 * shows the labelled order number, the payment status, the amount paid and the creation time. The
 * divider line is hidden only on the first row.
 */
package com.brarivia.adapter.personalcenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivia.model.personalcenter.express.Expressage;
import com.guomao.cwtc.R;

import java.util.List;

public class ExpressageAdapter extends BaseAdapter {
	private List<Expressage> expressage;
	private Context mContext;

	public ExpressageAdapter(Context context, List<Expressage> expressOrderList) {
		this.mContext = context;
		this.expressage = expressOrderList;
	}

	@Override
	public int getCount() {

		// A null or empty list yields zero rows.
		return expressage != null && expressage.size() > 0 ? expressage.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {

		// getItem returns null and getItemId returns 0 for every position, so callers must read
		// the list they passed in.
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
					R.layout.expressage_listview_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The divider is set both ways because recycled views can come from any position.
		if (position == 0) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}

		if (expressage != null && expressage.size() > 0) {
			Expressage expressOrderList1 = (Expressage) expressage
					.get(position);
			holder.orderNum.setText("订单号："
					+ expressOrderList1.getOrder_id());
			String status = expressOrderList1.getPay_status();
			// A null status is shown as an empty string, which also clears text left by the row's
			// previous use.
			if (status != null)
				holder.orderStatus.setText(status);
			else
				holder.orderStatus.setText("");
			holder.realMoney.setText(expressOrderList1.getPay_money());
			holder.date.setText(expressOrderList1.getCreate_time());
		}
		return convertView;
	}

	public class ViewHolder {
		private TextView orderNum;
		private TextView orderStatus;
		private TextView realMoney;
		private TextView date;
		private View line;

		/**
		 * Looks up the child views once per inflated row.
		 */
		ViewHolder(View v) {
			line = v.findViewById(R.id.line);
			orderNum = (TextView) v.findViewById(R.id.tv_order_num);
			orderStatus = (TextView) v.findViewById(R.id.tv_order_status);
			realMoney = (TextView) v.findViewById(R.id.tv_real_money);
			date = (TextView) v.findViewById(R.id.tv_date);
		}
	}
}
