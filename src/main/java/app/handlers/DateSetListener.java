/*
 * Takes a date chosen in a DatePickerDialog and, depending on mode, either writes it into a
 * TextView or stores it on AddCatalogueActivity and moves on to a time picker. Mode 0 turns the
 * date into dd-MM-yyyy text by parsing and reformatting it. Any other mode builds a day-month-year
 * string by hand, passing values under 10 through ParamsBuilder.concat. It saves that string in
 * pendingValue, then opens a TimePickerDialog seeded with the current hour and minute. That
 * picker's ExpiryTimeSetListener gets the same activity and hour and minute holders to complete
 * the value.
 */
package app.handlers;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.TextView;

import app.catalogue3.ExpiryTimeSetListener;
import params.ParamsBuilder;

import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Ref;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final int mode;
    public final KeyEvent.Callback target;


    public DateSetListener(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        KeyEvent.Callback target = this.target;
        switch (this.mode) {
            case 0:
                TextView textView = (TextView) target;
                int i = CreateKamMultiOrderActivity.MULTI_ORDER_STATE;
                // DatePicker months start at 0, hence the +1. For example, day 5 with monthOfYear
                // 2 gives "5-3-" plus the year, which the parse and format round trip turns into
                // "05-03-" plus the year.
                String str = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                try {
                    Date parse = dateFormat.parse(str);
                    if (parse != null) {
                        textView.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(parse));
                    }
                } catch (ParseException e) {
                    // A parse failure is only logged, and the TextView keeps its previous text.
                    e.printStackTrace();
                }
                return;
            default:
                int i2 = AddCatalogueActivity.DEFAULT_TAB;
                String str2;
                if (dayOfMonth < 10) {
                    str2 = ParamsBuilder.concat(dayOfMonth, "0");
                } else {
                    str2 = String.valueOf(dayOfMonth);
                }
                // The same 0-based month shift as in mode 0 applies before the month is written.
                int i3 = monthOfYear + 1;
                String str3 = str2 + '-' + (i3 < 10 ? ParamsBuilder.concat(i3, "0") : String.valueOf(i3)) + '-' + year;
                AddCatalogueActivity addCatalogueActivity = (AddCatalogueActivity) target;
                addCatalogueActivity.pendingValue = str3;
                Calendar instance = Calendar.getInstance();
                Ref.IntRef intRefHour = new Ref.IntRef();
                // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE, so the time picker opens
                // at the current time.
                intRefHour.element = instance.get(11);
                Ref.IntRef intRefMinute = new Ref.IntRef();
                intRefMinute.element = instance.get(12);
                (new TimePickerDialog(addCatalogueActivity, new ExpiryTimeSetListener(intRefHour, intRefMinute, addCatalogueActivity), intRefHour.element, intRefMinute.element, false)).show();
                return;
        }
    }
}
