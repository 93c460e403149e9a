/*
 * Wraps the platform DatePickerDialog so callers receive a Date instead of three int fields. build
 * reads today's year, month and day once, for the first selection. The callback rebuilds the
 * chosen day in a fresh Calendar and passes it, with the picker, to the listener.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * Builds a date picker that starts at today; the listener gets the chosen day (at midnight) and
 * the picker view.
 */
public class DatePickerBuilder {

    public interface OnDateSelectListener {
        void onDateSelect(Date date, View view);
    }

    private final Context context;
    private final OnDateSelectListener listener;

    public DatePickerBuilder(Context context, OnDateSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public DatePickerDialog build() {
        Calendar today = Calendar.getInstance();
        return new DatePickerDialog(context, (picker, year, month, day) -> {
            Calendar chosen = Calendar.getInstance();
            // Without clear, the Date would keep the current time of day that getInstance filled
            // in.
            chosen.clear();
            chosen.set(year, month, day);
            listener.onDateSelect(chosen.getTime(), picker);
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }
}
