package com.evravan.jewelflowpro.video_calling.ui.fragment;

import android.app.Activity;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import network.ApiClient;

/**
 * addSchedule answers {"ack": "1", "msg": ...} when the call is booked: the message is shown and
 * the schedule screen closes with RESULT_OK, so the list that opened it reloads. Otherwise "error"
 * is shown and the form stays.
 */
public final class ScheduleSubmitCallback implements ApiClient.RequestCallback {
    public final ScheduleVideoCallPrizeSelectionFragment fragment;

    public ScheduleSubmitCallback(ScheduleVideoCallPrizeSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            if ("1".equals(json.optString("ack"))) {
                ToastHelper.show(activity, 0, json.optString("msg"));
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                ToastHelper.show(activity, 0, json.optString("error"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
