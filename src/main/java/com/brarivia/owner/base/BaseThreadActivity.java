package com.brarivia.owner.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.brarivia.biz.UserBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;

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

	public class CsqRunnable extends Operation {

		private final int operate;
		private final Object[] objs;

		public CsqRunnable() {
			this(0);
		}

		public CsqRunnable(int operate, Object... objs) {
			super(OperationHandler);
			this.operate = operate;
			this.objs = objs;
		}

		@Override
		Object work() throws CsqException {
			return doInBackground(operate, objs);
		}

		@Override
		boolean live() {
			return !isFinishing();
		}

		@Override
		boolean deliver(boolean success, Object value) {
			return handleResult(success, operate, value);
		}

		@Override
		Context context() {
			return BaseThreadActivity.this;
		}
	}
}
