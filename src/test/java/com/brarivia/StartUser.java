package com.brarivia;

import android.app.Activity;
import android.widget.TextView;

import com.brarivia.owner.base.Screens;
import com.guomao.cwtc.R;

/**
 * The person at the phone in the start: on the login screen they type their phone number, ask for
 * a code, read it from the SMS that the stand-in server sent and log in. Each action is printed.
 */
final class StartUser {
	private static final String PHONE = "13800138000";

	private int step;

	boolean done() {
		return step == 2;
	}

	void act(Activity screen) {
		if (step == 0 && screen.findViewById(R.id.btnGetCode) != null) {
			type(screen, R.id.etPhone, PHONE);
			tap(screen, R.id.btnGetCode);
			step = 1;
		} else if (step == 1) {
			String code = Screens.sms(PHONE);
			if (code != null) {
				System.out.println("> reads the SMS: " + code);
				type(screen, R.id.etValideCode, code);
				tap(screen, R.id.btnLogin);
				step = 2;
			}
		}
	}

	private static void type(Activity screen, int field, String text) {
		TextView view = (TextView) screen.findViewById(field);
		System.out.println("> types " + text + " into " + view.getHint());
		view.setText(text);
	}

	private static void tap(Activity screen, int button) {
		TextView view = (TextView) screen.findViewById(button);
		System.out.println("> taps [" + view.getText() + "]");
		view.performClick();
	}
}
