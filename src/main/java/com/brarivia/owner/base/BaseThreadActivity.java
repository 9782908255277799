package com.brarivia.owner.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.brarivia.biz.UserBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.util.CsqThreadFactory;
import com.brarivia.util.CsqToast;
import com.brarivia.util.L;
import com.brarivia.widget.MyProgress;

/**
 * A screen whose work runs off the UI thread: CsqRunnable runs doInBackground on a worker and
 * hands the outcome to handleResult on the UI thread.
 */
public abstract class BaseThreadActivity extends BaseActivity {

	protected UserBiz userBiz;

	protected Handler OperationHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		userBiz = (UserBiz) CsqManger.getInstance().get(CsqManger.Type.USERBIZ);
		super.onCreate(savedInstanceState);
	}

	protected abstract Object doInBackground(int operate, Object... objs) throws CsqException;

	/** Returns true when a failure was handled and needs no message. */
	protected abstract boolean handleResult(boolean success, int operate, Object obj);

	public class CsqRunnable implements Runnable {

		private final int operate;
		private final Object[] objs;

		public CsqRunnable() {
			this(0);
		}

		public CsqRunnable(int operate, Object... objs) {
			this.operate = operate;
			this.objs = objs;
		}

		public void start() {
			CsqThreadFactory.getExecutorService().execute(this);
		}

		@Override
		public void run() {
			Object result = null;
			Exception error = null;
			try {
				result = doInBackground(operate, objs);
			} catch (Exception e) {
				L.printStackTrace(e);
				error = e;
			}
			final boolean success = error == null;
			final Object value = result;
			final Exception e = error;
			OperationHandler.post(new Runnable() {
				@Override
				public void run() {
					MyProgress.dismiss();
					if (isFinishing()) {
						return;
					}
					boolean handled = handleResult(success, operate, value);
					if (!success && !handled) {
						CsqToast.showException(e instanceof CsqException ? e : new CsqException(e),
								BaseThreadActivity.this);
					}
				}
			});
		}
	}
}
