// Stand-in for the outside calendar widget com.dms.calendar (not served anywhere): told when the
// shown month changes.
package com.dms.calendar;

public interface OnMonthChangedListener {

    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
