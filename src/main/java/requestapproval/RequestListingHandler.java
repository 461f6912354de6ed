/*
 * One-argument callback for the listing screen, with kind choosing the job. Kind 0 runs when a tab
 * is selected: it stores the tab position in the view model, clears the search and reapplies the
 * filter with an empty query. Any other kind handles a Result: it ends loading, shows the message,
 * and removes the row at the activity's selectedPosition on success. The selected request is reset
 * on both outcomes.
 */
package requestapproval;

import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import app.util3.Result;
import com.google.android.material.tabs.TabLayout;
import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestListingActivity;
import kotlin.Unit;
import functions.Function1;
import kotlin.NoWhenBranchMatchedException;
import app.util3.ViewUtils;
import ui.binding.StoriesBinding;
import kotlin.jvm.internal.Intrinsics;

public final class RequestListingHandler implements Function1 {
    public final int kind;
    public final AccessRequestListingActivity activity;

    public RequestListingHandler(AccessRequestListingActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        AccessRequestListingActivity activity = this.activity;
        switch (kind) {
            case 0:
                {
                    TabLayout.Tab tab = (TabLayout.Tab) value;
                    int defaultTabIndex = AccessRequestListingActivity.DEFAULT_TAB_INDEX;
                    Intrinsics.checkNotNullParameter(tab, "tab");
                    // The position is stored before clearSearch and filterRequests run.
                    activity.getViewModel().selectedTab = tab.getPosition();
                    activity.clearSearch();
                    activity.filterRequests("");
                    return Unit.INSTANCE;
                }
            default:
                {
                    Result result = (Result) value;
                    int defaultTabIndex = AccessRequestListingActivity.DEFAULT_TAB_INDEX;
                    ViewUtils.setLoading(activity, false);
                    if (result instanceof Result.Success) {
                        Toast.makeText(activity, ((Result.Success) result).message.resolve(activity), Toast.LENGTH_LONG).show();
                        StoriesBinding binding = activity.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        RecyclerView.Adapter adapter = ((RecyclerView) binding.divider).getAdapter();
                        if (adapter != null) {
                            // selectedPosition is the value stored by RejectReasonHandler kind 0;
                            // the item count read after the removal decides whether "No Data
                            // Found" is shown.
                            adapter.notifyItemRemoved(activity.selectedPosition);
                            if (adapter.getItemCount() == 0) {
                                activity.showMessage("No Data Found", true);
                            }
                        }
                    } else {
                        // Only Success and Error are handled; any other subtype throws
                        // NoWhenBranchMatchedException.
                        if (!(result instanceof Result.Error)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        Toast.makeText(activity, ((Result.Error) result).message.resolve(activity), Toast.LENGTH_LONG).show();
                    }
                    // Cleared after both outcomes so that a later result cannot reuse a stale row;
                    // -1 marks that no row is selected.
                    activity.selectedRequest = null;
                    activity.selectedPosition = -1;
                    return Unit.INSTANCE;
                }
        }
    }
}
