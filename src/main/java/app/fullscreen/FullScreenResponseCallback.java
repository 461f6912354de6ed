/*
 * Callback for one request made from a FullScreenActivity. It shows the shared loader when the
 * request starts and dismisses it on error or success. On a successful response whose ack is "1",
 * it shares the returned url as text.
 */
package app.fullscreen;

import kotlin.jvm.internal.Intrinsics;

import network.ApiClient;
import app.ui.dialogs.LoaderDialog;

import com.android.volley.VolleyError;
import com.google.gson.internal.b_2;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;

import org.json.JSONObject;

public final class FullScreenResponseCallback implements ApiClient.RequestCallback {
    public final FullScreenActivity activity;

    public FullScreenResponseCallback(FullScreenActivity nativeShareActivity) {
        this.activity = nativeShareActivity;
    }

    @Override
    public final void onError(VolleyError volleyError) {
        LoaderDialog.getInstance().dismiss(this.activity);
    }

    @Override
    public final void onStart() {
        LoaderDialog.getInstance().showLoading(this.activity);
    }

    @Override
    public final void onSuccess(String str) {
        FullScreenActivity activity = this.activity;
        LoaderDialog.getInstance().dismiss(activity);
        try {
            JSONObject json = new JSONObject(str);
            // getString turns a numeric 1 into "1", so a number also passes. Any other ack skips
            // sharing without a message.
            if (json.getString("ack").equalsIgnoreCase("1")) {
                // getString throws if url is missing, which sends control to the catch below
                // without sharing.
                String shareUrl = json.getString("url");
                // b_2.sharedInstance is created only on first use and reused after that.
                if (b_2.sharedInstance == null) {
                    b_2.sharedInstance = new b_2(29);
                }
                Intrinsics.checkNotNull(b_2.sharedInstance);
                b_2.shareText(activity, shareUrl);
            }
        } catch (Exception e) {
            // Malformed JSON or a missing key ends here. The loader is dismissed again, even
            // though it was already dismissed before parsing.
            e.printStackTrace();
            LoaderDialog.getInstance().dismiss(activity);
        }
    }
}
