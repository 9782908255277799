// Stand-in for the outside calendar widget com.dms.calendar (not served anywhere): a day of the
// calendar, as its listener names it.
package com.dms.calendar;

public class CalendarDay {
}
