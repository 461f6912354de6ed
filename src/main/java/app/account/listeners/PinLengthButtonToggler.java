/*
 * On every PIN change, whatever isFromDetach says, this enables the button at full opacity when
 * the value has exactly 6 characters. For any other length it disables the button at 0.6 alpha.
 */
package app.account.listeners;

import com.evravan.jewelflowpro.utils.jfview.JfPinView;

/**
 * Enables/disables the verify button based on whether a 6-digit
 * PIN has been entered.
 */
public final class PinLengthButtonToggler implements JfPinView.PinChangeListener {

    private final android.widget.Button btn;

    public PinLengthButtonToggler(android.widget.Button btn) {
        this.btn = btn;
    }

    @Override
    public void onPinChanged(JfPinView pinView, boolean isFromDetach) {
        int length = pinView.getValue().length();
        if (length == 6) {
            btn.setAlpha(1f);
            btn.setEnabled(true);
        } else {
            btn.setAlpha(0.6f);
            btn.setEnabled(false);
        }
    }
}
