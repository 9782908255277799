package com.brarivia.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared modal progress dialog: showing again replaces the one shown.
 */
public class MyProgress {

	private static ProgressDialog dialog;

	public static void show(int msgRes, Context context) {
		show(context.getString(msgRes), context);
	}

	public static void show(String msg, Context context) {
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// the window of its screen is already gone
			}
			dialog = null;
		}
	}
}
