/*
 * Implements ButtonSelector's item-select callback with a body that takes no action for any
 * selection.
 */
package com.evravan.jewelflowpro.feature_account;

import app.presenter.ButtonSelector;

public final class ErrorStatusListener implements ButtonSelector.ItemSelectListener {
    @Override
    public final void onItemSelected(int index, String text) {

    }
}
