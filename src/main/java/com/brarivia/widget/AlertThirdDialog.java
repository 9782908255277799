/*
 * Shows a one-button message dialog. setContent only stores the text, and onCreate copies it into
 * the view, so it must be called before the dialog is first shown to take effect. Tapping OK
 * dismisses the dialog and then runs the optional OnOkClick callback. Touching outside cancels the
 * dialog without running the callback.
 */
package com.brarivia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.guomao.cwtc.R;

public class AlertThirdDialog extends Dialog implements View.OnClickListener{

	private Context context;

	private String message;
	private OnOkClick onOkClick;
	private TextView content;
	private TextView ok;

	public AlertThirdDialog(Context context) {
		super(context);
	}

	public AlertThirdDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_thrid_dialog);
		setCanceledOnTouchOutside(true);

		initView();
	}

	private void initView() {
		content = (TextView) findViewById(R.id.content);
		if(null != message){
			content.setText(message);
		}
		ok = (TextView) findViewById(R.id.ok);
		ok.setOnClickListener(this);
		
	}

	public void setContent(String message){
		this.message  = message;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// The isShowing check guards only the dismiss; the callback runs either way.
			if (isShowing()) {
				dismiss();
			}
			if (onOkClick != null) {
				onOkClick.onClick();
			}
			break;
		}
		
	}

	
	public void setOnOkClickListener(OnOkClick onOkClick) {
		this.onOkClick = onOkClick;
	}
	
	public interface OnOkClick {
		public void onClick();
	}
}
