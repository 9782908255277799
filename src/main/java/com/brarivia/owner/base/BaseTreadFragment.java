package com.brarivia.owner.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarivia.exception.CsqException;

/**
 * A tab page whose work runs off the UI thread (CsqRunnable as in BaseThreadActivity) and which
 * sets its host BaseActivity's title bar while it is shown.
 */
public abstract class BaseTreadFragment extends Fragment {

	protected Handler OperationHandler = new Handler(Looper.getMainLooper());

	protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract Object doInBackground(int operate, Object... objs) throws CsqException;

	/** Returns true when a failure was handled and needs no message. */
	protected abstract boolean handleResult(boolean success, int operate, Object obj);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).shownFragment = this;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).shownFragment == this) {
			((BaseActivity) getActivity()).shownFragment = null;
		}
	}

	/** The host's left title view was clicked while this page is shown. */
	protected void onLeftClick(View v) {
	}

	/** The host's right title view was clicked while this page is shown: the host handles it. */
	protected void onRightClick(View v) {
		host().onRightViewClick(v);
	}

	public boolean keyBackPressed() {
		return false;
	}

	private BaseActivity host() {
		return (BaseActivity) getActivity();
	}

	protected void setTitle(String title) {
		host().setTitle(title);
	}

	protected void setTitleTextColor(int color) {
		host().titleView.setTextColor(color);
	}

	protected void setTitleBackground(int color) {
		host().getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
	}

	/** Compound drawables of the title text; -1 means none. */
	protected void setTitleImage(int left, int top, int right, int bottom) {
		host().titleView.setCompoundDrawablesWithIntrinsicBounds(left == -1 ? 0 : left,
				top == -1 ? 0 : top, right == -1 ? 0 : right, bottom == -1 ? 0 : bottom);
	}

	protected void hideLeftView() {
		host().leftView.setVisibility(View.GONE);
	}

	protected void showLeftView() {
		host().leftView.setVisibility(View.VISIBLE);
	}

	protected void hideRightView() {
		host().rightView.setVisibility(View.GONE);
	}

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
			return isAdded();
		}

		@Override
		boolean deliver(boolean success, Object value) {
			return handleResult(success, operate, value);
		}

		@Override
		Context context() {
			return getActivity();
		}
	}
}
