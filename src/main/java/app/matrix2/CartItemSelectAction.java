/*
 * Callback with no arguments that reports the product in a row as selected. It does this only when
 * the adapter is not in wishlist mode and the row still has a valid adapter position. It always
 * returns Unit, whether or not it reported anything.
 */
package app.matrix2;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import app.catalogue.model.CatalogueItem;

import java.util.ArrayList;

import listeners.AlignmentHolder;

public final class CartItemSelectAction implements Function0 {
    public final MatrixAdapter holder;
    public final MatrixAdapter.ProductViewHolder viewHolder;
    public final ArrayList<CatalogueItem> items;

    public CartItemSelectAction(MatrixAdapter holder, MatrixAdapter.ProductViewHolder viewHolder, ArrayList<CatalogueItem> items) {
        this.holder = holder;
        this.viewHolder = viewHolder;
        this.items = items;
    }

    @Override
    public Object invoke() {
        boolean isWishlist = com.google.gson.internal.b_2.isWishlistMode(this.holder.mode);
        if (!isWishlist) {
            MatrixAdapter.ProductViewHolder vh = this.viewHolder;
            Intrinsics.checkNotNullParameter(vh, "<this>");
            int pos = vh.getBindingAdapterPosition();
            // -1 is RecyclerView.NO_POSITION. A row that is detached or waiting for a layout pass
            // is skipped, so the items.get call cannot go out of range.
            if (pos != -1) {
                CatalogueItem item = this.items.get(pos);
                AlignmentHolder selectionListener = this.holder.selectionListener;
                // The listener is told about the item and its current position, with true as the
                // third argument.
                selectionListener.onItemSelected(item, pos, true);
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
