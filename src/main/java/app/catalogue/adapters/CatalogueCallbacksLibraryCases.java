package app.catalogue.adapters;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * The library case of CatalogueCallbacks: kind 3 drives a minified
 * library class (le.c_2) that no served library has under that name and that nothing identifies.
 * Nothing in the app constructs this kind; the build leaves this file out
 * (build/cannot-compile.txt).
 */
public final class CatalogueCallbacksLibraryCases implements Function1 {
    public final int kind;
    public final Object target;
    public final Object extra;

    public CatalogueCallbacksLibraryCases(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj) {
        Object extra = this.extra;
        Object target = this.target;
        switch (this.kind) {
            case 3:
                {
                    ((le.c_2) target).b(null);
                    return Unit.INSTANCE;
                }
        }
        return Unit.INSTANCE;
    }
}
