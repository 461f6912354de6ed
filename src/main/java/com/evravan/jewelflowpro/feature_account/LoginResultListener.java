/*
 * Handles the result of the automatic login that starts after registration. It first dismisses the
 * loader that DialogDismissListener showed. On failure it goes back to LoginActivity with the
 * server message. On success it clears cached data and opens the screen that fits the user. On
 * both paths the RegistrationActivity is reached through parent.parent and is finished.
 */
package com.evravan.jewelflowpro.feature_account;

import android.content.Context;
import android.content.Intent;

import app.callbacks.StringPairCallback;
import app.util3.AppSession;
import app.util3.SessionManager;
import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;
import kotlin.jvm.internal.Intrinsics;
import prefs.PersonalDataStore;

import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.feature_drarorix.CheckoutFavourite;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;

import java.util.ArrayList;

public final class LoginResultListener implements StringPairCallback {
    public final DialogDismissListener parent;

    public LoginResultListener(DialogDismissListener dialogDismissListener) {
        this.parent = dialogDismissListener;
    }

    @Override // app.callbacks.StringPairCallback
    public final void onPair(String status, String message) {
        LoaderDialog.getInstance().dismiss(this.parent.parent.activity);
        // Both "SUCCESS" and "ACTION_EXPIRED" count as a successful login, compared without regard
        // to case. Any other status shows the message as a toast and returns to the login screen.
        if (!status.equalsIgnoreCase("SUCCESS") && !status.equalsIgnoreCase("ACTION_EXPIRED")) {
            ToastHelper.show(this.parent.parent.activity, 1, message);
            RegistrationActivity registrationActivity = this.parent.parent.activity;
            String[] permissions = RegistrationActivity.locationPermissions;
            Intent intent = new Intent(registrationActivity, (Class<?>) LoginActivity.class);
            intent.setFlags(268533760);
            registrationActivity.startActivity(intent);
            registrationActivity.finish();
            return;
        }
        Context context = this.parent.parent.activity;
        Intrinsics.checkNotNullParameter(context, "context");
        // The "jewelflow_personal_data" store and the static MainActivity.categoryList are emptied
        // before any screen opens. The list can be null, so it is checked first.
        new PersonalDataStore(context, "jewelflow_personal_data").clear();
        ArrayList<DesignItem> categoryList = MainActivity.categoryList;
        if (categoryList != null) {
            categoryList.clear();
        }
        RegistrationActivity activity = this.parent.parent.activity;
        // Order matters here. A user for whom configStore.isKamUser() is true always goes to
        // KamOrderListing, even when "has_user_preferences" is "1". Only other users are checked
        // against that setting, and the rest go through MainActivity.launch.
        if (SessionManager.configStore.isKamUser()) {
            Intent intent = new Intent(activity, (Class<?>) KamOrderListing.class);
            intent.addFlags(335577088);
            activity.startActivity(intent);
        } else if (AppSession.getInstance().settings.get("has_user_preferences").equalsIgnoreCase("1")) {
            Intent intent2 = new Intent(activity, (Class<?>) CheckoutFavourite.class);
            intent2.addFlags(335577088);
            activity.startActivity(intent2);
        } else {
            MainActivity.launch(activity);
        }
        activity.finish();
    }
}
