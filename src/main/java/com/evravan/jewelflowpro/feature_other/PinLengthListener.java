/*
 * Enables the given button only while the PIN view holds exactly six characters, and dims it to
 * 60% opacity otherwise. It runs on every PIN change, whether the user typed it or code set it.
 */
package com.evravan.jewelflowpro.feature_other;

import android.widget.Button;

import com.evravan.jewelflowpro.utils.jfview.JfPinView;

public final class PinLengthListener implements JfPinView.PinChangeListener {
    public final Button button;

    public PinLengthListener(Button button) {
        this.button = button;
    }

    @Override
    public void onPinChanged(JfPinView pinView, boolean fromUser) {
        if (pinView.getValue().length() == 6) {
            this.button.setAlpha(1f);
            this.button.setEnabled(true);
        } else {
            this.button.setAlpha(0.6f);
            this.button.setEnabled(false);
        }
    }
}
