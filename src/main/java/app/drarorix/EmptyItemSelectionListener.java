/*
 * Selection listener for a button selector whose callback does nothing with the chosen position or
 * item.
 */
package app.drarorix;

import app.presenter.ButtonSelector;

public final class EmptyItemSelectionListener implements ButtonSelector.ItemSelectListener {

	public EmptyItemSelectionListener() {}

	@Override
	public void onItemSelected(int position, String item) {}
}
