/*
 * A kind-dispatched Function1 whose branches cover five cases. Kind 0 handles a design-item tap
 * and kind 1 saves a list's scroll state before passing selected items on. Kind 2 widens a view to
 * a measured width plus 8 dp, kind 3 confirms removal of a matrix item, and every other kind
 * renames a named wishlist. As in the sibling callback class, target and extra must match the
 * types each branch casts to. The rename path only launches work and observes its LiveData, so
 * invoke returns before the rename finishes.
 */
package app.catalogue.adapters;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import selection.SelectionMode;

import app.homescreen.HomeFragment;

import attachments.NamedItems;

import app.matrix2.MatrixAdapter;

import app.catalogue.model.CatalogueItem;

import app.design.MatrixFragment;

import app.design.RemoveFromCartListener;

import app.dispatch.ActionHandler;

import androidx.lifecycle.LiveData;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.feature_named_wishlist.ui.LanlaNexActivity;

import java.util.ArrayList;
import java.util.List;

import named.wishlist.ui.LanlaNexViewModel;
import named.wishlist.ui.RenameWishlistCoroutine;
import named.wishlist.ui.ResultObserver;

import wishlistmodel.NamedWishlist;

import listeners.AlignmentHolder;

import selection.ImageSelectionState;

import app.ui.dialogs.AlertDialogBuilder;

import app.util3.ViewUtils;

import theme.ThemeColors;
import com.evravan.jewelflowpro.R;

/** Single-argument callback whose behaviour is selected by {@code kind}. */
public final class WishlistCallbacks implements Function1<Object, Object> {
    public final int kind;
    public final Object target;
    public final Object extra;

    public WishlistCallbacks(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj) {
        Object target = this.target;
        Object extra = this.extra;
        switch (this.kind) {
            case 0:
                {
                    // Unlike the similar branch in CatalogueCallbacks, children are not checked
                    // here, and the roles are swapped: target is the view holder and extra is the
                    // adapter.
                    int intValue = (Integer) obj;
                    DesignItem item = (DesignItem) ((List) ((DesignItemAdapter) extra).items).get(intValue);
                    ((DesignItemAdapter.ViewHolder) target).onItemClick(item, intValue);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    NamedItems items = (NamedItems) obj;
                    ImageSelectionState state = (ImageSelectionState) target;
                    RecyclerView.LayoutManager layoutManager = state.recyclerView.getLayoutManager();
                    // The layout manager's state is saved before the handler receives the items,
                    // so it records the scroll position as it was beforehand. It is null when the
                    // RecyclerView has no layout manager.
                    state.savedLayoutState = layoutManager != null ? layoutManager.onSaveInstanceState() : null;
                    ((ActionHandler) extra).invoke(items);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    View it = (View) obj;
                    HomeFragment fragment = (HomeFragment) target;
                    View view = (View) extra;
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    int measuredWidth = it.getMeasuredWidth();
                    // If it measures 120 px and dpToPx(8f) returns 24, the view is set to 144 px
                    // wide.
                    layoutParams.width = fragment.dpToPx(8.0f) + measuredWidth;
                    view.setLayoutParams(layoutParams);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    int intValue = (Integer) obj;
                    MatrixAdapter matrixAdapter = (MatrixAdapter) target;
                    // The dialog appears only when this mode check passes and lanlaNexMode equals
                    // INVENTORY_SELECTION. Otherwise the tap does nothing.
                    if (com.google.gson.internal.b_2.isWishlistMode(matrixAdapter.mode)) {
                        SelectionMode selectionMode = SelectionMode.INVENTORY_SELECTION;
                        if (matrixAdapter.lanlaNexMode == selectionMode) {
                            // extra is the list of catalogue items, indexed by the tapped
                            // position.
                            CatalogueItem catalogueItem = (CatalogueItem) ((ArrayList) extra).get(intValue);
                            AlignmentHolder callback = matrixAdapter.selectionListener;
                            // The listener's fragment must be a MatrixFragment, or this cast
                            // throws.
                            MatrixFragment matrixFragment = (MatrixFragment) callback.fragment;
                            AlertDialogBuilder builder = AlertDialogBuilder.create(matrixFragment.requireContext());
                            builder.setTitle(matrixFragment.getString(R.string.confirmation), true);
                            // For a matrix titled Gold Rings, the message reads: You want to
                            // remove this product from "Gold Rings".
                            builder.setMessage("You want to remove this product from \"" + matrixFragment.getMatrixParams().title + "\"", true);
                            builder.setPositiveButton(matrixFragment.getString(R.string.yes), true);
                            builder.setNegativeButton(matrixFragment.getString(R.string.no), true);
                            builder.cancelable = Boolean.FALSE;
                            builder.iconType = 4;
                            builder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"),
                                    ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                            // Removal is left to RemoveFromCartListener when a dialog button is
                            // pressed. show() returns at once, so invoke completes before the user
                            // answers.
                            builder.buttonListener = new RemoveFromCartListener(matrixFragment, catalogueItem);
                            builder.show();
                        }
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    String newName = (String) obj;
                    int i = LanlaNexActivity.INITIAL_VALUE;
                    String wishlistId = ((NamedWishlist) extra).id;
                    LanlaNexActivity lanlaNexActivity = (LanlaNexActivity) target;
                    // The progress indicator is shown before the rename starts, and nothing in
                    // this branch hides it again.
                    ViewUtils.showProgress(lanlaNexActivity, true);
                    LanlaNexViewModel viewModel = lanlaNexActivity.getViewModel();
                    SelectionMode mode = lanlaNexActivity.mode;
                    // The rename coroutine receives the view model, the activity's current mode,
                    // the wishlist id and the new name, and its outcome arrives through the
                    // returned LiveData.
                    LiveData liveData = androidx.lifecycle.i_2.createSharedState(null, new RenameWishlistCoroutine(viewModel, mode, wishlistId, newName, null), 3);
                    ResultObserver resultObserver = new ResultObserver(lanlaNexActivity, 1);
                    // The activity is the lifecycle owner, so LiveData delivers the result to
                    // ResultObserver only while the activity is active.
                    liveData.observe(lanlaNexActivity, new LanlaNexActivity.ObserverWrapper(resultObserver));
                    return Unit.INSTANCE;
                }
        }
    }
}
