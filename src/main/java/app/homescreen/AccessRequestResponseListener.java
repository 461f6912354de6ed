/*
 * Handles the server's reply to an access request from the home screen and turns it into one of
 * two dialogs. An ack of "1" marks the request in the session, relabels the home fragment's access
 * button and shows the server's message; any other ack shows an already-sent notice. From the
 * success dialog the user can share the request over WhatsApp or post a CallUs request, whose
 * reply is handled by LocationListResponseListener.
 */
package app.homescreen;

import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.evravan.jewelflowpro.R;

import app.config2.ThemeConfig;
import app.ui.dialogs.AlertDialogBuilder;
import app.util3.AppHelpers;
import app.util3.AppSession;
import prefs.PreferenceStore;
import urls.UrlBuilder;
import network.ApiClient;
import theme.ThemeColors;

public final class AccessRequestResponseListener implements ApiClient.RequestCallback {
    public final HomeFragment fragment;

    public AccessRequestResponseListener(HomeFragment fragment) { this.fragment = fragment; }

    @Override
    public void onStart() {}

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws if ack is missing, which jumps to the catch below so no dialog
            // appears; only the exact string "1" counts as success, so "0" or "true" take the
            // already-sent branch.
            boolean isSuccess = jsonObject.getString("ack").equals("1");
            if (!isSuccess) {
                AlertDialogBuilder dialog = AlertDialogBuilder.create(fragment.getActivity());
                dialog.setTitle(AppSession.getInstance().labels.get("request_access_already_sent_title_text"), true);
                dialog.setMessage(AppSession.getInstance().labels.get("request_access_already_sent_subtitle_text"), true);
                dialog.setPositiveButton(fragment.getString(R.string.view_company), true);
                dialog.setNegativeButton(fragment.getString(R.string.okay), false);
                dialog.showCloseButton = false;
                dialog.setColors(
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("btn_primary_foreground_color")
                );
                dialog.iconType = 4;
                dialog.show();
            } else {
                // The session flag is written before the dialog opens, so it is set whatever the
                // user then does with the dialog.
                AppSession.getInstance().loginData.put("access_requested", "1");
                fragment.accessRequestButton.setText(AppSession.getInstance().labels.get("access_request_button_in_review_title"));
                // optString gives an empty string when msg is absent, so the success dialog still
                // opens with an empty message.
                String message = jsonObject.optString("msg");
                AlertDialogBuilder dialog = AlertDialogBuilder.create(fragment.getActivity());
                dialog.setTitle(fragment.getString(R.string.jlbl_issuccess), true);
                dialog.setMessage(message, true);
                dialog.setPositiveButton(fragment.getString(R.string.ok), true);
                dialog.setNegativeButton(fragment.getString(R.string.call_us), true);
                dialog.showCloseButton = true;
                dialog.cancelable = false;
                dialog.setColors(
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("btn_primary_foreground_color")
                );
                dialog.iconType = 4;
                // The positive button, labelled ok, starts the WhatsApp share; the negative one,
                // labelled call us, sends the CallUs request.
                dialog.buttonListener = new AlertDialogBuilder.ButtonListener() {
                    @Override
                    public void onPositive() {
                        AppHelpers.CatalogHelper.shareAccessRequestViaWhatsApp(fragment.requireContext());
                    }
                    @Override
                    public void onNegative() {
                        HomeFragment f = fragment;
                        // The endpoint path is appended to the client's base URL; company_code
                        // comes from the brand token and user_id from the saved session
                        // preferences, both read at click time.
                        String callUsUrl = UrlBuilder.buildUrl(f.apiClient, new StringBuilder().append(f.apiClient.baseUrl), "online_api/v3/CallUs");
                        HashMap<String, String> parameters = new HashMap<>();
                        parameters.put("company_code", ThemeConfig.getBrandToken());
                        parameters.put("user_id", PreferenceStore.PreferenceReader.getString(PreferenceStore.SessionPrefs, "user_id"));
                        // The reply is parsed by LocationListResponseListener as an array of
                        // location and contact_no entries.
                        ApiClient.postTimed(f.getActivity(), callUsUrl, parameters, true, "MatrixActivity", "CallUs", new LocationListResponseListener(f));
                    }
                };
                dialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Network errors are dropped, so a failed request leaves the screen unchanged with no message.
     */
    @Override
    public void onError(VolleyError error) {}
}
