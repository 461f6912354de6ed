package app.binding;

import android.widget.ImageView;

import androidx.cardview.widget.CardView;

/** Views of one selected-image thumbnail of the cropper: the image and its check mark. */
public final class StatusItemBinding {
    public final CardView root;
    public final ImageView check, thumbnail;
    public final int kind;

    public StatusItemBinding(CardView root, ImageView check, ImageView thumbnail, int kind) {
        this.root = root;
        this.check = check;
        this.thumbnail = thumbnail;
        this.kind = kind;
    }
}
