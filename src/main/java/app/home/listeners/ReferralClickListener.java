/*
 * Opens the referral code screen from the home activity on a tap, with no extras and no login
 * check.
 */
package app.home.listeners;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_other.ReferralCode;

public final class ReferralClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ReferralClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, ReferralCode.class));
    }
}
