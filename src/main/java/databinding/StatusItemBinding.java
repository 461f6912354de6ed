package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one status row: its root, the count pill and the title.
 */
public final class StatusItemBinding {
    public final LinearLayout root;
    public final TextView count;
    public final TextView title;
    /** The kind of row, as the adapter passes it. */
    public final int kind;

    public StatusItemBinding(LinearLayout root, TextView count, TextView title, int kind) {
        this.root = root;
        this.count = count;
        this.title = title;
        this.kind = kind;
    }
}
