/*
 * Stores the row's root, icon, item layout, subtitle and title, all typed only as View, so callers
 * cast before using TextView or ImageView methods.
 */
package bindings;

import android.view.View;

/** Views of one row of the Bluetooth device list. */
public final class DeviceItemBinding {
    public final View root;
    public final View iconView;
    public final View itemLayout;
    public final View subtitleView;
    public final View titleView;

    public DeviceItemBinding(View root, View iconView, View itemLayout, View subtitleView, View titleView) {
        this.root = root;
        this.iconView = iconView;
        this.itemLayout = itemLayout;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }
}
