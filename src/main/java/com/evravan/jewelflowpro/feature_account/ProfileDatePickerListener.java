/*
 * Opens a date picker on today's date for a profile date field and writes the chosen date into two
 * views. The first view gets the raw year-month-day text, and the second gets a reformatted copy
 * drawn in the theme colour "login_register_fg_color".
 */
package com.evravan.jewelflowpro.feature_account;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import theme.ThemeColors;

import java.util.Calendar;

public final class ProfileDatePickerListener implements View.OnClickListener {
    public final EditProfile activity;
    public final TextView dateView;
    public final TextView localizedDateView;

    public ProfileDatePickerListener(EditProfile editProfile, TextView textView, TextView textView2) {
        this.activity = editProfile;
        this.dateView = textView;
        this.localizedDateView = textView2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // This Calendar is read once when the field is tapped. Its fields 1, 2 and 5 (YEAR,
        // zero-based MONTH and DAY_OF_MONTH) set the day the picker opens on.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this.activity, new DatePickerDialog.OnDateSetListener() {
            @Override // android.app.DatePickerDialog.OnDateSetListener
            public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The callback's month is zero-based, so 1 is added. Values are not padded, so
                // month index 8 and day 3 give "Y-9-3".
                String date = year + "-" + (month + 1) + "-" + day;
                ProfileDatePickerListener.this.dateView.setText(date);
                // The second view shows the result of i_2.reformatDate called with "yyyy-MM-dd",
                // "dd-MMM-yyyy" and the raw text. dateView keeps the raw text.
                String reformatDate = androidx.lifecycle.i_2.reformatDate("yyyy-MM-dd", "dd-MMM-yyyy", date);
                ProfileDatePickerListener.this.localizedDateView.setText(reformatDate);
                ProfileDatePickerListener.this.localizedDateView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
            }
        }, calendar.get(1), calendar.get(2), calendar.get(5)).show();
    }
}
