package bulkorder;

import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderActivity;

/**
 * Holds the bulk order activity for the delete action.
 */
public final class ActivityHolder {
    /**
     * The activity whose API config and item list the delete action uses.
     */
    public final BulkOrderActivity activity;

    public ActivityHolder(BulkOrderActivity activity) {
        this.activity = activity;
    }
}
