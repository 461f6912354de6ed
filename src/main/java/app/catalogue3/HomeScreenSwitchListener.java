/*
 * Mirrors the home-screen switch into showOnHomeScreen as "1" when checked and "0" when not, the
 * same encoding the catalogue load handler reads and writes.
 */
package app.catalogue3;

import android.widget.CompoundButton;

import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity;

/**
 * {@link android.widget.CompoundButton.OnCheckedChangeListener} for the home screen
 * switch; sets {@link AddCatalogueActivity#showOnHomeScreen} accordingly.
 */
public final class HomeScreenSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final AddCatalogueActivity activity;

    public HomeScreenSwitchListener(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String onVal = "1";
        String offVal = "0";
        // The field holds a string flag rather than a boolean, matching the "show_on_home_screen"
        // value read when the catalogue loads.
        activity.showOnHomeScreen = isChecked ? onVal : offVal;
    }
}
