/*
 * A date picker opens on today, and days before today are disabled. Only its date-set callback
 * builds and posts the bulk accept request for activity.order, so cancelling the picker sends
 * nothing. Each answer is handled by CancelOrderResponseListener.
 */
package app.handlers;

import android.app.DatePickerDialog;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import app.util3.AppSession;
import app.util3.SessionManager;
import network.ApiClient;

/**
 * The karigar accepts the tracked order: a due date is picked (today at the earliest), then the
 * order is accepted with that karigar due date; CancelOrderResponseListener handles the answer.
 */
public final class DueDatePickerClickListener implements View.OnClickListener {
    public final KamOrderTrackingActivity activity;

    public DueDatePickerClickListener(KamOrderTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Calendar today = Calendar.getInstance();
        // This callback runs only when the user sets a date.
        DatePickerDialog dialog = new DatePickerDialog(activity, (picker, year, month, day) -> {
            String url = activity.apiClient.baseUrl + "online_api/v3/"
                    + AppSession.getInstance().settings.get("append_kam_path_folder") + "/karigar_accept_order_bulk";
            HashMap<String, String> params = new HashMap<>();
            params.put("order_id", activity.order.id);
            params.put("user_id", SessionManager.getSetting("user_id"));
            params.put("device_type", "android");
            // DatePicker months are zero-based, hence month + 1: month 0 and day 7 give "-01-07"
            // after the four-digit year. Locale.ROOT keeps ASCII digits, and the order is
            // year-month-day, unlike the dd-MM-yyyy texts of the filter.
            params.put("karigar_due_date", String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, day));
            ApiClient.postTimed(activity, url, params, true, "KamOrderTrackingActivity",
                    "Kam/karigar_accept_order_bulk", new CancelOrderResponseListener(activity));
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // The minimum is the current moment, so today is the earliest day that can be picked.
        dialog.getDatePicker().setMinDate(today.getTimeInMillis());
        dialog.show();
    }
}
