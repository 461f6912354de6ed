/*
 * Reacts to the result of a login request, given as a status word in first and a server message in
 * second. The loader is dismissed first. The status is then compared, ignoring case, with four
 * values. An unregistered user goes to registration with the entered credentials, and a success
 * updates session settings and routes onward. An expired account gets a dialog whose buttons post
 * WhatsApp or call-us requests, and an API error gets a plain OK dialog. Any other status only
 * closes the loader.
 */
package com.evravan.jewelflowpro.feature_account;

import api.ApiConfig;
import app.callbacks.StringPairCallback;
import app.config2.ThemeConfig;
import app.config.ThreadInfoParser;
import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.LoaderDialog;
import listeners.CallUsCallback;
import listeners.WhatsappCallback;
import app.util3.AppSession;
import app.util3.SessionManager;
import prefs.PersonalDataStore;
import theme.ThemeColors;

import android.content.Intent;

import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.ArrayList;
import java.util.HashMap;

import network.ApiClient;
import urls.UrlBuilder;
import com.evravan.jewelflowpro.R;

public final class LoginResponseHandler implements StringPairCallback {

    public final LoginActivity activity;
    /**
     * Mobile and password as entered at login. Both are passed on to registration, and the mobile
     * is also added to the WhatsApp text.
     */
    public final String mobile;
    public final String password;

    public LoginResponseHandler(LoginActivity activity, String mobile, String password) {
        this.activity = activity;
        this.mobile = mobile;
        this.password = password;
    }

    @Override
    public final void onPair(String first, String second) {
        // Runs before any status check, so the loader closes for every status, recognised or not.
        // first must be non-null, or the comparisons below throw.
        LoaderDialog.getInstance().dismiss(this.activity);
        // The checks are separate ifs, but the status values all differ, so at most one branch
        // runs per call.
        if (first.equalsIgnoreCase("NOT_REGISTERED"))
        {
            var intent = new Intent(this.activity, RegistrationActivity.class);
            intent.putExtra("mobile", this.mobile);
            intent.putExtra("password", this.password);
            intent.putExtra("countrycode", this.activity.countryNameCode);
            this.activity.startActivity(intent);
        }
        if (first.equalsIgnoreCase("SUCCESS"))
        {
            // When the stored distributor client type equals the configured client type, the big
            // total weight option is set to "No" in the shared session settings, before any of the
            // navigation below.
            if (AppSession.getInstance().settings.get("distributor_client_type").equalsIgnoreCase(SessionManager.ConfigStore.getClientType())) {
                AppSession.getInstance().settings.put("show_big_total_wt_in_fsv", "No");
            }
            new PersonalDataStore(this.activity, "jewelflow_personal_data").init();

            // Three routes follow. A "salesperson" value fetches sessions for the stored user id.
            // A launch intent carrying notification=true opens the "my_catalogue" matrix with the
            // catalogue fields held by the activity. Anything else goes through the normal
            // post-login navigation.
            if (this.activity.blankValue.equalsIgnoreCase("salesperson") != false) {
                LoginActivity.fetchSessions(this.activity, SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
            } else if (this.activity.getIntent() != null && this.activity.getIntent().getBooleanExtra("notification", false)) {
                    MatrixActivity.startCatalogueMatrix(this.activity, "my_catalogue", "", "", this.activity.catalogueId, this.activity.categoryName, this.activity.matrix_count, this.activity.sort, this.activity.whichMaster);
                } else {
                    // The shared static category list is emptied, when it exists, so entries from
                    // before this login are not carried to the next screen.
                    ArrayList<DesignItem> categoryList = MainActivity.categoryList;
                    if (categoryList != null) {
                        categoryList.clear();
                    }
                LoginActivity.navigateAfterLogin(this.activity);
            }
        }

        if (first.equalsIgnoreCase("ACTION_EXPIRED")) {
            AlertDialogBuilder alertDialog = AlertDialogBuilder.create(this.activity);
            alertDialog.setTitle("", false);
            alertDialog.setMessage(second, true);
            alertDialog.setPositiveButton(this.activity.getString(R.string.contact_whatsapp), true);
            alertDialog.setNegativeButton(this.activity.getString(R.string.contact_call_us), true);
            alertDialog.showCloseButton = true;
            alertDialog.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
            alertDialog.iconType = 4;
            // Primary button requests the WhatsApp contact, secondary the call-us details.
            alertDialog.buttonListener = new AlertDialogBuilder.ButtonListener() {
                @Override
                public final void onPositive() {
                    // The text is the greeting and the expiry notice on two lines. When a user is
                    // logged in, a further line with the mobile label followed by this handler's
                    // mobile is added; for example, a mobile of "12345" makes the text end with
                    // the label and then "12345".
                    String message = activity.getString(R.string.whatsapp_greeting) + "\n" + activity.getString(R.string.account_expired_message);
                    if (SessionManager.ConfigStore.isLoggedIn()) {
                        message = ThreadInfoParser.newBuilder(UrlBuilder.concat(message, "\n")).append(activity.getString(R.string.whatsapp_mobile_label)).append(mobile).toString();
                    }
                    ApiConfig apiConfig = new ApiConfig(activity);
                    // Unlike the call-us request, which uses the activity's apiSettings, this
                    // endpoint's base URL comes from a fresh ApiConfig. Both requests post the
                    // brand token and the stored user id, and the built text is handed to
                    // WhatsappCallback.
                    String url = UrlBuilder.appendToString(new StringBuilder(), apiConfig.baseUrl, "online_api/v3/Whatsapp");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("company_code", ThemeConfig.getBrandToken());
                    params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
                    ApiClient.postTimed(activity, url, params, true, "bottomBar", "Whatsapp", new WhatsappCallback(activity, message));
                }

                @Override
                public final void onNegative() {
                    StringBuilder builder = new StringBuilder().append(activity.apiSettings.baseUrl);
                    String url = UrlBuilder.appendPath(activity.apiSettings, builder, "online_api/v3/CallUs");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("company_code", ThemeConfig.getBrandToken());
                    params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
                    ApiClient.postTimed(activity, url, params, true, "MatrixActivity", "CallUs", new CallUsCallback(activity));
                }
            };
            alertDialog.show();
        }
        if (first.equalsIgnoreCase("API_ERROR")) {
            AlertDialogBuilder alertDialogBuilder = AlertDialogBuilder.create(this.activity);
            alertDialogBuilder.setTitle("", false);
            alertDialogBuilder.setMessage(second, true);
            // There is only an OK button and no close button. The NoOpDialogCallback listener
            // means pressing OK starts no further request.
            alertDialogBuilder.setPositiveButton(this.activity.getString(R.string.action_okay), true);
            alertDialogBuilder.showCloseButton = false;
            alertDialogBuilder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
            alertDialogBuilder.iconType = 4;
            alertDialogBuilder.buttonListener = new NoOpDialogCallback();
            alertDialogBuilder.show();
        }
    }
}
