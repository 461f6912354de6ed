/*
 * One-argument callbacks chosen by kind. Kinds 0, 1, 2, 5, 6 and 7 only check their argument and
 * return Unit. Kind 3 returns a NamedItem's name and kind 4 a SlipDetailsParcel's id. Every other
 * kind returns its String argument unchanged.
 */
package app.util;

import app.ui.dialogs.CheckedState;

import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestApproveActivity;
import com.evravan.jewelflowpro.common.models.NamedItem;
import com.evravan.jewelflowpro.common.models.SlipDetailsParcel;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;
import com.evravan.jewelflowpro.utils.app_widget.OfflinePosModeWidget;
import com.evravan.jewelflowpro.utils.jflib.TriStateCheckBox;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;

public final class ValueLambda implements Function1 {
    public final int kind;

    public ValueLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object it) {
        // Each branch casts before it checks, so a wrong argument type throws ClassCastException,
        // while null reaches the check and throws there.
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
                CheckedState checkedState = (CheckedState) it;
                int i = TriStateCheckBox.DEFAULT_STATE_INDEX;
                Intrinsics.checkNotNullParameter(checkedState, "it");
                return Unit.INSTANCE;
            case 3:
                NamedItem it3 = (NamedItem) it;
                int i2 = AccessRequestApproveActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(it3, "it");
                // Unlike kind 4, the returned name is not checked itself, so a null name is passed
                // through.
                return it3.name;
            case 4:
                SlipDetailsParcel it4 = (SlipDetailsParcel) it;
                int i3 = KamOrderListing.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(it4, "it");
                String id = it4.id;
                // A null id throws here instead of being returned.
                Intrinsics.checkNotNullExpressionValue(id, "getId(...)");
                return id;
            case 5:
                Intrinsics.checkNotNullParameter((NamedItem) it, "it");
                return Unit.INSTANCE;
            case 6:
                ((Long) it).longValue();
                return Unit.INSTANCE;
            case 7:
                Intrinsics.checkNotNullParameter((Pair) it, "it");
                return Unit.INSTANCE;
            default:
                // This is an identity mapping, applied after the null check.
                String it5 = (String) it;
                Intrinsics.checkNotNullParameter(it5, "it");
                return it5;
        }
    }
}
