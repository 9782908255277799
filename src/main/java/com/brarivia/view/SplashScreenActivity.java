/*
 * Shows the splash image with a zoom animation for at least SPLASH_DISPLAY_LENGHT milliseconds
 * while it checks the stored login, then opens LoginActivity. At the same time, a CsqThreadFactory
 * task fetches gate devices when a community id is stored. The AsyncTask refreshes a stored user's
 * token and logs out if the refresh fails. onPostExecute measures the elapsed uptime since
 * onCreate and delays navigation by whatever remains. The activity registers with MainApplication
 * in onCreate and unregisters in onDestroy.
 */
package com.brarivia.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import com.brarivia.biz.GateBiz;
import com.brarivia.biz.UserBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.user.User;
import com.brarivia.owner.LoginActivity;
import com.brarivia.owner.MainActivity;
import com.brarivia.owner.MainApplication;
import com.brarivia.util.CsqThreadFactory;
import com.brarivia.util.StringUtil;
import com.guomao.cwtc.R;

/**
 * 系统启动画面，在这里初始化程序里需要初始化的数据或对象
 */
public class SplashScreenActivity extends Activity {
	/**
	 * 延迟时间
	 */
	private final int SPLASH_DISPLAY_LENGHT = 3000;
	/**
	 * 启动画面开始时间
	 */
	private long startTime ;
	
	/**
	 * 是否到主页
	 */
	private boolean toMainIfIsLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getInstance().addActivity(this);
		// Uses uptime rather than wall-clock time, so changing the device clock cannot skew the
		// delay.
		startTime = SystemClock.uptimeMillis();
		setContentView(R.layout.activity_splash);
		toMainIfIsLogin = getIntent().getBooleanExtra("TO_MAIN_IF_IS_LOGIN",true);
		CsqThreadFactory.execute(new Runnable() {

			@Override
			public void run() {
			UserBiz	userBiz=(UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
			User u=userBiz.getCurrentUser();
			// Gate devices are fetched only when a community id is stored, and any exception is
			// printed and swallowed so the splash still proceeds.
			if(!StringUtil.isNull(userBiz.getCurrentCommunityId())){
				GateBiz	gateBiz=(GateBiz) CsqManger.getInstance().get(CsqManger.Type.GATEBIZ);
				try {
					gateBiz.getGateDeviceFromServer(u.getCommunity_id());
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			}
		});
		new AsyncTask<Void, Void, Boolean>(){
			@Override
			protected Boolean doInBackground(Void... params) {
				UserBiz	userBiz=(UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
				User u=userBiz.getCurrentUser();
				if(u!=null){
					// A false refresh logs the user out, and a failed logout is only printed.
					// doInBackground always returns null, so onPostExecute never reads its result.
					boolean refreshToken=userBiz.refreshToken();
					if(!refreshToken){
						try {
							userBiz.logout();
						} catch (CsqException e) {
							e.printStackTrace();
						}
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				long endTime = SystemClock.uptimeMillis();
				// For example, a check that took 1200 ms posts navigation 1800 ms later, one that
				// took 3500 ms opens LoginActivity at once, and exactly 3000 ms posts it with a
				// zero delay.
				if((endTime - startTime) > SPLASH_DISPLAY_LENGHT) {
					 Intent intent = new Intent();
					 intent.setClass(SplashScreenActivity.this, LoginActivity.class);
					 startActivity(intent);
					 finish();
				}else{
					new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
				       Intent intent = new Intent();
				       intent.setClass(SplashScreenActivity.this, LoginActivity.class);
				       startActivity(intent);
				       finish();
					}
				 }, SPLASH_DISPLAY_LENGHT-(endTime-startTime));
				}
			}

			@Override
			protected void onPreExecute() {
				findViewById(R.id.splashImageView).startAnimation(AnimationUtils.loadAnimation(SplashScreenActivity.this, R.anim.zoom_in));
				
			}
		}.execute();
	}

	/**
	 * 
	 * 从SharedPreferences获取是否首次启动
	 * @return
	 */
	private boolean getIsFirst() {
		boolean result = false;
		// Mode 0 is MODE_PRIVATE, and a missing "isFirstIn" key reads as true, so a fresh install
		// counts as a first start.
		SharedPreferences preferences = this.getSharedPreferences("first_pref", 0);
		if (preferences != null) {
			result = preferences.getBoolean("isFirstIn", true);
		}
		return result;
	}

	private void gotoMain() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		// Copies the incoming intent's extras into the MainActivity intent.
		intent.putExtras(getIntent());
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, matching the addActivity call in onCreate.
		MainApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
