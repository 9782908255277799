/*
 * Scroll container that stacks a header, a body that callers fill through addBodyView, and a
 * footer in one vertical layout. On finger release it compares the release height with the press
 * height. A long downward pull at the top shows the header and calls refresh. A long upward pull
 * at the bottom, with the footer visible, shows the progress view and calls loadMore. Each busy
 * flag stays set until the caller calls the matching reset method, so no second refresh or load
 * starts in the meantime.
 */
package com.qualatra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualatra.navmall.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载的滚动容器: 头部、内容(addBodyView)、底部
 */
public class PullScrollView extends ScrollView {

	/**
	 * Both callbacks are called from onTouchEvent on release; the caller ends each one with
	 * setheaderViewReset or setfooterViewReset.
	 */
	public interface OnPullListener {
		void refresh();

		void loadMore();
	}

	// 拉动超过此距离(像素)松手即触发
	private static final int PULL_DISTANCE = 120;

	private LinearLayout container;
	private View headerView;
	private View footerView;
	private LinearLayout body;
	private OnPullListener listener;
	/**
	 * Press height of the current gesture, or -1 when no press has been recorded since the last
	 * release.
	 */
	private float downY = -1;
	private boolean refreshing = false;
	private boolean loading = false;

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.nav_pull_header, container, false);
		headerView.setVisibility(View.GONE);
		body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		footerView = inflater.inflate(R.layout.nav_pull_footer, container, false);
		footerView.setVisibility(View.GONE);
		container.addView(headerView);
		container.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		container.addView(footerView);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void addBodyView(View view) {
		body.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setOnPullListener(OnPullListener listener) {
		this.listener = listener;
	}

	/**
	 * 刷新结束
	 */
	public void setheaderViewReset() {
		refreshing = false;
		headerView.setVisibility(View.GONE);
		// The optional refresh-time label is set to the current hour and minute when a refresh
		// ends.
		TextView updated = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);
		if (updated != null) {
			updated.setText(new SimpleDateFormat("HH:mm", Locale.US).format(new Date()));
		}
	}

	/**
	 * 加载结束
	 */
	public void setfooterViewReset() {
		loading = false;
		View progress = footerView.findViewById(R.id.pull_to_load_progress);
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
	}

	/**
	 * true 时显示底部(可以上拉加载更多)
	 */
	public void setfooterViewGone(boolean enable) {
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The press is recorded here as well because a child that handles ACTION_DOWN keeps it
		// from reaching onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// E.g. pressing at 300 and releasing at 450 gives dy 150, more than 120, so a refresh
			// starts if the view is scrolled to the top; releasing at 150 instead gives -150 and
			// may load more.
			if (downY >= 0 && listener != null) {
				float dy = ev.getY() - downY;
				if (dy > PULL_DISTANCE && getScrollY() == 0 && !refreshing) {
					refreshing = true;
					headerView.setVisibility(View.VISIBLE);
					listener.refresh();
				} else if (-dy > PULL_DISTANCE && footerView.getVisibility() == View.VISIBLE
						&& getScrollY() + getHeight() >= container.getHeight() && !loading) {
					loading = true;
					View progress = footerView.findViewById(R.id.pull_to_load_progress);
					if (progress != null) {
						progress.setVisibility(View.VISIBLE);
					}
					listener.loadMore();
				}
			}
			// Reset so that a later release without a recorded press triggers nothing.
			downY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
