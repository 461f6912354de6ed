/*
 * Starts loading pages of a catalogue when a view is clicked, using the catalogue and image config
 * fixed at construction. It resets the activity's page index to 0, sets isLoadingMore, and records
 * the catalogue and config as the current selection. It then calls fetchPage for page 0, so the
 * activity's fields already describe this selection when the fetch runs.
 */
package app.catalogue3;

import android.view.View;

import app.catalogue.data.CatalogueItem;
import app.image.ImageConfig;
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity;

public final class CatalogueItemClickListener implements View.OnClickListener {
    public final CatalogueItem catalogueItem;
    public final ImageConfig imageConfig;
    public final CatalogueListActivity activity;

    public CatalogueItemClickListener(CatalogueListActivity catalogueListActivity, CatalogueItem catalogueItem, ImageConfig imageConfig) {
        this.activity = catalogueListActivity;
        this.catalogueItem = catalogueItem;
        this.imageConfig = imageConfig;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CatalogueListActivity catalogueListActivity = this.activity;
        catalogueListActivity.selectedPageIndex = 0;
        catalogueListActivity.isLoadingMore = true;
        CatalogueItem catalogueItem = this.catalogueItem;
        catalogueListActivity.selectedCatalogue = catalogueItem;
        ImageConfig imageConfig = this.imageConfig;
        catalogueListActivity.pendingCallback = imageConfig;
        catalogueListActivity.fetchPage(catalogueItem, 0, imageConfig);
    }
}
