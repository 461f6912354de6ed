/*
 * Click and callback action for the approve screen, where kind chooses between opening the
 * category picker and submitting the approval. Kind 0 sets ApproveResultHandler kind 1 as the
 * activity's result callback, then launches MultiCatSelectionActivity. Any other kind checks that
 * categories and design statuses are chosen and joins each into a comma list. It then starts the
 * approve call on the default dispatcher and observes its LiveData with ApproveResultHandler kind
 * 0.
 */
package requestapproval;

import kotlin.collections.CollectionsKt;
import app.util3.ViewUtils;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;
import androidx.lifecycle.LiveData;
import app.util.ValueLambda;
import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestApproveActivity;
import com.evravan.jewelflowpro.feature_category.MultiCatSelectionActivity;
import kotlin.Unit;
import functions.Function0;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import theme.ThemeColors;

public final class ApproveClickAction implements Function0, View.OnClickListener {
    public final int kind;
    public final AccessRequestApproveActivity activity;

    public ApproveClickAction(AccessRequestApproveActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /** The approve screen sets this action as the click of its category text and approve button. */
    @Override
    public final void onClick(View view) {
        invoke();
    }

    @Override
    public final Object invoke() {
        AccessRequestApproveActivity activity = this.activity;
        switch (kind) {
            case 0:
                {
                    int defaultIndex = AccessRequestApproveActivity.DEFAULT_INDEX;
                    int categoryDefaultIndex = MultiCatSelectionActivity.DEFAULT_INDEX;
                    // The picker gets a copy of pendingItems; the activity's list itself is only
                    // refilled when ApproveResultHandler kind 1 receives the result.
                    Intent intent = MultiCatSelectionActivity.IntentFactory.createIntent(activity, new ArrayList<>(activity.pendingItems));
                    // Replaces any earlier callback stored on the activity before the picker is
                    // launched.
                    activity.resultCallback = new ApproveResultHandler(activity, 1);
                    activity.activityResultLauncher.launch(intent);
                    return Unit.INSTANCE;
                }
            default:
                {
                    ArrayList pendingItems = activity.pendingItems;
                    // Categories are checked first, then design statuses; if either list is empty,
                    // a toast is shown and nothing is sent.
                    if (pendingItems.isEmpty()) {
                        Toast.makeText(activity, "Please select at least one Category", Toast.LENGTH_LONG).show();
                    } else {
                        ArrayList selectedItems = activity.selectedItems;
                        if (selectedItems.isEmpty()) {
                            Toast.makeText(activity, "Please select at lease one Design Status", Toast.LENGTH_LONG).show();
                        } else {
                            // The join uses separator ",", no prefix or postfix, and limit -1,
                            // meaning no truncation. For example, ["4", "9"] becomes "4,9".
                            String catIds = CollectionsKt.joinToString(pendingItems, ",", "", "", -1, "...", null);
                            // The same join, except each status is first passed through
                            // ValueLambda(3) as the transform.
                            String designStatus = CollectionsKt.joinToString(selectedItems, ",", "", "", -1, "...", new ValueLambda(3));
                            // Loading is switched on here and switched off in ApproveResultHandler
                            // kind 0 on either outcome.
                            ViewUtils.setLoading(activity, true);
                            ApproveViewModel value = activity.viewModel.getValue();
                            String requestId = activity.requestId;
                            String note = activity.note;
                            Intrinsics.checkNotNullParameter(requestId, "requestId");
                            Intrinsics.checkNotNullParameter(catIds, "catIds");
                            Intrinsics.checkNotNullParameter(designStatus, "designStatus");
                            // The note built by the date and time listeners is sent as the expiry
                            // value; if note is null, this check throws NullPointerException.
                            Intrinsics.checkNotNullParameter(note, "expiry");
                            CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                            // The request runs on Dispatchers.Default behind the LiveData.
                            // Observing it with the activity as owner ties delivery of the result
                            // to the activity's lifecycle.
                            LiveData result = androidx.lifecycle.i_2.createSharedState(dispatcher, new CategoryItem(value, requestId, catIds, designStatus, note), 2);
                            ApproveResultHandler handler = new ApproveResultHandler(activity, 0);
                            result.observe(activity, new AccessRequestApproveActivity.FunctionObserver(handler));
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
