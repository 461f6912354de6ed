package app.feedback;

import app.presenter.ButtonSelector;

// Button-selector callback that ignores item selections.
public final class NoOpFeedbackCallback implements ButtonSelector.ItemSelectListener {
    /**
     * Both arguments are ignored. Selecting an item triggers no work here.
     */
    @Override
    public void onItemSelected(int selectedIndex, String selectedText) {
    }
}
