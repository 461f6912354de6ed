/*
 * Opens the retailer option picker. When the session's client type is 4, it first requires a
 * distributor with a non-empty username; without one it shows a "Please select Distributor" toast
 * and stops.
 */
package renrorix;

import android.view.View;

import com.evravan.jewelflowpro.common.models.Credential;
import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;

import app.util3.AppSession;

import app.ui.dialogs.ToastHelper;

public final class RetailerClickListener implements View.OnClickListener {
    public final SubmitYourOwnDesign screen;

    public RetailerClickListener(SubmitYourOwnDesign syodScreen) {
        this.screen = syodScreen;
    }

    @Override
    public final void onClick(View view) {
        String clientType = AppSession.getInstance().settings.get("client_type");
        if (clientType == null) {
            clientType = "";
        }
        SubmitYourOwnDesign screen = this.screen;
        // A missing or empty client_type defaults to "1", which skips the distributor check and
        // opens the picker straight away.
        if ((clientType.length() != 0 ? clientType : "1").equalsIgnoreCase("4")) {
            Credential distributor = screen.selectedDistributor;
            if (distributor == null || distributor.username.isEmpty()) {
                ToastHelper.show(screen, 1, "Please select Distributor");
                return;
            }
        }
        SubmitYourOwnDesign.showOptionPicker(screen, "Retailer");
    }
}
