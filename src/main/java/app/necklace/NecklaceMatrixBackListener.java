/*
 * Forwards any tap on the attached view to the matrix screen's onBackPressed, which has the same
 * effect as the system back action.
 */
package app.necklace;

import android.view.View;

import com.evravan.jewelflowpro.feature_necklacebuilder.NecklaceBuilderMatrix;

public final class NecklaceMatrixBackListener implements View.OnClickListener {
    public final NecklaceBuilderMatrix matrixActivity;

    public NecklaceMatrixBackListener(NecklaceBuilderMatrix matrixActivity) {
        this.matrixActivity = matrixActivity;
    }

    @Override public void onClick(View view) {
        matrixActivity.onBackPressed();
    }
}
