/*
 * Opens a date picker for the delivery date whose earliest selectable day is today plus a
 * configured number of days. It writes the choice into two TextViews: a numeric year-month-day
 * text, and a display text built from it.
 */
package com.evravan.jewelflowpro.feature_order;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.i_2;

import java.util.Calendar;

import app.util3.AppSession;
import theme.ThemeColors;

public final class DeliveryDatePickerListener implements View.OnClickListener{
    public final TextView isoDateView;
    public final TextView displayDateView;
    public final FinalizeOrderActivity activity;

    public DeliveryDatePickerListener(FinalizeOrderActivity activity, TextView isoDateView, TextView displayDateView) {
        this.activity = activity;
        this.isoDateView = isoDateView;
        this.displayDateView = displayDateView;
    }

    @Override
    public void onClick(View view) {
        final Calendar cal = Calendar.getInstance();
        // Integer.parseInt throws NumberFormatException if the config value is missing or not a
        // whole number. A negative gap moves the minimum into the past.
        String day = AppSession.getInstance().config.get("finalize_delivery_date_min_date_gap");
        cal.add(Calendar.DATE, Integer.parseInt(day));
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicker = new DatePickerDialog(
                activity, (datePicker1, year1, month1, dayOfMonth1) -> {
            // DatePickerDialog months run from 0 to 11, hence the +1. Fields are not zero-padded,
            // so month index 2 and day 5 end in "-3-5".
            String isoDate = year1 + "-" + (month1 + 1) + "-" + dayOfMonth1;
            isoDateView.setText(isoDate);

            String displayDate = i_2.reformatDate(
                    "yyyy-MM-dd",
                    "dd-MMM-yyyy",
                    isoDate
            );

            displayDateView.setText(displayDate);
            displayDateView.setTextColor(ThemeColors.getColor("login_register_fg_color"));

        }, year, month, dayOfMonth);
        // One shifted calendar supplies both the initial selection and the minimum, so the picker
        // opens on the earliest allowed day.
        datePicker.getDatePicker().setMinDate(cal.getTimeInMillis());
        datePicker.show();
    }
}
