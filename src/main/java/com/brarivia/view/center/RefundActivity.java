/*
 * Refund dialog for one order: it reads the order id and paid amount from the launching intent and
 * collects a refund amount and reason. Confirm runs the validation in submit and then sends the
 * refund request through MyOrderComImpl; cancel just closes the dialog.
 */
package com.brarivia.view.center;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brarivia.biz.UserBiz;
import com.brarivia.communcation.WebClient;
import com.brarivia.communcation.personal.MyOrderComImpl;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.guomao.cwtc.R;

/**
 * 
 * 
 * 
 * 退款弹框 
 * 
 * */
public class RefundActivity extends Activity implements View.OnClickListener{

	
	private UserBiz userBiz;
	private WebClient webClient;
	private Button btn_confirm,btn_cancel;
	private EditText edt_money,edt_reason;
	/** 订单id **/
	private String order_id;
	/** 支付的金额 **/
	private String money;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund);
		
		Window window=getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Stretches the dialog-styled window to the full screen width.
		window.setAttributes(lp);
		
		edt_money=(EditText)findViewById(R.id.etn_money);
		edt_reason=(EditText)findViewById(R.id.etn_money_reason);
		btn_confirm=(Button)findViewById(R.id.btn_confirm);
		btn_cancel=(Button)findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		order_id=getIntent().getStringExtra("order_id");
		// Upper bound for the refund; submit parses it as a number.
		money=getIntent().getStringExtra("money");
		webClient = WebClient.getInstance();
		userBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			submit();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks run in order: amount present, amount not above the paid sum, then reason present.
	 * With 50.00 paid, 60 is rejected and 50 passes, because equal amounts are allowed.
	 */
	private void submit() {
		// validate
		String refund_money = edt_money.getText().toString();
		String reason = edt_reason.getText().toString();
		if (TextUtils.isEmpty(refund_money)) {
			Toast.makeText(this, "请输入退款金额", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			if(Double.parseDouble(money)<Double.parseDouble(refund_money)){
				Toast.makeText(this, "输入的金额不能大于实际支付金额", Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (NumberFormatException | NullPointerException e) {
			Toast.makeText(this, "请输入退款金额", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(reason)) {
			Toast.makeText(this, "请输入退款理由", Toast.LENGTH_SHORT).show();
			return;
		}
		
		try {
			MyOrderComImpl beeModel=new MyOrderComImpl();
			// The amount is sent exactly as typed. The dialog is not closed here, and a
			// CsqException is only printed.
			beeModel.refundMoney(this,userBiz.getCurrentUserId(), refund_money, order_id, reason);
		} catch (CsqException e) {
			e.printStackTrace();
		}

	}

}
