package bindings;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/** The QR image screen's views (layout activity_view_image): the back button and the image; kind tells which screen built it. */
public final class HeadingBinding {
    public final RelativeLayout root;
    public final ImageButton backButton;
    public final ImageView image;
    public final int kind;

    public HeadingBinding(RelativeLayout root, ImageButton backButton, ImageView image, int kind) {
        this.root = root;
        this.backButton = backButton;
        this.image = image;
        this.kind = kind;
    }
}
