/*
 * Opens a date picker that starts on today's date. The chosen date is written into the given text
 * view as year-month-day, and the view's colour switches to the value colour.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

import java.util.Calendar;

public final class DatePickerClickListener implements View.OnClickListener {
    public final AddOrderFieldActivity activity;
    public final TextView dateView;

    public DatePickerClickListener(AddOrderFieldActivity addOrderFieldActivity, TextView textView) {
        this.activity = addOrderFieldActivity;
        this.dateView = textView;
    }

    @Override
    public final void onClick(View view) {
        Calendar instance = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH is zero-based, which
        // is what the dialog expects.
        int year = instance.get(1);
        int month = instance.get(2);
        int day = instance.get(5);
        // Months and days are not zero-padded, so month index 2 and day 5 give "-3-5" after the
        // year.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this.activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public final void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                // The picker's month is zero-based
                dateView.setText(selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay);
                // The text_value colour marks the view as holding a picked date.
                dateView.setTextColor(activity.getResources().getColor(R.color.text_value));
            }
        }, year, month, day);
        datePickerDialog.show();
    }
}
