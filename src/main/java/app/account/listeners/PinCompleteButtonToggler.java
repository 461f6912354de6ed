/*
 * Enables the confirm button only while the PIN view holds exactly 6 characters, and dims it to
 * 0.6 alpha and disables it otherwise. For example, 5 digits leave it disabled, 6 enable it, and
 * deleting one disables it again.
 */
package app.account.listeners;

import android.widget.Button;

import com.evravan.jewelflowpro.utils.jfview.JfPinView;

/**
 * Handles pin change (pin length check to enable/disable the confirm button).
 */
public final class PinCompleteButtonToggler implements JfPinView.PinChangeListener {

    private final Button confirmButton;

    public PinCompleteButtonToggler(Button confirmButton) {
        this.confirmButton = confirmButton;
    }

    @Override
    public void onPinChanged(JfPinView pinView, boolean isFromDetach) {
        String str = pinView.getValue();
        if (str.length() == 6) {
            confirmButton.setAlpha(1f);
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setAlpha(0.6f);
            confirmButton.setEnabled(false);
        }
    }
}
