/*
 * Click handler for highlight strip items, called with the clicked position and its Story.
 * Position 0 opens the gold amount calculator for logged-in users unless the app block status
 * locks it, and sends anyone else to login. Any other position opens the stories screen with the
 * non-empty stories and a start index corrected for the empty ones skipped before the clicked
 * item.
 */
package app.homescreen;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.gold_amount_calculator.ui.GoldAmountCalculatorActivity;
import com.evravan.jewelflowpro.stories.ui.StoriesActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.stories.Story;
import theme.ThemeColors;
import app.util3.AppSession;

public final class HighlightSelectionHandler implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final HighlightListObserver observer;

    public final List storyList;

    public HighlightSelectionHandler(HighlightListObserver observer, List storyList) {
        this.observer = observer;
        this.storyList = storyList;
    }

    @Override
    public final Object invoke(final Object selection, final Object value) {
        // The position must be an Integer and the value a Story, or the casts throw
        // ClassCastException.
        final int position = ((Integer) selection).intValue();
        final Story story = (Story) value;
        final HighlightListObserver observer = this.observer;
        final Fragment fragment = observer.homeFragment;
        // Position 0 is the gold amount calculator; the stories follow it.
        if (position == 0) {
            // Logged in means sessionValues "is_logged_in" equals "1". areEqual returns false for
            // a null value, so a missing key counts as logged out.
            if (kotlin.jvm.internal.Intrinsics.areEqual(AppSession.getInstance().sessionValues.get("is_logged_in"), "1")) {
                String hideStatus = AppSession.getInstance().sessionValues.get("show_app_block_status");
                // Null and empty both become "1", so a missing block status locks the calculator.
                // Only a present value other than "1" lets it open.
                if (hideStatus == null) {
                    hideStatus = "";
                }
                if (hideStatus.length() == 0) {
                    hideStatus = "1";
                }
                if (hideStatus.equals("1")) {
                    Toast.makeText(
                            fragment.requireContext(),
                            AppSession.getInstance().configValues.get("navkar_calulator_locked_message"),
                            Toast.LENGTH_LONG
                    ).show();
                    return kotlin.Unit.INSTANCE;
                }
                final Context gc = fragment.requireContext();
                final int i = GoldAmountCalculatorActivity.DEFAULT_INDEX;
                gc.startActivity(
                        new Intent(gc, GoldAmountCalculatorActivity.class)
                );
                return kotlin.Unit.INSTANCE;
            }
            final Intent intent = new Intent(fragment.requireContext(), LoginActivity.class);
            fragment.startActivity(intent);
            return kotlin.Unit.INSTANCE;
        }
        final Context context = fragment.requireContext();
        // selectedIndex drops the calculator slot, so position 3 becomes index 2.
        final int selectedIndex = position - 1;
        final int i2 = StoriesActivity.DEFAULT_INDEX;
        final List storyList = this.storyList;
        final ArrayList nonEmptyStories = new ArrayList();
        // skippedBefore counts empty stories at list indexes 1 up to position minus one. For
        // example, with A full, B empty, C full and D full clicked at position 3, selectedIndex is
        // 2 and B is counted once, so "selected" is 1 in the list [A, C, D].
        int skippedBefore = 0;
        int itemIndex = 0;
        for (final Object item : (Iterable) storyList) {
            if (!((Collection) ((Story) item).getStoryArray()).isEmpty()) {
                nonEmptyStories.add(item);
            } else if (itemIndex > 0 && itemIndex < position) {
                // Index 0 is HighlightAdapter's calculator entry, which selectedIndex already
                // leaves out.
                skippedBefore++;
            }
            itemIndex++;
        }
        // prepareStories receives only the non-empty stories. The toast below shows only when its
        // result is empty.
        final ArrayList prepareStories = ThemeColors.prepareStories(nonEmptyStories);

        if (!prepareStories.isEmpty()) {
            final Intent intent = new Intent(context, StoriesActivity.class);
            intent.putParcelableArrayListExtra("storyList", prepareStories);
            // The extra is an index into the filtered list sent as "storyList", not into the
            // adapter's list.
            intent.putExtra("selected", selectedIndex - skippedBefore);
            context.startActivity(intent);
            return kotlin.Unit.INSTANCE;
        }
        Toast.makeText(context, "Highlights not found", Toast.LENGTH_SHORT).show();
        return kotlin.Unit.INSTANCE;
    }
}
