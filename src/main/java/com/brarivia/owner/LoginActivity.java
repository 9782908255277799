/*
 * Runs a phone-and-code login screen that can also bind a mobile number to a third-party login.
 * Button taps validate the input and then start a CsqRunnable with an operation code.
 * doInBackground maps that code to a userBiz call, and handleResult reacts to the outcome, mostly
 * by opening MainActivity. Requesting a code starts a 60-second countdown on a single-thread
 * scheduled executor that updates the button once per second. The fields service, count and
 * isThreeLogin are shared between the listeners, the timer task and the back handling.
 */
package com.brarivia.owner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivia.exception.CsqException;
import com.brarivia.model.event.BindEvent;
import com.brarivia.model.user.User;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.util.CsqToast;
import com.brarivia.util.StringUtil;
import com.brarivia.widget.MyProgress;
import com.guomao.cwtc.R;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseThreadActivity {

	/**
	 * Operation codes passed to CsqRunnable and tested in both doInBackground and handleResult;
	 * they only need to differ from each other.
	 */
	private static final int GET_VALIDE_CODE = 0X101;
	private static final int LOGIN_IN = 0x102;
	private static final int IS_BIND_MOBILE = 0x603;
	private static final int BIND_MOBILE = 0x604;

	/**
	 * While true, the login button sends BIND_MOBILE instead of LOGIN_IN, and the back key resets
	 * the form instead of exiting.
	 */
	protected boolean isThreeLogin = false;
	private LinearLayout titlelayout;
	private LinearLayout three_ll;
	private EditText etPhone;
	private EditText etCode;
	private Button btnGetCode;
	private Button btnLogin;
	private String phone;
	private String code;

	/**
	 * Third-party login values that are copied into the BindEvent when BIND_MOBILE runs.
	 */
	private String access_token;
	private String expires_in;
	private String open_id;
	private String open_name;
	private String open_pic;
	private String refresh_token;
	private String threeTag;
	private BindEvent event = new BindEvent();

	/**
	 * Comes from the TO_MAIN_IF_IS_LOGIN extra, defaulting to true. When false, back simply
	 * finishes this screen; when true, a user who is already logged in skips ahead to
	 * MainActivity.
	 */
	private boolean toMainIfIsLogin;

	@Override
	protected Object doInBackground(int operate, Object... objs)
			throws CsqException {
		Object obj = null;
		if (operate == GET_VALIDE_CODE) {
			// phone and code are fields that checkPhone and checkCode filled on the UI thread
			// before the runnable started, so the background call reads those values.
			obj = userBiz.getValidCode(phone);
		} else if (operate == LOGIN_IN) {
			User user =  userBiz.valideUser(phone, code, "gmq");
			obj = user;
		} else if (operate == IS_BIND_MOBILE) {
			// Views may only be touched on the UI thread, and doInBackground runs off it.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					titlelayout.setVisibility(View.GONE);
				}
			});
			// A null user means no account is linked to open_id; handleResult then shows the phone
			// form.
			obj = userBiz.getUserMessage(open_id);
		} else if (operate == BIND_MOBILE) {
			// A single BindEvent is reused across calls; each bind overwrites every field listed
			// here.
			event.setAccess_token(access_token);
			event.setCode(code);
			event.setExpires_in(expires_in);
			event.setMobile(phone);
			event.setOpen_id(open_id);
			event.setOpen_name(open_name);
			event.setOpen_pic(open_pic);
			event.setOpen_type(threeTag);
			event.setRefresh_token(refresh_token);
			obj = userBiz.bindMobile(event);
		}
		return obj;
	}

	@Override
	protected boolean handleResult(boolean success, int operate, Object obj) {
		// A failed code request stops the countdown, and one second later the button is re-enabled
		// with the retry text.
		if (!success && operate == GET_VALIDE_CODE) {
			service.shutdownNow();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					btnGetCode.setEnabled(true);
					btnGetCode.setText(getResources().getString(
							R.string.get_valide_code_again));
				}
			}, 1000);
		}
		if (success && operate == LOGIN_IN) {
			gotoMain();
		}
		if(success && operate == IS_BIND_MOBILE){
			User user = (User) obj;
			// Null means the third-party account is not yet bound, so the phone form is shown and
			// the login-method block is hidden.
			if(user==null){
				titlelayout.setVisibility(View.VISIBLE);
				three_ll.setVisibility(View.GONE);
			}else{
				gotoMain();
			}
		}
		if(success && operate == BIND_MOBILE){
			gotoMain();
			three_ll.setVisibility(View.VISIBLE);
		}
		return false;
	}

	@Override
	public void initTiltle(TextView leftView, TextView titleTextView,
			TextView rightView) {
		titleTextView.findViewById(R.id.titleTextView).setVisibility(View.GONE);
		rightView.findViewById(R.id.rightView).setVisibility(View.GONE);
		leftView.setVisibility(View.VISIBLE);
		titleTextView.setText(R.string.login);
		setLeftTitleImage(R.drawable.login_back);
	}

	@Override
	protected void initActionBar() {
	}

	@Override
	protected void onLeftViewClick(View v) {
		// Exits the whole app only when login is required and no binding is in progress.
		if (!toMainIfIsLogin) {
			finish();
		} else {
			if (isThreeLogin) {
				// service is null until the first code request, so the reset runs at once in that
				// case instead of after a delay.
				if (null != service) {
					service.shutdownNow();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							btnGetCode.setEnabled(true);
							btnGetCode.setText(getResources().getString(
									R.string.get_valide_code));
							three_ll.setVisibility(View.VISIBLE);
							isThreeLogin = false;
							etPhone.setText("");
							etCode.setText("");
						}
					}, 1000);
				} else {
					btnGetCode.setEnabled(true);
					three_ll.setVisibility(View.VISIBLE);
					isThreeLogin = false;
					etPhone.setText("");
					etCode.setText("");
				}

			} else {
				MainApplication.getInstance().exit();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toMainIfIsLogin = getIntent().getBooleanExtra("TO_MAIN_IF_IS_LOGIN",
				true);
		// gotoMain finishes the activity, yet onCreate still goes on to inflate the layout and set
		// the listeners.
		if (null != userBiz.getCurrentUser() && toMainIfIsLogin) {
			gotoMain();
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		initView();
		initListener();
	}

	private void initListener() {
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The progress dialog is shown before validation and dismissed again in the last
				// branch when the input is rejected.
				MyProgress.show(R.string.prg_sending, LoginActivity.this);
				if (checkInput() && !isThreeLogin) {
					new CsqRunnable(LOGIN_IN).start();
				} else if (checkInput() && isThreeLogin) {
					new CsqRunnable(BIND_MOBILE).start();
				} else {
					MyProgress.dismiss();
				}
			}
		});
		btnGetCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkPhone()) {
					// Each tap resets count to 60 and creates a new executor. The first tick comes
					// after 1 second, so the button shows "59s" first.
					count = 60;
					btnGetCode.setEnabled(false);
					service = Executors.newSingleThreadScheduledExecutor();
					service.scheduleAtFixedRate(new OneMinuteTimerTask(), 1, 1,
							TimeUnit.SECONDS);
					new CsqRunnable(GET_VALIDE_CODE).start();
				}
			}
		});
	}

	protected ScheduledExecutorService service;
	private int count = 60;

	/** 验证码倒计时，每秒刷新按钮文字，到0时恢复按钮 */
	private class OneMinuteTimerTask extends TimerTask {

		@Override
		public void run() {
			// count is decremented on the executor thread and read inside the UI runnable. After
			// 60 ticks it reaches 0: the button shows the retry text, becomes enabled, and the
			// executor shuts down.
			count--;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					boolean isFinish = count <= 0;
					btnGetCode
							.setText(!isFinish ? count + "s" : getResources()
									.getString(R.string.get_valide_code_again));
					if (isFinish) {
						btnGetCode.setEnabled(true);
					}
				}
			});
			if (count <= 0) {
				service.shutdownNow();
			}
		}

	}

	private void initView() {
		btnGetCode = (Button) findViewById(R.id.btnGetCode);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		etCode = (EditText) findViewById(R.id.etValideCode);
		etPhone = (EditText) findViewById(R.id.etPhone);
		three_ll = (LinearLayout) findViewById(R.id.login_method);
	}

	/**
	 * 检查输入的手机号码 和验证码
	 * 
	 * @return
	 */
	private boolean checkInput() {
		return checkPhone() && checkCode();
	}

	/**
	 * 判空判断手机号
	 * 
	 * @return
	 */
	private boolean checkPhone() {
		boolean flag = true;
		phone = etPhone.getText().toString();
		// The field phone is overwritten even when validation fails.
		if (!LoginActivity.isMobileNO(phone)) {
			flag = false;
			CsqToast.show("请输入正确的手机号", this);
		}
		return flag;
	}

	/**
	 * 判空判断验证码
	 * 
	 * @return
	 */
	private boolean checkCode() {
		boolean flag = true;
		code = etCode.getText().toString();
		if (StringUtil.isNull(code)) {
			flag = false;
			CsqToast.show("请输入验证码", this);
		}
		return flag;
	}

	/**
	 * 判断手机号格式
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches requires the whole string to fit, so "13812345678" passes, while a "+86" prefix,
		// spaces or a second digit of 2 all fail.
		String telRegex = "[1][34578]\\d{9}";// "[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8其中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。

		// Null or empty input returns false before any regex call is made.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);

	}

	@Override
	protected int getActionBarColor() {
		return 0;
	}

	private void gotoMain() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		// Forwards this screen's extras to MainActivity, and finish removes the login screen from
		// the back stack.
		intent.putExtras(getIntent());
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key is always consumed and follows the same path as the left title button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onLeftViewClick(null);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Stopping the executor keeps the countdown from posting button updates after the screen
		// is destroyed.
		if (null != service) {
			service.shutdownNow();
		}
		super.onDestroy();
	}

}
