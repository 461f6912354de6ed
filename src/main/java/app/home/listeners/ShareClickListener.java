/*
 * Creates a plain-text share intent, opens the system chooser with it and then closes the dialog.
 * The text comes from the activity's shareHeader, the label "Download App: ", the session's
 * app_download_tinyurl setting and shareFooter.
 */
package app.home.listeners;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;

import app.config.RemoteConfigHelper;
import app.config.ThreadInfoParser;
import app.util3.AppSession;
import urls.UrlBuilder;

public final class ShareClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ShareClickListener(MainActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        String appDownload = AppSession.getInstance().settings.get("app_download_tinyurl");
        // The header, label, download link and footer are passed to the helper builders in that
        // order, with "\n" given after the header and after the link.
        String body = UrlBuilder.joinLines(
                new StringBuilder(),
                activity.shareHeader, "\n"
        );
        StringBuilder labelled = RemoteConfigHelper.concatToBuilder(body, "Download App: ");
        body = UrlBuilder.joinLines(labelled, appDownload, "\n");
        body = ThreadInfoParser.newBuilder(body).append(activity.shareFooter).toString();

        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(sendIntent, "Share via"));
        // Dismissed only after the chooser has been started.
        dialog.dismiss();
    }
}
