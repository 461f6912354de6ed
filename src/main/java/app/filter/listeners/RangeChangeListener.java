/*
 * Handles range changes on a filter's seekbar. It formats the new minimum and maximum, shows them
 * in both input fields and both labels, and stores them on the matching filter form. It then
 * refreshes the filter adapter.
 */
package app.filter.listeners;

import android.annotation.SuppressLint;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.evravan.jewelflowpro.common.models.FilterForm;
import com.evravan.jewelflowpro.feature_filter.FilterActivity;

import java.text.DecimalFormat;

import seekbar.RangeChangeCallback;

public final class RangeChangeListener implements RangeChangeCallback {
    public final FilterActivity activity;
    public final FilterForm item;

    public RangeChangeListener(FilterActivity activity, FilterForm item) {
        this.activity = activity;
        this.item = item;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRangeChanged(CrystalRangeSeekbar seekbar, Number min, Number max) {
        // The seekbar's tag must hold the filter's position as an integer string, or parseInt
        // throws.
        int index = Integer.parseInt(seekbar.getTag().toString());
        String minValue = new DecimalFormat(activity.decimalPattern).format(Float.parseFloat("" + min));
        String maxValue = new DecimalFormat(activity.decimalPattern).format(Float.parseFloat("" + max));
        // For "Pieces" units the values are re-formatted as whole numbers, so 12.7 shows as "13".
        if (item.defaultUnit.equalsIgnoreCase("Pieces")) {
            minValue = new DecimalFormat("#0").format(Float.parseFloat("" + min));
            maxValue = new DecimalFormat("#0").format(Float.parseFloat("" + max));
        }
        if (activity.filters != null) {
            if (activity.filters.get(index) != null) {
                activity.minInput.setText(minValue);
                activity.maxInput.setText(maxValue);
                activity.minLabel.setText(minValue);
                activity.maxLabel.setText(maxValue);
            }
            // The values are stored as formatted strings and compared as text with the bounds.
            activity.filters.get(index).startValue = minValue;
            activity.filters.get(index).endValue = maxValue;
            // The filter counts as active when either end differs from its bound as text. A range
            // left at its full span stays disabled.
            activity.filters.get(index).enabled = !activity.filters.get(index).startValue.equals(activity.filters.get(index).lowerLabel) || !activity.filters.get(index).endValue.equals(activity.filters.get(index).upperLabel);
            // The whole list is redrawn so that the changed form's enabled state shows.
            activity.filterAdapter.notifyDataSetChanged();
        }
    }
}
