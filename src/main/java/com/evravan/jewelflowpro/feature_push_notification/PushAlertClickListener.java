/*
 * Handles the tap on the push-alert dialog's button. It first clears the activity's pushStore. If
 * the session marks the user as logged in, it signs the user back in and opens the main screen;
 * otherwise it restarts at the login screen in a fresh task. The dialog is dismissed right after
 * either path starts, before the asynchronous login returns.
 */
package com.evravan.jewelflowpro.feature_push_notification;

import app.base.PrefsStore;

import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;

import kotlin.jvm.internal.Intrinsics;

import app.callbacks.StringPairCallback;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import prefs.PreferenceStore;

import app.util3.AppSession;
import app.util3.SessionManager;

public final class PushAlertClickListener implements View.OnClickListener {
    public final PushAlertActivity alertActivity;
    public final AlertDialog dialog;

    public PushAlertClickListener(PushAlertActivity alertActivity, AlertDialog dialog) {
        this.alertActivity = alertActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        alertActivity.pushStore.clear();
        // call sign in api function with the above user details is successful go to main dashboard
        if (Intrinsics.areEqual(AppSession.getInstance().userData.get("is_logged_in"), "1")) {
            // The stored name and password from the "jewelflow" preferences are reused, with empty
            // defaults when absent; the loader stays up until the login callback runs.
            PrefsStore prefsStore = new PreferenceStore(alertActivity, "jewelflow");
            LoaderDialog.getInstance().showLoading(alertActivity);
            String name = prefsStore.getString("name", "");
            String password = prefsStore.getString("pass", "");
            String emailId = "";
            String ip = "";
            if (SessionManager.instance == null) {
                SessionManager.instance = new SessionManager();
            }
            Intrinsics.checkNotNull(SessionManager.instance);
            String local_ip = SessionManager.getLocalIpAddress();
            String os = Build.MODEL;
            String push_id = "";
            // The OneSignal subscription id is sent only when it is present and not the text
            // "false"; otherwise push_id stays empty.
            if (com.onesignal.OneSignal.getUser().getPushSubscription().getId() != null
                    && !com.onesignal.OneSignal.getUser().getPushSubscription().getId().equalsIgnoreCase("false")) {
                push_id = com.onesignal.OneSignal.getUser().getPushSubscription().getId();
            }
            String android_id = Settings.Secure.getString(alertActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (SessionManager.instance == null) {
                SessionManager.instance = new SessionManager();
            }
            SessionManager sessionManager = SessionManager.instance;
            Intrinsics.checkNotNull(sessionManager);
            sessionManager.login(alertActivity, name, password, ip, emailId, push_id, os, local_ip, android_id, true, new StringPairCallback() {
                @Override
                public void onPair(String s1, String s2) {
                    LoaderDialog.getInstance().dismiss(alertActivity);
                    // Any first value other than "SUCCESS" (case-insensitive) shows the second
                    // value as a long toast; the activity finishes either way.
                    if (s1.equalsIgnoreCase("SUCCESS")) {
                        MainActivity.launch(alertActivity);
                    } else {
                        ToastHelper.show(alertActivity, Toast.LENGTH_LONG, s2);
                    }
                    alertActivity.finish();
                }
            });
        } else {
            Intent intent = new Intent(alertActivity, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK removes the existing back stack, so pressing back from
            // login cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            alertActivity.startActivity(intent);
        }
        dialog.dismiss();
    }
}
