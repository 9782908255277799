package com.brarivia.owner.base;

import android.content.Context;
import android.os.Handler;

import com.brarivia.exception.CsqException;
import com.brarivia.util.CsqThreadFactory;
import com.brarivia.util.CsqToast;
import com.brarivia.util.L;
import com.brarivia.widget.MyProgress;

/**
 * One operation of a screen (the CsqRunnable of BaseThreadActivity and BaseTreadFragment): its work
 * runs on a worker; its outcome is posted to the UI thread, where MyProgress is dismissed before the
 * screen handles it, and a failure the screen leaves unhandled is shown as a toast.
 */
abstract class Operation implements Runnable {

	private final Handler handler;

	Operation(Handler handler) {
		this.handler = handler;
	}

	public void start() {
		CsqThreadFactory.getExecutorService().execute(this);
	}

	/** The screen's doInBackground. */
	abstract Object work() throws CsqException;

	/** False once the screen is gone: the outcome is then dropped. */
	abstract boolean live();

	/** The screen's handleResult: true when a failure was handled and needs no message. */
	abstract boolean deliver(boolean success, Object value);

	abstract Context context();

	@Override
	public void run() {
		Object result = null;
		Exception error = null;
		try {
			result = work();
		} catch (Exception e) {
			L.printStackTrace(e);
			error = e;
		}
		final boolean success = error == null;
		final Object value = result;
		final Exception e = error;
		handler.post(new Runnable() {
			@Override
			public void run() {
				MyProgress.dismiss();
				if (!live()) {
					return;
				}
				boolean handled = deliver(success, value);
				if (!success && !handled) {
					CsqToast.showException(e instanceof CsqException ? e : new CsqException(e), context());
				}
			}
		});
	}
}
