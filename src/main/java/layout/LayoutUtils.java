package layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** Layout-parameter tweaks the cart rows make on tablets. */
public final class LayoutUtils {
    private LayoutUtils() {}

    /** Gives a child of a LinearLayout its share of the row. */
    public static void setWeight(View view, float weight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.weight = weight;
        view.setLayoutParams(params);
    }

    /** Sets the start and end margins of the view, in pixels. */
    public static void setMargins(View view, int start, int end) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMarginStart(start);
        params.setMarginEnd(end);
        view.setLayoutParams(params);
    }
}
