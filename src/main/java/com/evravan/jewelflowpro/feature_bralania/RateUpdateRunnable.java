/*
 * Applies one non-empty rate batch from the socket listener on the UI thread. It dismisses the
 * loader, replaces the activity's rates, updates the timestamp and adapter, and restores the
 * refresh controls outside socket mode.
 */
package com.evravan.jewelflowpro.feature_bralania;

import java.util.ArrayList;

import app.util3.AppSession;

/** Updates UI with new rates received from socket. */
public final class RateUpdateRunnable implements Runnable {
    public final GoldRateNewActivity activity;
    public final ArrayList rates;

    public RateUpdateRunnable(GoldRateNewActivity activity, ArrayList rates) {
        this.activity = activity;
        this.rates = rates;
    }

    @Override
    public final void run() {
        if (activity.socketManager != null) {
            activity.socketManager.dismiss(activity);
            activity.socketManager = null;
        }
        // Clear followed by addAll keeps the same list object, which the adapter already holds.
        activity.initialRates.clear();
        activity.initialRates.addAll(rates);
        activity.updateTimestamp();
        activity.refreshRateAdapter();
        String basedOn = AppSession.getInstance()
                .settings.get("live_rate_based_on");
        // In socket mode the refresh controls stay hidden, as applyBralaNiaConfig left them.
        if (!basedOn.equalsIgnoreCase("socket")) {
            activity.binding.swipeRefresh.setRefreshing(false);
            activity.binding.refreshButton.setVisibility(0);
        }
    }
}
