/*
 * Click handler for requesting product access. When the stored access_requested setting is "1", it
 * only shows an alert with the configured already-sent message. Otherwise it posts the company
 * code and user id to the products access request endpoint and hands the reply to
 * AccessRequestResponseListener.
 */
package app.homescreen;

import android.view.View;

import com.evravan.jewelflowpro.R;

import java.util.HashMap;

import app.config2.ThemeConfig;
import theme.ThemeColors;
import app.ui.dialogs.AlertDialogBuilder;
import app.util3.AppSession;
import app.util3.SessionManager;
import urls.UrlBuilder;
import network.ApiClient;

public final class ProductAccessRequestClickListener implements View.OnClickListener {

    public final HomeDataCallback callback;

    public ProductAccessRequestClickListener(HomeDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // companion is used only for the user_id lookup below; getSettingOr is called statically.
        final SessionManager.ConfigStore companion = SessionManager.configStore;
        // getSettingOr falls back to "0" when the setting is absent, so a missing setting takes
        // the request branch.
        if (SessionManager.ConfigStore.getSettingOr("access_requested", "0").equals("1")) {
            AlertDialogBuilder builder = AlertDialogBuilder.create(this.callback.fragment.getActivity());
            builder.setTitle(this.callback.fragment.getString(R.string.request_access_title), true);
            // The message comes from config, while the title and button labels come from string
            // resources.
            String message = AppSession.getInstance().configValues.get("request_access_already_sent_title_text");
            builder.setMessage(message, true);
            builder.setPositiveButton(this.callback.fragment.getString(R.string.btn_ok), true);
            builder.setNegativeButton(this.callback.fragment.getString(R.string.btn_cancel), false);
            builder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
            builder.iconType = 4;
            builder.show();
        } else {
            HomeFragment fragment = this.callback.fragment;
            // The URL is the client's base URL followed by the endpoint path, joined by
            // UrlBuilder.build.
            StringBuilder urlBuilder = new StringBuilder().append(fragment.apiClient.baseUrl);
            String url = UrlBuilder.build(fragment.apiClient, urlBuilder, "online_api/v3/Homescreen/products_access_request");
            HashMap<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("company_code", ThemeConfig.getBrandToken());
            requestParams.put("user_id", SessionManager.ConfigStore.resolveSetting(companion, "user_id"));
            // Nothing in this method sets access_requested, so the alert branch is reached only
            // once that setting holds "1".
            ApiClient.postTimed(fragment.getActivity(), url, requestParams, true, "MatrixActivity", "products_access_request", new AccessRequestResponseListener(fragment));
        }

    }
}
