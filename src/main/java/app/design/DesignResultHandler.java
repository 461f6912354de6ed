/*
 * A single Kotlin callback that plays two roles on a MatrixFragment, chosen by kind. Kind 0
 * receives a Result, ends the loading state and shows the result through showMessage. Any other
 * kind receives Unit, slides the binding's panel 300 pixels down over 200 ms, and clears
 * isRefreshing.
 */
package app.design;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.util3.ViewUtils;
import app.util3.Result;
import ui.binding.MatrixBinding;

public final class DesignResultHandler implements Function1 {
    public final int kind;
    public final MatrixFragment fragment;

    public DesignResultHandler(MatrixFragment matrixFragment, int kind) {
        this.kind = kind;
        this.fragment = matrixFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Result result = (Result) obj;
                ViewUtils.setLoading(this.fragment, false);
                // Loading is switched off before the null check, so a null result still clears it
                // before the exception is thrown.
                Intrinsics.checkNotNull(result);
                this.fragment.showMessage(result);
                return Unit.INSTANCE;
            default:
                Unit it = (Unit) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                MatrixBinding matrixBinding = this.fragment.binding;
                // If binding was never set, this throws an uninitialized-property error that names
                // binding.
                if (matrixBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                matrixBinding.panel.animate().translationY(300.0f).setDuration(200L).start();
                this.fragment.isRefreshing = false;
                return Unit.INSTANCE;
        }
    }
}
