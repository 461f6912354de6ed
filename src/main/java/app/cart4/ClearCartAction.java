package app.cart4;

import java.util.HashMap;

import app.config2.ThemeConfig;
import app.ui.dialogs.AlertDialogBuilder;
import app.util3.SessionManager;
import network.ApiClient;
import urls.UrlBuilder;

/**
 * On confirm, posts a ClearCart request for the fragment's current table; TempCartResponseHandler
 * handles the reply.
 */
public final class ClearCartAction implements AlertDialogBuilder.ButtonListener {

    public final CartShortlistFragment fragment;

    public ClearCartAction(CartShortlistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        CartShortlistFragment fragment = this.fragment;
        String table = fragment.cartTable;
        String userId = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id");
        StringBuilder builder = new StringBuilder().append(fragment.apiClient.baseUrl);
        // The endpoint path is appended to the API base URL already held in builder.
        String finalUrl = UrlBuilder.buildUrl(fragment.apiClient, builder, "online_api/v3/Cart/ClearCart");
        // The request carries three fields: table, company_code and user_id.
        HashMap params = UrlBuilder.createParams("table", table);
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("user_id", userId);
        ApiClient.postTimed(fragment.getActivity(), finalUrl, params, true, "Style1CartShortListFragment", "ClearCart", new TempCartResponseHandler(fragment));
    }

    @Override
    public final void onCancel() {
    }
}
