/*
 * Load listener that reaches the cart fragment through its ItemSelectionCallback and the
 * FetchCartListener behind that callback, and reloads the fragment on every load.
 */
package app.cart5;

import callbacks.LoadListener;

public final class ForwardingCallback implements LoadListener {
    public final CartShortlistFragment.FetchCartListener.ItemSelectionCallback parent;

    public ForwardingCallback(CartShortlistFragment.FetchCartListener.ItemSelectionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onLoad() {
        parent.parent.fragment.reload();
    }
}
