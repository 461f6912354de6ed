/*
 * Opens a date picker preset to today when the bound view is clicked, and writes the picked date
 * into the given TextView of AddDropdownItemGeneralActivity, turning its text black to mark it as
 * filled.
 */
package com.evravan.jewelflowpro.feature_kam.generalorder;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

import java.util.Calendar;

public final class DropdownDatePickerListener implements View.OnClickListener {

    public final TextView textView;

    public final AddDropdownItemGeneralActivity activity;

    public DropdownDatePickerListener(AddDropdownItemGeneralActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // Each click reads the current date afresh, so the picker always starts at today rather
        // than at the previously picked date.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(activity, (view, y, m, d) -> {
            // DatePickerDialog reports months from 0, hence m + 1; nothing is zero-padded, so year
            // y, month index 2 and day 5 are written as "y-3-5".
            textView.setText(y + "-" + (m + 1) + "-" + d);
            textView.setTextColor(activity.getResources().getColor(R.color.black));
        }, year, month, day).show();
    }
}
