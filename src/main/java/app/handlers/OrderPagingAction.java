/*
 * Provides two no-argument callbacks for the KAM order listing, chosen by the action code: 0 moves
 * to the next page of orders, and any other value opens an order-creation screen.
 */
package app.handlers;

import android.content.Intent;

import app.util3.AppSession;

import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamOrderActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class OrderPagingAction implements Function0 {
    public final int action;
    public final KamOrderListing listing;

    public OrderPagingAction(KamOrderListing kamOrderListing, int i) {
        this.action = i;
        this.listing = kamOrderListing;
    }

    @Override
    public final Object invoke() {
        KamOrderListing kamOrderListing = this.listing;
        switch (this.action) {
            case 0:
                // Pages are zero-based, so the last index is pageCount - 1. With 5 pages, page 4
                // does nothing and page 3 moves to 4. The page is set first so that
                // updatePagination and fetchOrders see the new value.
                int i = kamOrderListing.getCurrentPage();
                if (i < kamOrderListing.getPageCount() - 1) {
                    kamOrderListing.setCurrentPage(i + 1);
                    kamOrderListing.updatePagination();
                    kamOrderListing.fetchOrders(true);
                }
                return Unit.INSTANCE;
            default:
                int i2 = KamOrderListing.DEFAULT_VALUE;
                String str = AppSession.getInstance().settings.get("oms_add_multiple_item_app");
                // The setting is compared to "Yes" ignoring case. A null setting compares false
                // and so opens the single-order screen in NEW_ORDER mode.
                if (StringsKt.equals(str, "Yes", true)) {
                    kamOrderListing.startActivity(new Intent(kamOrderListing, (Class<?>) CreateKamMultiOrderActivity.class));
                } else {
                    Intent intent = new Intent(kamOrderListing, (Class<?>) CreateKamOrderActivity.class);
                    intent.putExtra("mode", "NEW_ORDER");
                    kamOrderListing.startActivity(intent);
                }
                return Unit.INSTANCE;
        }
    }
}
