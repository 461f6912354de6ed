package viewbinding;

import android.view.View;

import com.evravan.jewelflowpro.R;

/**
 * The views of a list row: its root, separator, two main views and a text. For an option row the
 * main views are the check and the row layout; for a menu cell (R.layout.menu_cell) the row
 * layout and the title, the text being the count badge.
 */
public final class RowBinding {
    public final View root;
    public final View separator;
    public final View primaryView;
    public final View secondaryView;
    public final View textView;

    public RowBinding(View root, View separator, View primaryView, View secondaryView, View textView) {
        this.root = root;
        this.separator = separator;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.textView = textView;
    }

    public static RowBinding bind(View view) {
        return new RowBinding(view, view.findViewById(R.id.separator), view,
                view.findViewById(R.id.menu_cell_title), view.findViewById(R.id.menu_cell_count));
    }
}
