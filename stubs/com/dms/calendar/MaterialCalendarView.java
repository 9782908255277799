// Stand-in for the outside calendar widget com.dms.calendar (not served anywhere): a month
// calendar, here the platform CalendarView.
package com.dms.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;

public class MaterialCalendarView extends CalendarView {

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
