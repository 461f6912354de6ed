/*
 * Click handler that resets the home rate banner. It hides the banner button, labels the text with
 * the configured default metal's name and clears the date. It then refetches rates on an IO thread
 * and hands the result to an AlignmentHolder on the main thread.
 */
package app.homescreen;

import android.view.View;

import com.evravan.jewelflowpro.common.models.MetalRate;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import layout.AlignmentHolder;
import app.ui.dialogs.LiveRatesManager;
import app.util3.AppSession;

public final class DefaultRateClickListener implements View.OnClickListener {

    public final HomeFragment homeFragment;

    public DefaultRateClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(final View view) {
        final HomeFragment homeFragment = this.homeFragment;
        // 4 is View.INVISIBLE, so the button keeps its space in the layout.
        homeFragment.bralaNiaButton.setVisibility(4);
        MetalRate metalRate = null;
        // Section rows are skipped. The first rate whose short code matches
        // live_rate_homescreen_default_shortcode, ignoring case, is chosen.
        for (final MetalRate rate : homeFragment.goldRateData.rates) {
            if (!rate.isSection()) {
                if (rate.getShortCode().equalsIgnoreCase(AppSession.getInstance().configValues.get("live_rate_homescreen_default_shortcode"))) {
                    metalRate = rate;
                    break;
                }
            }
        }
        // With no match, the label keeps whatever text it had before.
        if (metalRate != null) {
            final String string = metalRate.getDisplayName() + " RATE: ";
            homeFragment.bralaNiaText.setText(string);
        }
        homeFragment.bralaNiaDate.setText((CharSequence) "");
        final LiveRatesManager goldRateData = homeFragment.goldRateData;
        if (goldRateData != null) {
            goldRateData.fetchRatesRx().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AlignmentHolder(goldRateData, 8));
        }
    }
}
