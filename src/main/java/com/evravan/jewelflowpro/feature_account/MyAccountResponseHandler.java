/*
 * Turns the account screen's session-list reply into a list of maps and opens the session dialog
 * with it. The first JSON token decides the shape. An object carrying "error" shows that message
 * as a toast and opens the dialog with a null list, and an object without it does nothing. An
 * array is converted one element at a time.
 */
package com.evravan.jewelflowpro.feature_account;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.ui.dialogs.ToastHelper;
import network.ApiClient;

/**
 * Parses the saved sessions of the account screen and shows them in a
 * {@link MyAccountActivityNew.SessionListDialog}.
 */
public final class MyAccountResponseHandler implements ApiClient.RequestCallback {

    private final MyAccountActivityNew activity;

    public MyAccountResponseHandler(MyAccountActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        // intentionally empty
    }

    @Override
    public final void onSuccess(String response) {
        try {
            // nextValue is used only to check the type, since the full text is parsed again below.
            // A reply that is neither an object nor an array falls through and opens no dialog.
            Object parsed = (new JSONTokener(response)).nextValue();
            if (parsed instanceof JSONObject) {
                var jsonobject = new JSONObject(response);
                if (jsonobject.has("error")) {
                    ToastHelper.show(this.activity, 1, jsonobject.getString("error"));
                    this.activity.new SessionListDialog(this.activity, null);
                }
            } else if (parsed instanceof JSONArray) {
                var jsonarray = new JSONArray(response);
                ArrayList sessions = new ArrayList<>();

                for(int j = 0; j < jsonarray.length(); ++j) {
                    HashMap session = new HashMap<>();
                    var jsonobject2 = jsonarray.getJSONObject(j);
                    // The server key "id" is renamed to session_id. A missing key throws
                    // JSONException, which is only printed, so no dialog opens.
                    session.put("session_id", jsonobject2.getString("id"));
                    session.put("time_stamp", jsonobject2.getString("time_stamp"));
                    session.put("session_name", jsonobject2.getString("session_name"));
                    sessions.add(session);
                }

                // An empty array still opens the dialog, with an empty list.
                this.activity.new SessionListDialog(this.activity, sessions);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
        // intentionally empty
    }
}
