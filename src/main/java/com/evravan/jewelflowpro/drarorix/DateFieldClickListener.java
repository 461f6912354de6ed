/*
 * Opens a date picker preset to the current date when the attached view is clicked. The picked
 * date is written into the given text view as year-month-day, and the text is recoloured black
 * using the AddLead activity's resources. The same activity also hosts the dialog.
 */
package com.evravan.jewelflowpro.drarorix;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

import java.util.Calendar;

public final class DateFieldClickListener implements View.OnClickListener {
    public final AddLead addLead;
    public final TextView dateView;

    public DateFieldClickListener(AddLead addLead, TextView dateView) {
        this.addLead = addLead;
        this.dateView = dateView;
    }

    @Override
    public final void onClick(View v) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, so one is added: monthOfYear 2 with dayOfMonth
                // 5 writes "...-3-5". No zero padding is applied to month or day.
                dateView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                dateView.setTextColor(addLead.getResources().getColor(R.color.black));
            }
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(addLead, listener, year, month, day);
        datePickerDialog.show();
    }
}
