/*
 * Holds the material-details sheet's views as fields passed in by the caller: a LinearLayout root,
 * its card, a header with title and close button, and the list.
 */
package ui.sheet;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/** The material-details bottom sheet (layout sheet_diamond_info): its card, header, title, close button and list. */
public final class CardMaterialBinding {
    public final LinearLayout root;
    public final CardView cardView;
    public final ImageView closeButton;
    public final LinearLayout header;
    public final RecyclerView recycler;
    public final TextView title;

    /**
     * Stores each argument under its own name; callers pass card, close button, header, list and
     * title in this order.
     */
    public CardMaterialBinding(LinearLayout root, CardView cardView, ImageView closeButton, LinearLayout header, RecyclerView recycler, TextView title) {
        this.root = root;
        this.cardView = cardView;
        this.closeButton = closeButton;
        this.header = header;
        this.recycler = recycler;
        this.title = title;
    }

    /**
     * Returns root, the outermost view of the sheet.
     */
    public LinearLayout getRoot() {
        return root;
    }
}
