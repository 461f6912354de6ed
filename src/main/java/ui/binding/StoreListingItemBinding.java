package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The named-wishlist popup (layout named_wishlist_popup): card, header, title, close and
 * select-all texts, the list with its empty text and loader, and the two buttons. The result
 * handler reads the confirm button as {@link #button} and the close text as {@link #contentView}.
 */
public final class StoreListingItemBinding {
    public final LinearLayout root;
    public final Button secondaryButton;
    public final Button primaryButton;
    public final CardView cardView;
    public final LinearLayout headerLayout;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final TextView emptyText;
    public final TextView selectAllText;
    public final TextView titleText;
    public final TextView closeText;
    public final View button;
    public final View contentView;

    public StoreListingItemBinding(LinearLayout root, Button secondaryButton, Button primaryButton, CardView cardView,
            LinearLayout headerLayout, ProgressBar progressBar, RecyclerView recyclerView, TextView emptyText,
            TextView selectAllText, TextView titleText, TextView closeText) {
        this.root = root;
        this.secondaryButton = secondaryButton;
        this.primaryButton = primaryButton;
        this.cardView = cardView;
        this.headerLayout = headerLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.selectAllText = selectAllText;
        this.titleText = titleText;
        this.closeText = closeText;
        this.button = primaryButton;
        this.contentView = closeText;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
