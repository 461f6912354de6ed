/*
 * Stores views the caller has already found for the cart session list screen: two buttons, a
 * search field with its clear icon, the list, and a text for when the list is empty. The
 * constructor only assigns them.
 */
package dialogbinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Views of the cart session list screen (layout activity_cart_session_list). */
public final class RemarksDialogBinding {
    public final LinearLayout root;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final EditText searchInput;
    public final ImageView clearSearchImage;
    public final RecyclerView recyclerView;
    public final TextView emptyText;

    public RemarksDialogBinding(LinearLayout root, Button primaryButton, Button secondaryButton, EditText searchInput, ImageView clearSearchImage, RecyclerView recyclerView, TextView emptyText) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.searchInput = searchInput;
        this.clearSearchImage = clearSearchImage;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    /**
     * Unlike the databinding type of the same name, this returns the root typed as LinearLayout
     * rather than as a plain View.
     */
    public LinearLayout getRoot() {
        return root;
    }
}
