/*
 * Keeps fragment.checkedStates in step with checkboxes whose tags hold their list index. It
 * refuses to let the last checked box be cleared.
 */
package app.fullscreen2;

import android.widget.CompoundButton;

public final class MultiSelectListener implements CompoundButton.OnCheckedChangeListener {
    public final SelectionFragment fragment;

    public MultiSelectListener(SelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A check is recorded at once. An uncheck is recorded only when more than one entry is
        // currently true.
        if (isChecked) {
            int index = Integer.parseInt(buttonView.getTag().toString());
            fragment.checkedStates.set(index, isChecked);
            return;
        }

        int checkedCount = 0;
        for (int i = 0; i < fragment.checkedStates.size(); i++) {
            if (fragment.checkedStates.get(i)) {
                checkedCount++;
            }
        }
        // The last checked option cannot be unchecked
        if (checkedCount > 1) {
            int index = Integer.parseInt(buttonView.getTag().toString());
            fragment.checkedStates.set(index, isChecked);
        } else {
            // setChecked(true) changes the state, so this listener fires again with isChecked true
            // and records true for that index.
            buttonView.setChecked(true);
        }
    }
}
