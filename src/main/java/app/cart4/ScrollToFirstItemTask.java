/*
 * Runnable that clears the fragment's first-item highlight flag and then clicks the summary header
 * of the list's first row.
 */
package app.cart4;

import com.evravan.jewelflowpro.R;

public final class ScrollToFirstItemTask implements Runnable {

    public final CartShortlistFragment fragment;

    public ScrollToFirstItemTask(CartShortlistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The flag is cleared before the click, so it already reads false while the click runs.
        this.fragment.pendingFirstItemHighlight = false;
        // Simulate a tap on the first list item
        this.fragment.itemsRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_summary_header).performClick();
    }
}
