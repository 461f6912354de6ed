/*
 * Applies the minimum field to the range seekbar only when that field loses focus, keeping the
 * selected maximum. Text that cannot be parsed shows an error and leaves the seekbar unchanged.
 */
package app.filter.listeners;

import urls.UrlBuilder;

import android.view.View;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.FilterForm;
import com.evravan.jewelflowpro.feature_filter.FilterActivity;

public final class MinFocusListener implements View.OnFocusChangeListener {
    public final FilterActivity activity;
    public final FilterForm item;

    public MinFocusListener(FilterActivity activity, FilterForm item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // An empty field resets the minimum to the filter's lower bound in the else branch.
            if (!UrlBuilder.isEmpty(activity.minInput)) {
                float value;
                try {
                    value = Float.parseFloat(activity.minInput.getText().toString());
                } catch (NumberFormatException e) {
                    activity.minInput.setError(activity.getString(R.string.invalid_value));
                    return;
                }
                // The bounds are inclusive. With "100" to "5000", both "100" and "5000" are
                // accepted and "99.5" gets the error.
                if (value >= Float.parseFloat(item.lowerLabel) && value <= Float.parseFloat(item.upperLabel)) {
                    CrystalRangeSeekbar seekbar = activity.rangeSeekbar;
                    seekbar.h = value;
                    seekbar.d = value;
                    // The selected maximum is written back into e and i so that b() redraws with
                    // only the minimum moved.
                    seekbar.e = seekbar.i = Float.parseFloat("" + activity.rangeSeekbar.getSelectedMaxValue());
                    seekbar.b();
                } else {
                    activity.minInput.setError(activity.getString(R.string.invalid_value));
                }
            } else {
                CrystalRangeSeekbar seekbar = activity.rangeSeekbar;
                seekbar.d = seekbar.h = Float.parseFloat(item.lowerLabel);
                seekbar.e = seekbar.i = Float.parseFloat("" + activity.rangeSeekbar.getSelectedMaxValue());
                seekbar.b();
            }
        }
    }
}
