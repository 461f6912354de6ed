package binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/** Views of a menu option shown as a card (layout image_option): its image and label in one clickable layout. */
public final class ImageOptionBinding {
    public final CardView root;
    public final ImageView image;
    public final LinearLayout layout;
    public final TextView label;
    public final int kind;

    public ImageOptionBinding(CardView root, ImageView image, LinearLayout layout, TextView label, int kind) {
        this.root = root;
        this.image = image;
        this.layout = layout;
        this.label = label;
        this.kind = kind;
    }
}
