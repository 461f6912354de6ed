package seekbar;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

/** Told the selected range of a range seekbar whenever it changes. */
public interface RangeChangeCallback {
    void onRangeChanged(CrystalRangeSeekbar seekbar, Number min, Number max);
}
