/*
 * Writes the three text fields to the jewelflow_App_data preferences, trimmed of surrounding
 * whitespace, and closes the dialog. Nothing is validated, so an empty field is stored as an empty
 * string.
 */
package listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

/** "Save" in the server settings dialog: the company code, server and folder are stored where the dialog read them. */
public final class SaveServerConfigListener implements View.OnClickListener {
    public final MyAccountActivityNew activity;
    public final EditText companyCode;
    public final EditText server;
    public final EditText folder;
    public final AlertDialog dialog;

    public SaveServerConfigListener(MyAccountActivityNew activity, EditText companyCode, EditText server, EditText folder, AlertDialog dialog) {
        this.activity = activity;
        this.companyCode = companyCode;
        this.server = server;
        this.folder = folder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // All three keys go in one edit, and apply() writes them asynchronously. Code that reads
        // key_company_code, key_server or key_folder must open the same preferences name to see
        // them.
        activity.getSharedPreferences("jewelflow_App_data", Context.MODE_PRIVATE).edit()
                .putString("key_company_code", companyCode.getText().toString().trim())
                .putString("key_server", server.getText().toString().trim())
                .putString("key_folder", folder.getText().toString().trim())
                .apply();
        // The dialog closes right after the write is queued, and no other state of the activity
        // changes here.
        dialog.dismiss();
    }
}
