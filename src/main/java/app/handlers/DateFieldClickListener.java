package app.handlers;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import requestapproval.ApprovalDateSetListener;

/**
 * Opens a date picker for a date text of the KAM filter (kind 0: the order from-date, kind 1: a
 * date field of the form). The picker starts on the date already shown (dd-MM-yyyy), else on
 * today, and the chosen date is written back as dd-MM-yyyy.
 */
public final class DateFieldClickListener implements View.OnClickListener {
    public final TextView dateView;
    public final Activity activity;
    public final int kind;

    public DateFieldClickListener(TextView dateView, Activity activity, int kind) {
        this.dateView = dateView;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(dateView.getText().toString()));
        } catch (ParseException e) {
            // "SELECT" or an empty text: the picker opens on today.
        }
        new DatePickerDialog(activity, new ApprovalDateSetListener(dateView, 1), calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
