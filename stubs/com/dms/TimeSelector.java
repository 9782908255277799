// Stand-in for the outside date-time picker com.dms.TimeSelector (not served anywhere): a dialog
// with a date and a time picker, its choice kept within the given bounds and handed back as
// "yyyy-MM-dd HH:mm".
package com.dms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The constructor parses both bounds once, and a text that does not parse ends in
 * IllegalArgumentException; show builds fresh pickers on each call, starting at the start bound,
 * and on confirm clamps the chosen minute to the bounds before handing it on, while cancel calls
 * nothing.
 */
public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();

    /** The bounds are "yyyy-M-d H:m" texts, padded or not. */
    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d H:m", Locale.CHINA);
        try {
            start.setTime(format.parse(startDate));
            end.setTime(format.parse(endDate));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.setMinDate(start.getTimeInMillis());
        datePicker.setMaxDate(end.getTimeInMillis());
        datePicker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(start.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(start.get(Calendar.MINUTE));
        layout.addView(datePicker);
        layout.addView(timePicker);
        new AlertDialog.Builder(context).setView(layout).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar chosen = Calendar.getInstance();
                        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getHour(), timePicker.getMinute(), 0);
                        if (chosen.before(start)) {
                            chosen = start;
                        } else if (chosen.after(end)) {
                            chosen = end;
                        }
                        handler.handle(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(chosen.getTime()));
                    }
                }).show();
    }
}
