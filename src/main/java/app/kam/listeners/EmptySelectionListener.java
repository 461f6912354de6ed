/*
 * Button-selector listener that ignores every selection.
 */
package app.kam.listeners;

import app.presenter.ButtonSelector;

public final class EmptySelectionListener implements ButtonSelector.ItemSelectListener {

    @Override
    public void onItemSelected(int position, String selectedValue) {
    }
}
