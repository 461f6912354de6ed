/*
 * Applies the Result of a pin toggle for one catalogue item in a MatrixFragment list. Loading is
 * ended first. A Success flips isPinned relative to currentFlag and redraws that adapter row, and
 * an Error shows its message in a dialog. Any other Result subtype throws.
 */
package app.design;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.catalogue.model.CatalogueItem;
import app.util3.ViewUtils;
import app.util3.Result;

public final class FavouriteToggleHandler implements Function1 {
    public final MatrixFragment fragment;
    public final CatalogueItem item;
    /**
     * The flag as it was when the request was made. On success, "0" becomes "1", and any other
     * value, including null, becomes "0".
     */
    public final String currentFlag;
    public final int viewPosition;

    public FavouriteToggleHandler(int viewPosition, String currentFlag, CatalogueItem catalogueItem, MatrixFragment matrixFragment) {
        this.fragment = matrixFragment;
        this.item = catalogueItem;
        this.currentFlag = currentFlag;
        this.viewPosition = viewPosition;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Result result = (Result) obj;
        MatrixFragment matrixFragment = this.fragment;
        ViewUtils.setLoading(matrixFragment, false);
        if (result instanceof Result.Success) {
            // Flip the flag relative to the value it had when the request was made
            this.item.isPinned = Intrinsics.areEqual(this.currentFlag, "0") ? "1" : "0";
            RecyclerView.Adapter<?> adapter = matrixFragment.adapter;
            if (adapter != null) {
                // A success shows no toast, and with a null adapter the flag changes without a
                // redraw.
                adapter.notifyItemChanged(this.viewPosition);
            }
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
