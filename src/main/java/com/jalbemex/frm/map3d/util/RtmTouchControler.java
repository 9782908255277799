/*
 * Turns the MotionEvents passed to onTouch into map gestures: one-finger drags, two-finger pitch,
 * zoom and rotate, and single, double and long taps. onTouch only posts Messages carrying a Bundle
 * to the inner handler, which unpacks them and calls the listener. Short-lived threads that decide
 * long presses and double taps post the same way. firstPoint and secondPoint hold the finger
 * positions at the last reported gesture, so every threshold measures movement since then. The
 * flags shared with those threads are mostly volatile.
 */
package com.jalbemex.frm.map3d.util;

import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;

public class RtmTouchControler {
	private final static int MSG_PITCH = 0;
	private final static int MSG_ZOOM = 1;
	private final static int MSG_ROTATE = 2;
	private final static int MSG_MOVE = 3;
	private final static int MSG_DOUBLE_TAP = 4;
	private final static int MSG_LONG_CLICK = 5;
	private final static int MSG_SINGLE_TAP = 6;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so
	 * listener calls run there, including those posted from the timer threads; each case reads the
	 * Bundle keys its sender wrote, and a null listener drops the event.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_PITCH: {
				float dst = msg.getData().getFloat("dst");
				if (listener != null) {
					listener.onPitch(dst);
				}
				break;
			}
			case MSG_ZOOM: {
				PointF mid = msg.getData().getParcelable("mid");
				float dst = msg.getData().getFloat("dst");
				if (listener != null) {
					listener.onZoom(mid, dst);
				}
				break;
			}
			case MSG_ROTATE: {
				PointF mid = msg.getData().getParcelable("mid");
				float angle = msg.getData().getFloat("angle");
				if (listener != null) {
					listener.onRotate(mid, angle);
				}
				break;
			}
			case MSG_MOVE: {
				PointF start = msg.getData().getParcelable("start");
				PointF end = msg.getData().getParcelable("end");
				float xvel = msg.getData().getFloat("xvel");
				float yvel = msg.getData().getFloat("yvel");
				if (listener != null) {
					listener.onMove(start, end, xvel, yvel);
				}
				break;
			}
			case MSG_DOUBLE_TAP: {
				PointF p = msg.getData().getParcelable("pint");
				if (listener != null) {
					listener.onDoubleTap(p.x, p.y);
				}
				break;
			}
			case MSG_LONG_CLICK: {
				PointF p = msg.getData().getParcelable("pint");
				if (listener != null) {
					listener.onLongClick(p.x, p.y);
				}
				break;
			}
			case MSG_SINGLE_TAP: {
				PointF p = msg.getData().getParcelable("pint");
				if (listener != null) {
					listener.onSingleTap(p.x, p.y);
				}
				break;
			}
			default:
				break;
			}
		}
	};
	/**
	 * Reference position of pointer 0; the drag and pinch thresholds are measured from it, and tap
	 * and long-click coordinates are read from it.
	 */
	private PointF firstPoint = new PointF();
	/**
	 * Set to null when a pointer lifts, so the next two-finger MOVE re-seeds it instead of
	 * reporting a gesture.
	 */
	private PointF secondPoint = new PointF();
	private VelocityTracker velocityTracker = null;
	private volatile long lastUpTime = 0;
	/**
	 * Set while a quick tap waits on TapDispatchTask; while set, a new press keeps the earlier
	 * time and a new lift starts no second timer.
	 */
	private volatile boolean awaitingDoubleTap = false;
	private long time = 0;
	private boolean moved = false;
	private volatile boolean touching = true;
	/**
	 * True once a long click was reported, so the matching lift reports no tap.
	 */
	private volatile boolean longPressed = false;
	/**
	 * Each LongPressTask takes the next number; only the task holding the latest number may fire.
	 */
	private volatile int pressCount = 0;

	/**
	 * Euclidean distance, e.g. (0,0) to (3,4) gives 5.
	 */
	public static float dst(PointF a, PointF b) {
		float xDst = b.x - a.x;
		float yDst = b.y - a.y;
		return (float) Math.sqrt(xDst * xDst + yDst * yDst);
	}

	public static PointF mid(PointF a, PointF b) {
		return new PointF((a.x + b.x) / 2, (a.y + b.y) / 2);
	}

	public static double dot(PointF a, PointF b) {
		return a.x * b.x + a.y * b.y;
	}

	/**
	 * Z component of the 2D cross product; with dot it gives the sine and cosine terms used by
	 * angle.
	 */
	public static float crs(PointF a, PointF b) {
		return a.x * b.y - a.y * b.x;
	}

	public static float len(PointF a) {
		return (float) Math.sqrt(a.x * a.x + a.y * a.y);
	}

	public OnTouchChangeListener listener;

	public RtmTouchControler(OnTouchChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Always returns true so the view keeps receiving the rest of the gesture.
	 */
	public boolean onTouch(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			moved = false;
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			} else {
				velocityTracker.clear();
			}
			if (firstPoint == null) {
				firstPoint = new PointF();
			}
			firstPoint.set(event.getX(), event.getY());
			if (!awaitingDoubleTap)
				time = System.currentTimeMillis();
			touching = true;
			// Each press starts its own timer. It reports a long click after 800 ms unless
			// touching has been cleared by a lift, a cancel, a second finger or a move, or a
			// later press has begun.
			new Thread(new LongPressTask()).start();
			break;
		}
		case MotionEvent.ACTION_POINTER_UP: {
			// If pointer 0 lifts, the remaining finger was the second one, so its reference moves
			// into firstPoint and a following one-finger drag starts from there.
			if (event.getActionIndex() == 0) {
				if (firstPoint != null && secondPoint != null) {
					firstPoint.set(secondPoint.x, secondPoint.y);
				}
			}
			// Marks the gesture as moved so lifting the last finger after a pinch reports no tap.
			moved = true;
			longPressed = false;
			secondPoint = null;
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			touching = false;
			if (longPressed) {
				lastUpTime = System.currentTimeMillis();
				break;
			}
			// A tap needs no drag and a lift within 15 px of the down point.
			if (!moved) {
				PointF cAPoint = new PointF(event.getX(), event.getY());
				if (dst(cAPoint, firstPoint) < 15) {
					firstPoint.set(cAPoint.x, cAPoint.y);
					if (awaitingDoubleTap) {
						// second tap, do nothing wait for a decide
					} else {
						// A press shorter than 300 ms becomes a double-tap candidate, e.g. down at
						// 1000 and up at 1250 gives 250; a longer press that was not a long press
						// reports a single tap at once.
						if (System.currentTimeMillis() - time < 300) {
							awaitingDoubleTap = true;
							new Thread(new TapDispatchTask()).start();
						} else {
							awaitingDoubleTap = false;
							Message msg = handler.obtainMessage(MSG_SINGLE_TAP);
							Bundle b1 = new Bundle();
							b1.putParcelable("pint", new PointF(firstPoint.x, firstPoint.y));
							msg.setData(b1);
							msg.sendToTarget();
						}
					}
				}
			}
			// TapDispatchTask compares against this lift time when it wakes.
			lastUpTime = System.currentTimeMillis();
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			touching = false;
			break;
		}
		// A second finger cancels any pending tap or long press and seeds both references from
		// pointers 0 and 1.
		case MotionEvent.ACTION_POINTER_DOWN: {
			longPressed = false;
			moved = false;
			awaitingDoubleTap = false;
			touching = false;
			if (firstPoint == null) {
				firstPoint = new PointF();
			}
			firstPoint.set(event.getX(0), event.getY(0));
			if (secondPoint == null) {
				secondPoint = new PointF();
			}
			secondPoint.set(event.getX(1), event.getY(1));
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Pitch is tested before zoom and zoom before rotate, so one MOVE reports at most one
			// gesture; if no threshold is crossed the references stay put and small moves add up.
			if (event.getPointerCount() > 1) {
				PointF cAPoint = new PointF(event.getX(0), event.getY(0));
				PointF cBPoint = new PointF(event.getX(1), event.getY(1));
				if (firstPoint == null) {
					firstPoint = new PointF();
					firstPoint.set(cAPoint);
					break;
				}
				if (secondPoint == null) {
					secondPoint = new PointF();
					secondPoint.set(cBPoint);
					break;
				}
				float ay = cAPoint.y-firstPoint.y;
				float by = cBPoint.y-secondPoint.y;
				// Both fingers moved over 40 px the same way vertically; the value is pointer 1's
				// shift divided by 10, e.g. 50 px gives 5.
				if((ay > 40 && by > 40) || (ay < -40 && by < -40)){
					Message msg = handler.obtainMessage(MSG_PITCH);
					Bundle b1 = new Bundle();
					b1.putFloat("dst", (float)(by/10));
					msg.setData(b1);
					msg.sendToTarget();
					firstPoint.set(cAPoint);
					secondPoint.set(cBPoint);
					break;
				}
				float bdst = dst(firstPoint, secondPoint);
				float cdst = dst(cAPoint, cBPoint);
				float zdst = cdst-bdst;
				// The value is the new spread over the old one, signed by direction: 100 to 150
				// gives 1.5, and 150 to 100 gives about -0.67.
				if (zdst > 40|| zdst < -40) {
					PointF mid = mid(cAPoint, cBPoint);
					Message msg = handler.obtainMessage(MSG_ZOOM);
					Bundle b1 = new Bundle();
					b1.putParcelable("mid", mid);
					b1.putFloat("dst", (float) (cdst / bdst)*(float)Math.signum(zdst));
					msg.setData(b1);
					msg.sendToTarget();
					firstPoint.set(cAPoint);
					secondPoint.set(cBPoint);
					break;
				}
				PointF bVector = new PointF(secondPoint.x - firstPoint.x, secondPoint.y - firstPoint.y);
				PointF cVector = new PointF(cBPoint.x - cAPoint.x, cBPoint.y - cAPoint.y);
				double angle = angle(bVector, cVector);
				// Reports once the finger-to-finger vector has turned more than 2 degrees either
				// way.
				if (angle < -2 || angle > 2) {
					PointF mid = mid(cAPoint, cBPoint);
					Message msg = handler.obtainMessage(MSG_ROTATE);
					Bundle b1 = new Bundle();
					b1.putParcelable("mid", mid);
					b1.putFloat("angle", (float) angle);
					msg.setData(b1);
					msg.sendToTarget();
					firstPoint.set(cAPoint);
					secondPoint.set(cBPoint);
					break;
				}
			} else { // single touch
				velocityTracker.addMovement(event);
				// Velocities come out in pixels per second.
				velocityTracker.computeCurrentVelocity(1000);
				PointF cAPoint = new PointF(event.getX(), event.getY());
				// A drag is reported once the finger is 30 px from the reference; the reference
				// then jumps to the finger, and clearing touching stops a pending long press.
				if (dst(cAPoint, firstPoint) >= 30) {
					moved = true;
					touching = false;
					Message msg = handler.obtainMessage(MSG_MOVE);
					Bundle b1 = new Bundle();
					b1.putParcelable("start", new PointF(firstPoint.x, firstPoint.y));
					b1.putParcelable("end", new PointF(cAPoint.x, cAPoint.y));
					b1.putFloat("xvel", velocityTracker.getXVelocity());
					b1.putFloat("yvel", velocityTracker.getYVelocity());
					msg.setData(b1);
					msg.sendToTarget();
					firstPoint.set(cAPoint);
					break;
				}
			}
		}
		}
		return true;
	}

	/**
	 * Signed angle in degrees from a to b, e.g. (1,0) to (0,1) gives 90.
	 */
	public double angle(PointF a, PointF b) {
		return Math.toDegrees(Math.atan2(crs(a, b), dot(a, b)));
	}

	private class LongPressTask implements Runnable {
		/**
		 * The field initializer runs in the constructor on the touch thread, so the number is
		 * fixed before the thread starts.
		 */
		private final int press = ++pressCount;

		public LongPressTask() {
			longPressed = false;
		}

		@Override
		public void run() {
			try {
				Thread.sleep(800);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Fires only if the finger is still down and no newer press began; e.g. press 3's task
			// sees pressCount 4 after another press and exits.
			if (touching && press == pressCount) {
				longPressed = true;
				Message msg = handler.obtainMessage(MSG_LONG_CLICK);
				Bundle b1 = new Bundle();
				b1.putParcelable("pint", new PointF(firstPoint.x, firstPoint.y));
				msg.setData(b1);
				msg.sendToTarget();
			}
		}
	}

	private class TapDispatchTask implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (awaitingDoubleTap) {
				// The timer wakes 200 ms after the first lift; a second lift within the last 100
				// ms, e.g. 150 ms after the first, gives a double tap, and no second lift gives a
				// single tap.
				if (System.currentTimeMillis() - lastUpTime < 100) {
					Message msg = handler.obtainMessage(MSG_DOUBLE_TAP);
					Bundle b = new Bundle();
					b.putParcelable("pint", new PointF(firstPoint.x, firstPoint.y));
					msg.setData(b);
					msg.sendToTarget();
				} else {
					Message msg = handler.obtainMessage(MSG_SINGLE_TAP);
					Bundle b = new Bundle();
					b.putParcelable("pint", new PointF(firstPoint.x, firstPoint.y));
					msg.setData(b);
					msg.sendToTarget();
				}
			}
			// Cleared whether or not a tap was sent.
			awaitingDoubleTap = false;
		}

	}

	/**
	 * Pitch diff is pointer travel divided by 10, zoom diff a signed ratio and angle in degrees.
	 */
	public interface OnTouchChangeListener {
		public void onMove(PointF start, PointF end, float xvel, float yvel);

		public void onRotate(PointF move, float angle);

		public void onZoom(PointF move, float diff);

		public void onPitch(float diff);

		public void onLongClick(float x, float y);

		public void onSingleTap(float x, float y);

		public void onDoubleTap(float x, float y);

	}
}
