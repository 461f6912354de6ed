/*
 * Runs when the user confirms removal in the inventory-selection dialog. It posts the user id, the
 * fragment's unselectedId, the product's masterId, whichMaster and the brand token to
 * manage_product. The reply goes to AckResponseListener, and declining does nothing.
 */
package app.fullscreen2;

import app.catalogue.model.CatalogueItem;
import app.config2.ThemeConfig;
import selection.SelectionMode;
import app.ui.dialogs.AlertDialogBuilder;
import urls.UrlBuilder;
import app.util3.SessionManager;

import network.ApiClient;

import java.util.HashMap;
import java.util.Locale;

public final class ManageProductRequestListener implements AlertDialogBuilder.ButtonListener {

    private final ProductPageFragment fragment;
    private final CatalogueItem catalogueItem;

    public ManageProductRequestListener(ProductPageFragment fragment, CatalogueItem catalogueItem) {
        this.fragment = fragment;
        this.catalogueItem = catalogueItem;
    }

    @Override
    public void onPositive() {
        String url = UrlBuilder.buildUrl(fragment.urlBuilder, new StringBuilder()
                .append(fragment.urlBuilder.baseUrl), "online_api/v3/Named_wishlist/manage_product");

        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        // selected_id is always sent empty, and only unselected_id carries ids in this request.
        params.put("selected_id", "");
        params.put("unselected_id", fragment.unselectedId);
        params.put("product_id", catalogueItem.masterId);
        params.put("which_master", fragment.whichMaster);
        params.put("company_code", ThemeConfig.getBrandToken());

        // mode is sent only in inventory-selection mode. Its value is the enum name lowercased
        // with Locale.ROOT, so INVENTORY_SELECTION becomes inventory_selection on any device
        // locale.
        if (fragment.selectionMode == SelectionMode.INVENTORY_SELECTION) {
            params.put("mode", fragment.selectionMode.name().toLowerCase(Locale.ROOT));
        }

        ApiClient.postTimed(fragment.getActivity(), url, params, true, "Fullscreen", "manage_product", new AckResponseListener(fragment));
    }

    @Override
    public void onNegative() {
    }
}
