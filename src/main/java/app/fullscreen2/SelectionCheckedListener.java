package app.fullscreen2;

import android.widget.CompoundButton;

/**
 * Keeps at least one variant checkbox ticked.
 */
public final class SelectionCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final ProductPageFragment fragment;

    public SelectionCheckedListener(ProductPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final ProductPageFragment f = fragment;

        if (isChecked) {
            // Always honour a check-on.
            int boxIndex = Integer.parseInt(buttonView.getTag().toString());
            f.checkedStates.set(boxIndex, isChecked);
        } else {
            // Count how many boxes are still checked.
            int checkedCount = 0;
            for (int i = 0; i < f.checkedStates.size(); i++) {
                if (f.checkedStates.get(i)) {
                    checkedCount++;
                }
            }

            // checkedStates still counts the box being unchecked, so a count of 1 means it is the
            // last. Re-checking it fires this listener again with isChecked true.
            if (checkedCount <= 1) {
                // Only one (or zero) boxes remain checked — prevent unchecking.
                buttonView.setChecked(true);
            } else {
                // Safe to uncheck — update the state.
                int boxIndex = Integer.parseInt(buttonView.getTag().toString());
                f.checkedStates.set(boxIndex, isChecked);
            }
        }
    }
}
