/*
 * Builds the personal center screen and routes the user from it to the order, address, coupon,
 * data, visitor and cart pages. initView inflates the layout and registers a local broadcast
 * receiver. It then shows a progress dialog, starts a GET_MY_DATA request and wires one click
 * listener to every entry. Background work is chosen in doInBackground by request code, and
 * handleResult acts on the outcome, so each code needs a matching branch in both. The cart entry
 * runs a chain: IF_INVALID session check, then REFRESH_TOKEN on code 400, then AFRESH_LOGIN, and
 * finally the cart web page. A failed token refresh instead logs out and goes to the login screen.
 */
package com.brarivia.view.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivia.biz.MyDataBiz;
import com.brarivia.biz.UserBiz;
import com.brarivia.communcation.WebClient;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personalcenter.mydata.MyData;
import com.brarivia.model.user.User;
import com.brarivia.owner.LoginActivity;
import com.brarivia.owner.MainApplication;
import com.brarivia.owner.base.BaseTreadFragment;
import com.brarivia.util.StringUtil;
import com.brarivia.util.Util;
import com.brarivia.view.WebViewActivity;
import com.brarivia.widget.MyDialog;
import com.brarivia.widget.MyProgress;
import com.guomao.cwtc.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterFragment extends BaseTreadFragment implements View.OnClickListener{

	/**
	 * Request codes passed to CsqRunnable; doInBackground and handleResult compare them only by
	 * equality, so each must differ from the other three.
	 */
	private static final int GET_MY_DATA = 1799;
	private static final int REFRESH_TOKEN = 263;	
	private static final int IF_INVALID = 2305;
	private static final int AFRESH_LOGIN = 2306;
	
	private View view;
	private UserBiz userBiz;
	private MyDataBiz myDataBiz;
	/**
	 * Set from a successful GET_MY_DATA result and null until then; the data entry forwards
	 * whatever it holds at click time.
	 */
	private MyData myData;
	private WebClient webClient;
	private User user;
	
	private ImageView mineTopPic;
	private TextView welcome;
	private TextView address_edit,order,express,expressage,address,shoppingcar,coupon,data,exit,baoshi,goodFood;
	private TextView permissionTvCenter;
	private LocalBroadcastManager mBroadcastManager;
	/**
	 * Screen width in pixels, recorded by initTopPicSize.
	 */
	private int widthPixels;
	
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_personal_center, null);
		userBiz = (UserBiz) CsqManger.getInstance().get(com.brarivia.manger.CsqManger.Type.USERBIZ);		
		// Read once here to pick the banner text; onClick reads the access type again when the
		// banner is tapped.
		int accessType = userBiz.getCurrentUser().getAccess_type();
		myDataBiz = (MyDataBiz) CsqManger.getInstance().get(CsqManger.Type.MYDATABIZ);
		webClient = WebClient.getInstance();
		// 注册广播
		IntentFilter filter = new IntentFilter();
		// The only registered action; it must match the string checked in
		// mBroadcastReceiver.onReceive.
		filter.addAction("com.brarivia.action.data.SUB_MYDATA_REFRESH");
		mBroadcastManager=LocalBroadcastManager.getInstance(getActivity());
		// Paired with the unregister call in onDestroy.
		mBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
		
		
		MyProgress.show("", getActivity());
        // First load of the screen data; handleResult then replaces the plain greeting with the
        // nickname version.
        new CsqRunnable(GET_MY_DATA).start();// 发请求刷新我的模块数据						
		hideLeftView();
		hideRightView();
		setTitle(Util.getString(R.string.home));
		setTitleTextColor(getResources().getColor(R.color.white));
		setTitleBackground(getResources().getColor(R.color.action_bar));
		
		mineTopPic= (ImageView) view.findViewById(R.id.iv_mine_top_pic);
		welcome = (TextView) view.findViewById(R.id.tv_welcome);
		address_edit = (TextView) view.findViewById(R.id.my_address_edit);
		order = (TextView) view.findViewById(R.id.tv_my_order);
		express = (TextView) view.findViewById(R.id.tv_my_express);
		expressage = (TextView) view.findViewById(R.id.tv_my_expressage);
		address = (TextView) view.findViewById(R.id.tv_my_address);
		goodFood = (TextView) view.findViewById(R.id.my_good_food);
		shoppingcar = (TextView) view.findViewById(R.id.tv_my_shoppingcar);
		coupon = (TextView) view.findViewById(R.id.tv_my_coupon);
		data = (TextView) view.findViewById(R.id.tv_my_data);
		exit = (TextView) view.findViewById(R.id.tv_exit);
		baoshi = (TextView) view.findViewById(R.id.tv_my_baoshi);
		
		permissionTvCenter = (TextView) view.findViewById(R.id.permission_tv_center);
		// The banner is shown only when the flag equals "1", ignoring case. Access type 1 gets the
		// approval title and 2 or 3 the visitor title; any other value keeps the layout's own
		// text.
		if("1".equalsIgnoreCase(MainApplication.isVistorShow)){// 来访权限
			permissionTvCenter.setVisibility(View.VISIBLE);
			if (accessType==1) {
				permissionTvCenter.setText(getResources().getString(R.string.approvaltitle));
			}else if (accessType==2||accessType==3) {
				permissionTvCenter.setText(getResources().getString(R.string.visitortitle));
			}
		}
		
		// Must run after mineTopPic is looked up, because it sets that view's layout params.
		initTopPicSize();
		// Needs every view found first, since it attaches listeners to each of them.
		initData();
		
		return view;
	}
	
	/**
	 *  
	 * @Title: initTopPicSize
	 * @Description 初始化我的模块顶部图片大小
	 * @return void
	 */
	private void initTopPicSize() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager =  getActivity().getWindowManager();
		manager.getDefaultDisplay().getMetrics(dm);
		widthPixels = dm.widthPixels;
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		p.width = widthPixels;
		// Makes the picture half as tall as the screen is wide: 1080 gives 540, and 1081 gives
		// 540.5, which the cast truncates to 540.
		p.height = (int) (widthPixels * 0.5);
		mineTopPic.setLayoutParams(p);
		
	}

	private void  initData(){			
		// Default greeting, kept when GET_MY_DATA fails or returns no nickname.
		welcome.setText("欢迎回来");
		
		address_edit.setOnClickListener(this);
		order.setOnClickListener(this);
		express.setOnClickListener(this);
		expressage.setOnClickListener(this);
		address.setOnClickListener(this);
		shoppingcar.setOnClickListener(this);
		coupon.setOnClickListener(this);
		data.setOnClickListener(this);
		exit.setOnClickListener(this);
		baoshi.setOnClickListener(this);
		// The listener is attached even when the banner stays hidden.
		permissionTvCenter.setOnClickListener(this);
		goodFood.setOnClickListener(this);
		
	}


	@Override
	protected Object doInBackground(int method, Object... objs) throws CsqException {
		// Stays null for any code that matches no branch.
		Object result = null;		
		if(method == IF_INVALID)
		{	
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// The session check sends only platform=app and returns the raw JSON text for
			// handleResult to parse.
			params.add(new BasicNameValuePair("platform", "app"));
			String urlStr = "http://web.shop.example/yiishop/Site/UserGetSession";
			String json = webClient.doMyPost(urlStr, params);
			result = json;
			
		}else if(method == REFRESH_TOKEN){// 自动刷新token
			
			// handleResult casts this result to Boolean, so it must be a boolean value.
			result = userBiz.refreshToken();
			
		}else if(method == AFRESH_LOGIN){// 重新登录
			
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// Re-login sends the stored user id, token, app name and community id; the raw JSON
			// reply is not parsed.
			params.add(new BasicNameValuePair("user_id", userBiz.getCurrentUserId()));
			params.add(new BasicNameValuePair("token", userBiz.getCurrentUserToken()));
			params.add(new BasicNameValuePair("app_name", "gmq"));
			params.add(new BasicNameValuePair("community_id", userBiz.getCurrentCommunityId()));
			String urlStr = "https://web.shop.example/yiishop/Site/UserLogin";
			String json = webClient.doMyPost(urlStr, params);
			result = json;
			
		}else if (method == GET_MY_DATA)// 获取我的数据
		{
			
			User currentUser = userBiz.getCurrentUser();
			currentUser.getUser_id();
			// Returns the MyData object that handleResult casts and stores in myData.
			result = myDataBiz.getMyData(userBiz.getCurrentUserId());
		}
		return result;
	}

	@Override
	protected boolean handleResult(boolean resultCode, int method, Object result) 
	{
		// Every branch acts only when resultCode is true; a failed request takes no action here.
		if (resultCode && method == GET_MY_DATA) 
		{
			myData = (MyData) result;
			String user_nickname = myData.getUser_nickname();
			
			// Only a null nickname is skipped; an empty one still produces the comma form.
			if(user_nickname !=null)
			{
				welcome.setText("欢迎回来，" + myData.getUser_nickname());
			}
		}

		if(resultCode&& method == IF_INVALID){
			
			String json = (String) result;
			
			try {
				JSONObject jo = new JSONObject(json);
				
				// A reply without "code" does nothing. Code 400 starts the token refresh, and any
				// other code opens the cart at once.
				if(jo.has("code"))
				{	
					// token失效的处理
					if(400 == jo.getInt("code"))
					{
						// Without a current user id, a 400 reply ends the chain with nothing
						// shown.
						if(!StringUtil.isNull(userBiz.getCurrentUserId())){
							new CsqRunnable(REFRESH_TOKEN).start();
						}
						
					}else{
						
						Intent intent = new Intent();
						intent.setClass(getActivity(), WebViewActivity.class);
						intent.putExtra("URL","http://web.shop.example/yiishop/cart/index");
						intent.putExtra("TITLE", "购物车");
						startActivity(intent);
					}
				}
			
			} catch (JSONException e) {
				// Malformed JSON is only printed, and no page opens.
				e.printStackTrace();
			}
			
		}else if(resultCode && method == REFRESH_TOKEN){
			
			// A successful refresh re-logs in before the cart opens; a failed one clears the local
			// session and shows the login screen.
			boolean refreshResult = (Boolean) result;
			if(refreshResult){
				
				new CsqRunnable(AFRESH_LOGIN).start();
				
			}else{
				
				try {
					
					userBiz.logout();
					
				} catch (CsqException e) {
					
					e.printStackTrace();
				}
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				// NEW_TASK together with CLEAR_TASK drops the existing back stack, so Back cannot
				// return to this screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
			
		}else if(resultCode && method == AFRESH_LOGIN){
			
			// Last step of the cart chain, reached only after the re-login request succeeds.
			Intent intent = new Intent();
			intent.setClass(getActivity(), WebViewActivity.class);
			intent.putExtra("URL","http://web.shop.example/yiishop/cart/index");
			intent.putExtra("TITLE", "购物车");
			startActivity(intent);
		}
		
		// Returns false for every request code.
		return false;
	}

	@Override
	public void onClick(View v) {
		// One intent serves all cases; the food-order case replaces it with a fresh one.
		Intent intent = new Intent();
		switch (v.getId()) {
		
		case R.id.my_address_edit://地址管理
			intent.setClass(getActivity(),AddressAdminiActivity.class);
			startActivity(intent); 
			
			break;
		case R.id.tv_my_order:
			
			intent.setClass(getActivity(),MyOrderActivity.class);
			startActivity(intent);
			
			break;
		case R.id.tv_my_express:
			
			intent.setClass(getActivity(),ExpressOrderActivity.class);
			startActivity(intent);
			
			break;	
		case R.id.tv_my_expressage:
			
			intent.setClass(getActivity(),MyExpressageActivity.class);
			startActivity(intent);
			
			break;
		case R.id.tv_my_address://我的地址
			
			intent.setClass(getActivity(),MyAddressActivity.class);
			intent.putExtra("type", "app");
			startActivity(intent);
			
			break;
		case R.id.my_good_food://我的美食订单列表
			intent = new Intent();
			intent.setClass(getActivity(), WebViewActivity.class);
			// The current user id is appended to the query string so the page lists that user's
			// orders.
			intent.putExtra("URL","https://h5.solrotro.com/orderMeal/view/orderList.html?key_admin=YOUR_KEY_ADMIN&userid="+userBiz.getCurrentUserId());
			intent.putExtra("TITLE", "我的美食");
			startActivity(intent);
			break;
		case R.id.tv_my_baoshi:
			
			intent.setClass(getActivity(),MyBaoShiActivity.class);
			startActivity(intent);
			
			break;
		
		case R.id.tv_my_coupon:
			
			intent.setClass(getActivity(),MyCouponListActivity.class);
			startActivity(intent);
			
			break;
		case R.id.tv_my_shoppingcar:
			
			// The cart page does not open directly; it opens only after the session check chain in
			// handleResult.
			new CsqRunnable(IF_INVALID).start();
			
			break;
			
		case R.id.tv_my_data:
			
			intent.setClass(getActivity(),MyDataActivity.class);
			
			Bundle bundle = new Bundle();
			// The data object travels inside a nested bundle under key "data", so the receiver
			// must unwrap the bundle first.
			bundle.putSerializable("mydata", myData);
			intent.putExtra("data", bundle);
			startActivity(intent);
			
			break;
			
		case R.id.tv_exit:
			
			// The listener passed after null runs the logout.
			MyDialog.show(getActivity(), "提示", "退出将会回到登录界面，确认退出么？", "取消", "确定", null, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 退出登录并回到登录界面
					try {
						// A logout failure is only printed, and navigation to the login screen
						// still happens.
						userBiz.logout(userBiz.getCurrentUserId());
					} catch (CsqException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(getActivity(), LoginActivity.class);
    				// Clearing the task keeps the user from navigating back into the logged-in
    				// screens.
    				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				startActivity(intent);
				}
				
			});
			
			break;
			
			
		case R.id.permission_tv_center://来访权限和受访权限跳转
			// Read at click time, not cached; values other than 1, 2 or 3 make the tap do nothing.
			int accessType = userBiz.getCurrentUser().getAccess_type();
			if (accessType==1) {
				intent.setClass(getActivity(), ApprovalAskListActivity.class);//跳转到受访审批界面
				startActivity(intent);
			}else if (accessType==2||accessType==3) {
				intent.setClass(getActivity(),VisitorPermissionActivity.class);//跳转到来访权限界面
				startActivity(intent);
			}
			
			break;
			
		}
	}
	
	
	// 收到刷新广播时重新获取我的模块数据
		private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		    @Override
		    public void onReceive(Context context, Intent intent) {
		        String action = intent.getAction();	  
		        if (action.equals("com.brarivia.action.data.SUB_MYDATA_REFRESH")) 
		        {
		        	// Re-fetches the data so the greeting and myData reflect changes announced by
		        	// the broadcast.
		        	new CsqRunnable(GET_MY_DATA).start();						
		        }
		    }
		    
		};
		
		@Override
		public void onDestroy() {
			// Unregisters before the base class tears down, so no broadcast reaches the fragment
			// after destruction.
			mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
			super.onDestroy();
		};
}
