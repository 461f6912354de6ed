package listeners;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_kam.generalorder.DropdownGeneralOptionsListActivity;

/** Forgets the option sheet once it is dismissed, so its actions no longer act. */
public final class OptionSheetDismissListener implements DialogInterface.OnDismissListener {
    public final DropdownGeneralOptionsListActivity activity;

    public OptionSheetDismissListener(DropdownGeneralOptionsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.bottomSheetDialog = null;
    }
}
