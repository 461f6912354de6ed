package databinding;

import android.widget.Toast;

import app.callbacks.StringPairCallback;
import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_other.DeepLinkActivity;

/**
 * The deep link's login-again answer: closes the loader, opens the home screen on SUCCESS or
 * shows the message otherwise, then finishes the deep-link screen (it stayed open for this).
 */
public final class ActivityStoriesBinding implements StringPairCallback {
    public final DeepLinkActivity activity;

    public ActivityStoriesBinding(DeepLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPair(String status, String message) {
        LoaderDialog.getInstance().dismiss(activity);
        if (status.equalsIgnoreCase("SUCCESS")) {
            MainActivity.launch(activity);
        } else {
            ToastHelper.show(activity, Toast.LENGTH_LONG, message);
        }
        activity.finish();
    }
}
