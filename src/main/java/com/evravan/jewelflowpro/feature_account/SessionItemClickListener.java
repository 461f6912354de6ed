/*
 * On the login screen, a tapped session row is saved as the current session and the shared
 * category list is cleared. The list dialog then closes and post-login navigation starts.
 */
package com.evravan.jewelflowpro.feature_account;

import android.view.View;
import android.widget.AdapterView;

import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stores the picked session of a {@link LoginActivity.SessionListDialog}
 * and continues after login.
 */
public final class SessionItemClickListener implements AdapterView.OnItemClickListener {

    private final LoginActivity.SessionListDialog holder;

    public SessionItemClickListener(LoginActivity.SessionListDialog holder) {
        this.holder = holder;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are read as maps keyed session_id and session_name, matching what
        // SessionListResponseHandler produces.
        Map<String, String> item = (Map) holder.sessionListView.getItemAtPosition(position);
        String sessionId  = item.get("session_id");
        String sessionName = (String) item.get("session_name");

        ArrayList<DesignItem> categoryList = MainActivity.categoryList;
        if (categoryList != null) {
            categoryList.clear();
        }

        // Id and name are saved before navigateAfterLogin is called, so both are stored by the
        // time it runs.
        holder.loginActivity.pref.setSessionId(sessionId);
        holder.loginActivity.pref.setSessionName(sessionName);
        holder.loginActivity.custom_dialog.cancel();
        LoginActivity.navigateAfterLogin(holder.loginActivity);
    }
}
