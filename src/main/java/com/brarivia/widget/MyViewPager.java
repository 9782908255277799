/*
 * A ViewPager that shares touches with an enclosing MyScrollView and that scroll view's
 * PtrClassicFrameLayout parent. On a press it stops both ancestors from intercepting. It hands the
 * gesture back once the finger has moved mostly vertically by more than 20 px. On release it turns
 * pages itself by the horizontal distance. Its height is fixed to that of its tallest child.
 * snapToDestination and snapToScreen drive a separate Scroller that computeScroll steps frame by
 * frame.
 */
package com.brarivia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Scroller;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyViewPager extends ViewPager {
    private static final String TAG = "MTAG";

	private static final int MOVE_LIMITATION = 100;
	
	private Scroller mScroller;

	private int mCurScreen;
	
	/**
	 * downX/downY mark the press, lastX/lastY the previous move event, and disX/disY the distance
	 * moved since the press.
	 */
	private float downX,downY,lastX,lastY,disX,disY;
	
	/**
	 * Cached ancestor: after the walk on ACTION_DOWN it is the MyScrollView found, or null if none
	 * exists, in which case the next event restarts from getParent().
	 */
	private ViewParent parent;
	 public MyViewPager(Context context, AttributeSet attrs) {
		 super(context, attrs);
		 mScroller = new Scroller(context);
	 }
	 
	 public MyViewPager(Context context) {
		 super(context);
		 mScroller = new Scroller(context);
	 }

	 // Moves the view along a snap that snapToScreen started.
	 @Override
	 public void computeScroll() {
		 super.computeScroll();
		 if (mScroller.computeScrollOffset()) {
			 scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			 postInvalidate();
		 }
	 }
	
	 @Override
	    public boolean onInterceptTouchEvent(MotionEvent ev) {
		 if(parent==null){
			 this.parent = getParent();
		 }
		 // The pager's own decision is the baseline; the cases below only force it to true for a
		 // clear horizontal drag.
		 boolean result = super.onInterceptTouchEvent(ev);
		 if(null != parent){
			 switch(ev.getAction()){
			 case MotionEvent.ACTION_DOWN:
					downX = ev.getX();
					downY = ev.getY();
					lastX = downX;
					lastY = downY;
					disY=0;
					disX=0;
					// find the enclosing MyScrollView and keep it (and its pull-to-refresh parent) from intercepting
					while (parent != null) {
						if (parent instanceof MyScrollView) {
							parent.requestDisallowInterceptTouchEvent(true);
							if(parent.getParent()!=null&&parent.getParent() instanceof PtrClassicFrameLayout){
								parent.getParent().requestDisallowInterceptTouchEvent(true);
								((PtrClassicFrameLayout)parent.getParent()).setChildDeal(true);
							}
							break;
						}
						parent = parent.getParent();
					}
					
					break;
				case MotionEvent.ACTION_MOVE:
					// Movement is summed per event, so disX and disY hold the total offset since
					// ACTION_DOWN.
					disX+= ev.getX()-lastX;
					disY+= ev.getY()-lastY;
					lastX = ev.getX();
					lastY = ev.getY();
					
					if(parent instanceof MyScrollView ) {
						// a mainly vertical move is handed back to the scroll view
						if(Math.abs(disY)>20&&Math.abs(disY)>Math.abs(disX)){
							parent.requestDisallowInterceptTouchEvent(false);
							
							if(parent.getParent()!=null&&parent.getParent() instanceof PtrClassicFrameLayout){
								parent.getParent().requestDisallowInterceptTouchEvent(false);
								((PtrClassicFrameLayout)parent.getParent()).setChildDeal(false);
							}
							
						}else{
							
							parent.requestDisallowInterceptTouchEvent(true);
							
							if(parent.getParent()!=null&&parent.getParent() instanceof PtrClassicFrameLayout){
								parent.getParent().requestDisallowInterceptTouchEvent(true);
								((PtrClassicFrameLayout)parent.getParent()).setChildDeal(true);
							}
							
							
							// Example: a drag of 30 px right and 5 px down stays with the pager,
							// and since 30 > 20 the pager claims the gesture. A drag of 5 px right
							// and 25 px down instead returns it to the scroll view above.
							if(Math.abs(disX)>20||Math.abs(disY)>20){
								result = true;
							}
							
						}
					}
					
					break;
				case MotionEvent.ACTION_UP:
				default:
					// On release, cancel, or any other action, both ancestors get interception
					// back and the refresh layout stops treating the child as handling the
					// gesture.
					if(parent instanceof MyScrollView){
						parent.requestDisallowInterceptTouchEvent(false);
						if(parent.getParent()!=null&&parent.getParent() instanceof PtrClassicFrameLayout){
							parent.getParent().requestDisallowInterceptTouchEvent(false);
							((PtrClassicFrameLayout)parent.getParent()).setChildDeal(false);
						}
					}
					
					break;
			 }
		 }
	    	
			return result;
		}
	 
	 @SuppressLint("ClickableViewAccessibility")
	@Override
	    public boolean onTouchEvent(MotionEvent event) {
	    	switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				
				break;
			case MotionEvent.ACTION_UP:
				// Example: pressed at x=300 and released at x=250 gives disX = -50, which moves to
				// the next page if one exists. A release 60 px lower with 10 px sideways is
				// vertical enough (60 > 20 and 60 > 2 × 10) to be left to the refresh layout.
				disX=event.getX()-downX;
				disY=event.getY()-downY;
				if(Math.abs(disY)>20&&Math.abs(disY)>2*Math.abs(disX)){
					if(parent!=null&&parent.getParent() instanceof PtrClassicFrameLayout){
						((PtrClassicFrameLayout)parent.getParent()).setChildDeal(false);
						return false;
					}
				}else{
					if(disX>20){
						//上一个
						if(getCurrentItem()-1>=0){
							setCurrentItem(getCurrentItem()-1);
						}
						// The release is consumed even on the first or last page, where no page
						// change happens.
						return true;
					}else if(disX<-20){
						//下一个
						if(getCurrentItem()+1<=getAdapter().getCount()-1){
							setCurrentItem(getCurrentItem()+1);
						}
						return true;
					}
				}
				
				break;
			
			}
			return super.onTouchEvent(event);
	    	

	    }
	 
	 @Override
	    protected void onMeasure(int widthMeasureSpec,
	        int heightMeasureSpec) {
	      // Each child is measured with unlimited height and the pager is given the tallest result
	      // exactly. For example, children of 200 px and 350 px make the pager 350 px high.
	      int count = getChildCount();
	      int height = 0;
	      for (int i = 0; i < count; i++) {
	        View child = getChildAt(i);
	        child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,
	            MeasureSpec.UNSPECIFIED));
	        int h = child.getMeasuredHeight();
	        if (h > height){ //采用最大的view的高度。
	          height = h; 
	        }
	      }

	      heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
	      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    }

	
	 public void snapToDestination() {
	        final int screenWidth = getWidth();
	        // Rounds the current scroll to the nearest page. For example, a width of 1000 and
	        // scrollX of 1600 gives (1600 + 500) / 1000 = 2.
	        final int destScreen = (getScrollX()+ screenWidth/2)/screenWidth;
	        Log.d(TAG, "[BTViewPager->]snapToDestination" +
	        		" screenWidth = " + screenWidth +
	        		" destScreen = " + destScreen);
	        snapToScreen(destScreen);
	    }

	    public void snapToScreen(int whichScreen) {
	        if (getScrollX() != (getWidth()*whichScreen)) {
	            final int delta = whichScreen*getWidth() - getScrollX();
	            Log.d(TAG, "[BTViewPager->]snapToScreen-" +
		        		"whichScreen = " + whichScreen +
		        		" delta = " + delta +
		        		" scrollX = " + getScrollX());
	            // The duration is twice the distance in milliseconds, so in the example above,
	            // delta = 2 × 1000 - 1600 = 400 px animates over 800 ms. Nothing starts when the
	            // view is already at the target.
	            mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2 );
	            mCurScreen = whichScreen;
	            invalidate();
	        }
	    }
	
}
