/*
 * The unlock button compares the typed text with the "pass" value in the "jewelflow" preferences.
 * On a match it starts either the KAM order list or the home screen and finishes itself. The
 * forgot link opens the reset screen tagged with "appLock" as its source.
 */
package com.evravan.jewelflowpro.feature_account;

import android.content.Intent;
import android.os.Bundle;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import app.base.BaseActivity;
import app.base.PrefsStore;
import app.util3.SessionManager;
import prefs.PreferenceStore;

/**
 * Shown after login when the "show_app_lock_screen" setting is Yes: the saved password opens the
 * home screen (the KAM order list in KAM mode); a forgotten one is reset from here.
 */
public class AppLockScreen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_screen);
        MaterialEditText passwordField = findViewById(R.id.et_app_lock_password);
        findViewById(R.id.btn_app_lock_unlock).setOnClickListener(v -> {
            PrefsStore store = new PreferenceStore(this, "jewelflow");
            // An exact, case-sensitive comparison. On a mismatch the user stays here with an error
            // and focus on the field.
            if (!passwordField.getText().toString().equals(store.getString("pass", ""))) {
                passwordField.setError(getString(R.string.text_incorrect));
                passwordField.requestFocus();
                return;
            }
            if (SessionManager.instance.isKamMode()) {
                Intent intent = new Intent(this, KamOrderListing.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the order list
                // cannot return to the lock screen or to any earlier screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                MainActivity.launch(this);
            }
            // Runs after either branch, so the lock screen also leaves the stack when the home
            // screen is opened.
            finish();
        });
        findViewById(R.id.tv_app_lock_forgot).setOnClickListener(v -> {
            Intent intent = new Intent(this, ForgotPasswordActivity.class);
            intent.putExtra("from", "appLock");
            startActivity(intent);
        });
    }
}
