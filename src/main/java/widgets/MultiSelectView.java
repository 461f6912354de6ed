package widgets;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * Shows the picked names of a multi-select field, one row each; tapping a row hands its name and
 * index to the remove listener, which edits the list, and the rows are shown again.
 */
public class MultiSelectView extends LinearLayout {
    private List<String> items = new ArrayList<>();
    private Function2 onRemoveListener;

    public MultiSelectView(Context context) {
        super(context);
    }

    public void init() {
        setOrientation(VERTICAL);
    }

    /** Keeps the list itself, not a copy, so the remove listener's edits show on refresh. */
    public void setItems(List<String> items) {
        this.items = items;
        refresh();
    }

    public void setOnRemoveListener(Function2 listener) {
        this.onRemoveListener = listener;
    }

    public void refresh() {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final String name = items.get(i);
            TextView row = new TextView(getContext());
            row.setText(name + "  \u2715");
            row.setPadding(16, 12, 16, 12);
            row.setOnClickListener(v -> {
                if (onRemoveListener != null) {
                    onRemoveListener.invoke(name, index);
                }
                refresh();
            });
            addView(row);
        }
    }
}
