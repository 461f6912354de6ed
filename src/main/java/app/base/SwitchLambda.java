/*
 * Single Function0 whose kind selects among six actions, each casting target and arg to the types
 * it needs: opening SharedPreferences by name, routing item clicks for DocumentAdapter and
 * OrderListAdapter holders, installing click listeners on CheckboxFilterAdapter and StatusAdapter
 * holders, and stepping back one story in the story player. Click branches read the holder's bound
 * position when invoked and ignore NO_POSITION. Every branch except kind 0 returns Unit.INSTANCE.
 */
package app.base;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import app.catalogue.adapter.DocumentAdapter;
import app.dispatch.ActivityCallback;
import app.picker.CheckboxFilterAdapter;
import app.recycler.OrderListAdapter;
import app.recycler.StatusAdapter;
import app.stories.player.StoryFragment;
import app.story.StoryPlayer;
import ui.binding.StoryBinding;
import com.evravan.jewelflowpro.stories.ui.StoriesActivity;
import com.evravan.jewelflowpro.stories.util.StoryPlayerProgressView;
import storiesbinding.ActivityStoriesBinding;
import app.util3.ViewUtils;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

// switch-dispatched
public final class SwitchLambda implements kotlin.jvm.functions.Function0 {
    /**
     * Values 0 to 4 pick their own branches; any other value, negatives included, reaches the
     * story-back branch.
     */
    public final int kind;
    public final Object target;
    public final Object arg;

    public SwitchLambda(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        Object receiver = this.target;
        Object arg = this.arg;
        switch (kind) {
            case 0 -> {
                // Mode 0 is Context.MODE_PRIVATE; the result is the SharedPreferences for the name
                // in arg.
                return ((Context) receiver).getSharedPreferences((String) arg, 0);
            }
            case 1 -> {
                DocumentAdapter self = (DocumentAdapter) arg;
                RecyclerView.ViewHolder $this$onClick = (DocumentAdapter.DocumentViewHolder) receiver;
                Intrinsics.checkNotNullParameter($this$onClick, "<this>");
                // The position is read at click time, so moves since binding are reflected, and
                // NO_POSITION, as during a pending layout, drops the click.
                int pos = $this$onClick.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    self.itemClickListener.invoke(self.documents.get(pos));
                }
                return Unit.INSTANCE;
            }
            case 2 -> {
                CheckboxFilterAdapter adp = (CheckboxFilterAdapter) arg;
                CheckboxFilterAdapter.CheckboxViewHolder vh = (CheckboxFilterAdapter.CheckboxViewHolder) receiver;
                // Handles no click itself; it installs a click listener on the holder with an
                // ActivityCallback of kind 6 bound to the adapter.
                ViewUtils.viewClickListener(vh, new ActivityCallback(adp, 6));
                return Unit.INSTANCE;
            }
            case 3 -> {
                OrderListAdapter self = (OrderListAdapter) arg;
                OrderListAdapter.OrderViewHolder $this$onClick = (OrderListAdapter.OrderViewHolder) receiver;
                Intrinsics.checkNotNullParameter($this$onClick, "<this>");
                int pos = $this$onClick.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    // In selection mode a tap toggles the order instead of opening it; otherwise
                    // the holder's layout direction chooses between the helper and callbacks
                    // functions.
                    if (!self.getSelectionMode()) {
                        if ($this$onClick.isTopToBottomLayout()) {
                            self.getHelper().invoke(self.getOrders().get(pos));
                        } else {
                            self.getCallbacks().invoke(self.getOrders().get(pos));
                        }
                    } else {
                        $this$onClick.toggleOrder(pos);
                    }
                }
                return Unit.INSTANCE;
            }
            case 4 -> {
                StatusAdapter adp = (StatusAdapter) arg;
                StatusAdapter.StatusViewHolder vh = (StatusAdapter.StatusViewHolder) receiver;
                // As in kind 2, only installs a listener, here with an ActivityCallback of kind 10
                // bound to the StatusAdapter.
                ViewUtils.viewClickListener(vh, new ActivityCallback(adp, 10));
                return Unit.INSTANCE;
            }
            default -> {
                StoryBinding bnd = (StoryBinding) receiver;
                StoryFragment fgm = (StoryFragment) arg;
                // At segment 0 there is nothing earlier in this story, so the playlist is cleared
                // and the activity moves to the previous page, or finishes when already on page 0.
                if (((StoryPlayerProgressView) bnd.progressView).getCurrentIndex() == 0) {
                    StoryPlayer spl = fgm.playerManager;
                    if (spl != null) spl.clearPlaylist();
                    FragmentActivity act = fgm.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(act, "requireActivity(...)");
                    // Outside StoriesActivity the playlist is still cleared but no navigation
                    // happens.
                    if (act instanceof StoriesActivity sua) {
                        if (sua.getSelectedPosition() == 0) {
                            sua.finish();
                        } else {
                            int prev = sua.getSelectedPosition() - 1;
                            sua.setSelectedPosition(prev);
                            ActivityStoriesBinding b = sua.binding;
                            // The intrinsic always throws for an unset binding, so the throw null
                            // after it is never reached.
                            if (b == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            ((ViewPager2) b.viewPager).setCurrentItem(prev);
                        }
                    }
                } else {
                    // Moves one segment back within the current story, e.g. current index 3 shows
                    // segment 2.
                    fgm.showStory(((StoryPlayerProgressView) bnd.progressView).getCurrentIndex() - 1);
                }
                return Unit.INSTANCE;
            }

        }
    }
}
