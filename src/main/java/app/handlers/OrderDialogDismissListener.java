package app.handlers;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_kam.KamOrderListing;

/** Dismiss listener that resets KamOrderListing dialog state when a dialog is closed. */
public final class OrderDialogDismissListener implements DialogInterface.OnDismissListener {

    public final KamOrderListing listing;

    public OrderDialogDismissListener(KamOrderListing listing) {
        this.listing = listing;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.listing.isDownloading = false;
        this.listing.pageDialog = null;
    }
}
