/*
 * Click handler for a social link. A link labelled WhatsApp, compared ignoring case, posts the
 * company code and user id to the Whatsapp endpoint and passes the reply to
 * WhatsAppContactsResponseListener. Any other link is opened as a VIEW intent on its URL.
 */
package app.homescreen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evravan.jewelflowpro.common.models.SocialLink;

import java.util.HashMap;

import api.ApiConfig;
import app.config2.ThemeConfig;
import urls.UrlBuilder;
import app.util3.SessionManager;
import network.ApiClient;

public final class WhatsAppShareClickListener implements View.OnClickListener {

    public final HomeDataCallback callback;

    public final SocialLink link;

    public WhatsAppShareClickListener(HomeDataCallback callback, SocialLink link) {
        this.callback = callback;
        this.link = link;
    }

    @Override
    public final void onClick(View view) {
        final SocialLink contactLink = this.link;
        // getLabel must return non-null, since it is compared before either branch runs.
        final boolean equalsIgnoreCase = contactLink.getLabel().equalsIgnoreCase("WhatsApp");
        final HomeDataCallback callback = this.callback;
        if (equalsIgnoreCase) {
            HomeFragment fragment = callback.fragment;
            // A new ApiConfig built from the activity supplies the base URL here, whereas
            // ProductAccessRequestClickListener reads it from the fragment's apiClient.
            final ApiConfig apiConfig = new ApiConfig(fragment.getActivity());
            final String string = UrlBuilder.join(new StringBuilder(), apiConfig.baseUrl, "online_api/v3/Whatsapp");
            final HashMap<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("company_code", ThemeConfig.getBrandToken());
            // user_id is read through SessionManager's config store, the same way the access
            // request listener reads it.
            requestParams.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
            final HomeFragment fragment2 = fragment;

            final FragmentActivity activity = fragment.getActivity();
            // The response listener gets the fragment and an empty string.
            final WhatsAppContactsResponseListener whatsAppContactsResponseListener = new WhatsAppContactsResponseListener(fragment2, "");
            String activityName = "bottomBar";
            String request = "Whatsapp";

            ApiClient.postTimed(
                    activity,
                    string, requestParams,
                    true,
                    activityName,
                    request,
                    whatsAppContactsResponseListener
            );
        } else {
            // Exceptions from parsing the URL or starting the activity, such as
            // ActivityNotFoundException when no app handles the link, are printed, and the click
            // otherwise has no effect.
            try {
                callback.fragment.startActivity(
                        new Intent("android.intent.action.VIEW", Uri.parse(contactLink.getUrl()))
                );
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
