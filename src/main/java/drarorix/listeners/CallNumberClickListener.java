/*
 * Click handler for the call button in the call-us dialog: it closes that dialog and asks
 * ContactActions to call the number stored in the session settings.
 */
package drarorix.listeners;

import android.app.AlertDialog;
import android.view.View;

import app.util3.AppSession;
import app.util3.ContactActions;
import com.evravan.jewelflowpro.drarorix.AddLead;

public final class CallNumberClickListener implements View.OnClickListener {

    private final AddLead activity;
    private final AlertDialog dialog;

    public CallNumberClickListener(AddLead activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
        // The number is looked up on each click rather than stored, so the current session value
        // under "push_no" is used.
        String phoneNumber = AppSession.getInstance().settings.get("push_no");

        ContactActions.callNumber(activity, phoneNumber);

    }
}
