/*
 * Lets the user edit their profile: mobile, real name, nickname, gender and introduction. onCreate
 * reads the existing profile from the "mydata" entry of the "data" bundle extra and fills the
 * form. Tapping the gender field opens a popup that writes 女 or 男 into it while the window is
 * dimmed. Tapping commit validates the form, builds a new MyData and saves it on a background
 * thread. On a "success" reply a dialog confirms it, then a local refresh broadcast is sent and
 * the activity closes.
 */
package com.brarivia.view.center;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivia.biz.MyDataBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.personalcenter.mydata.MyData;
import com.brarivia.owner.base.BaseThreadActivity;
import com.brarivia.util.CsqToast;
import com.brarivia.util.DensityUtil;
import com.brarivia.util.StringUtil;
import com.brarivia.widget.MyDialog;
import com.brarivia.widget.MyProgress;
import com.guomao.cwtc.R;

public class MyDataActivity extends BaseThreadActivity implements OnClickListener ,OnDismissListener{

	/**
	 * Operation code shared by onClick, doInBackground and handleResult to mark this save.
	 */
	private static final int SET_MY_DATA = 1798;
	private EditText userPhone;
	private EditText userName;
	private EditText nickName;
	private EditText description;
	private TextView sex;
	private Button commit;
	private MyDataBiz myDataBiz;
	private MyData myData;
	private PopupWindow sexPop;
	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		left.setVisibility(View.VISIBLE);
		right.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		title.setText("我的资料");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_data);
		myDataBiz = (MyDataBiz) CsqManger.getInstance().get(CsqManger.Type.MYDATABIZ);
		myData = (MyData) getIntent().getBundleExtra("data").getSerializable("mydata");
	
		// initView must run before initData, which writes into the views it finds.
		initView();
		initData();
	}
	
	
	private void initView(){
		userPhone = (EditText) findViewById(R.id.et_user_phone);
		userName = (EditText) findViewById(R.id.et_user_name);
		nickName = (EditText) findViewById(R.id.et_nick_name);
		description = (EditText) findViewById(R.id.et_description);
		sex = (TextView) findViewById(R.id.tv_sex);
		commit = (Button) findViewById(R.id.commit);
	}
	
	
	private void initData(){
		if(myData!=null){
			userPhone.setText(myData.getUser_mobile());
			userName.setText(myData.getUser_name());
			nickName.setText(myData.getUser_nickname());
			description.setText(myData.getUser_interest());
			sex.setText(getSex(myData.getUser_gender()));
			// Puts the cursor at the end of the filled-in mobile number.
			userPhone.setSelection(myData.getUser_mobile().length());
		}
		// Listeners are attached even when no profile was passed, so an empty form can still be
		// filled in and submitted.
		sex.setOnClickListener(this);
		commit.setOnClickListener(this);
	}
	
	
	@Override
	protected Object doInBackground(int operate, Object... objs)
			throws CsqException {
		// Runs off the main thread; objs[0] is the MyData built in onClick. Any other operate code
		// gives null.
		if(operate == SET_MY_DATA){
			return myDataBiz.setMyData(userBiz.getCurrentUserId(),(MyData) objs[0]);
		}
		return null;
	}
	@Override
	protected boolean handleResult(boolean result, int operate, Object obj) {
		if(operate == SET_MY_DATA && result){
			// Only the exact string "success" counts as saved; any other reply, including null,
			// shows a retry toast.
			if("success".equals(obj)){
				MyDialog.show(this, "提醒", "资料修改成功", null, "确定", null, new OnClickListener(){

					@Override
					public void onClick(View v) {
						// Tells receivers of this action to reload the profile before the activity
						// finishes.
						Intent intent = new Intent("com.brarivia.action.data.SUB_MYDATA_REFRESH");
						LocalBroadcastManager localBroad = LocalBroadcastManager.getInstance(MyDataActivity.this);
						localBroad.sendBroadcast(intent);
						finish();
					}
				});
				
			}else{
				CsqToast.show("提交失败，请重试", this);
			}
		}
		// Returns false for every operation and result.
		return false;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			if(checkCommit()){
				//检测	通过	
				MyData myData = new MyData();
				// Gender is sent as a code, for example 男 becomes "0". All fields are trimmed
				// before they are sent.
				myData.setUser_gender(getGender(sex.getText().toString().trim()));
				myData.setUser_interest(description.getText().toString().trim());
				myData.setUser_mobile(userPhone.getText().toString().trim());
				myData.setUser_name(userName.getText().toString().trim());
				myData.setUser_nickname(nickName.getText().toString().trim());
				
				// The progress indicator is shown before the thread starts, so the user sees that
				// the submit is running.
				MyProgress.show("提交中", this);
				new CsqRunnable(SET_MY_DATA, myData).start();
			}
			break;
			
		case R.id.tv_sex:
			initSexPop();
			break;
		default:
			break;
		}
	}

