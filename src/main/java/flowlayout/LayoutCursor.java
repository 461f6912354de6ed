package flowlayout;

import layoutoptions.AlignmentHolder;

/** The state of the flow layout's current row: the layout's options and how many items the row holds. */
public final class LayoutCursor {
    public final Object options;
    public int rowItemCount;

    public LayoutCursor(Object options) {
        this.options = options;
    }

    /** A new row cursor over the given options, with no items yet. */
    public static LayoutCursor from(AlignmentHolder options) {
        return new LayoutCursor(options);
    }
}
