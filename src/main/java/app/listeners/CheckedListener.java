package app.listeners;

import android.widget.CompoundButton;

import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity;

/** A switch's change written into its screen's form field; type picks the field. */
public final class CheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int type;

    public CheckedListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (type) {
            // "1" and "0" as the catalogue form sends show_in_offline.
            case 2:
                ((AddCatalogueActivity) target).showInOffline = isChecked ? "1" : "0";
                break;
        }
    }
}
