/*
 * Forwards any tap on the attached view to the history screen's onBackPressed, which has the same
 * effect as the system back action.
 */
package app.necklace;

import android.view.View;

import com.evravan.jewelflowpro.feature_necklacebuilder.NecklaceBuilderHistory;

public final class NecklaceHistoryBackListener implements View.OnClickListener {
    public final NecklaceBuilderHistory historyActivity;

    public NecklaceHistoryBackListener(NecklaceBuilderHistory historyActivity) {
        this.historyActivity = historyActivity;
    }

    @Override public void onClick(View view) {
        historyActivity.onBackPressed();
    }
}
