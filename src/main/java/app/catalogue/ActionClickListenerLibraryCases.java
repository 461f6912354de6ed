package app.catalogue;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import androidx.media3.ui.c_2;

import app.inputs.CartFragment2;

/**
 * The library cases of ActionClickListener: media3's player control
 * view (its private settings adapter) by shrunk names the served media3 doesn't have, and a
 * password toggle on app.inputs.CartFragment2, a class that exists nowhere in the app.
 * Nothing in the app constructs these kinds; the build leaves this file out
 * (build/cannot-compile.txt).
 */
public final class ActionClickListenerLibraryCases implements View.OnClickListener {
    public final int actionId;
    public final Object target;
    public ActionClickListenerLibraryCases(final Object target, final int actionId) {
        this.actionId = actionId; this.target = target;
    }
    @Override
    public final void onClick(final View it) {
        switch (actionId) {
            case 5: {
                final c_2 pc = (c_2) target;
                pc.k(!pc.w0);
                break;
            }
            /* ── Settings adapter item click ────────────────────────────────── */
            case 6: {
                final c_2.f_2 holder = (c_2.f_2) target;
                // getBindingAdapterPosition gives -1 when the holder is not bound. That value,
                // like any position other than 0 or 1, reaches the dismiss branch.
                final int pos = holder.getBindingAdapterPosition();
                final c_2 pc = holder.this$0;
                // getClass() throws NullPointerException when z_2 is null, so a null fails before
                // d is called.
                if (pos == 0) { pc.z_2.getClass(); pc.d(pc.g, pc.z_2); }
                else if (pos == 1) { pc.z_2.getClass(); pc.d(pc.i, pc.z_2); }
                else { pc.k_2.dismiss(); }
                break;
            }
            // Changing the transformation method moves the cursor, so the selection end is read
            // first and restored afterwards. A value of -1 means there is no selection, and then
            // nothing is restored.
            case 10: { /* CartFragment2: toggle password visibility, keeping the cursor position */ final CartFragment2 p10 = (CartFragment2) target; final TextView fc = p10.passwordField; if (fc != null) { final int pos = fc.getSelectionEnd(); final TextView fc2 = p10.passwordField; if (fc2 != null && (fc2.getTransformationMethod() instanceof PasswordTransformationMethod)) p10.passwordField.setTransformationMethod(null); else p10.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance()); if (pos >= 0) p10.passwordField.setSelection(pos); p10.refreshToggleState(); } break; }
        }
    }
}
