package ui.toolbar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

/**
 * The PDF screen's toolbar block: back and share buttons, the page indicator and the previous and
 * next page buttons.
 */
public final class ToolbarBinding {
    public final View root;
    public final ImageView backButton;
    public final ImageView shareButton;
    public final TextView pageText;
    public final ImageView previous;
    public final ImageView next;

    private ToolbarBinding(View root) {
        this.root = root;
        this.backButton = root.findViewById(R.id.pdf_back_button);
        this.shareButton = root.findViewById(R.id.pdf_share_button);
        this.pageText = root.findViewById(R.id.pdf_page_text);
        this.previous = root.findViewById(R.id.pdf_previous);
        this.next = root.findViewById(R.id.pdf_next);
    }

    public static ToolbarBinding bind(View view) {
        return new ToolbarBinding(view);
    }
}
