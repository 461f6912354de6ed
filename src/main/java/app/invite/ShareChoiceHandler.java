package app.invite;

import app.picker.ChoiceListAdapter;
import app.util3.AppSession;

import android.content.Intent;

import com.google.gson.internal.b_2;
import com.evravan.jewelflowpro.common.models.InvitationItem;
import com.evravan.jewelflowpro.feature_invite.AddInvitationActivity;
import com.evravan.jewelflowpro.feature_invite.InvitationActivity;

/**
 * Handles the option selected from the share / edit-invite popup list.
 *
 * <ul>
 *   <li>index 0 — open the EDIT invitation screen</li>
 *   <li>any other index — share the invite text</li>
 * </ul>
 *
 * @param activity   the hosting activity (used as Context for intent + startActivity)
 * @param invitation the invite item whose data is used
 */
public final class ShareChoiceHandler implements ChoiceListAdapter.ChoiceListener {

    public final InvitationActivity activity;
    public final InvitationItem invitation;

    public ShareChoiceHandler(InvitationActivity activity, InvitationItem invitation) {
        this.activity   = activity;
        this.invitation = invitation;
    }

    @Override
    public final void onChoiceSelected(int selectedIndex, String string) {
        final InvitationItem invite = this.invitation;
        // Index 0 edits the invite. The whole item goes to the edit screen as the "invite" extra.
        if (selectedIndex == 0) {
            Intent intent = new Intent(activity, AddInvitationActivity.class);
            intent.putExtra("invite", invite);
            activity.startActivity(intent);
        } else {
            // Share text is the trimmed name, a space, the share-text setting and a newline, then
            // the download line with the link setting and a newline, then the referral code.
            String invie_text = invite.name.trim() + " ";

            invie_text = invie_text + AppSession.getInstance().settings.get("user_invite_share_text") + "\n";

            invie_text = invie_text + "Download Our app: ";
            invie_text = invie_text + AppSession.getInstance().settings.get("app_download_tinyurl") + "\n";

            invie_text = invie_text + "Use Referral Code: ";

            invie_text = invie_text + invite.refCode;
            // b_2.sharedInstance is created on first use, before b_2.shareText is called.
            if (b_2.sharedInstance == null) {
                b_2.sharedInstance = new b_2(29);
            }
            b_2.shareText(activity, invie_text);
        }
        // The sheet closes after either choice. The null check covers a sheet that
        // DismissClearListener has already cleared.
        if (activity.bottomSheetDialog!=null){
            activity.bottomSheetDialog.dismiss();
        }
    }
}
