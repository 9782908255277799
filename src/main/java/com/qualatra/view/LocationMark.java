/*
 * Shows a position marker over the map. set stores the position through PoiView, rotates the icon
 * by the altitude value, starts a pulsing range animation once and places the view. RefreshMark
 * passes the stored longitude and latitude as Mercator X and Y, projects them to screen pixels and
 * centers the view there. On a sliding refresh, a move of 20 px or more runs as a background
 * thread that posts step positions to the handler. The handler moves the view only while isSliding
 * is set, and mLastPoint remembers the last target so the next slide knows where to start.
 */
package com.qualatra.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.qualatra.navmall.R;
import com.qualatra.nimapapi.geometry.GeoPoint;
import com.qualatra.nimapapi.map.Projection;

public class LocationMark extends PoiView {
	private ImageView iv_location_range;
	private ImageView iv_location;
	private View locationView;
	private ScaleAnimation scale = null;
	private boolean isSliding = false;
	private int mHarfViewHeight = 0;
	private int mHarfViewWidth = 0;
	private GeoPoint mLastPoint = null;

	public LocationMark(Context context) {
		super(context);
		locationView = LayoutInflater.from(context).inflate(
				R.layout.nav_location_mark, this);
		iv_location = (ImageView) locationView
				.findViewById(R.id.iv_location_mark);
		iv_location_range = (ImageView) locationView
				.findViewById(R.id.iv_location_mark_range);
		// Starts hidden, and RefreshMark does nothing while the view is GONE.
		locationView.setVisibility(View.GONE);
		// Measuring with UNSPECIFIED gives the natural size before layout, so the half sizes used
		// by moveView are known at once.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		locationView.measure(w, h);
		mHarfViewHeight = locationView.getMeasuredHeight() / 2;
		mHarfViewWidth = locationView.getMeasuredWidth() / 2;
	}

	public void set(Integer fid, String name, String classCode, double latitude, double longitude, double altitude, float floorNumber) {
	    super.set(fid, name, classCode, latitude, longitude, altitude, floorNumber);
		// The icon's rotation in degrees comes from the altitude argument.
		iv_location.setRotation((float) altitude);
		locationView.setVisibility(View.VISIBLE);
		// The animation is created only once, and later set calls reuse the one that is already
		// running.
		if (scale == null) {
			beginAnimation();
		}
		// Passing true lets a move from the previous point glide instead of jump.
		RefreshMark(true);
	}

	private void beginAnimation() {
		// Scales the range image from 10% to full size around its center. Each cycle lasts 2 s and
		// restarts endlessly.
		scale = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale.setDuration(2000);
		scale.setInterpolator(new LinearInterpolator());
		scale.setRepeatCount(Animation.INFINITE);
		scale.setRepeatMode(Animation.RESTART);
		iv_location_range.setAnimation(scale);
		scale.start();
	}

	public void hideMark() {
		locationView.setVisibility(View.GONE);
	}

	/**
	 * Public refresh, for example after the map changes, always jumps straight to the position.
	 */
	public void RefreshMark() {
		RefreshMark(false);
	}

	@SuppressWarnings("unused")
	private synchronized void RefreshMark(boolean isSlide) {
		if (locationView.getVisibility() == View.GONE)
			return;
		GeoPoint point = Projection.transformMercatorToScreen(
				getLongitude(), getLatitude());
		int x = (int) point.getX();
		int y = (int) point.getY();
		// A sliding refresh during an active glide is ignored, so mLastPoint keeps the glide's
		// target.
		if (isSlide && mLastPoint != null) {
			if (isSliding)
				return;
			// mLastPoint stores map values, not pixels, so it is projected again with the current
			// map state.
			GeoPoint lastPoint = Projection.transformMercatorToScreen(mLastPoint.getX(),
					mLastPoint.getY());
			final float lv_X = (float) lastPoint.getX();
			final float lv_Y = (float) lastPoint.getY();
			// The offsets point from the new position back to the old one, which is why the thread
			// subtracts each step from the old position.
			final float lX = lv_X - x;
			final float lY = lv_Y - y;
			final double PFlength = Math.sqrt(lX * lX + lY * lY);
			// Moves under 20 px jump. Longer ones glide: for example, 60 px gives count 20, which
			// means 20 steps of 3 px, 50 ms apart.
			if (PFlength < 20) {
				mLastPoint.setX(getLongitude());
				mLastPoint.setY(getLatitude());
				moveView(x, y);
			} else {
				// Animate the mark from the last position in small steps
				@SuppressWarnings("static-access")
				Thread lv_Thread = new Thread() {
					public void run() {
						// PFlength is at least 20 here, so count is at least 6 and the divisions
						// are never by zero. Sleeping 1000/count ms makes each glide last about
						// one second. For example, 100 px gives count 33, steps of about 3.03 px
						// and a 30 ms sleep.
						int count = (int) (PFlength / 3.0);
						float xMove = lv_X;
						float yMove = lv_Y;
						float stemp_X = lX / count;
						float stemp_Y = lY / count;
						for (int j = 1; j <= count; j++) {
							xMove -= stemp_X;
							yMove -= stemp_Y;
							Message msg = Message.obtain();
							msg.what = 1;
							// The positions are truncated to whole pixels for the message
							// arguments.
							msg.arg1 = (int) xMove;
							msg.arg2 = (int) yMove;
							if (handler != null)
								handler.sendMessage(msg);
							try {
								this.sleep(1000 / count);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// Clearing the flag lets the next sliding refresh run.
						isSliding = false;
					}
				};
				// The flag is set before the thread starts, so the handler accepts its first
				// messages.
				isSliding = true;
				lv_Thread.start();
				// mLastPoint takes the target at once, not when the glide ends.
				mLastPoint.setX(getLongitude());
				mLastPoint.setY(getLatitude());
			}
		} else {
			// A direct refresh cancels a running glide: the thread keeps posting messages, but the
			// handler drops them.
			isSliding = false;
			// The first call creates mLastPoint so that later slides have a starting point.
			if(mLastPoint == null)
				mLastPoint = new GeoPoint();
			mLastPoint.setX(getLongitude());
			mLastPoint.setY(getLatitude());
			moveView(x, y);
		}
	}

	/**
	 * Offsetting by half the measured size puts the view's center on the point.
	 */
	private void moveView(float x, float y) {
		locationView.setX(x - mHarfViewWidth);
		locationView.setY(y - mHarfViewHeight);
	}

	/**
	 * The handler acts only on what == 1, and only while a glide is active.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (isSliding) {
					float X = msg.arg1;
					float Y = msg.arg2;
					moveView(X, Y);
				}
				break;
			}
		}
	};

}
