package app.cart5;

import callbacks.LoadListener;

public final class ForwardingCallback implements LoadListener {
    public final CartShortlistFragment.ItemAdapter.ItemSelectionCallback parent;

    public ForwardingCallback(CartShortlistFragment.ItemAdapter.ItemSelectionCallback parent) {
        this.parent = parent;
    }

    /**
     * Once loading finishes, reloads the cart on the fragment that owns the adapter.
     */
    @Override
    public void onLoaded() {
        CartShortlistFragment fragment = parent.owner.fragment;
        fragment.loadCart();
    }
}
