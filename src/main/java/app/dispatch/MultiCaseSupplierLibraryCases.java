package app.dispatch;

import android.content.Context;

/**
 * The library case of MultiCaseSupplier: case 0 builds a shrunk library
 * class (B5.c_2) that no served library exposes under that name. Nothing in the app constructs
 * this case; the build leaves this file out (build/cannot-compile.txt).
 */
public final class MultiCaseSupplierLibraryCases implements kotlin.jvm.functions.Function0<Object> {
    public final int caseId;
    public final Object target;

    public MultiCaseSupplierLibraryCases(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                // The application context is passed on rather than target, so the new object gets
                // a context that outlives the activity or fragment.
                Context appContext = ((Context) this.target).getApplicationContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
                return new B5.c_2(appContext, 2);
            default:
                return null;
        }
    }
}
