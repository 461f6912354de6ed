/*
 * Handles the approve screen's two asynchronous results, chosen by kind. Kind 0 receives the
 * Result of the approve call started by ApproveClickAction. It clears the loading state and shows
 * the message; on success it also returns the approved request to the caller and finishes the
 * screen. Kind 1 receives the category picker's ActivityResult, copies the chosen categories into
 * pendingItems and updates the selection label.
 */
package requestapproval;

import app.util3.ViewUtils;
import kotlin.jvm.internal.Intrinsics;
import androidx.activity.result.ActivityResult;
import android.content.Intent;
import android.widget.Toast;
import app.util3.Result;
import kotlin.collections.EmptyList;
import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestApproveActivity;
import kotlin.Unit;
import functions.Function1;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.NoWhenBranchMatchedException;
import theme.ThemeColors;
import accessrequest.model.AccessRequest;
import ui.binding.AccessRequestBinding;
import android.app.Activity;

public final class ApproveResultHandler implements Function1, kotlin.jvm.functions.Function1 {
    public final int kind;
    public final AccessRequestApproveActivity activity;

    public ApproveResultHandler(AccessRequestApproveActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        AccessRequestApproveActivity activity = this.activity;
        switch (kind) {
            case 0:
                {
                    Result result = (Result) value;
                    int defaultIndex = AccessRequestApproveActivity.DEFAULT_INDEX;
                    // Runs before the branch, so loading ends on both success and error.
                    ViewUtils.setLoading(activity, false);
                    if (result instanceof Result.Success) {
                        Result.Success success = (Result.Success) result;
                        Toast.makeText(activity, success.message.resolve(activity), Toast.LENGTH_LONG).show();
                        AccessRequest approved = (AccessRequest) success.data;
                        Intent intent = new Intent();
                        // These are the extras RequestApprovalResultHandler kind 0 on the listing
                        // screen checks for: the boolean flag first, then the parcelable request.
                        intent.putExtra("access_request_approval_result", true);
                        intent.putExtra("access_request_approval_complete_obj", approved);
                        Unit unit = Unit.INSTANCE;
                        // -1 is Activity.RESULT_OK, the code the listing screen requires before it
                        // reads the extras.
                        activity.setResult(-1, intent);
                        activity.finish();
                    } else {
                        // Result is handled only as Success or Error; any other subtype throws
                        // NoWhenBranchMatchedException.
                        if (!(result instanceof Result.Error)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        // On error the screen stays open, with pendingItems, note and the labels
                        // unchanged.
                        Toast.makeText(activity, ((Result.Error) result).message.resolve(activity), Toast.LENGTH_LONG).show();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    ActivityResult result = (ActivityResult) value;
                    int defaultIndex = AccessRequestApproveActivity.DEFAULT_INDEX;
                    Intrinsics.checkNotNullParameter(result, "result");
                    // If the picker is cancelled, pendingItems and the label stay as they were.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        List categories;
                        // A missing intent or a missing "category_list" extra is handled the same
                        // way as an empty selection.
                        if (data == null || (categories = data.getStringArrayListExtra("category_list")) == null) {
                            categories = EmptyList.INSTANCE;
                        }
                        if (!((Collection) categories).isEmpty()) {
                            ArrayList pendingItems = activity.pendingItems;
                            // The contents are replaced in place, so the same list object is kept.
                            // Three picked ids, for example, give the label "Selected (3)".
                            pendingItems.clear(); pendingItems.addAll(categories);
                            AccessRequestBinding binding = activity.binding;
                            if (binding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            String text = "Selected (" + pendingItems.size() + ")";
                            binding.categorySelection.setText(text);
                        } else {
                            AccessRequestBinding binding = activity.binding;
                            if (binding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            // An empty selection only resets the label; pendingItems keeps its
                            // earlier contents.
                            binding.categorySelection.setText("SELECT");
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
