package callbacks;

import com.evravan.jewelflowpro.feature_filter.FilterActivity;

/** Opens the filter whose row was tapped in FilterActivity's list of filters. */
public final class FilterOptionClickListener {
    public final FilterActivity activity;

    public FilterOptionClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(int position) {
        activity.showFilter(position);
    }
}
