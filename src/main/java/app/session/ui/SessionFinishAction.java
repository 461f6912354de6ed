/*
 * No-argument Kotlin callback that closes the session list with result -1 (RESULT_OK) and returns
 * Unit. It ends the screen like checkout and exit do, but leaves stored preferences untouched.
 */
package app.session.ui;

import kotlin.Unit;

import android.app.Activity;

import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

import kotlin.jvm.functions.Function0;

public final class SessionFinishAction implements Function0 {
    public final CartSessionListActivity activity;

    public SessionFinishAction(CartSessionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int i = CartSessionListActivity.NO_RESULT_CODE;
        Activity activity = this.activity;
        activity.setResult(-1);
        activity.finish();
        return Unit.INSTANCE;
    }
}
