/*
 * Handles a tap in the account screen's session list. The tapped row's id and name are saved
 * through the activity's session preferences, the active-session label is refreshed, and the list
 * dialog is closed.
 */
package com.evravan.jewelflowpro.feature_account;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stores the picked session of a {@link MyAccountActivityNew.SessionListDialog}
 * and shows its name.
 */
public final class MyAccountSessionItemClickListener implements AdapterView.OnItemClickListener {

    private final MyAccountActivityNew.SessionListDialog holder;

    public MyAccountSessionItemClickListener(MyAccountActivityNew.SessionListDialog holder) {
        this.holder = holder;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row is expected to be a map with session_id and session_name keys, in the form
        // MyAccountResponseHandler builds them.
        Map<String, String> item = (Map) holder.sessionListView.getItemAtPosition(position);
        String sessionId   = item.get("session_id");
        String sessionName = (String) item.get("session_name");

        // The shared static category list is cleared, if present, so no categories from the
        // previous session remain.
        ArrayList<DesignItem> categoryList = MainActivity.categoryList;
        if (categoryList != null) {
            categoryList.clear();
        }

        holder.myAccountActivity.sessionPrefs.setSessionId(sessionId);
        holder.myAccountActivity.sessionPrefs.setSessionName(sessionName);
        TextView sessionNameView = holder.myAccountActivity.binding.activeSessionLabel;
        // The label text is read back from the stored "sessionname" preference, with an empty
        // default, rather than from the local sessionName.
        sessionNameView.setText(holder.myAccountActivity.getString(R.string.session_label) + holder.myAccountActivity.sessionPrefs.getString("sessionname", ""));
        holder.myAccountActivity.sessionNameDialog.cancel();
    }
}
