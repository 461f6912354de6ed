/*
 * Opens the advanced filter screen when the attached view is tapped, starting
 * AdvanceFilterActivity from the home fragment's host activity with an Intent that carries no
 * extras.
 */
package app.homescreen;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evravan.jewelflowpro.feature_advancefilter.AdvanceFilterActivity;

public final class AdvanceFilterClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public AdvanceFilterClickListener(HomeFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View view) {
        HomeFragment f = fragment;
        FragmentActivity activity = f.getActivity();
        f.startActivity(new Intent(activity, AdvanceFilterActivity.class));
    }
}
