package app.cart5;

import android.content.Context;

import app.config2.ThemeConfig;
import app.ui.dialogs.AlertDialogBuilder;
import urls.UrlBuilder;
import network.ApiClient;
import app.util3.SessionManager;
import urls.UrlBuilder;

import java.util.HashMap;

public final class ClearCartAction implements AlertDialogBuilder.ButtonListener {
    public final CartShortlistFragment fragment;

    public ClearCartAction(CartShortlistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
    }

    /**
     * Posts ClearCart for the fragment's current table; CartClearListener handles the reply.
     */
    @Override
    public void onConfirm() {
        // tempMode is sent as the table name. The listener compares it with "temp_cart" to decide
        // which counters and local rows to reset.
        String tableName = fragment.tempMode;
        String userId = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id");

        StringBuilder urlBuilder = new StringBuilder().append(fragment.apiClient.baseUrl);
        String clearCartUrl = UrlBuilder.buildUrl(fragment.apiClient, urlBuilder, "online_api/v3/Cart/ClearCart");
        HashMap<String, String> cartParams = UrlBuilder.newMap("table", tableName);
        cartParams.put("company_code", ThemeConfig.getBrandToken());
        cartParams.put("user_id", userId);

        Context ctx = fragment.getActivity();
        CartClearListener clearListener = new CartClearListener(fragment);
        ApiClient.postTimed(ctx, clearCartUrl, cartParams, true, "Style1CartShortListFragment", "ClearCart", clearListener);
    }
}
