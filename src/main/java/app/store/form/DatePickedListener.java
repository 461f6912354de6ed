/*
 * Writes the date chosen in a DatePickerDialog into a TextView as day-month-year, with the day and
 * month padded to two digits.
 */
package app.store.form;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    public final TextView dateView;

    public DatePickedListener(TextView textView) {
        this.dateView = textView;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date date = null;
        try {
            // DatePicker months are zero-based, hence i2 + 1. For example, day 5 with month index
            // 0 builds "5-1-<year>", and formatting then turns it into "05-01-<year>".
            date = simpleDateFormat.parse(i3 + "-" + (i2 + 1) + "-" + i);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.dateView.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(date));
    }
}
