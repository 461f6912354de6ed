/*
 * Retry hook passed to MainActivity.fetchCategories by CategoryTabClickListener; its retry() only
 * dismisses the loader dialog that listener showed on the fragment's activity.
 */
package app.homescreen;

import app.callbacks.RetryCallback;
import app.ui.dialogs.LoaderDialog;

public final class AfterLoginRefreshCallback implements RetryCallback {

    public final CategoryTabClickListener listener;

    public AfterLoginRefreshCallback(CategoryTabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void retry() {
        LoaderDialog.getInstance().dismiss(this.listener.callback.fragment.getActivity());
    }
}
