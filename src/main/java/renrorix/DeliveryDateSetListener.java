/*
 * Receives the date chosen in the custom due-date picker and writes it to dueDateText in
 * dd-MMM-yyyy form, using the default locale.
 */
package renrorix;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DeliveryDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final SubmitYourOwnDesign screen;

    public DeliveryDateSetListener(SubmitYourOwnDesign syodScreen) {
        this.screen = syodScreen;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        SubmitYourOwnDesign screen = this.screen;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date date = null;
        try {
            // DatePicker months start at zero, hence month + 1. Month 0 and day 5 give "5-1-" plus
            // the year, which is parsed as dd-MM-yyyy.
            date = simpleDateFormat.parse(dayOfMonth + "-" + (month + 1) + "-" + year);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The output month is the locale's short month name, so the example above shows as
        // "05-Jan-" plus the year in an English locale.
        screen.dueDateText.setText(new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(date));
    }
}
