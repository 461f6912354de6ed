/*
 * Two-argument callback whose kind picks one of four separate jobs. Kind 0 opens the approve
 * screen for a request clicked in the listing. Kind 1 is a fold step over coroutine context
 * elements that checks each one against a collector's context. Kind 2 copies selected and
 * unselected ids into a wishlist popup, and any other kind passes two doubles as strings to an
 * ActionHolder.
 */
package requestapproval;

import kotlin.collections.CollectionsKt;
import android.content.Intent;
import kotlinx.coroutines.Job;
import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestApproveActivity;
import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestListingActivity;
import kotlin.coroutines.CoroutineContext;
import kotlin.Unit;
import functions.Function2;
import java.util.Collection;
import java.util.List;
import scopes.ResumableContext;
import theme.ThemeColors;
import urls.UrlBuilder;
import accessrequest.model.AccessRequest;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import wishlist.ui.WishlistPopup;
import actions.ActionHolder;
import flow.ContextMap;

public final class RequestItemClickAction implements Function2 {
    public final int kind;
    /**
     * A listing activity, ContextMap, WishlistPopup or ActionHolder, depending on kind; a type
     * that does not match fails with ClassCastException.
     */
    public final Object owner;

    public RequestItemClickAction(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Object owner = this.owner;
        switch (kind) {
            case 0:
                {
                    AccessRequest request = (AccessRequest) first;
                    int position = (Integer) second;
                    int defaultTabIndex = AccessRequestListingActivity.DEFAULT_TAB_INDEX;
                    Intrinsics.checkNotNullParameter(request, "request");
                    AccessRequestListingActivity activity = (AccessRequestListingActivity) owner;
                    activity.getClass();
                    // The title is the trimmed company name combined with " Request" by
                    // UrlBuilder.append.
                    String title = UrlBuilder.append(StringsKt.trim(request.companyName).toString(), " Request");
                    String requestId = request.requestId;
                    Intrinsics.checkNotNullParameter(requestId, "requestId");
                    Intrinsics.checkNotNullParameter(title, "requestTitle");
                    Intent intent = new Intent(activity, AccessRequestApproveActivity.class);
                    intent.putExtra("access_request_id", requestId);
                    intent.putExtra("access_request_title", title);
                    // Replaces the activity's result callback with one bound to this request and
                    // position, then launches the approve screen.
                    activity.resultCallback = new RequestApprovalResultHandler(activity, request, position);
                    activity.activityResultLauncher.launch(intent);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    // Counts context elements matching the collector's context; the Job must be the same or an ancestor
                    int count = (Integer) first;
                    // count comes from the previous fold step, and each matching element adds 1,
                    // so three matching elements take 0 to 3.
                    CoroutineContext.Element element = (CoroutineContext.Element) second;
                    CoroutineContext.Key key = element.getKey();
                    CoroutineContext.Element existing = ((ContextMap) owner).collectContext.get(key);
                    // The Job does not have to be equal. The emitted Job is walked up through its
                    // ResumableContext parents until it reaches the expected Job or an ancestor
                    // that is not a ResumableContext.
                    if (key == Job.Key) {
                        Job expectedParent = (Job) existing;
                        Job emitted = (Job) element;
                        while (true) {
                            if (emitted == null) {
                                emitted = null;
                                break;
                            }
                            if (emitted == expectedParent || !(emitted instanceof ResumableContext)) {
                                break;
                            }
                            emitted = ((ResumableContext) emitted).getParent();
                        }
                        // The walk must end exactly on expectedParent, which is null when the
                        // collector had no Job; otherwise IllegalStateException is thrown.
                        if (emitted != expectedParent) {
                            throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                                    + emitted + ", expected child of " + expectedParent
                                    + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                                    .toString());
                        }
                        // A matching Job is counted only when the collector context had a Job.
                        if (expectedParent != null) {
                            count++;
                        }
                    } else if (element != existing) {
                        // Every other element must be the very same instance, since the comparison
                        // is by identity. A mismatch sets MIN_VALUE, and later increments keep the
                        // total negative, for example MIN_VALUE plus 2.
                        count = Integer.MIN_VALUE;
                    } else {
                        count++;
                    }
                    return count;
                }
            case 2:
                {
                    List selectedIds = (List) first;
                    List unselectedIds = (List) second;
                    Intrinsics.checkNotNullParameter(selectedIds, "selectedIdList");
                    Intrinsics.checkNotNullParameter(unselectedIds, "unselectedIdList");
                    WishlistPopup popup = (WishlistPopup) owner;
                    // Both id lists are replaced in place rather than reassigned, and the
                    // select-all text is then refreshed from them.
                    popup.getSelectedIds().clear(); popup.getSelectedIds().addAll(CollectionsKt.toMutableList((Collection) selectedIds));
                    popup.getUnselectedIds().clear(); popup.getUnselectedIds().addAll(unselectedIds);
                    popup.updateSelectAllText();
                    return Unit.INSTANCE;
                }
            default:
                {
                    double doubleValue = (Double) first;
                    double doubleValue1 = (Double) second;
                    int constant = ActionHolder.DEFAULT_INDEX;
                    // String.valueOf uses Double.toString formatting: 2.0 gives "2.0", and 1.5E7
                    // stays in exponent form.
                    String s = String.valueOf(doubleValue);
                    String s1 = String.valueOf(doubleValue1);
                    ((ActionHolder) owner).updateValues(s, s1);
                    return Unit.INSTANCE;
                }
        }
    }
}
