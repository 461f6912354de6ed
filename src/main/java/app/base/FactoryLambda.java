/*
 * Zero-argument factory whose kind picks what each invoke builds: 0 yields a new Gson and any
 * other value a new ToolbarHelper, with nothing cached between calls.
 */
package app.base;

import com.google.gson.Gson;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;

import app.ui.dialogs.ToolbarHelper;

// factory-shaped
public final class FactoryLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public FactoryLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0 -> {
                return new Gson();
            }
            default -> {

                int requestCode = KamOrderListing.DEFAULT_VALUE;
                return new ToolbarHelper();
            }
        }
    }
}
