/*
 * Access-level actions for AddCatalogueActivity, chosen by mode. Modes 0 and 1 pass confirmSwitch
 * an action that gets the same mode as its access level. When that action runs, it selects the
 * tab, sets the quick-link info text and clears the user selection. Mode 2 opens the user or
 * client selection screen through the activity's result launcher. Any other mode does nothing.
 */
package app.catalogue3;

import android.content.Intent;

import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity;
import com.evravan.jewelflowpro.feature_client.UserOrClientSelectionActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import named.wishlist.ui.ActivityResultHandler;

import ui.binding.CatalogueBinding;

/**
 * Access level actions: modes {@code 0} and {@code 1} ask before switching the link
 * access, mode {@code 2} opens the user or client selection screen.
 */
public final class AddCatalogueNavigationAction implements Function0 {

    public final int mode;
    public final AddCatalogueActivity activity;
    public final CatalogueBinding binding;

    public AddCatalogueNavigationAction(int mode, CatalogueBinding binding, AddCatalogueActivity activity) {
        this.mode = mode;
        this.activity = activity;
        this.binding = binding;
    }

    @Override
    public Object invoke() {
        AddCatalogueActivity a = activity;
        int i = mode;
        CatalogueBinding b = binding;
        switch (i) {
            case 0:
                // The mode value i is passed on as the access level, so modes 0 and 1 double as
                // tab indexes for selectTab.
                a.confirmSwitch(new ShowLinkOnlyAction(i, b, a));
                break;
            case 1:
                a.confirmSwitch(new ShowLinkAfterLoginAction(i, b, a));
                break;
            case 2:
                Intent intent = new Intent(a, UserOrClientSelectionActivity.class);
                // Sends the catalogue id and the current comma-separated selection, which the mode
                // 0 load handler in AddCatalogueEventHandler fills.
                intent.putExtra("catalogue_id", a.catalogueId);
                intent.putExtra("selectedIds", a.selectedSummary);
                // resultCallback is replaced before the launch, on every opening of the screen.
                a.resultCallback = new ActivityResultHandler(1, a);
                a.activityResultLauncher.launch(intent);
                break;
        }
        return Unit.INSTANCE;
    }
}
