package com.evravan.jewelflowpro.feature_invite;

import app.presenter.ButtonSelector;

/**
 * Ignores selection changes of the display type picker.
 */
public final class NoOpSelectionListener implements ButtonSelector.ItemSelectListener {

    /**
     * Nothing happens here; the submit handler reads the picker's selected value itself.
     */
    @Override
    public final void onItemSelected(int i, String str) {
    }
}
