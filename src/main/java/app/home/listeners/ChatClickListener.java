/*
 * Opens the Freshchat conversation screen when the session marks the user as logged in, otherwise
 * shows an error toast.
 */
package app.home.listeners;

import android.content.Context;
import android.view.View;

import com.freshchat.consumer.sdk.Freshchat;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;

public final class ChatClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ChatClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // areEqual is null-safe, so a missing is_logged_in entry counts as logged out; only the
        // exact string "1" passes.
        boolean loggedIn = kotlin.jvm.internal.Intrinsics.areEqual(
                AppSession.getInstance().loginData.get("is_logged_in"),
                "1"
        );

        Context context = activity;
        if (loggedIn) {
            Freshchat.showConversations(context.getApplicationContext());
        } else {
            ToastHelper.show(context, 1, context.getString(R.string.freshchat_error));
        }
    }
}
