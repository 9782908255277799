/*
 * Confirmation screen shown after an order is placed, offering two ways out. The button sets
 * result code 2 before finishing, and LogiticsActivity treats that code as a signal to close the
 * order form as well. The text view finishes without setting a result, so the form stays open
 * behind it.
 */
package com.brarivia.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.brarivia.owner.base.BaseActivity;
import com.guomao.cwtc.R;

public class OrderSuccessActicity extends BaseActivity implements OnClickListener{
	private Button bt;
	private TextView tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordersuccess);
		initView();
		initListener();
	}
	private void initListener() {
		bt.setOnClickListener(this);
		tv.setOnClickListener(this);
	}
	private void initView() {
		bt = (Button) findViewById(R.id.ordersuccess_bt);
		tv = (TextView) findViewById(R.id.ordersuccess_tv);
	}
 
	@Override
	public void initTiltle(TextView left, TextView title, TextView right) {
		super.initTiltle(left, title, right);
		title.setText("提交成功");
	} 
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ordersuccess_bt:
			new Intent();
			// The caller checks for this exact value against its request code; changing it means
			// changing LogiticsActivity.onActivityResult.
			setResult(2);
			finish();
			break;
		case R.id.ordersuccess_tv:
			// No result is set here, so the caller's check for code 2 fails and the order form
			// stays open.
			finish();
			break;
		}
	}
}
