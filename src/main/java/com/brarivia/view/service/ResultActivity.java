/*
 * Shows a full-screen result page whose status, texts, icon resources, button actions and button
 * payloads all come from the launching Intent's extras. Those extras are read once in onCreate,
 * then used to style the page and to attach click handlers. A click either finishes the activity
 * or sends that button's action as a local broadcast with its payload under "data". The activity
 * also listens for the owner re-verification action itself. When that broadcast carries a
 * PersonnalSpace, it opens RegistrationAreaActivity for that space's community and space ids and
 * closes this page.
 */
package com.brarivia.view.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.owner.base.BaseActivity;
import com.brarivia.util.StringUtil;
import com.brarivia.util.Util;
import com.brarivia.view.business.RegistrationAreaActivity;
import com.guomao.cwtc.R;

import java.io.Serializable;

public class ResultActivity extends BaseActivity {
	/**
	 * Values for the "status" extra. Only SUCCESS and VERIFY restyle the page, so FAILED and any
	 * other value keep the layout's own background and colours.
	 */
	public final static int STATUS_FAILED = 0X101;
	public final static int STATUS_SUCCESS = 0X102;
	public final static int STATUS_VERIFY = 0X103;
	private int status = STATUS_FAILED;
	private String result = null;
	private String info = null;
	private String otherInfo = null;
	/**
	 * Drawable resource ids for the side icons, where -1 means no icon: that side is set GONE and
	 * gets no click listener.
	 */
	private int left = -1;
	private int right = -1;
	/**
	 * Actions to broadcast for the left and right buttons; a null or empty action makes the button
	 * simply finish the activity.
	 */
	private String leftAction = null;
	private String rightAction = null;
	private Object leftData = null;
	private Object rightData = null;

	private ImageView leftView;
	private ImageView rightView;
	private TextView midleTextView;

	@Override
	protected void initActionBar() {
		getSupportActionBar().hide();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.custom_dialog_view);

		// initData must run first because initView and initListener branch on status, left and
		// right. initView must also precede initListener, since the listeners go on the views it
		// looks up.
		initData();
		initView();
		initListener();
		
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		regReceiver();
	}
	
	private void regReceiver() {
		IntentFilter intentFilter = new IntentFilter(
				"com.brarivia.action.ACTION_OWNER_RE_VERIFICATION");
		
		registerLocalReceiver(mResultClickBroadCastReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterLocalReceiver(mResultClickBroadCastReceiver);
	}
	
    /**
     * Example: with leftAction set to the re-verification action and a PersonnalSpace as leftData,
     * tapping left sends this broadcast back here, and the receiver then opens registration for
     * that space. Any other payload type is ignored and the page stays open.
     */
    private BroadcastReceiver mResultClickBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Serializable data = intent.getSerializableExtra("data");
            if ("com.brarivia.action.ACTION_OWNER_RE_VERIFICATION".equals(action)) {
            	if (data instanceof PersonnalSpace) {
            		Intent i = new Intent(context, RegistrationAreaActivity.class);
            		i.putExtra("com.brarivia.key4community_id", ((PersonnalSpace)data).getCommunity_id());
                    i.putExtra("com.brarivia.key4space_id", ((PersonnalSpace)data).getSpace_id());
            		startActivity(i);
            		finish();
            	}
            }
        }
    };

	private void initData() {
		Intent intent = getIntent();

		// Missing int extras fall back to the field defaults, so no "status" means STATUS_FAILED
		// and no "left" or "right" means no icon.
		this.status = intent.getIntExtra("status", status);
		this.result = intent.getStringExtra("result");
		this.info = intent.getStringExtra("info");
		this.otherInfo = intent.getStringExtra("otherInfo");
		this.left = intent.getIntExtra("left", left);
		this.right = intent.getIntExtra("right", right);
		this.leftAction = intent.getStringExtra("leftAction");
		this.rightAction = intent.getStringExtra("rightAction");
		this.leftData = intent.getSerializableExtra("leftData");
		this.rightData = intent.getSerializableExtra("rightData");
	}

	private void initListener() {
		if (left != -1)
			leftView.setOnClickListener(new MyOnClickListener(true));

		if (right != -1)
			rightView.setOnClickListener(new MyOnClickListener(false));

		// The middle text is visible only in STATUS_VERIFY and reuses the left action and data.
		midleTextView.setOnClickListener(new MyOnClickListener(true));
	}

	private void initView() {
		View resultRelativeLayout = (View) findViewById(R.id.resultRelativeLayout);
		TextView resultTextView = (TextView) findViewById(R.id.resultTextView);
		TextView infoTextView = (TextView) findViewById(R.id.infoTextView);
		TextView otherInfoTextView = (TextView) findViewById(R.id.otherInfoTextView);

		leftView = (ImageView) findViewById(R.id.leftImageView);
		midleTextView = (TextView) findViewById(R.id.midleTextView);
		rightView = (ImageView) findViewById(R.id.rightImageView);

		if (status == STATUS_SUCCESS) {
			resultRelativeLayout.setBackgroundResource(R.drawable.login_bg);
			infoTextView.setTextColor(Util.getColor(R.color.text_green));			
			resultTextView.setTextColor(Util.getColor(R.color.red_custom));
		} else if (status == STATUS_VERIFY) {
			resultRelativeLayout.setBackgroundResource(R.drawable.login_bg);			
			resultTextView.setTextColor(Util.getColor(R.color.red_custom));
		}

		// VERIFY hides both icons but keeps their space (INVISIBLE) and shows the middle text.
		// Every other status removes the middle text and shows only the icons that were supplied.
		if (status == STATUS_VERIFY) {
			leftView.setVisibility(View.INVISIBLE);
			midleTextView.setVisibility(View.VISIBLE);			
			rightView.setVisibility(View.INVISIBLE);
		} else {
			midleTextView.setVisibility(View.GONE);
			
			if (left != -1) {
				leftView.setImageResource(left);
			} else {
				leftView.setVisibility(View.GONE);
			}

			if (right != -1) {
				rightView.setImageResource(right);
			} else {
				rightView.setVisibility(View.GONE);
			}
		}

		resultTextView.setText(result);
		infoTextView.setText(info);

		// The extra line is shown only when StringUtil.isNull(otherInfo) is false; otherwise it
		// keeps its layout visibility.
		if (!StringUtil.isNull(otherInfo)) {
			otherInfoTextView.setVisibility(View.VISIBLE);
			otherInfoTextView.setText(otherInfo);
		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		private boolean isLeft;
		public MyOnClickListener(boolean isLeft) {
			this.isLeft = isLeft;
		}
		
		@Override
		public void onClick(View v) {
			// isLeft picks the action and payload pair, so the middle text and the left icon
			// behave identically.
			String action = isLeft ? leftAction : rightAction;
			Object data = isLeft ? leftData : rightData;
			if (StringUtil.isNull(action)) {
				finish();
			} else {
				Intent intent = new Intent(action);
				intent.putExtra("data", (Serializable)data);		
				sendLocalBroadcast(intent);	
			}
		} 
	}
}
