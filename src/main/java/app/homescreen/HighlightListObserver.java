/*
 * LiveData observer that fills the home highlight strip. For a non-empty list it shows the strip,
 * colors it from the theme and gives it a horizontal layout. It then binds a HighlightAdapter
 * whose clicks go to HighlightSelectionHandler.
 */
package app.homescreen;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapters.HighlightAdapter;
import theme.ThemeColors;

public final class HighlightListObserver implements Observer<Object> {

    public final HomeFragment homeFragment;

    public HighlightListObserver(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onChanged(Object container) {
        final List list = (List) container;
        // An empty list leaves the strip's visibility and adapter as they were.
        if (list.size() > 0) {
            final HomeFragment homeFragment = this.homeFragment;
            ((RecyclerView) homeFragment.binding.highlightList).setVisibility(View.VISIBLE);
            ((RecyclerView) homeFragment.binding.highlightList).setBackgroundColor(ThemeColors.getColor("highlight_thumbview_bg_color"));
            ((RecyclerView) homeFragment.binding.highlightList).setLayoutManager(
                    new LinearLayoutManager(homeFragment.requireContext(), 0, false)
            );
            // The 0 passed to LinearLayoutManager above is horizontal orientation, and false means
            // the layout is not reversed.
            RecyclerView recyclerView = (RecyclerView) homeFragment.binding.highlightList;
            // The handler keeps this same list, so click positions map back onto it.
            HighlightSelectionHandler highlightScreenListener = new HighlightSelectionHandler(this, list);
            recyclerView.setAdapter(
                    new HighlightAdapter(list, highlightScreenListener)
            );
        }
    }
}
