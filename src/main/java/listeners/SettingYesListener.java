package listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

import prefs.NetworkChecker;

/** "Yes" on the POS-mode question: the sheet closes and the mode flips, which needs a restart. */
public final class SettingYesListener implements View.OnClickListener {
    public final MyAccountActivityNew activity;
    public final BottomSheetDialog dialog;

    public SettingYesListener(MyAccountActivityNew activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        boolean posOn = new NetworkChecker(activity).isPosModeEnabled();
        MyAccountActivityNew.applyPosModeAndPromptRestart(activity, posOn ? "No" : "Yes");
    }
}
