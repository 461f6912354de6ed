/*
 * Handles the time chosen for a catalogue's expiry. The hour and minute go into the shared IntRef
 * holders. expiryDate is built from pendingValue plus the 24-hour time, and the label shows
 * pendingValue with the same time in 12-hour form and an AM/PM marker.
 */
package app.catalogue3;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity;

import java.util.Calendar;

import kotlin.jvm.internal.Ref.IntRef;

import urls.UrlBuilder;

/**
 * Stores the picked expiry time in the given hour and minute holders, updates the
 * activity's expiry date and shows it in 12-hour form.
 */
public final class ExpiryTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    public final IntRef hour;
    public final IntRef minute;
    public final AddCatalogueActivity activity;

    public ExpiryTimeSetListener(IntRef hour, IntRef minute, AddCatalogueActivity activity) {
        this.hour = hour;
        this.minute = minute;
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
        // Writes into the caller's holders, so whoever created these IntRefs sees the last picked
        // time.
        hour.element = hourOfDay;
        minute.element = minuteOfHour;
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE; reading 9 (AM_PM) and 10 (HOUR)
        // then gives the 12-hour view of the same time.
        calendar.set(11, hourOfDay);
        calendar.set(12, minuteOfHour);
        String aM_PM = calendar.get(9) == 0 ? "AM" : "PM";
        // HOUR is 0 at midnight and noon, so it shows as "12", for example hourOfDay 0 gives 12
        // AM.
        String str2 = calendar.get(10) == 0 ? "12" : "" + calendar.get(10);
        // The stored value keeps the 24-hour hour, so 21 stays 21 here while the label shows 9 PM.
        activity.expiryDate = activity.pendingValue + " " + hourOfDay + ":" + minuteOfHour;
        int str3 = calendar.get(12);
        activity.binding.tvExpiryDateValue.setText(UrlBuilder.joinWith(new StringBuilder().append(activity.pendingValue).append(" ").append(str2).append(":").append(str3), " ", aM_PM));
    }
}
