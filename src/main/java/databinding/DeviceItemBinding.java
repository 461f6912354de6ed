package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Views of the store list screen: the helpline row with its label and number, the list and the empty text. */
public final class DeviceItemBinding {
    public final LinearLayout root;
    public final LinearLayout helplineLayout;
    public final RecyclerView storeList;
    public final TextView helplineLabelView;
    public final TextView helplineNumberView;
    public final TextView emptyView;

    public DeviceItemBinding(LinearLayout root, LinearLayout helplineLayout, RecyclerView storeList,
            TextView helplineLabelView, TextView helplineNumberView, TextView emptyView) {
        this.root = root;
        this.helplineLayout = helplineLayout;
        this.storeList = storeList;
        this.helplineLabelView = helplineLabelView;
        this.helplineNumberView = helplineNumberView;
        this.emptyView = emptyView;
    }
}
