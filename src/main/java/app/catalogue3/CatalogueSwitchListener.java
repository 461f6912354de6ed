package app.catalogue3;

import android.widget.CompoundButton;

import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity;

/**
 * {@link android.widget.CompoundButton.OnCheckedChangeListener} shared by two
 * switches: mode {@code 0} is "show in app", any other mode is "allow new
 * registration".
 */
public final class CatalogueSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final AddCatalogueActivity activity;

    public CatalogueSwitchListener(AddCatalogueActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AddCatalogueActivity a = activity;
        int i = mode;
        switch (i) {
            // Mode 0 writes showInApp. Every other mode writes allowNewRegistration.
            case 0:
                // "1" and "0" are the same strings the form reads back from the catalogue JSON.
                a.showInApp = isChecked ? "1" : "0";
                break;
            default:
                a.allowNewRegistration = isChecked ? "1" : "0";
                break;
        }
    }
}
