package layouts;

import android.widget.LinearLayout;
import android.widget.TextView;

/** Views of one popup label row: title, subtitle and value over a background. */
public final class DeviceItemBinding {
    public final LinearLayout root, background;
    public final TextView title, subtitle, value;

    public DeviceItemBinding(LinearLayout root, TextView title, LinearLayout background, TextView subtitle, TextView value) {
        this.root = root;
        this.title = title;
        this.background = background;
        this.subtitle = subtitle;
        this.value = value;
    }
}
