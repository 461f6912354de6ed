/*
 * Turns a date chosen in a DatePickerDialog into dd-MM-yyyy text, and kind picks where that text
 * goes. With kind 0 the view is the approve screen: the text is stored in its note field, and a
 * 12-hour TimePickerDialog then opens so that ApprovalTimeSetListener can append the time. With
 * any other kind the text is written into a TextView.
 */
package requestapproval;

import kotlin.jvm.internal.Ref.IntRef;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.TextView;
import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestApproveActivity;
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import params.ParamsBuilder;

public final class ApprovalDateSetListener implements DatePickerDialog.OnDateSetListener {
    /**
     * Selects the branch in onDateSet: 0 for the approve screen, any other value for a plain
     * TextView.
     */
    public final int kind;
    /**
     * Each branch casts this to its own type, so a kind that does not match the view's type ends
     * in ClassCastException.
     */
    public final KeyEvent.Callback view;

    public ApprovalDateSetListener(KeyEvent.Callback view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        KeyEvent.Callback target = this.view;
        switch (kind) {
            case 0:
                {
                    int defaultIndex = AccessRequestApproveActivity.DEFAULT_INDEX;
                    String dayText = dayOfMonth < 10 ? ParamsBuilder.pad(dayOfMonth, "0") : String.valueOf(dayOfMonth);
                    // DatePicker months are zero-based, so month 2 with day 5 gives "05-03-"
                    // followed by the year.
                    int monthValue = month + 1;
                    String dateText = dayText + "-" + (monthValue < 10 ? ParamsBuilder.pad(monthValue, "0") : String.valueOf(monthValue)) + "-" + year;
                    AccessRequestApproveActivity activity = (AccessRequestApproveActivity) target;
                    activity.note = dateText;
                    // After the date, ask for the time starting at the current hour and minute
                    Calendar instance = Calendar.getInstance();
                    // These IntRef holders are shared with ApprovalTimeSetListener, which writes
                    // the picked values back into them. Here 11 and 12 are Calendar.HOUR_OF_DAY
                    // and Calendar.MINUTE.
                    IntRef hourHolder = new IntRef();
                    hourHolder.element = instance.get(11);
                    IntRef minuteHolder = new IntRef();
                    minuteHolder.element = instance.get(12);
                    // The false argument makes the dialog show a 12-hour clock, and it opens at
                    // the current time.
                    new TimePickerDialog(activity, new ApprovalTimeSetListener(hourHolder, minuteHolder, activity), hourHolder.element, minuteHolder.element, false).show();
                    return;
                }
            default:
                {
                    TextView view = (TextView) target;
                    int defaultValue = KamFilterActivity.DEFAULT_VALUE;
                    DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    int monthValue = month + 1;
                    try {
                        // The numbers are joined without padding. Parsing accepts single digits
                        // and the format call pads them, so day 5 with month index 2 becomes
                        // "05-03-" and the year.
                        Date date = format.parse(dayOfMonth + "-" + monthValue + "-" + year);
                        if (date != null) {
                            view.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(date));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return;
                }
        }
    }
}
