/*
 * Holds the views of one rewards-history card, already found by the caller: date, title and points
 * texts plus a bar view, so whatever fills the card needs no further id lookups.
 */
package device;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/** The views of one rewards-history card. */
public final class DeviceItemBinding {
    public final CardView root;
    public final TextView dateView, titleView, pointsView;
    public final View bar;

    public DeviceItemBinding(CardView root, TextView dateView, TextView titleView, TextView pointsView, View bar) {
        this.root = root;
        this.dateView = dateView;
        this.titleView = titleView;
        this.pointsView = pointsView;
        this.bar = bar;
    }
}