/**
 * Builds a fresh popup view on each tap, so both radio buttons start from the layout's state
 * rather than from the field's current value. Picking a row checks its radio button, writes the
 * gender text and dismisses the popup.
 */
private void initSexPop() {
	View sexView = View.inflate(this, R.layout.pop_sex, null);
	RelativeLayout rlGirl = (RelativeLayout) sexView.findViewById(R.id.rl_girl);
	RelativeLayout rlBoy = (RelativeLayout) sexView.findViewById(R.id.rl_boy);
	final RadioButton rbGirl = (RadioButton) sexView.findViewById(R.id.girl_rb);
	final RadioButton rbBoy = (RadioButton) sexView.findViewById(R.id.boy_rb);
	rlGirl.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			rbGirl.setChecked(true);
			rbBoy.setChecked(false);
			sex.setText("女");
			sexPop.dismiss();
		}
	});
		
	rlBoy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rbGirl.setChecked(false);
				rbBoy.setChecked(true);
				sex.setText("男");
				sexPop.dismiss();
			}
	});
	
		// 300 dp converted to pixels for this screen's density.
		int width = DensityUtil.dip2px(this, 300);
		sexPop = new PopupWindow(sexView,width,LayoutParams.WRAP_CONTENT);
		sexPop.setOutsideTouchable(true);
		sexPop.setFocusable(true);
		// A background drawable is set so the focusable popup can be closed by touching outside
		// it; making it transparent keeps the layout's own look.
		sexPop.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		sexPop.setOnDismissListener(this);
		// Dims the activity window to 70% while the popup shows; onDismiss restores full opacity.
		setBackgroundAlpha();
		sexPop.showAtLocation(commit, Gravity.CENTER, 0, 0);
	}

	private boolean checkCommit() {
		boolean result = false;
		// Checks run in form order and only the first failing field gets a toast; result is true
		// only when every field passes.
		if(!StringUtil.isMobileNO(userPhone.getText().toString().trim())){
			CsqToast.show("请输入正确的手机号", this);
		
		}else if(StringUtil.isNull(userName.getText().toString().trim())){
			CsqToast.show("请输入您的真实姓名", this);
		}else if(StringUtil.isNull(nickName.getText().toString().trim())){
			CsqToast.show("请输入您的昵称", this);
		}else if(StringUtil.isNull(sex.getText().toString().trim())){
			CsqToast.show("请选择您的性别", this);
		}else if(StringUtil.isNull(description.getText().toString().trim())){
			CsqToast.show("请输入您的个人介绍", this);
		}else{
			result = true;
		}
		return result;
	}
	
	private void setBackgroundLight() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1.0f; 
		getWindow().setAttributes(lp);
	}
	
	/** 设置顶层view的透明度 */
	private  void setBackgroundAlpha() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.70f; // 透明度
		getWindow().setAttributes(lp);
	}
	
	
	/**
	 * Maps the stored code to text: "0" gives 男, while "1", null or any other value gives 女.
	 */
	private CharSequence getSex(String user_gender) {
		String sex = "女";
		if("1".equals(user_gender)){
			sex = "女";
		}else if("0".equals(user_gender)){
			sex = "男";
		}
		return sex;
		
	}
	
	/**
	 * Reverse of getSex: 男 gives "0", and 女 or anything else, including an empty field, gives "1".
	 */
	private String getGender(String sex) {
		String gender = "1";
		if("女".equals(sex)){
			gender = "1";
		}else if("男".equals(sex)){
			gender = "0";
		}
		return gender;
		
	}
	
	/**
	 * Called whenever the gender popup closes, whether by a choice or an outside touch, to undo
	 * the dimming.
	 */
	@Override
	public void onDismiss() {
		 setBackgroundLight();
	}

	
}
