/*
 * Takes the remarks typed in the confirm dialog and, when they are not empty, posts them to
 * confirm_bulk_order together with today's date and the stored client_id and user_id. Implementing
 * Kotlin's Function1 lets it be passed as the dialog callback, and both paths return
 * Unit.INSTANCE. BulkOrderResponseHandler, bound to the same activity, receives the reply.
 */
package bulkorder;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import android.widget.Toast;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderActivity;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderResponseHandler;

import java.util.Calendar;
import java.util.HashMap;

import app.util3.SessionManager;
import urls.UrlBuilder;
import network.ApiClient;

/**
 * Handles the remarks entered in the confirm-bulk-order dialog on {@link BulkOrderActivity}.
 */
public final class ConfirmBulkOrderHandler implements Function1<String, Unit> {

    public final BulkOrderActivity activity;

    public ConfirmBulkOrderHandler(BulkOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(String remarks) {
        // Only a zero-length string is rejected; remarks made of spaces pass this check and are
        // sent.
        if (remarks.isEmpty()) {
            Toast.makeText(
                    activity,
                    activity.getString(R.string.toast_fill_remarks),
                    Toast.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        }

        StringBuilder builder = new StringBuilder().append(activity.apiConfig.baseUrl);
        String url = UrlBuilder.build(activity.apiConfig, builder, "online_api/v3/Bulk_order/confirm_bulk_order");

        HashMap<String, String> params = new HashMap<>();
        // The voucher date is today in dd-MM-yyyy form, taken from the current Calendar rather
        // than from any date shown on screen.
        params.put("voucher_date", androidx.lifecycle.i_2.formatDate("dd-MM-yyyy", Calendar.getInstance()));
        // client_id and user_id come from the stored preferences, not from fields of the activity.
        params.put("client_id", SessionManager.ConfigStore.getString(SessionManager.prefs, "client_id"));
        params.put("remarks", remarks);
        params.put("user_id", SessionManager.ConfigStore.getString(SessionManager.prefs, "user_id"));

        ApiClient.postTimed(
                activity, url, params, true, "BulkOrderItemActivity", "Bulk_order/confirm_bulk_order",
                new BulkOrderResponseHandler(activity));
        return Unit.INSTANCE;
    }
}
