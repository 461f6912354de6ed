/*
 * Enables the button only when the pin holds exactly six characters; at any other length,
 * including seven, the button is disabled and dimmed to 0.6 alpha.
 */
package app.client.addclient;

import android.widget.Button;

import com.evravan.jewelflowpro.utils.jfview.JfPinView;

public final class PinLengthListener implements JfPinView.PinChangeListener {
    public final Button button;

    public PinLengthListener(Button button) {
        this.button = button;
    }

    @Override
    public void onPinChanged(JfPinView pinView, boolean finished) {
        if (pinView.getValue().length() == 6) {
            button.setAlpha(1);
            button.setEnabled(true);
        } else {
            button.setAlpha(0.6f);
            button.setEnabled(false);
        }
    }
}
