/*
 * Mirrors the secured switch into isSecured as "1" when checked and "0" when not, matching the
 * encoding read from the catalogue JSON.
 */
package app.catalogue3;

import android.widget.CompoundButton;

import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity;

/**
 * {@link android.widget.CompoundButton.OnCheckedChangeListener} for the secured
 * switch; sets {@link AddCatalogueActivity#isSecured} accordingly.
 */
public final class SecuredSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final AddCatalogueActivity activity;

    public SecuredSwitchListener(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String onVal = "1";
        String offVal = "0";
        // The load handler sets this field to the same "0" or "1" strings, so both paths agree.
        activity.isSecured = isChecked ? onVal : offVal;
    }
}
