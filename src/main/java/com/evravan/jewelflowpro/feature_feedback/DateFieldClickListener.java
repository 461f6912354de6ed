/*
 * Opens a date picker preset to the current day and, once a date is set, writes it into the given
 * TextView as year-month-day and turns that text black.
 */
package com.evravan.jewelflowpro.feature_feedback;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

import java.util.Calendar;

public final class DateFieldClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;
    public final TextView dateView;

    public DateFieldClickListener(FeedbackActivity activity, TextView dateView) {
        this.activity = activity;
        this.dateView = dateView;
    }

    @Override
    public final void onClick(View v) {
        Calendar myCalendar = Calendar.getInstance();
        int startYear = myCalendar.get(Calendar.YEAR);
        int startMonth = myCalendar.get(Calendar.MONTH);
        int startDayOfMonth = myCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener myDateListener = (view1, year, month, dayOfMonth) -> {
            // Calendar months run 0 to 11, so month index 0 prints as 1. Day and month are not
            // zero-padded, so day 5 of month index 2 ends in "-3-5".
            dateView.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            dateView.setTextColor(activity.getResources().getColor(R.color.color_black));
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                activity, myDateListener, startYear, startMonth, startDayOfMonth);
        datePickerDialog.show();
    }
}
