package listeners;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_kam.generalorder.GeneralOrderFieldsActivity;

/** Forgets the field sheet once it is dismissed, so its actions no longer act. */
public final class FieldSheetDismissListener implements DialogInterface.OnDismissListener {
    public final GeneralOrderFieldsActivity activity;

    public FieldSheetDismissListener(GeneralOrderFieldsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.bottomSheetDialog = null;
    }
}
