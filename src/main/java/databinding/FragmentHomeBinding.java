/*
 * Holds the home screen's views as final fields set once from the constructor; no lookup or null
 * check happens here. The two RecyclerViews hold the highlights strip and the my-catalogue list.
 * getRoot hands back the top-level layout.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The home screen's bound views (layout fragment_home): the advance-filter chip, the highlights
 * strip, the my-catalogue block, the master-tab label, the view-more-rates text and the optional
 * section. HomeFragment checks and hands them in.
 */
public final class FragmentHomeBinding {
    public final RelativeLayout root;
    public final ImageView filterIcon;
    public final LinearLayout myCatalogueSection;
    public final RecyclerView highlightList;
    public final RecyclerView myCatalogueList;
    public final TextView filterText;
    public final TextView myCatalogueTitle;
    public final TextView tabLabel;
    public final TextView viewMoreRates;
    public final Button myCatalogueViewAll;
    public final TextView optionalSection;

    /**
     * Five TextView parameters and two RecyclerViews are matched by position, so each call must
     * keep this order. Swapping two of the same type still compiles.
     */
    public FragmentHomeBinding(RelativeLayout root, ImageView filterIcon, LinearLayout myCatalogueSection,
                               RecyclerView highlightList, RecyclerView myCatalogueList, TextView filterText,
                               TextView myCatalogueTitle, TextView tabLabel, TextView viewMoreRates,
                               Button myCatalogueViewAll, TextView optionalSection) {
        this.root = root;
        this.filterIcon = filterIcon;
        this.myCatalogueSection = myCatalogueSection;
        this.highlightList = highlightList;
        this.myCatalogueList = myCatalogueList;
        this.filterText = filterText;
        this.myCatalogueTitle = myCatalogueTitle;
        this.tabLabel = tabLabel;
        this.viewMoreRates = viewMoreRates;
        this.myCatalogueViewAll = myCatalogueViewAll;
        this.optionalSection = optionalSection;
    }

    /**
     * Returns the root held in the field, the view a caller sets as the screen's content.
     */
    public RelativeLayout getRoot() {
        return root;
    }
}
