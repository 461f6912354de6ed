/*
 * Handles the Result of a wishlist request for one catalogue item in a MatrixFragment list, with
 * kind choosing the branch. Both branches end the loading state. On Success they set the item's
 * inWishlist flag, refresh that adapter row and toast the returned message; on Error they show an
 * error dialog. Kind 0 sets the flag to "0", while any other kind sets it from whether the session
 * wishlist now holds the item. Any other Result subtype throws.
 */
package app.design;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.catalogue.model.CatalogueItem;
import app.util3.ViewUtils;
import app.util3.Result;
import app.util3.SessionCartStore;

public final class DesignStateHandler implements Function1 {
    /**
     * With 0 the flag is cleared unconditionally, and with any other value it is recomputed from
     * SessionCartStore.
     */
    public final int kind;
    public final CatalogueItem item;
    public final MatrixFragment fragment;
    /**
     * The adapter position captured when the request was made, and redrawn after a success.
     */
    public final int viewPosition;

    public DesignStateHandler(MatrixFragment matrixFragment, CatalogueItem catalogueItem, int position, int kind) {
        this.kind = kind;
        this.fragment = matrixFragment;
        this.item = catalogueItem;
        this.viewPosition = position;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int kind = this.kind;
        // The default flag value, replaced by "1" only when the wishlist lookup below returns
        // true.
        String state = "0";
        Result result = (Result) obj;
        MatrixFragment matrixFragment = this.fragment;
        int position = this.viewPosition;
        CatalogueItem catalogueItem = this.item;
        switch (kind) {
            case 0:
                ViewUtils.setLoading(matrixFragment, false);
                if (result instanceof Result.Success) {
                    catalogueItem.inWishlist = "0";
                    RecyclerView.Adapter<?> adapter = matrixFragment.adapter;
                    if (adapter != null) {
                        // Only this row is redrawn. With no adapter, the flag still changes but
                        // nothing is refreshed.
                        adapter.notifyItemChanged(position);
                    }
                    // requireContext throws if the fragment is no longer attached, so a late reply
                    // fails here after the flag has already changed.
                    Context context = matrixFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                    ViewUtils.showToast(context, 0, (String) ((Result.Success) result).data);
                } else {
                    // Only Success and Error are handled; any other subtype throws
                    // NoWhenBranchMatchedException.
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    FragmentActivity activity = matrixFragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
                    ViewUtils.showErrorDialog(activity, ((Result.Error) result).message);
                }
                return Unit.INSTANCE;
            default:
                ViewUtils.setLoading(matrixFragment, false);
                if (result instanceof Result.Success) {
                    String designType = catalogueItem.designInventory;
                    // designInventory must be non-null, or this check throws before the lookup.
                    Intrinsics.checkNotNullExpressionValue(designType, "designType");
                    String designMasterId = catalogueItem.masterId;
                    Intrinsics.checkNotNullExpressionValue(designMasterId, "designMasterId");
                    // For example, if containsWishlistItem returns true for this designType and
                    // masterId pair, inWishlist becomes "1"; otherwise it stays "0".
                    if (SessionCartStore.containsWishlistItem(designType, designMasterId)) {
                        state = "1";
                    }
                    catalogueItem.inWishlist = state;
                    RecyclerView.Adapter<?> adapter = matrixFragment.adapter;
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                    FragmentActivity activity = matrixFragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
                    // This branch toasts through the activity rather than the context, which
                    // likewise requires the fragment to be attached.
                    ViewUtils.showToast(activity, 0, (String) ((Result.Success) result).data);
                } else {
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    FragmentActivity activity = matrixFragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
                    ViewUtils.showErrorDialog(activity, ((Result.Error) result).message);
                }
                return Unit.INSTANCE;
        }
    }
}
