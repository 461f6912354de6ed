package app.recycler;

import actions.AdapterAction;

import app.util3.ViewUtils;

import lanlanex.LanlaNexAdapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Runs deferred adapter work as a Kotlin Function0, choosing the work by kind when invoke is
 * called. Kind 0 expects a LabelSelectionAdapter and its LabelViewHolder, and passes the holder
 * and an AdapterAction built with 7 to ViewUtils.viewClickListener. Any other kind expects a
 * LanlaNexAdapter and hands the wishlist at the holder's current position to the adapter's edit
 * listener. The casts tie each kind to one adapter type, so a mismatched pair throws
 * ClassCastException. Both paths return Unit.
 */
public final class DeferredAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final RecyclerView.ViewHolder holder;
    public final RecyclerView.Adapter adapter;

    public DeferredAction(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final Object invoke() {
        RecyclerView.ViewHolder holder = this.holder;
        RecyclerView.Adapter adapter = this.adapter;
        switch (this.kind) {
            case 0:
                LabelSelectionAdapter labelSelectionAdapter = (LabelSelectionAdapter) adapter;
                LabelSelectionAdapter.LabelViewHolder labelViewHolder = (LabelSelectionAdapter.LabelViewHolder) holder;
                AdapterAction action = new AdapterAction(labelSelectionAdapter, 7);
                ViewUtils.viewClickListener(labelViewHolder, action);
                return kotlin.Unit.INSTANCE;
            default:
                LanlaNexAdapter lanlaNexAdapter = (LanlaNexAdapter) adapter;
                LanlaNexAdapter.LanlaNexViewHolder lanlaNexViewHolder = (LanlaNexAdapter.LanlaNexViewHolder) holder;
                int bindingAdapterPosition = lanlaNexViewHolder.getBindingAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, meaning the holder is no longer bound, so no
                // wishlist is edited.
                if (bindingAdapterPosition != -1) {
                    wishlistmodel.NamedWishlist wishlist = lanlaNexAdapter.getWishlists().get(bindingAdapterPosition);
                    lanlaNexAdapter.getEditListener().invoke(wishlist);
                    return kotlin.Unit.INSTANCE;
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
