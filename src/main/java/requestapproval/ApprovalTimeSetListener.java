/*
 * Completes the approve screen's expiry input after ApprovalDateSetListener has stored the date in
 * the activity's note. It records the picked time in the shared holders, appends the 24-hour time
 * to note, and shows a 12-hour form with AM or PM in the expiry label.
 */
package requestapproval;

import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import android.app.TimePickerDialog;
import android.widget.TimePicker;
import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestApproveActivity;
import java.util.Calendar;
import urls.UrlBuilder;
import ui.binding.AccessRequestBinding;

public final class ApprovalTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final IntRef hourHolder;
    public final IntRef minuteHolder;
    public final AccessRequestApproveActivity activity;

    public ApprovalTimeSetListener(IntRef hourHolder, IntRef minuteHolder, AccessRequestApproveActivity activity) {
        this.hourHolder = hourHolder;
        this.minuteHolder = minuteHolder;
        this.activity = activity;
    }

    @Override
    public final void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
        int defaultIndex = AccessRequestApproveActivity.DEFAULT_INDEX;
        // The values are written back into the holders created by the date listener, so they keep
        // the last picked time.
        hourHolder.element = hourOfDay;
        minuteHolder.element = minute;
        Calendar instance = Calendar.getInstance();
        // Setting HOUR_OF_DAY (11) and MINUTE (12) lets AM_PM (9) and HOUR (10) be read back as
        // 12-hour parts, with hour 0 shown as "12". For example, 0:30 gives "12" and "AM", and
        // 14:05 gives "2" and "PM".
        instance.set(11, hourOfDay);
        instance.set(12, minute);
        String amPm = instance.get(9) == 0 ? "AM" : "PM";
        String hour12 = instance.get(10) == 0 ? "12" : "" + instance.get(10);
        AccessRequestApproveActivity activity = this.activity;
        // The date picked before is extended with the 24-hour time; the label shows 12-hour time
        String note = activity.note;
        // Minutes are not padded, so 14:05 is stored as "<date> 14:5". The local note still holds
        // only the date, and the label below uses it.
        activity.note = note + " " + hourOfDay + ":" + minute;
        AccessRequestBinding binding = activity.binding;
        // binding is a late-set property; reaching this point before it is set throws
        // UninitializedPropertyAccessException.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        int minuteValue = instance.get(12);
        String text = UrlBuilder.join(new StringBuilder().append(note).append(" ").append(hour12).append(":").append(minuteValue), " ", amPm);
        binding.expiryText.setText(text);
    }
}
