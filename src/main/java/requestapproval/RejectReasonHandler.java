/*
 * Two-argument callback whose kind selects the work. Kind 0 handles a reject action on the listing
 * screen: it records the request and its position on the activity and opens a remarks dialog for
 * the reason. Any other kind searches a CharSequence for the earliest of the delimiter strings
 * held in owner, starting at a given index. It returns a Pair of the match index and the
 * delimiter's length, or null when no delimiter occurs.
 */
package requestapproval;

import android.os.Bundle;
import app.util.ValueLambda;
import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestListingActivity;
import androidx.core.util.Pair;
import kotlin.Unit;
import dialogs.RemarksDialogFragment;
import functions.Function2;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import accessrequest.model.AccessRequest;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RejectReasonHandler implements Function2 {
    public final int kind;
    /**
     * For kind 0 this is an AccessRequestListingActivity; for any other kind it is a List of
     * delimiter strings.
     */
    public final Object owner;

    public RejectReasonHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Start position for the multi-delimiter scan; it stays 0 when startIndex is negative.
        int index = 0;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                {
                    AccessRequest request = (AccessRequest) first;
                    int position = (Integer) second;
                    int defaultTabIndex = AccessRequestListingActivity.DEFAULT_TAB_INDEX;
                    Intrinsics.checkNotNullParameter(request, "request");
                    AccessRequestListingActivity activity = (AccessRequestListingActivity) owner;
                    // Stored so that RequestListingHandler's result branch can remove the row at
                    // selectedPosition and then reset both fields.
                    activity.selectedRequest = request;
                    activity.selectedPosition = position;
                    // Callback the dialog holds for the submitted text; ValueLambda kind 1 decides
                    // what happens with it.
                    ValueLambda onSubmit = new ValueLambda(1);
                    RemarksDialogFragment dialog = new RemarksDialogFragment();
                    Bundle bundle = new Bundle();
                    // The dialog's arguments are its title, an empty starting input and
                    // is_auto_dismiss set to false.
                    bundle.putString("title", "Reason For Reject");
                    bundle.putString("input", "");
                    bundle.putBoolean("is_auto_dismiss", false);
                    dialog.setArguments(bundle);
                    dialog.onInputSubmitted = onSubmit;
                    dialog.show(activity.getSupportFragmentManager(), "remark");
                    // The dialog that was shown is kept on the activity in dataHelper.
                    activity.dataHelper = dialog;
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Finds the first of the delimiters at or after startIndex; yields (index, length) or null
                    CharSequence sequence = (CharSequence) first;
                    // In the multi-delimiter path a negative startIndex is treated as 0; in the
                    // single-delimiter path it is passed to indexOf as is.
                    int startIndex = (Integer) second;
                    Intrinsics.checkNotNullParameter(sequence, "$this$DelimitedRangesSequence");
                    Collection strings = (Collection) (List) owner;
                    int size = strings.size();
                    Pair result = null;
                    Pair found = null;
                    l1: {
                        // With exactly one delimiter the search becomes a plain indexOf. For
                        // example, "--" in "a--b" from 0 gives index 1 and the result (1, 2).
                        if (size == 1) {
                            Iterable iterable = (Iterable) strings;
                            Object element;
                            // These size checks repeat Kotlin's single(), which throws unless the
                            // collection has exactly one element.
                            if (iterable instanceof List) {
                                List list = (List) iterable;
                                int size1 = list.size();
                                if (size1 == 0) {
                                    throw new NoSuchElementException("List is empty.");
                                }
                                if (size1 != 1) {
                                    throw new IllegalArgumentException("List has more than one element.");
                                }
                                element = list.get(0);
                            } else {
                                Iterator iterator = iterable.iterator();
                                if (!iterator.hasNext()) {
                                    throw new NoSuchElementException("Collection is empty.");
                                }
                                element = iterator.next();
                                if (iterator.hasNext()) {
                                    throw new IllegalArgumentException("Collection has more than one element.");
                                }
                            }
                            String string = (String) element;
                            int foundIndex = StringsKt.indexOf(sequence, string, startIndex, false);
                            // indexOf returns -1 when the delimiter is absent, which leaves found
                            // null and makes the result null.
                            if (foundIndex >= 0) {
                                Integer boxed = foundIndex;
                                found = new Pair<>(boxed, string);
                            } else {
                                found = null;
                            }
                        } else {
                            // The range runs from the start up to and including sequence.length(),
                            // so an empty delimiter can match even at the very end. A start past
                            // the length gives an empty range and a null result, and an empty
                            // delimiter list never matches.
                            IntProgression range = new IntRange(index = startIndex >= 0 ? startIndex : index, sequence.length());
                            // Strings are compared with regionMatches and other CharSequence types
                            // with regionMatchesImpl; both are case-sensitive because ignoreCase
                            // is false.
                            boolean isString = sequence instanceof String;
                            int step = range.getStep();
                            int last = range.getLast();
                            if (isString) {
                                if (step > 0 && index <= last || step < 0 && last <= index) {
                                    // At each position the delimiters are tried in list order and
                                    // the first one that matches wins. For [",", ",,"] on "a,,b"
                                    // the result is (1, 1), not the longer delimiter.
                                    while (true) {
                                        Iterator iterator = ((Iterable) strings).iterator();
                                        Object element = null;
                                        String string;
                                        String text;
                                        do {
                                            if (!iterator.hasNext()) {
                                                element = null;
                                                break;
                                            }
                                            element = iterator.next();
                                            string = (String) element;
                                            text = (String) sequence;
                                        } while (!StringsKt.regionMatches(string, 0, text, index, string.length(), false));
                                        String match = (String) element;
                                        if (match != null) {
                                            Integer boxed = index;
                                            found = new Pair<>(boxed, match);
                                            break l1;
                                        }
                                        // Stops after the last position in the range; otherwise it
                                        // moves forward by the range's step of 1.
                                        if (index == last) {
                                            break;
                                        }
                                        index += step;
                                    }
                                    found = null;
                                } else {
                                    found = null;
                                }
                            } else if (step > 0 && index <= last || step < 0 && last <= index) {
                                while (true) {
                                    Iterator iterator = ((Iterable) strings).iterator();
                                    Object element = null;
                                    String string;
                                    do {
                                        if (!iterator.hasNext()) {
                                            element = null;
                                            break;
                                        }
                                        element = iterator.next();
                                        string = (String) element;
                                    } while (!StringsKt.regionMatchesImpl(string, 0, sequence, index, string.length(), false));
                                    String match = (String) element;
                                    if (match != null) {
                                        Integer boxed = index;
                                        found = new Pair<>(boxed, match);
                                        break l1;
                                    }
                                    if (index == last) {
                                        break;
                                    }
                                    index += step;
                                }
                                found = null;
                            } else {
                                found = null;
                            }
                        }
                    }
                    // Replaces the matched delimiter with its length, so the result is (start,
                    // length) rather than the string.
                    if (found != null) {
                        Integer end = ((String) found.second).length();
                        result = new Pair<>(found.first, end);
                    }
                    return result;
                }
        }
    }
}
