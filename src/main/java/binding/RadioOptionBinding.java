package binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/** Views of a menu option shown as a radio row (layout radio_option); the root is also the clickable container. */
public final class RadioOptionBinding {
    public final LinearLayout root;
    public final ImageView image;
    public final LinearLayout container;
    public final RadioButton radioButton;
    public final TextView label;

    public RadioOptionBinding(LinearLayout root, ImageView image, LinearLayout container, RadioButton radioButton, TextView label) {
        this.root = root;
        this.image = image;
        this.container = container;
        this.radioButton = radioButton;
        this.label = label;
    }
}
