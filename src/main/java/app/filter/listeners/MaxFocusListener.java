/*
 * Applies the maximum field to the range seekbar whenever that field's focus changes, whether it
 * gains or loses focus. The selected minimum is kept as it is.
 */
package app.filter.listeners;

import urls.UrlBuilder;

import android.view.View;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.FilterForm;
import com.evravan.jewelflowpro.feature_filter.FilterActivity;

public final class MaxFocusListener implements View.OnFocusChangeListener {
    public final FilterActivity activity;
    public final FilterForm item;

    public MaxFocusListener(FilterActivity activity, FilterForm item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A non-empty value is applied only when it lies within the inclusive bounds [lowerLabel,
        // upperLabel]. Otherwise the field shows an error and the seekbar is left alone.
        if (!UrlBuilder.isEmpty(activity.maxInput)) {
            float value;
            try {
                value = Float.parseFloat(activity.maxInput.getText().toString());
            } catch (NumberFormatException e) {
                // Unparsable text such as "." or "-" fails the range check below.
                value = Float.NaN;
            }
            // Example: with bounds "100" and "5000", an entry of "6000" only sets the error, while
            // "4000" moves the maximum.
            if (value >= Float.parseFloat(item.lowerLabel) && value <= Float.parseFloat(item.upperLabel)) {
                CrystalRangeSeekbar seekbar = activity.rangeSeekbar;
                // The current selected minimum is written back into d and h so that redrawing with
                // b() keeps it unchanged.
                seekbar.d = seekbar.h = Float.parseFloat("" + activity.rangeSeekbar.getSelectedMinValue());
                seekbar.i = value;
                seekbar.e = value;
                seekbar.b();
            } else {
                activity.maxInput.setError(activity.getString(R.string.invalid_value));
            }
        } else {
            // An empty field resets the maximum to the filter's upper bound.
            CrystalRangeSeekbar seekbar = activity.rangeSeekbar;
            seekbar.d = seekbar.h = Float.parseFloat("" + activity.rangeSeekbar.getSelectedMinValue());
            seekbar.e = seekbar.i = Float.parseFloat(item.upperLabel);
            seekbar.b();
        }
        // On gaining focus, the cursor moves to the end of the existing text.
        if (hasFocus) {
            activity.maxInput.setSelection(activity.maxInput.getText().toString().length());
        }
    }
}
