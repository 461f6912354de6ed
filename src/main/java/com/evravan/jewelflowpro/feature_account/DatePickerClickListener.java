/*
 * Opens a date picker that starts on today's date; the date the user picks is written into the
 * given text view through DatePickerDateSetListener.
 */
package com.evravan.jewelflowpro.feature_account;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

public final class DatePickerClickListener implements View.OnClickListener {
    public final RegistrationActivity activity;
    public final TextView dateView;

    public DatePickerClickListener(RegistrationActivity registrationActivity, TextView textView) {
        this.activity = registrationActivity;
        this.dateView = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        // Calendar field 1 is YEAR, 2 is the zero-based MONTH and 5 is DAY_OF_MONTH, which is the
        // order DatePickerDialog takes them in.
        int year = calendar.get(1);
        int month = calendar.get(2);
        int day = calendar.get(5);
        new DatePickerDialog(this.activity, new DatePickerDateSetListener(this), year, month, day).show();
    }
}
