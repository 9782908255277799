/*
 * Turns touch events on a MapView into map actions. onTouchEvent feeds every event to a pinch
 * detector, tracks two-finger rotation itself, and passes events to a tap and drag detector only
 * while no pinch is running. Pan, zoom and rotate go to the native engine through JniUtil, and the
 * view is then refreshed. Tap and long-press listeners are fetched from the view on each event, so
 * they can be set or cleared at any time. Double-tap zoom and rotation stay off until they are
 * enabled.
 */
package com.qualatra.nimapapi.map;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.qualatra.nimapapi.jni.JniUtil;

/**
 * 地图手势: 单击选择, 拖动平移, 双指缩放与旋转, 双击放大, 长按
 */
public class MapController {

	private final MapView mapView;
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private boolean doubleZoomInEnabled = false;
	private boolean rotationEnabled = false;
	/**
	 * NaN means there is no previous two-finger angle, so the first event of a new pair only
	 * records its angle and does not rotate.
	 */
	private float lastAngle = Float.NaN;

	public MapController(MapView view) {
		this.mapView = view;
		gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true from onDown lets the detector go on to report scrolls, taps and
				// long presses for this gesture.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				MapSelectedListener listener = mapView.getOnMapSelectedListener();
				if (listener != null) {
					listener.onSelectedGeometry(e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (!doubleZoomInEnabled) {
					// When disabled, returning false leaves the tap to the detector's normal
					// handling and no zoom is done.
					return false;
				}
				MapSelectedListener listener = mapView.getOnMapSelectedListener();
				if (listener != null && listener.getDoubleSelectedEnable()) {
					listener.onSelectedGeometry(e.getX(), e.getY());
				}
				// Each double tap doubles the scale, e.g. from 1.0 to 2.0, before the move
				// listener hears the new scale.
				JniUtil.zoomByRatio(2.0f);
				zoomed();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Only one-finger drags pan; the distances are negated because they give the
				// previous point minus the current one, so the map follows the finger.
				if (e2.getPointerCount() == 1) {
					JniUtil.panView(-distanceX, -distanceY);
					mapView.refresh();
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				MapLongPressListener listener = mapView.getOnMapLongPressListener();
				if (listener != null) {
					listener.onLongPress(e.getX(), e.getY());
				}
			}
		});
		scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				JniUtil.zoom(detector.getScaleFactor());
				zoomed();
				return true;
			}
		});
	}

	private void zoomed() {
		MapMoveListener listener = mapView.getOnMapMoveListener();
		if (listener != null) {
			listener.onZoom((float) JniUtil.getScale());
		}
		mapView.refresh();
	}

	public boolean onTouchEvent(MapView view, MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (rotationEnabled && event.getPointerCount() == 2) {
			// Angle in degrees of the line from finger 0 to finger 1; e.g. going from 30 to 35
			// between two moves rotates the map by 5 degrees about the fingers' midpoint.
			float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !Float.isNaN(lastAngle)) {
				JniUtil.rotateFromPoint(angle - lastAngle, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				view.refresh();
			}
			lastAngle = angle;
		} else {
			lastAngle = Float.NaN;
		}
		// Keeping the tap and drag detector out of a pinch stops a zoom from also panning the map.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// Always consumes the event so the view keeps receiving the rest of the gesture.
		return true;
	}

	public Projection getProjection() {
		return new Projection();
	}

	public void switchFloor(String floorName) {
		JniUtil.switchFloor(floorName);
		mapView.refresh(MapRenderEventListener.MAPEVENT_TYPE_FLOOR);
	}

	public void setDoubleZoomInGesturesEnabled(boolean enabled) {
		doubleZoomInEnabled = enabled;
	}

	public void setRotationGesturesEnabled(boolean enabled) {
		rotationEnabled = enabled;
	}
}
