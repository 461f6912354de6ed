/*
 * Checks the three password fields in order and posts a change request only when all checks pass:
 * current not empty, new not empty, confirmation equal to new. The request carries the user id
 * from the config store, the session id and the brand token. ChangePasswordResponseListener
 * receives the reply together with the new password.
 */
package com.evravan.jewelflowpro.feature_account;

import android.os.Bundle;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import api.ApiConfig;
import app.account.listeners.ChangePasswordResponseListener;
import app.base.BaseActivity;
import app.config2.ThemeConfig;
import app.util3.AppSession;
import app.util3.SessionManager;
import network.ApiClient;
import urls.UrlBuilder;

import java.util.HashMap;

/** Change password from My account: the current password and the new one twice. */
public class ChangePassword extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        MaterialEditText oldField = findViewById(R.id.et_old_password);
        MaterialEditText newField = findViewById(R.id.et_new_password);
        MaterialEditText confirmField = findViewById(R.id.et_confirm_password);
        findViewById(R.id.btn_change_password).setOnClickListener(v -> {
            String oldPassword = oldField.getText().toString();
            String newPassword = newField.getText().toString();
            // Checks run top to bottom and stop at the first failure, which gets the error and the
            // focus. For example, an empty current password hides any mismatch further down.
            if (oldPassword.isEmpty()) {
                oldField.setError(getString(R.string.please_enter_text));
                oldField.requestFocus();
            } else if (newPassword.isEmpty()) {
                newField.setError(getString(R.string.please_enter_text));
                newField.requestFocus();
            } else if (!newPassword.equals(confirmField.getText().toString())) {
                confirmField.setError(getString(R.string.text_mistake_inMsg));
                confirmField.requestFocus();
            } else {
                ApiConfig apiConfig = new ApiConfig(this);
                StringBuilder builder = new StringBuilder().append(apiConfig.baseUrl);
                String url = UrlBuilder.buildUrl(apiConfig, builder, "online_api/v3/UserRegistration/change_password");
                HashMap<String, String> params = new HashMap<>();
                // user_id is looked up through the config store on every tap, not kept on the
                // screen.
                params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
                params.put("session_id", AppSession.getInstance().sessionId);
                // Both passwords are sent exactly as typed, untrimmed.
                params.put("old_password", oldPassword);
                params.put("password", newPassword);
                params.put("company_code", ThemeConfig.getBrandToken());
                ApiClient.postTimed(this, url, params, true, "ChangePassword", "",
                        new ChangePasswordResponseListener(this, newPassword));
            }
        });
    }
}
