/*
 * Handles the delete action for one session shown in CartSessionListActivity. onClick dismisses
 * the activity's bottom sheet and then asks for confirmation. On Yes, it posts the session id with
 * user and brand details to the delete_session endpoint and hands the result to a
 * SessionDeleteCallback for the same activity and session.
 */
package com.evravan.jewelflowpro.feature_session;

import app.session.ui.SessionDeleteCallback;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.ui.dialogs.AlertDialogBuilder;

import android.view.View;

import com.evravan.jewelflowpro.common.models.SessionSummary;

import java.util.HashMap;

import prefs.NetworkChecker;

import network.ApiClient;

import urls.UrlBuilder;

import app.config2.ThemeConfig;

import theme.ThemeColors;

import app.util3.SessionManager;

public final class SessionDeleteListener implements View.OnClickListener {
    public final CartSessionListActivity activity;
    public final SessionSummary session;

    public SessionDeleteListener(CartSessionListActivity activity, SessionSummary session) {
        this.activity = activity;
        this.session = session;
    }

    public void onClick(View view) {
        CartSessionListActivity activity = this.activity;
        BottomSheetDialog bottomSheetDialogHolder = activity.bottomSheetDialog;
        // When the activity has no bottom sheet set, the click does nothing and no dialog is
        // shown.
        if (bottomSheetDialogHolder != null) {
            bottomSheetDialogHolder.dismiss();

            AlertDialogBuilder alertDialogBuilder = AlertDialogBuilder.create(activity);
            alertDialogBuilder.setTitle("Delete Session", false);
            alertDialogBuilder.setMessage("Are you sure you want to delete this Session?", true);
            alertDialogBuilder.setPositiveButton("Yes", true);
            alertDialogBuilder.setNegativeButton("No", true);
            alertDialogBuilder.showCloseButton = Boolean.FALSE;
            // All four colours come from the primary button theme entries.
            alertDialogBuilder.setColors(ThemeColors.getColor("btn_primary_color"),
                    ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"),
                    ThemeColors.getColor("btn_primary_foreground_color"));
            alertDialogBuilder.iconType = 4;
            alertDialogBuilder.buttonListener = new AlertDialogBuilder.ButtonListener() {
                // Declining sends no request.
                @Override
                public void onNegative() {
                }

                @Override
                public void onPositive() {
                    final CartSessionListActivity listActivity = SessionDeleteListener.this.activity;
                    final SessionSummary selectedSession = SessionDeleteListener.this.session;
                    int resultCode = CartSessionListActivity.NO_RESULT_CODE;
                    StringBuilder sb = new StringBuilder();

                    // apiConfig is the one created in the activity's onCreate, so the delete goes
                    // to the same base URL as the session list request.
                    sb.append(listActivity.apiConfig.baseUrl);
                    String url = UrlBuilder.build(listActivity.apiConfig, sb, "online_api/v3/Finalize/delete_session");

                    HashMap<String, String> params = new HashMap<>();
                    params.put("company_code", ThemeConfig.getBrandToken());
                    params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.INSTANCE, "user_id"));
                    // As in the session list request, sb_jewelpos_mode is added only when the
                    // NetworkChecker is enabled; sess_id identifies the session this listener was
                    // created for.
                    if (new NetworkChecker(listActivity).isEnabled()) {
                        params.put("sb_jewelpos_mode", new NetworkChecker(listActivity).getMode());
                    }
                    params.put("sess_id", selectedSession.id);
                    ApiClient.postTimed(listActivity, url, params, true, "CartSessionList", "delete_session", new SessionDeleteCallback(listActivity, selectedSession));
                }
            };
            alertDialogBuilder.show();

        }

    }
}
