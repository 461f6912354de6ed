package header;

import android.view.View;

/**
 * The header block that screens include above their content; the screens only check that it is
 * there, and the toolbar helper fills it.
 */
public final class HeaderBinding {
    public final View root;

    public HeaderBinding(View root) {
        this.root = root;
    }

    public static HeaderBinding bind(View view) {
        return new HeaderBinding(view);
    }
}
