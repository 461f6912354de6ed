package ui.binding;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/** The notification list screen (layout activity_notification_list): its root and the list. */
public final class ActivityStoriesBinding {
    public final RelativeLayout root;
    public final RecyclerView recyclerView;

    public ActivityStoriesBinding(RelativeLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }
}
