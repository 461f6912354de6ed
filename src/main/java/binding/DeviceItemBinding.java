package binding;

import android.view.View;

/** Views of the print-estimate and print-slip screens: tabs over a pager, and a print button below. */
public final class DeviceItemBinding {
    public final View root;
    public final View button;
    public final View bottomToolbar;
    public final View body;
    public final View tabLayout;
    public final View pager;

    public DeviceItemBinding(View root, View button, View bottomToolbar, View body, View tabLayout, View pager) {
        this.root = root;
        this.button = button;
        this.bottomToolbar = bottomToolbar;
        this.body = body;
        this.tabLayout = tabLayout;
        this.pager = pager;
    }
}
