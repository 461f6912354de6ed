/*
 * Holds the views of one picker image cell, set once at construction and fixed after that; kind is
 * stored unchanged and never read here.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravan.jfimagepicker.view.SquareFrameLayout;

/** Views of one picker image cell: thumbnail, selection overlay and video duration. */
public final class CartSummary {
    public final SquareFrameLayout root;
    public final TextView duration;
    public final ImageView thumbnail;
    public final View selectionOverlay;
    public final int kind;

    /**
     * Every argument is stored as given, with no null checks.
     */
    public CartSummary(SquareFrameLayout root, TextView duration, ImageView thumbnail, View selectionOverlay, int kind) {
        this.root = root;
        this.duration = duration;
        this.thumbnail = thumbnail;
        this.selectionOverlay = selectionOverlay;
        this.kind = kind;
    }
}
