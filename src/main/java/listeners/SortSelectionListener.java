/*
 * Closes the sheet if it is still open, then picks a listing screen by comparing the tapped value
 * with titles built from app settings. The SYOD, KAM and bulk-order titles each map to their own
 * screen. Any other value opens the all-orders listing, in its new or old style according to the
 * all_order_listing_style setting.
 */
package listeners;

import android.content.Intent;

import com.evravan.jewelflowpro.feature_bulkorder.PastBulkOrder;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;
import com.evravan.jewelflowpro.feature_order.AllOrders;
import com.evravan.jewelflowpro.feature_order.AllorderNewActivity;
import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesignListing;
import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

import app.picker.ChoiceListAdapter;
import app.util3.AppSession;
import app.util3.AppUtils;

/**
 * A tap on one of the order types that the account screen lists: the sheet closes and that
 * type's listing opens. The entries are matched by the titles the screen put in the list.
 */
public final class SortSelectionListener implements ChoiceListAdapter.ChoiceListener {
    public final MyAccountActivityNew activity;

    public SortSelectionListener(MyAccountActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onChoiceSelected(int index, String value) {
        // The sheet may already be gone, with its field cleared, hence the null check.
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }
        Class<?> screen;
        // Titles are recomputed on each tap with the same capitalisation, so a value matches only
        // while the setting text still equals what was listed; the first match wins.
        if (value.equals(title("syod_pastorder_title"))) {
            screen = SubmitYourOwnDesignListing.class;
        } else if (value.equals(title("kam_module_title"))) {
            screen = KamOrderListing.class;
        } else if (value.equals(title("bulk_order_module_title"))) {
            screen = PastBulkOrder.class;
        } else if (AppSession.getInstance().getAppSettings().get("all_order_listing_style").equalsIgnoreCase("new")) {
            screen = AllorderNewActivity.class;
        } else {
            screen = AllOrders.class;
        }
        activity.startActivity(new Intent(activity, screen));
    }

    /**
     * Reads the setting for the key and capitalises its words.
     */
    private static String title(String key) {
        return AppUtils.capitalizeWords(AppSession.getInstance().getAppSettings().get(key));
    }
}
