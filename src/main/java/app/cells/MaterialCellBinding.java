/*
 * Inflates the cell layout and finds its heading and subheading views once, so callers only fill
 * the two texts and place getRoot() in their own container.
 */
package app.cells;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

/** One label and value cell of a material card (layout row_details_cell). */
public final class MaterialCellBinding {
    public final LinearLayout root;
    public final TextView headingText;
    public final TextView subHeadingText;

    public MaterialCellBinding(LinearLayout root, TextView headingText, TextView subHeadingText) {
        this.root = root;
        this.headingText = headingText;
        this.subHeadingText = subHeadingText;
    }

    public static MaterialCellBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and attachToRoot false, so the root comes back detached and the
        // caller must add it to a container.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.row_details_cell, null, false);
        return new MaterialCellBinding(root, root.findViewById(R.id.headingText), root.findViewById(R.id.subHeadingText));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
