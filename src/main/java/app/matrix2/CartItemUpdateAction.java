/*
 * One-argument callbacks that take a row position and act on the item at that position, chosen by
 * kind. Kind 0 adds the item to the "temp_cart" cart, or removes it or updates its quantity. Any
 * other kind toggles the item's pin through the view model and observes the result. Both look up
 * the adapter through the view holder and reach MatrixFragment through the adapter's selection
 * listener. Both return Unit.
 */
package app.matrix2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.i_2;

import app.catalogue.model.CatalogueItem;
import app.design.FavouriteToggleHandler;
import app.design.MatrixFragment;
import app.matrix.coroutines.MatrixViewModel;
import app.matrix.coroutines.TogglePin;
import app.util3.SessionCartStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import listeners.AlignmentHolder;

import app.util3.ViewUtils;

import ui.binding.ItemQuantityBinding;

public final class CartItemUpdateAction implements Function1 {
    public final int kind;
    public final MatrixAdapter.ProductViewHolder holderRef;
    public final ArrayList<CatalogueItem> items;

    public CartItemUpdateAction(MatrixAdapter.ProductViewHolder holderRef, ArrayList<CatalogueItem> items, int kind) {
        this.kind = kind;
        this.holderRef = holderRef;
        this.items = items;
    }

    @Override
    public Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // The argument must be a boxed Integer position within items; otherwise the cast
                // or get throws.
                int position = ((Integer) obj).intValue();
                CatalogueItem item = this.items.get(position);
                MatrixAdapter adapter = this.holderRef.adapter;
                // When the adapter dims unavailable items, cart clicks do nothing.
                if (!adapter.dimUnavailable) {
                    String minOrderQuantity = item.minOrderQuantity;
                    // The default quantity is the item's minimum order quantity, or "1" when that
                    // is null or empty.
                    String qtyToUpdate = minOrderQuantity == null || minOrderQuantity.length() == 0 ? "1" : minOrderQuantity;
                    // In inventory-master mode the typed quantity replaces the default. Clearing
                    // focus first ends any edit in progress. Text that is not a number, such as
                    // "", cancels the action.
                    if (adapter.inventoryMaster) {
                        ItemQuantityBinding binding = this.holderRef.binding;
                        binding.txtQuantity.clearFocus();
                        qtyToUpdate = binding.txtQuantity.getText().toString();
                        try {
                            Integer.parseInt(qtyToUpdate);
                        } catch (NumberFormatException e) {
                            return Unit.INSTANCE;
                        }
                    }
                    String designType = item.designInventory;
                    Intrinsics.checkNotNullExpressionValue(designType, "designType");
                    String designMasterId = item.masterId;
                    Intrinsics.checkNotNullExpressionValue(designMasterId, "designMasterId");
                    LinkedHashMap carts = SessionCartStore.cartItems;
                    // Whether the item is already in the cart is checked by its master id, within
                    // the set of cart items for its design inventory type.
                    boolean exists = SessionCartStore.getCartItems(designType).contains(designMasterId);
                    AlignmentHolder selectionListener = adapter.selectionListener;
                    // For an item already in the cart: inventory-master mode adds it again with
                    // the typed quantity, and the other mode removes it. So outside inventory
                    // master the click works as a toggle.
                    if (exists) {
                        if (adapter.inventoryMaster) {
                            int quantity = Integer.parseInt(qtyToUpdate);
                            MatrixFragment.addToCart((MatrixFragment) selectionListener.fragment, "temp_cart", item, position, quantity);
                        } else {
                            MatrixFragment.removeFromCart(position, "temp_cart", item, (MatrixFragment) selectionListener.fragment);
                        }
                    } else {
                        // Throws if the quantity text is not a whole number.
                        int quantity = Integer.parseInt(qtyToUpdate);
                        MatrixFragment.addToCart((MatrixFragment) selectionListener.fragment, "temp_cart", item, position, quantity);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                int position = ((Integer) obj).intValue();
                CatalogueItem item = this.items.get(position);
                MatrixAdapter adapter = this.holderRef.adapter;
                // The current pin flag is passed both to TogglePin and to the result handler, so
                // each knows which state is being flipped. checkNotNullExpressionValue throws if
                // it is null.
                String isPinned = item.isPinned;
                Intrinsics.checkNotNullExpressionValue(isPinned, "is_pinned");
                AlignmentHolder listener = adapter.selectionListener;
                MatrixFragment fragment = (MatrixFragment) listener.fragment;
                fragment.getClass();
                // The loading state is shown before the request. FavouriteToggleHandler receives
                // the position, flag, item and fragment, so it can update that row when the result
                // arrives.
                ViewUtils.setLoading(fragment, true);
                MatrixViewModel viewModel = fragment.getViewModel();
                String designMasterId = item.masterId;
                Intrinsics.checkNotNullExpressionValue(designMasterId, "designMasterId");
                TogglePin wrappedCoroutine = new TogglePin(viewModel, designMasterId, isPinned, null);
                LiveData result = i_2.createSharedState(null, wrappedCoroutine, 3);
                FavouriteToggleHandler toggleHandler = new FavouriteToggleHandler(position, isPinned, item, fragment);
                MatrixFragment.LambdaObserver observer = new MatrixFragment.LambdaObserver(toggleHandler);
                // The fragment is the lifecycle owner, so results are delivered only while it is
                // active.
                result.observe(fragment, observer);
                return Unit.INSTANCE;
            }
        }
    }
}
