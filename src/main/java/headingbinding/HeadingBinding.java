package headingbinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The news screen's views (layout activity_news_updates): the news list and the title; kind tells which screen built it. */
public final class HeadingBinding {
    public final LinearLayout root;
    public final RecyclerView recyclerNews;
    public final TextView tvTitle;
    public final int kind;

    public HeadingBinding(LinearLayout root, RecyclerView recyclerNews, TextView tvTitle, int kind) {
        this.root = root;
        this.recyclerNews = recyclerNews;
        this.tvTitle = tvTitle;
        this.kind = kind;
    }
}
