/*
 * Spreads the service grid across ViewPager pages. The container list only sets the page count,
 * and each page inflates a GridView with its own HomeServiceGirdViewAdapter for that page index
 * and page size. A tap maps page and cell to a data index, and onClick then shows the service's
 * message or opens a repair, report or web screen for the logged-in user. Overriding
 * notifyDataSetChanged and getItemPosition together makes the pager rebuild every page after a
 * data change.
 */
package com.brarivia.adapter.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.service.ServiceType;
import com.brarivia.model.user.User;
import com.brarivia.owner.MainActivity;
import com.brarivia.util.CsqToast;
import com.brarivia.util.StringUtil;
import com.brarivia.view.WebViewActivity;
import com.brarivia.view.service.RepairActivity;
import com.brarivia.view.service.RepairAndReportActivity;
import com.guomao.cwtc.R;

import java.util.ArrayList;
import java.util.Vector;

public class HomeServicePagerAdapter extends PagerAdapter {
	/**
	 * Stores the selected page in the static currentView, which all adapters share; one and two
	 * are computed from the static fields when the listener is built.
	 */
	public static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		private ImageView iv_cursor;
		int one = imgWidth + viewOffset * 2;
		int two = one * 2;

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int arg0) {
			currentView = arg0;
		}
	}

	private static int currentView = 0;

	private int mChildCount = 0;
	private Vector<ServiceType> data;
	private Context context;
	/**
	 * Cells per page: 8 unless the constructor gets a positive num.
	 */
	private int count = 8;
	/**
	 * Used only for its size, which sets the number of pages.
	 */
	private ArrayList<View> container;
	private static int imgWidth;

	private static int viewOffset;

	public HomeServicePagerAdapter(Context context, ArrayList<View> container,
			Vector<ServiceType> data, int num) {
		this.data = data;
		this.context = context;
		this.container = container;
		if (num > 0) {
			count = num;
		}
	}

	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) arg2);
	}

	public int getCount() {
		return container.size();
	}

	/**
	 * A fresh grid and adapter are built each time the pager instantiates a page; the page view
	 * itself is returned as its key.
	 */
	public Object instantiateItem(View viewContainer, int position) {
		View view = View.inflate(context, R.layout.home_service_grid, null);

		HomeServiceGirdViewAdapter adapter = new HomeServiceGirdViewAdapter(
				context, data, count, position);
		GridView gridView = (GridView) view.findViewById(R.id.home_service);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new MyOnClick(position));
		((ViewGroup) viewContainer).addView(view);
		return view;
	}

	// force pages to be recreated after notifyDataSetChanged
	public int getItemPosition(Object object) {
		// notifyDataSetChanged sets mChildCount to the page count, so the next that many calls
		// return POSITION_NONE. This makes ViewPager destroy and rebuild those pages; later calls
		// fall back to the default.
		if (mChildCount > 0) {
			mChildCount--;
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

	public void notifyDataSetChanged() {
		mChildCount = getCount();
		super.notifyDataSetChanged();
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view as its key, so identity comparison is enough.
		return arg0 == arg1;
	}

	private class MyOnClick implements AdapterView.OnItemClickListener {
		int index = 0;

		public MyOnClick(int currentIndex) {
			this.index = currentIndex;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Example with count 8: page 1, cell 2 maps to data index 10.
			onClick(index * count + position);

		}

	}

	private void onClick(int index) {
		// Taps on the blank trailing cells of the last page fall past the data and are ignored.
		if (data != null && index < data.size()) {
			ServiceType service = data.get(index);
			// Status 1 goes on to open a screen; any other value shows service_msg, or an empty
			// toast when that message is blank.
			if (service.getService_status() == 1) {
				int is_parent = service.getIs_parent();
				Intent intent = new Intent();
				String tag = service.getService_url();
				UserBiz biz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
				User u = biz.getCurrentUser();
				// Without a current user, the tap does nothing.
				if (u != null) {
					if (is_parent == 1) {
						// For these two service names, an address status of 3 shows a toast and
						// stops; other parent services open RepairAndReportActivity directly.
						if ("\u7269\u4e1a\u62a5\u4e8b".equals(service.getService_name())
								|| "\u7269\u4e1a\u62a5\u4fee".equals(service.getService_name())) {
							int status = Integer.parseInt(u
									.getAddress_valid_status());
							// 3: address still under review
							if (3 == status) {
								CsqToast.show("\u60a8\u63d0\u4ea4\u7684\u8d44\u6599\u6b63\u5728\u5ba1\u6838\u4e2d\uff0c\u6682\u4e0d\u80fd\u4f7f\u7528\u8be5\u529f\u80fd\uff0c\u8bf7\u60a8\u8010\u5fc3\u7b49\u5f85\u3002",
										context);
								return;
							}
							Integer.parseInt(u.getCommunity_status());
						}
						intent.setClass(context, RepairAndReportActivity.class);
						intent.putExtra("SERVICETYPE", service);
					} else {
						// parseInt throws NumberFormatException if the status is not numeric.
						int status = Integer.parseInt(u
								.getAddress_valid_status());
						if (3 == status) {
							CsqToast.show("\u60a8\u63d0\u4ea4\u7684\u8d44\u6599\u6b63\u5728\u5ba1\u6838\u4e2d\uff0c\u6682\u4e0d\u80fd\u4f7f\u7528\u8be5\u529f\u80fd\uff0c\u8bf7\u60a8\u8010\u5fc3\u7b49\u5f85\u3002",
									context);
							return;
						}
						Integer.parseInt(u.getCommunity_status());

						intent.putExtra("TITLE", service.getService_name());
						// A blank url opens RepairActivity, "Yellow_page" (any case) does nothing,
						// and any other url opens WebViewActivity with that url.
						if (StringUtil.isNull(tag)) {
							intent.setClass(context, RepairActivity.class);
							intent.putExtra("SERVICETYPE", data.get(index));
						} else if (!"Yellow_page".equalsIgnoreCase(tag)) {
							intent.setClass(context, WebViewActivity.class);
							intent.putExtra("URL", tag);
							intent.putExtra("TITLE", service.getService_name());
						} else {
							return;
						}
					}
					// From MainActivity or RepairAndReportActivity the screen starts for a result
					// with request code 819; any other context uses a plain startActivity.
					if (context instanceof MainActivity) {
						((MainActivity) context).startActivityForResult(intent,
								819);
					} else if (context instanceof RepairAndReportActivity) {
						((RepairAndReportActivity) context)
								.startActivityForResult(intent,
										819);
					}else{
						context.startActivity(intent);
					}
				}
			} else {
				String msg = service.getService_msg();
				if (StringUtil.isNull(msg)) {
					msg = "";
				}
				CsqToast.show(msg, context);
			}
		}

	}
}
