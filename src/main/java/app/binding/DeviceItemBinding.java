package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/** A highlight cell (layout device_item): the card, its thumbnail, the status indicator and the title. */
public final class DeviceItemBinding {
    public final CardView root;
    public final CardView cardMain;
    public final ImageView indicator;
    public final ImageView thumbnail;
    public final TextView titleText;

    public DeviceItemBinding(CardView root, CardView cardMain, ImageView indicator, ImageView thumbnail, TextView titleText) {
        this.root = root;
        this.cardMain = cardMain;
        this.indicator = indicator;
        this.thumbnail = thumbnail;
        this.titleText = titleText;
    }

    public CardView getRoot() {
        return root;
    }
}
