/*
 * Only the bottom sheet is dismissed. No preference or mode value is read or written here, so the
 * POS mode stays as it was.
 */
package listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

/** "No" on the POS-mode question: the sheet closes and the mode stays. */
public final class SettingNoListener implements View.OnClickListener {
    public final MyAccountActivityNew activity;
    public final BottomSheetDialog dialog;

    public SettingNoListener(MyAccountActivityNew activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
