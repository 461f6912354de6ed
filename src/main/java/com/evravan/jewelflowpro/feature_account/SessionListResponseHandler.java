/*
 * Handles the login screen's reply listing saved sessions. The reply's type is checked with
 * JSONTokener. A JSON object with an "error" key produces a toast plus a session dialog given
 * null, and other objects are ignored. An array becomes one map per element, and the dialog
 * receives that list.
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
 * Parses the saved sessions of the login screen and shows them in a
 * {@link LoginActivity.SessionListDialog}.
 */
public final class SessionListResponseHandler implements ApiClient.RequestCallback {

    private final LoginActivity activity;

    public SessionListResponseHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        // intentionally empty
    }

    @Override
    public final void onSuccess(String response) {
        try {
            // Only the leading value's type is used here; the matching branch parses the full text
            // again. Plain text or a number matches neither branch.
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
                    // For example, {"id":"3","time_stamp":"t","session_name":"Walk-in"} becomes a
                    // map with session_id "3", time_stamp "t" and session_name "Walk-in".
                    session.put("session_id", jsonobject2.getString("id"));
                    session.put("time_stamp", jsonobject2.getString("time_stamp"));
                    session.put("session_name", jsonobject2.getString("session_name"));
                    sessions.add(session);
                }

                this.activity.new SessionListDialog(this.activity, sessions);
            }
        } catch (JSONException e) {
            // A missing field or a non-object element ends the parse here with only a stack trace,
            // and no dialog is shown.
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
        // intentionally empty
    }
}
