/*
 * Takes the date chosen in the dialog that DatePickerClickListener opened and writes it into that
 * listener's text view, switching the text to a darker colour.
 */
package com.evravan.jewelflowpro.feature_account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evravan.jewelflowpro.R;

public final class DatePickerDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final DatePickerClickListener parent;

    public DatePickerDateSetListener(DatePickerClickListener datePickerClickListener) {
        this.parent = datePickerClickListener;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // The callback's month is zero-based, so 1 is added. Nothing is padded, so year Y, month
        // index 0 and day 7 give "Y-1-7".
        this.parent.dateView.setText(year + "-" + (month + 1) + "-" + day);
        this.parent.dateView.setTextColor(this.parent.activity.getResources().getColor(R.color.md_black_87));
    }
}
