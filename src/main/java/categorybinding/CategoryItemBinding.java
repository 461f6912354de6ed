/*
 * Holds already-inflated views of one layout as final fields, so callers reach each view directly
 * instead of looking it up. The constructor only stores the five references it is given; it
 * inflates, creates and checks nothing.
 */
package categorybinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The views of the rewards screen. */
public final class CategoryItemBinding {
    public final LinearLayout root;
    public final Button btnInfo;
    public final LinearLayout linearTotalReward;
    public final RecyclerView recyclerView;
    public final TextView titleView;

    public CategoryItemBinding(LinearLayout root, Button btnInfo, LinearLayout linearTotalReward, RecyclerView recyclerView, TextView titleView) {
        this.root = root;
        this.btnInfo = btnInfo;
        this.linearTotalReward = linearTotalReward;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }
}
