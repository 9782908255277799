/*
 * A ListView that sizes itself to fit all its rows and declines touches that begin to the right of
 * listwidth.
 */
package com.qualatra.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.qualatra.common.CommonUtil;

/**展开显示全部条目的listview**/
public class MyListView extends ListView {
	int  listwidth=0;
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listwidth=(int)CommonUtil.dip2px(context, 40);

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // Under AT_MOST, ListView adds up its rows' heights and stops only at the bound, so the
	    // list grows to fit every item instead of scrolling.
	    int expandSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
	    super.onMeasure(widthMeasureSpec,expandSpec);
	}
	public boolean onTouchEvent(MotionEvent ev) {
		boolean disp=true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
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
