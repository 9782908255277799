/*
 * Builds an AlertDialog, shows it and returns it, all in one call. Each public show fills the
 * builder with a title and then with either a message or a custom content view. create then adds
 * the buttons, builds the dialog and shows it. The left text becomes the negative button and the
 * right text the positive one. Each tap is passed to the caller's View.OnClickListener together
 * with the pressed button's view.
 */
package com.brarivia.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Two-button dialog. A null button text leaves that button out; a click runs the button's
 * listener, then the dialog is dismissed (it can be shown again).
 */
public class MyDialog {

	public static Dialog show(Context context, String title, String msg, String leftText, String rightText,
			View.OnClickListener left, View.OnClickListener right) {
		// This overload always makes the dialog cancelable.
		return show(context, title, msg, leftText, rightText, true, left, right);
	}

	public static Dialog show(Context context, String title, String msg, String leftText, String rightText,
			boolean cancelable, View.OnClickListener left, View.OnClickListener right) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setCancelable(cancelable);
		return create(builder, leftText, rightText, left, right);
	}

	/**
	 * This overload never calls setCancelable, so the builder's default of cancelable applies, and
	 * the dismiss listener fires however the dialog closes.
	 */
	public static Dialog show(Context context, String title, View content, String leftText, String rightText,
			View.OnClickListener left, View.OnClickListener right, DialogInterface.OnDismissListener dismiss) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(content)
				.setOnDismissListener(dismiss);
		return create(builder, leftText, rightText, left, right);
	}

	private static Dialog create(AlertDialog.Builder builder, String leftText, String rightText,
			final View.OnClickListener left, final View.OnClickListener right) {
		if (leftText != null) {
			builder.setNegativeButton(leftText, new Click(left));
		}
		if (rightText != null) {
			builder.setPositiveButton(rightText, new Click(right));
		}
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * Adapts a View.OnClickListener to the DialogInterface callback that the builder expects.
	 */
	private static class Click implements DialogInterface.OnClickListener {

		private final View.OnClickListener listener;

		Click(View.OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// A null listener still lets the button close the dialog; nothing else happens.
			if (listener != null) {
				// which is BUTTON_NEGATIVE or BUTTON_POSITIVE, so getButton returns the exact
				// button that was tapped.
				listener.onClick(((AlertDialog) dialog).getButton(which));
			}
		}
	}
}
