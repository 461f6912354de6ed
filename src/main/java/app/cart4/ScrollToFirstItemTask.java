package app.cart4;

/**
 * Clears the pending highlight flag, then clicks a view inside the first list row.
 */
public final class ScrollToFirstItemTask implements Runnable {

    public final CartShortlistFragment fragment;

    public ScrollToFirstItemTask(CartShortlistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.pendingFirstItemHighlight = false;
        // Simulate a tap on the first list item
        this.fragment.itemsRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(2131363217).performClick();
    }
}
