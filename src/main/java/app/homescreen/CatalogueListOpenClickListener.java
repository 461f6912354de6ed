/*
 * Click handler that opens the catalogue list screen through CatalogueListActivity.launch, using
 * the fragment's context. requireContext throws if the fragment is detached.
 */
package app.homescreen;

import android.view.View;

import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity;

public final class CatalogueListOpenClickListener implements View.OnClickListener {

    public final HomeDataCallback callback;

    public CatalogueListOpenClickListener(HomeDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(final View view) {
        CatalogueListActivity.launch(this.callback.fragment.requireContext());
    }
}
