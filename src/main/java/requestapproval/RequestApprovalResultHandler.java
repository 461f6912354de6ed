/*
 * Result callback with two uses, chosen by the constructor. The listing-screen form receives the
 * approve screen's ActivityResult. When that result carries an approved request, it updates the
 * view model, removes the row at the remembered position, and shows "No Data Found" once the list
 * is empty. The page form puts a new image into one slot of a JfPdfView's page list and tells its
 * ZoomImageAdapter to redraw that position.
 */
package requestapproval;

import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.view.KeyEvent;
import androidx.recyclerview.widget.RecyclerView;
import app.image2.ZoomImageAdapter;
import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestListingActivity;
import com.evravan.jewelflowpro.utils.jfview.jfPdfView.JfPdfView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import accessrequest.model.AccessRequest;
import ui.binding.StoriesBinding;
import media.ImageItem;
import androidx.activity.result.ActivityResult;
import app.catalogue.selection.IntentExtras;
import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;

public final class RequestApprovalResultHandler implements Function1 {
    /**
     * Set only by the constructors: 0 for the listing form, 1 for the page form.
     */
    public final int kind;
    public final KeyEvent.Callback target;
    /**
     * Holds the clicked AccessRequest in the listing form, or the ZoomImageAdapter in the page
     * form.
     */
    public final Object requestItem;
    /**
     * Adapter position captured when the handler is created; it is not looked up again when the
     * result arrives.
     */
    public final int position;

    public RequestApprovalResultHandler(AccessRequestListingActivity target, AccessRequest requestItem, int position) {
        kind = 0;
        this.target = target;
        this.requestItem = requestItem;
        this.position = position;
    }

    @Override
    public final Object invoke(Object value) {
        Object requestItem = this.requestItem;
        int position = this.position;
        KeyEvent.Callback target = this.target;
        switch (kind) {
            case 0:
                {
                    ActivityResult result = (ActivityResult) value;
                    int defaultTabIndex = AccessRequestListingActivity.DEFAULT_TAB_INDEX;
                    Intrinsics.checkNotNullParameter(result, "it");
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        // Requires RESULT_OK and a flag extra that is present and true, matching
                        // what ApproveResultHandler kind 0 sets. A cancelled result leaves the
                        // list as it is.
                        if (data != null && data.hasExtra("access_request_approval_result")
                                && data.getBooleanExtra("access_request_approval_result", false)) {
                            // From API 33 the typed read goes through IntentExtras; older versions
                            // use the untyped getParcelableExtra with the same key.
                            AccessRequest approved = (AccessRequest) (Build.VERSION.SDK_INT >= 33 ? (Parcelable) IntentExtras.getAccessApprovalComplete(data)
                                    : data.getParcelableExtra("access_request_approval_complete_obj"));
                            if (approved != null) {
                                AccessRequestListingActivity activity = (AccessRequestListingActivity) target;
                                // Passes the returned request together with the id of the request
                                // that was clicked.
                                activity.getViewModel().applyApproval(approved, ((AccessRequest) requestItem).requestId);
                                StoriesBinding binding = activity.binding;
                                // binding is a late-set property; reaching this point before it is
                                // set throws UninitializedPropertyAccessException.
                                if (binding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                RecyclerView.Adapter adapter = ((RecyclerView) binding.divider).getAdapter();
                                if (adapter != null) {
                                    // Removal is reported at the captured position; the item count
                                    // read afterwards decides whether the empty message appears.
                                    adapter.notifyItemRemoved(position);
                                    if (adapter.getItemCount() == 0) {
                                        activity.showMessage("No Data Found", true);
                                    }
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // The new item is written into the same slot of pageList, and only that item
                    // is refreshed.
                    ImageItem item = (ImageItem) value;
                    ((JfPdfView) target).pageList.set(position, item);
                    ((ZoomImageAdapter) requestItem).notifyItemChanged(position);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Page-form constructor: kind 1, with the JfPdfView as target and the ZoomImageAdapter stored
     * in requestItem.
     */
    public RequestApprovalResultHandler(JfPdfView target, int position, ZoomImageAdapter requestItem) {
        kind = 1;
        this.target = target;
        this.position = position;
        this.requestItem = requestItem;
    }
}
