package app.catalogue3;

import app.util3.ViewUtils;

import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ui.binding.CatalogueBinding;

/**
 * Switches to the given access level where anyone with the link sees the product
 * after login, and clears the user selection.
 */
public final class ShowLinkAfterLoginAction implements Function0 {

    public final AddCatalogueActivity activity;
    public final int accessLevel;
    public final CatalogueBinding binding;

    public ShowLinkAfterLoginAction(int accessLevel, CatalogueBinding binding, AddCatalogueActivity activity) {
        this.activity = activity;
        this.accessLevel = accessLevel;
        this.binding = binding;
    }

    @Override
    public Object invoke() {
        AddCatalogueActivity a = activity;
        // accessLevel is the mode from AddCatalogueNavigationAction, which is 1 here.
        a.selectTab(accessLevel);
        binding.tvQuickLinkInfo.setText("Anyone with the link can view the product after login.");
        // Clearing the selection means a later selection screen opens with no ids, and the stale
        // count is hidden.
        a.selectedSummary = "";
        ViewUtils.hide(a.binding.tvHighlight);
        return Unit.INSTANCE;
    }
}
