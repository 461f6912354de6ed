/*
 * Enables and fully shows the proceed button only while the PIN view holds exactly six characters,
 * and dims and disables it otherwise.
 */
package drarorix.listeners;

import android.widget.Button;

import com.evravan.jewelflowpro.utils.jfview.JfPinView;

public final class PinLengthListener implements JfPinView.PinChangeListener {

    private final Button proceedButton;

    public PinLengthListener(Button proceedButton) {
        this.proceedButton = proceedButton;

    }

    @Override
    public void onPinChanged(JfPinView jfPinView, boolean isFocused) {

        // This counts characters of the current text, so five or seven both disable the button;
        // the focus flag is not used.
        int enteredPin = jfPinView.getValue().length();

        // The proceed button is only usable once all six digits are entered
        if (enteredPin == 6) {
            proceedButton.setAlpha(1.0F);
            proceedButton.setEnabled(true);
        } else {
            proceedButton.setAlpha(0.6F);
            proceedButton.setEnabled(false);
        }

    }


}
