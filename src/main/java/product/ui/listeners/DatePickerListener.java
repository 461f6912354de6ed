/*
 * Writes the date chosen in a date picker dialog into a text view as day-month-year text.
 */
package product.ui.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Receives the date selected in a DatePickerDialog and sets it on the provided TextView. */
public final class DatePickerListener
        implements DatePickerDialog.OnDateSetListener {

    public final TextView dateView;

    public DatePickerListener(TextView dateView) {
        this.dateView = dateView;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Date date = null;
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        try {
            // The picker's month is zero-based, hence the plus one. The text built here has no
            // zero padding. Parsing it back and formatting it with the same pattern pads the day
            // and month to two digits each, so day 5 of the first month shows as 05-01 followed by
            // the year.
            String dateStr = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
            date = inputFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        dateView.setText(outputFormat.format(date));
    }
}
