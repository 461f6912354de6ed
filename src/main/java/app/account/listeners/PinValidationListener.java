/*
 * PIN change listener that enables its button at full opacity only when exactly six characters are
 * entered; otherwise it disables the button and dims it to 0.6 alpha.
 */
package app.account.listeners;

import android.widget.Button;

import com.evravan.jewelflowpro.utils.jfview.JfPinView;

public final class PinValidationListener implements JfPinView.PinChangeListener {
    public final Button button;

    public PinValidationListener(Button button) {
        this.button = button;
    }

    @Override
    public void onPinChanged(JfPinView jfPinView, boolean b) {
        if (jfPinView.getValue().length() == 6) {
            button.setAlpha(1.0F);
            button.setEnabled(true);
        } else {
            button.setAlpha(0.6F);
            button.setEnabled(false);
        }
    }
}
