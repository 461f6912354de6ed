/*
 * Runs when the registration success dialog is dismissed and decides where the user goes next. If
 * the "auto_login_post_register" setting is not "yes", the user is sent to LoginActivity and the
 * registration screen closes. Otherwise the loader is shown and a login starts with the mobile
 * number and mpin held by RegistrationActivity and the three extra values kept by
 * RegistrationResponseListener. The result goes to LoginResultListener, which dismisses the
 * loader.
 */
package com.evravan.jewelflowpro.feature_account;

import android.content.Intent;
import android.os.Build;

import app.util3.AppSession;
import app.util3.SessionManager;
import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.LoaderDialog;
import kotlin.jvm.internal.Intrinsics;

public final class DialogDismissListener implements AlertDialogBuilder.DismissListener {
    public final RegistrationResponseListener parent;

    public DialogDismissListener(RegistrationResponseListener registrationResponseListener) {
        this.parent = registrationResponseListener;
    }

    @Override // app.ui.dialogs.AlertDialogBuilder.DismissListener
    public final void onDismiss() {
        RegistrationResponseListener registrationResponseListener = this.parent;
        // The setting is compared without regard to case, so "YES" also turns on auto-login. Any
        // other value goes to the login screen.
        if (!AppSession.getInstance().settings.get("auto_login_post_register").equalsIgnoreCase("yes")) {
            Intent intent = new Intent(registrationResponseListener.activity, (Class<?>) LoginActivity.class);
            intent.setFlags(335577088);
            registrationResponseListener.activity.startActivity(intent);
            registrationResponseListener.activity.finish();
            return;
        }
        LoaderDialog.getInstance().showLoading(registrationResponseListener.activity);
        if (SessionManager.instance == null) {
            SessionManager.instance = new SessionManager();
        }
        SessionManager sessionManager = SessionManager.instance;
        Intrinsics.checkNotNull(sessionManager);
        RegistrationActivity registrationActivity = registrationResponseListener.activity;
        String mobileNumber = registrationActivity.mobileNumber;
        String mpin = registrationActivity.mpin;
        String model = Build.MODEL;
        if (SessionManager.instance == null) {
            SessionManager.instance = new SessionManager();
        }
        Intrinsics.checkNotNull(SessionManager.instance);
        // The login also receives Build.MODEL, the local IP address, the activity's deviceId and
        // false. LoginResultListener reaches the activity again through this listener's parent.
        sessionManager.login(registrationActivity, mobileNumber, mpin, registrationResponseListener.extra1, registrationResponseListener.extra2, registrationResponseListener.extra3, model, SessionManager.getLocalIpAddress(), registrationActivity.deviceId, false, new LoginResultListener(this));
    }
}
