/*
 * Shows a paged grid of service types, 12 per page. With a SERVICETYPE extra, it fetches that
 * type's child services for the current user and community. Without one, it fetches the
 * community's home service info under a fixed title. The fetched MyService is either laid out
 * through HomeServicePagerAdapter or, when null, reported with a toast before the screen closes
 * after one second.
 */
package com.brarivia.view.service;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarivia.adapter.service.HomeServicePagerAdapter;
import com.brarivia.biz.ServiceBiz;
import com.brarivia.biz.UserBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.service.MyService;
import com.brarivia.model.service.ServiceType;
import com.brarivia.owner.base.BaseThreadActivity;
import com.guomao.cwtc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RepairAndReportActivity extends BaseThreadActivity {
	public static final int HOME_BAOSHI = 0x3333;
	
	
	
	private static final int REPORT_SERVICE = 0X2222;
	private static final int REPAIR_SERVICE = 0X1111;
	/**viewpager*/
	private ViewPager service_viewpager;
	private GridView serviceGrid;
	/**listviews*/
	private ArrayList<View> listViews;
	private ServiceType type;
	
	
	private ServiceBiz biz;
	private String serviceName;
	private UserBiz uBiz;
	private int isParent;
	@Override
	public void initTiltle(TextView left, TextView title,
			TextView right) {
		title.setText(serviceName);
		title.setTextColor(getResources().getColor(R.color.white));
		setLeftTitleImage(R.drawable.login_back);
		right.setVisibility(View.GONE);
		left.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE)); 
		initData();
		setContentView(R.layout.activity_report_and_repair);
		
	}
	private void initData() {
		biz = (ServiceBiz) CsqManger.getInstance().get(
				CsqManger.Type.SERVICEBIZ);
		uBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
		type = (ServiceType) getIntent().getSerializableExtra(
				"SERVICETYPE");
		if(type != null){
			serviceName = type.getService_name();
			// The code -1 matches no branch in doInBackground, so it falls through to the
			// child-service query using type.
			new CsqRunnable(-1).start();
		}else{
			serviceName = "报事报修";
			new CsqRunnable(HOME_BAOSHI).start();
		}
	}
	@Override
	protected int getActionBarColor() {
		return getResources().getColor(R.color.white);
	}
	
	/**init view*/
	private void initView(MyService serviceInfo){
		// A null result means the community lacks this service, and the activity finishes 1000 ms
		// after the toast.
		if (serviceInfo != null) {
			initServiceView(serviceInfo
					.getService_type());
		} else {
			Toast.makeText(this, "该小区没有此服务项目!", Toast.LENGTH_LONG)
					.show();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 1000);
		}
	}
	
	private void initServiceView(List<ServiceType> service_type) {
		service_viewpager = (ViewPager) findViewById(R.id.service_viewpager);
		if (service_type != null) {
			service_viewpager.setVisibility(View.VISIBLE);
			Vector<ServiceType> data = new Vector<ServiceType>(service_type);
			data.trimToSize();
			// 每页显示12项，计算页数
			int size = data.size();
			// Rounds up to whole pages: 25 types gives 25 / 12 = 2 plus 1 = 3 pages, while 24
			// gives exactly 2. An empty list gives 0 pages.
			if(size % 12 == 0){
				size = data.size() / 12;
			}else{
				size = data.size() / 12 + 1;
			}
			listViews = new ArrayList<View>();
			for (int i = 0; i < size; i++) {
				listViews
						.add(View.inflate(this, R.layout.home_service_grid, null));
			}
			// Each inflated page view is handed to the adapter along with the full list and its
			// size.
			HomeServicePagerAdapter adapter = new HomeServicePagerAdapter(this,
					listViews, data, data.size());
			service_viewpager.setAdapter(adapter);
			service_viewpager.setOnPageChangeListener(new HomeServicePagerAdapter.MyOnPageChangeListener());
			service_viewpager.setCurrentItem(0);
		} else {
			service_viewpager.setVisibility(View.GONE);
		}
	}
	@Override
	protected Object doInBackground(int operate, Object... objs)
			throws CsqException {
		if(operate == HOME_BAOSHI){
			return biz.getServiceHomeInfo(uBiz.getCurrentCommunityId());
		}
		return biz.getServiceInfoByParentServiceType(
				uBiz.getCurrentUserId(), uBiz.getCurrentCommunityId(), type);
	}

	@Override
	protected boolean handleResult(boolean result, int operate, Object obj) {
		if(result){
			MyService notice = (MyService) obj;
			initView(notice);
		}
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child screen finishing with request code 819 and RESULT_OK passes its data straight to
		// this activity's caller and closes this screen too.
		if (resultCode == RESULT_OK && requestCode == 819) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
