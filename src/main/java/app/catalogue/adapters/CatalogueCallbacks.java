/*
 * Bundles several unrelated single-argument callbacks into one Function1, with the branch chosen
 * by kind. target and extra are cast to different types in each branch, so a constructor call must
 * pair each kind with matching objects or invoke throws ClassCastException. The branches cover
 * design-item taps, composing an email for an access request, widening a view to fit another, and
 * handling Result values that restore a store-listing row or report a send outcome. Kind 3,
 * negative kinds and any value above 4 all take the default branch. Every branch returns
 * Unit.INSTANCE.
 */
package app.catalogue.adapters;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import app.homescreen.HomeFragment;

import ui.binding.StoreListingItemBinding;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity;

import java.util.Collection;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import app.util3.Result;


import ui.accessrequests.AccessRequestAdapter;

import app.util3.ViewUtils;

import wishlist.ui.WishlistPopup;

/** Single-argument callback whose behaviour is selected by {@code kind}. */
public final class CatalogueCallbacks implements Function1 {
    public final int kind;
    public final Object target;
    public final Object extra;

    public CatalogueCallbacks(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj) {
        Object extra = this.extra;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                {
                    // obj is a position index into the adapter's items list.
                    int intValue = (Integer) obj;
                    DesignItemAdapter adapter = (DesignItemAdapter) target;
                    DesignItem item = (DesignItem) ((List) adapter.items).get(intValue);
                    Collection children = item.children;
                    // An item with a non-empty children collection goes to the adapter's group
                    // callback. A null or empty collection makes it a plain item tap handled by
                    // the view holder.
                    if (children != null && !children.isEmpty()) {
                        adapter.onGroupClick.invoke(item);
                    } else {
                        ((DesignItemAdapter.ViewHolder) extra).onItemClick(item, intValue);
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    int intValue = (Integer) obj;
                    Context context = ((AccessRequestAdapter.RequestViewHolder) target).getBinding().root.getContext();
                    String str = ((AccessRequestAdapter) extra).getAccessRequestList().get(intValue).emailId;
                    // SENDTO with mailto: data limits the chooser to apps that handle mailto URIs.
                    Intent intent = new Intent("android.intent.action.SENDTO");
                    intent.setData(Uri.parse("mailto:"));
                    // The stored address is trimmed and sent as a one-element EXTRA_EMAIL array,
                    // with the subject and body left empty.
                    String email = kotlin.text.StringsKt.trim((CharSequence) str).toString();
                    intent.putExtra("android.intent.extra.EMAIL", new String[]{email});
                    intent.putExtra("android.intent.extra.SUBJECT", "");
                    intent.putExtra("android.intent.extra.TEXT", "");
                    // If no app can take the intent, the ActivityNotFoundException is caught and a
                    // short toast is shown instead (0 is Toast.LENGTH_SHORT).
                    try {
                        context.startActivity(Intent.createChooser(intent, "Send mail..."));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "No email app found", 0).show();
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    View it = (View) obj;
                    HomeFragment fragment = (HomeFragment) target;
                    View view = (View) extra;
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    int measuredWidth = it.getMeasuredWidth();
                    // The view becomes the measured width of it plus 8 dp. If it measures 120 px
                    // and dpToPx(8f) returns 24, the width is set to 144 px.
                    layoutParams.width = fragment.dpToPx(8.0f) + measuredWidth;
                    view.setLayoutParams(layoutParams);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    Result result = (Result) obj;
                    StoreListingItemBinding storeListingItemBinding = (StoreListingItemBinding) target;
                    // The progress bar is hidden and the button and content are shown before the
                    // result is inspected, so both success and error leave the row in its loaded
                    // state.
                    ViewUtils.hide((ProgressBar) storeListingItemBinding.progressBar);
                    ViewUtils.show((Button) storeListingItemBinding.button, true);
                    ViewUtils.show(storeListingItemBinding.contentView, true);
                    WishlistPopup wishlistPopup = (WishlistPopup) extra;
                    if (result instanceof Result.Success) {
                        wishlistPopup.applyItems((List) ((Result.Success) result).data, true);
                    } else if (result instanceof Result.Error) {
                        // An error replaces the popup contents with an empty list rather than keeping the
                        // previous items.
                        wishlistPopup.applyItems(CollectionsKt.emptyList(), true);
                    } else {
                        // Only Success and Error are handled. Any other Result subtype throws.
                        throw new NoWhenBranchMatchedException();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Result result2 = (Result) obj;
                    int i = CatalogueListActivity.pageSize;
                    CatalogueListActivity activity = (CatalogueListActivity) target;
                    // The progress indicator is dismissed before either toast, whatever the
                    // outcome.
                    ViewUtils.showProgress(activity, false);
                    if (result2 instanceof Result.Success) {
                        // extra is a label. For example, "Catalogue" produces the toast "Catalogue
                        // sent successfully".
                        Toast.makeText(activity, (String) extra + " sent successfully", 0).show();
                    } else if (result2 instanceof Result.Error) {
                        // The error's message is resolved against the activity to obtain the
                        // displayed text.
                        Toast.makeText(activity, ((Result.Error) result2).message.resolve(activity), Toast.LENGTH_SHORT).show();
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
