/*
 * Gathers the image URLs of the order on the tracking screen and opens ImageShareSheet with them.
 * Each URL is the order's image base from AppHelpers.getOrderImageUrl followed by one entry from
 * names.
 */
package app.handlers;

import android.view.View;

import app.util3.AppHelpers;

import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;

import java.util.ArrayList;

public final class OrderSelectionClickListener implements View.OnClickListener {

    public final KamOrderTrackingActivity activity;


    public OrderSelectionClickListener(KamOrderTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ArrayList arrayList = new ArrayList();
        // One URL is built per name, so an order with no names opens the sheet with an empty list.
        for (int i = 0; i < this.activity.order.names.size(); i++) {
            StringBuilder append = new StringBuilder();
            if (AppHelpers.instance == null) {
                AppHelpers.instance = new AppHelpers();
            }
            // The name is appended directly after the base URL, and no separator is added at this
            // point.
            arrayList.add(append.append(AppHelpers.getOrderImageUrl(this.activity.order.imagePath)).append(this.activity.order.names.get(i)).toString());
        }
        app.sharesheet.ImageShareSheet.newInstance(arrayList).show(this.activity.getSupportFragmentManager(), "SelectionBottomSheet");
    }
}
