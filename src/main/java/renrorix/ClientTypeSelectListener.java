/*
 * Handles a pick from the distributor list on the SubmitYourOwnDesign screen. It stores the chosen
 * entry and shows its label. When the session's client type is 4, it calls fetchRetailer. It then
 * closes the sheet if one is open.
 */
package renrorix;

import app.picker.ChoiceListAdapter;

import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.util3.AppSession;

public final class ClientTypeSelectListener implements ChoiceListAdapter.ChoiceListener {
    public final SubmitYourOwnDesign screen;

    public ClientTypeSelectListener(SubmitYourOwnDesign syodScreen) {
        this.screen = syodScreen;
    }

    @Override
    public final void onChoiceSelected(int i, String str) {
        SubmitYourOwnDesign screen = this.screen;
        // i indexes screen.distributors directly, so the list shown in the picker must be in the
        // same order.
        screen.selectedDistributor = screen.distributors.get(i);
        screen.retailerText.setText(str);
        String clientType = AppSession.getInstance().settings.get("client_type");
        if (clientType == null) {
            clientType = "";
        }
        // A missing or empty client_type counts as "1". Only "4", in any case, starts the fetch;
        // for example "" becomes "1" and nothing is fetched.
        if ((clientType.length() == 0 ? "1" : clientType).equalsIgnoreCase("4")) {
            screen.fetchRetailer();
        }
        BottomSheetDialog bottomSheetDialog = screen.bottomSheetDialog;
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
    }
}
