/*
 * Holds the live-rate screen's views in public final fields that the constructor sets once and no
 * method here reads or changes.
 */
package viewbinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** The views of the live-rate screen (activity_gold_rate_new). */
public final class GoldRateNewBinding {
    /**
     * Seven layouts share one declaration; only root comes first among the constructor arguments,
     * and the other six follow refreshButton and divider.
     */
    public final LinearLayout root, contactContainer, disclaimerSection, contentLayout, titleRow, timeBar, sectionButtons;
    public final ImageButton refreshButton;
    public final View divider;
    public final RecyclerView rateList;
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * Eight texts for the table titles, time stamp, disclaimer and labels; each is stored as
     * passed, with no null check.
     */
    public final TextView buyTitle, contactLabel, timeStampText, disclaimerContent, disclaimerTitle, highLowTitle, sellTitle, bottomLabel;

    /**
     * The argument order differs from the field order: root, refreshButton, divider, then the six
     * layouts, rateList, swipeRefresh and the eight texts. Adding a view therefore needs both a
     * field and a matching slot here, and every caller must pass views in exactly this order.
     */
    public GoldRateNewBinding(LinearLayout root, ImageButton refreshButton, View divider, LinearLayout contactContainer,
            LinearLayout disclaimerSection, LinearLayout contentLayout, LinearLayout titleRow, LinearLayout timeBar,
            LinearLayout sectionButtons, RecyclerView rateList, SwipeRefreshLayout swipeRefresh, TextView buyTitle,
            TextView contactLabel, TextView timeStampText, TextView disclaimerContent, TextView disclaimerTitle,
            TextView highLowTitle, TextView sellTitle, TextView bottomLabel) {
        this.root = root;
        this.refreshButton = refreshButton;
        this.divider = divider;
        this.contactContainer = contactContainer;
        this.disclaimerSection = disclaimerSection;
        this.contentLayout = contentLayout;
        this.titleRow = titleRow;
        this.timeBar = timeBar;
        this.sectionButtons = sectionButtons;
        this.rateList = rateList;
        this.swipeRefresh = swipeRefresh;
        this.buyTitle = buyTitle;
        this.contactLabel = contactLabel;
        this.timeStampText = timeStampText;
        this.disclaimerContent = disclaimerContent;
        this.disclaimerTitle = disclaimerTitle;
        this.highLowTitle = highLowTitle;
        this.sellTitle = sellTitle;
        this.bottomLabel = bottomLabel;
    }
}
