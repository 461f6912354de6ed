/*
 * Wraps the material_heading layout, whose root view is itself the heading TextView, so root and
 * headingText are the same object.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

/** A section heading row of the material list (layout material_heading): the root is the text. */
public final class HeadingBinding {
    public final TextView root;
    public final TextView headingText;

    public HeadingBinding(TextView root) {
        this.root = root;
        this.headingText = root;
    }

    public static HeadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is always inflated detached and added by hand only when requested, so
        // attachToParent true needs a non-null parent.
        TextView root = (TextView) inflater.inflate(R.layout.material_heading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new HeadingBinding(root);
    }

    public TextView getRoot() {
        return root;
    }
}
