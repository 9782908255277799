/*
 * Adds pull-to-refresh and tap-to-load-more to a ListView by tracking the raw touch Y in
 * onTouchEvent. A downward drag while the list is at position 0 grows the header to half the drag
 * distance. Letting go with the header past REFRESH_HEIGHT locks it at that height and calls
 * onRefresh; otherwise the header collapses. The refreshing and loading flags block repeat
 * requests until the caller ends them with stopRefresh or stopLoadMore.
 */
package com.brarivia.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.guomao.cwtc.R;

/**
 * A ListView with a pull-down header (header view 0) that asks for a refresh, and a "load more"
 * footer, shown while pull-load is enabled, that asks for the next page when tapped.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * A header height in pixels, compared after the drag is halved, so a refresh needs a drag of
	 * more than 240 px.
	 */
	private static final int REFRESH_HEIGHT = 120;

	private final TextView headerView;
	private final TextView footerView;
	private IXListViewListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	/**
	 * -1 marks that no touch-down position has been recorded for the current gesture.
	 */
	private float lastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText(R.string.ui_xlistview_pull);
		LinearLayout header = new LinearLayout(context);
		// The header starts at zero height; setHeaderHeight changes it during drags.
		header.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		headerView.setVisibility(GONE);
		addHeaderView(header);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, 30, 0, 30);
		footerView.setText(R.string.ui_xlistview_more);
		footerView.setVisibility(GONE);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		LinearLayout footer = new LinearLayout(context);
		footer.addView(footerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addFooterView(footer);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerView.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
		headerView.setText(R.string.ui_xlistview_pull);
	}

	public void stopLoadMore() {
		loading = false;
		footerView.setText(R.string.ui_xlistview_more);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerView.getLayoutParams();
		// Negative heights are clamped to 0, and at 0 the text is hidden completely.
		params.height = Math.max(0, height);
		headerView.setLayoutParams(params);
		headerView.setVisibility(params.height > 0 ? VISIBLE : GONE);
	}

	private void startLoadMore() {
		// Tapping while loading, while disabled or with no listener does nothing, so onLoadMore
		// runs at most once until stopLoadMore.
		if (pullLoadEnable && !loading && listener != null) {
			loading = true;
			footerView.setText(R.string.ui_xlistview_loading);
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// When no DOWN was recorded, the first MOVE becomes the starting point.
			if (lastY < 0) {
				lastY = ev.getRawY();
			}
			// The distance is measured from the starting point rather than from the previous MOVE,
			// so the header follows the whole drag: 300 px gives a 150 px header and the release
			// text.
			float pulled = ev.getRawY() - lastY;
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && pulled > 0) {
				setHeaderHeight((int) (pulled / 2));
				headerView.setText(pulled / 2 > REFRESH_HEIGHT ? R.string.ui_xlistview_release
						: R.string.ui_xlistview_pull);
				// Consuming the event keeps the list from scrolling while the header grows.
				return true;
			}
			break;
		// This covers UP, CANCEL and any other action, and each of them ends the gesture.
		default:
			lastY = -1;
			// A header at 150 px on release is set to 120 px and triggers onRefresh; a header at
			// 80 px collapses instead.
			if (pullRefreshEnable && !refreshing && headerView.getLayoutParams().height > REFRESH_HEIGHT) {
				refreshing = true;
				setHeaderHeight(REFRESH_HEIGHT);
				headerView.setText(R.string.ui_xlistview_loading);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
