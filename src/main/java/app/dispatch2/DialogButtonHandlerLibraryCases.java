package app.dispatch2;

import android.content.DialogInterface;

import com.onesignal.notifications.internal.registration.impl.a_2$b;

/**
 * The library cases of DialogButtonHandler: OneSignal's internal
 * notification-permission prompt and a shrunk library dialog (z7). Nothing in the app constructs
 * these kinds; the build leaves this file out (build/cannot-compile.txt).
 */
public final class DialogButtonHandlerLibraryCases implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogButtonHandlerLibraryCases(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        Object target = this.target;
        switch (this.kind) {
            case 1:
                a_2$b.g((com.onesignal.notifications.internal.registration.impl.a_2) target, dialogInterface, n);
                return;
            default:
                z7.b_2.b((z7.b_2.a_2) target, dialogInterface, n);
                return;
        }
    }
}
