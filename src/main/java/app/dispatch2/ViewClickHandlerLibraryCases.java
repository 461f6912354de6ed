package app.dispatch2;

import E0.C;
import E0.x_2;


import H0.F_2;

import android.view.View;
import android.widget.EditText;
import android.text.Editable;

/**
 * The library cases of ViewClickHandler: media3's player control view
 * (its playback-speed dialog), a shrunk library layout manager (L1), material's date-picker
 * (range toggle) and text-field end-icon (clear text) internals, which the served libraries keep
 * package-private or name otherwise. Nothing in the app constructs these kinds; the build leaves
 * this file out (build/cannot-compile.txt).
 */
public final class ViewClickHandlerLibraryCases implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickHandlerLibraryCases(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void onClick(View view) {
        Object target = this.target;
        switch (this.kind) {
            case 2: {
                androidx.media3.ui.c_2 controlView = ((androidx.media3.ui.c_2.a_2) target).this$0$;
                x_2 player = controlView.v0;
                // Does nothing when there is no player or E(29) is false, leaving the dialog open.
                if (player != null && player.E(29)) {
                    C parameters = controlView.v0.M();
                    x_2 currentPlayer = controlView.v0;
                    int ignored = F_2.a_5;
                    currentPlayer.P(parameters.a().b(1).i(1).a());
                    String string = controlView.getResources().getString(2131952078);
                    controlView.f.b[1] = string;
                    controlView.k_2.dismiss();
                }
                return;
            }
            case 3: {
                L1.j_2 layoutManager = (L1.j_2) target;
                // g() runs for every click on this view; only the two ids also start q or r.
                layoutManager.g();
                if (view.getId() == 2131362487) {
                    layoutManager.q.start();
                } else if (view.getId() == 2131362486) {
                    layoutManager.r.start();
                }
                return;
            }
            case 9: {
                com.google.android.material.datepicker.q_2 picker = (com.google.android.material.datepicker.q_2) target;
                picker.A.setEnabled(picker.f().x());
                picker.y.toggle();
                // Any value other than 1 becomes 1 and 1 becomes 0, so n flips between 0 and 1 on
                // each click.
                picker.n = picker.n != 1 ? 1 : 0;
                picker.j(picker.y);
                picker.i();
                return;
            }
            case 10: {
                g5.b_2 delegate = (g5.b_2) target;
                EditText editText = delegate.i;
                // Without an EditText nothing happens, q() included; a null Editable skips only
                // the clear.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    delegate.q();
                }
                return;
            }
        }
    }
}
