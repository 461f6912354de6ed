package app.cart4;

import android.os.Handler;
import android.os.Looper;

import com.evravan.jewelflowpro.common.models.PendingUpdate;
import com.evravan.jewelflowpro.common.models.Selection;

/**
 * Debounces quantity and piece edits: each call replaces the pending task for the same item and
 * kind of edit, which runs 300 ms after the latest change.
 */
public final class CartQuantityUpdater {

    public final CartShortlistFragment fragment;

    private Selection pendingItem;
    private boolean pendingPiece;

    public CartQuantityUpdater(CartShortlistFragment fragment) {
        this.fragment = fragment;
    }

    public final void scheduleQuantityUpdate(int position, Selection cartItem, int updatedQuantity) {
        // A null item is ignored and leaves any pending task in place.
        if (cartItem != null) {
            PendingUpdate updateStore2 = new PendingUpdate();
            updateStore2.item = cartItem;
            updateStore2.position = position;
            updateStore2.quantity = updatedQuantity;


            if (fragment.uiHandler == null) {
                // The handler is created lazily on the main looper, so tasks run on the UI thread
                // whatever thread calls in.
                fragment.uiHandler = new Handler(Looper.getMainLooper());
            }

            // Debounce: a newer change to the same item replaces the still pending one
            if (replacesPending(cartItem, false)) {
                fragment.uiHandler.removeCallbacks(fragment.pendingRunnable);
            }


            fragment.pendingRunnable = new QuantityUpdateTask(this.fragment, updateStore2);
            pendingItem = cartItem;
            pendingPiece = false;

            // E.g. edits at 0, 100 and 250 ms send one request at about 550 ms, carrying the last
            // value.
            fragment.uiHandler.postDelayed(fragment.pendingRunnable, 300);
        }
    }

    public final void schedulePieceUpdate(int position, Selection cartItem, int updatedParamValue) {
        if (cartItem != null) {
            PendingUpdate updateStore2 = new PendingUpdate();
            updateStore2.item = cartItem;
            updateStore2.position = position;
            updateStore2.quantity = updatedParamValue;


            if (fragment.uiHandler == null) {
                fragment.uiHandler = new Handler(Looper.getMainLooper());
            }

            // Debounce: a newer change to the same item replaces the still pending one
            if (replacesPending(cartItem, true)) {
                fragment.uiHandler.removeCallbacks(fragment.pendingRunnable);
            }


            // Quantity and piece edits share one pending slot, but a piece edit leaves a pending
            // quantity edit posted, and the reverse.
            fragment.pendingRunnable = new PieceUpdateTask(this.fragment, updateStore2);
            pendingItem = cartItem;
            pendingPiece = true;

            fragment.uiHandler.postDelayed(fragment.pendingRunnable, 300);
        }
    }

    private boolean replacesPending(Selection item, boolean piece) {
        return fragment.pendingRunnable != null && item == pendingItem && piece == pendingPiece;
    }
}
