/*
 * Keeps BulkOrderFinalize.selectedClient in step with the spinner. The spinner position indexes
 * the clients list directly, so the adapter must list clients in the same order, with the
 * placeholder first.
 */
package bulkorder;

import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderFinalize;

public final class FinalizeSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {

    public final BulkOrderFinalize activity;

    public FinalizeSpinnerListener(BulkOrderFinalize activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        BulkOrderFinalize act = activity;
        act.selectedClient = act.clients.get(position);
    }

    /**
     * The previous selection is kept.
     */
    @Override
    public void onNothingSelected(android.widget.AdapterView<?> parent) {
    }
}
