/*
 * Handles a JSON reply for the SearchInKeywords screen. When ack is 1, it clears the session's
 * selected product ids, sets the keywordsUpdated and refreshRequired flags, and shows the reply's
 * data text in a non-cancelable alert that finishes the activity when dismissed. Any other ack, a
 * network error or a parse failure shows a toast instead.
 */
package com.evravan.jewelflowpro.feature_keywordsearch;

import app.ui.dialogs.ToastHelper;

import com.android.volley.VolleyError;

import com.evravan.jewelflowpro.R;

import org.json.JSONObject;

import network.ApiClient;

import app.util3.AppSession;

import app.ui.dialogs.AlertDialogBuilder;

public final class KeywordSearchResponseListener implements ApiClient.RequestCallback {
    public final SearchInKeywords activity;
    public KeywordSearchResponseListener(SearchInKeywords activity){
        this.activity=activity;
    }
    @Override
    public final void onError(VolleyError error){
        ToastHelper.show(
                activity,
                0,
                activity.getString(R.string.some_error_occurred)
        );
    }
    @Override
    public final void onSuccess(String response){

        try{
            JSONObject root = new JSONObject(response);
            // A missing ack or data key throws and is caught below, which gives the generic error
            // toast.
            if(root.getString("ack").equals("1")){
                AppSession.getInstance().selectedProductIdList.clear();
                AppSession.getInstance().keywordsUpdated = true;
                AppSession.getInstance().refreshRequired = true;
                AlertDialogBuilder dialog = AlertDialogBuilder.create(
                        activity
                );
                dialog.setTitle("", false);
                dialog.setMessage(root.getString("data"), true);
                dialog.setPositiveButton(activity.getString(R.string.ok_uppercase), true);
                dialog.cancelable = Boolean.FALSE;

                // Finishing on dismiss returns the user to the previous screen once the success
                // message is closed.
                dialog.dismissListener = new AlertDialogBuilder.DismissListener() {
                    @Override
                    public final void onDismiss() {
                        activity.finish();
                    }
                };
                dialog.show();
            } else{
                ToastHelper.show(
                        activity,
                        0,
                        root.getString("data")
                );

            }
        } catch(Exception e){
            e.printStackTrace();
            ToastHelper.show(
                    activity,
                    0,
                    activity.getString(R.string.some_error_occurred)
            );

        }
    }
    @Override
    public final void onStart(){

    }
}
