/*
 * Builds the share text from the activity's shareAppText and hands it to the system chooser as a
 * plain-text ACTION_SEND.
 */
package listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

/** The share-app dialog's button: the dialog closes and the share text (and referral line) goes to a share chooser. */
public final class ShareButtonListener implements View.OnClickListener {
    public final MyAccountActivityNew activity;
    public final Dialog dialog;

    public ShareButtonListener(MyAccountActivityNew activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        String text = activity.shareAppText;
        // referralText is added on a new line only when it is non-null and non-empty; otherwise
        // the share text is sent unchanged.
        if (activity.referralText != null && !activity.referralText.isEmpty()) {
            text = text + "\n" + activity.referralText;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser asks the user to pick the target app each time instead of using a default.
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
