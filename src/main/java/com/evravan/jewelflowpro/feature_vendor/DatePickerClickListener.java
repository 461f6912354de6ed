package com.evravan.jewelflowpro.feature_vendor;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

import params.ParamsBuilder;

import java.util.Calendar;

/**
 * Opens a {@link DatePickerDialog} and displays the selected date in a
 * {@link TextView}.
 */
public final class DatePickerClickListener implements View.OnClickListener {

    public final AddClientVendorActivity activity;
    public final TextView dateField;

    /**
     * Creates a date-picker click listener.
     *
     * @param activity Activity used to host the dialog.
     * @param dateField View that displays the formatted date.
     */
    public DatePickerClickListener(AddClientVendorActivity activity, TextView dateField) {
        this.activity = activity;
        this.dateField = dateField;
    }

    /**
     * Shows a date picker, updates the field with day-month-year (month as two
     * digits), and sets the field's text color to the secondary text color.
     *
     * @param v Source view that triggered the click.
     */
    @Override
    public final void onClick(View v) {
        // The dialog opens at today's date in the device's default time zone.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are 0-based, with January as 0, so the month is shifted to
                // 1-based for display.
                month++;
                String smonth = month + "";
                // Only months 1 to 9 go through the padding step, because 10 to 12 already have
                // two digits. The day is never padded.
                if (month <= 9) {
                    smonth = ParamsBuilder.concat(month, "0");
                }
                // The output order is day-month-year; for example, day 7 of month 11 shows "7-11-"
                // followed by the year.
                dateField.setText("" + dayOfMonth + "-" + smonth + "-" + year);
                dateField.setTextColor(activity.getResources().getColor(R.color.colorTextSecondary));
            }
        };

        DatePickerDialog mDatePicker = new DatePickerDialog(activity, onDateSetListener, year, month, day);
        mDatePicker.show();
    }
}
