/*
 * Inflates the card_material layout once and keeps the root card and its three child views as
 * fields, so callers fill the title and both columns without repeated lookups.
 */
package app.cards;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.evravan.jewelflowpro.R;

/** One material card of the material list (layout card_material): title, spec and detail columns. */
public final class CardMaterialBinding {
    public final CardView root;
    public final CardView cvMaterial;
    public final TextView titleView;
    public final LinearLayout firstColumn;
    public final LinearLayout secondColumn;

    public CardMaterialBinding(CardView root, TextView titleView, LinearLayout firstColumn, LinearLayout secondColumn) {
        this.root = root;
        // cvMaterial and root refer to the same CardView object.
        this.cvMaterial = root;
        this.titleView = titleView;
        this.firstColumn = firstColumn;
        this.secondColumn = secondColumn;
    }

    public static CardMaterialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached; when attachToParent is true the card is added to parent
        // right after, so parent must be non-null in that case.
        CardView root = (CardView) inflater.inflate(R.layout.card_material, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A layout lacking one of these ids leaves the matching field null.
        return new CardMaterialBinding(root, root.findViewById(R.id.titleView), root.findViewById(R.id.firstColumn), root.findViewById(R.id.secondColumn));
    }

    public CardView getRoot() {
        return root;
    }
}
