/*
 * Small one-argument callbacks chosen by kind. Kinds 0, 1 and 2 only null-check their argument, an
 * Intent, a String or a Pair, and return Unit; every other kind maps a SlipDetailsParcel to its
 * id.
 */
package app.util;

import com.evravan.jewelflowpro.common.models.SlipDetailsParcel;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;
import com.evravan.jewelflowpro.utils.app_widget.OfflinePosModeWidget;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;

public final class MappingLambda implements Function1 {
    public final int kind;

    public MappingLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object it) {
        // Each argument is cast before it is checked, so a wrong type throws ClassCastException,
        // while null passes the cast and is caught by the check.
        switch (kind) {
            case 0:
                Intent it2 = (Intent) it;
                Function1<? super Intent, Unit> function1 = OfflinePosModeWidget.updateAction;
                Intrinsics.checkNotNullParameter(it2, "it");
                return Unit.INSTANCE;
            case 1:
                Intrinsics.checkNotNullParameter((String) it, "it");
                return Unit.INSTANCE;
            case 2:
                Intrinsics.checkNotNullParameter((Pair) it, "it");
                return Unit.INSTANCE;
            default:
                SlipDetailsParcel it3 = (SlipDetailsParcel) it;
                int i = KamOrderListing.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(it3, "it");
                // The id is checked too, so a parcel whose id is null throws instead of returning
                // null.
                String id = it3.id;
                Intrinsics.checkNotNullExpressionValue(id, "getId(...)");
                return id;
        }
    }
}
