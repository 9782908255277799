/*
 * Keeps a single progress dialog in a static field: show replaces any current one, while
 * setMessage and hide act on whichever is current and do nothing when there is none.
 */
package com.qualatra.common;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.qualatra.navmall.R;

/**
 * 全局唯一的加载进度框
 */
public class ProgressUtil {

	private static Dialog dialog = null;

	public static void show(Context context, String msg) {
		show(context, msg, true);
	}

	public static void show(Context context, String msg, boolean cancelable) {
		hide();
		dialog = new Dialog(context, R.style.IndoorMapCustomProgressDialog);
		dialog.setContentView(R.layout.nav_indoor_progress);
		dialog.setCancelable(cancelable);
		// Called after setContentView, so the message view exists to be found.
		setMessage(msg);
		dialog.show();
	}

	public static void setMessage(String msg) {
		if (dialog != null) {
			TextView tv = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
			if (tv != null) {
				tv.setText(msg);
			}
		}
	}

	public static void hide() {
		if (dialog != null) {
			// Exceptions from dismiss are printed and ignored, and the field is cleared either
			// way.
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog = null;
		}
	}
}
