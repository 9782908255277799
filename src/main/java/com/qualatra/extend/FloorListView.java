/*
 * A ListView whose height is capped at listheight and which ignores touches that begin to the
 * right of listwidth.
 */
package com.qualatra.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.qualatra.common.CommonUtil;

public class FloorListView extends ListView {
	int  listwidth=0;
	int  listheight=0;
	public FloorListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listwidth=(int)CommonUtil.dip2px(context, 60);
		listheight=(int)CommonUtil.dip2px(context, 175);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // AT_MOST lets the list be shorter than listheight when its rows need less room, but never
	    // taller.
	    int expandSpec = MeasureSpec.makeMeasureSpec(listheight, MeasureSpec.AT_MOST);
	    super.onMeasure(widthMeasureSpec,expandSpec);
	}
	public boolean onTouchEvent(MotionEvent ev) {
		boolean disp=true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false for a down event declines the whole gesture, so its later moves and
			// ups go to other views.
			if(ev.getX()>listwidth){
				  disp=false;
			}else{
				disp=super.onTouchEvent(ev);
			}
			break;
		default:
			disp=super.onTouchEvent(ev);
			break;
		}
		return disp;
	}
}
