package app.catalogue;

import android.view.View;

import androidx.media3.ui.c_2;

import E0.C;

import app.inputs.ContextHolder;

/**
 * The library cases of BoundClickListener: media3's player control
 * view (its private playback-speed adapter holder, E0.C parameters) by shrunk names the served
 * media3 doesn't have, and a click on app.inputs.ContextHolder, a class that exists nowhere in the
 * app. Nothing in the app constructs these kinds; the build leaves this file out
 * (build/cannot-compile.txt).
 */
public final class BoundClickListenerLibraryCases implements View.OnClickListener {
    public final int actionId;
    public final Object target;
    public BoundClickListenerLibraryCases(final Object target, final int actionId) {
        this.actionId = actionId; this.target = target;
    }
    @Override
    public final void onClick(final View it) {
        switch (actionId) {
            case 5: {
                final c_2.i_2 holder = (c_2.i_2) target;
                final c_2 pc = holder.this$0$;
                // Nothing happens, not even dismiss, unless v0 is set and E(29) returns true.
                if (pc.v0 != null && pc.v0.E(29)) {
                    final C params = pc.v0.M();
                    pc.v0.P(params.a().b(3).d().f().h().a());
                    pc.k_2.dismiss();
                }
                break;
            }
            case 8: { ((ContextHolder) target).handleClick(); break; }
        }
    }
}
