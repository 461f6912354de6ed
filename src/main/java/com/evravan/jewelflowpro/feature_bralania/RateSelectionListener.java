/*
 * Handles taps on the section selector. Tapping the current section does nothing. Otherwise the
 * current socket is detached, the new index is stored and, 100 ms later on the main thread, the
 * rate list is emptied and redrawn and connectSocket(true) reconnects with the loader shown.
 */
package com.evravan.jewelflowpro.feature_bralania;

import android.os.Handler;
import android.os.Looper;

import app.presenter.ButtonSelector;

import app.ui.dialogs.LiveRatesManager;
import app.ui.dialogs.LiveRatesSocket;

import org.java_websocket.enums.ReadyState;

/** Called when user taps a different section in the rate selector. */
public final class RateSelectionListener implements ButtonSelector.ItemSelectListener {
    public final GoldRateNewActivity activity;

    public RateSelectionListener(GoldRateNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int index, String label) {
        // Skip if same section selected
        if (activity.selectedIndex == index)
            return;

        // Disconnect current socket
        LiveRatesManager socket = activity.bralaNiaSocket;
        if (socket != null) {
            socket.listener = null;
        }
        if (socket != null) {
            socket.listener = null;
            LiveRatesSocket client = socket.socket;
            if (client != null) {
                // Only an OPEN socket is closed and dropped here. connectSocket, which runs after
                // the delay, repeats the teardown on the same manager and also covers a
                // still-connecting socket.
                if (client.getReadyState() == ReadyState.OPEN) {
                    if (client.getConnection() != null) {
                        client.close(1000, "");
                    }
                    socket.socket = null;
                }
            }
            socket.disposables.clear();
        }

        // Stored before the delayed reconnect, because connectSocket reads selectedIndex to pick
        // the section code.
        activity.selectedIndex = index;

        // Small delay before reconnecting
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list is cleared and the adapter notified before reconnecting, so the
                // previous section's rates disappear while the loader shows.
                activity.initialRates.clear();
                activity.refreshRateAdapter();
                activity.connectSocket(true);
            }
        }, 100L);
    }
}
