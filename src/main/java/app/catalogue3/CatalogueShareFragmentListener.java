/*
 * Serves the catalogue list activity in two roles. As a dialog dismiss listener it calls
 * resetList, so the list reloads after a result dialog closes. As a fragment result listener it
 * reads the catalogue and four PDF option strings from the result bundle. When all of them are
 * present, it starts a background PDF request. That request's Result goes to
 * CatalogueShareResultHandler type 1, which opens a preview or downloads the file.
 */
package app.catalogue3;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.LiveData;

import app.catalogue.data.CatalogueItem;
import app.dispatch2.IntentExtras;
import app.ui.dialogs.AlertDialogBuilder;
import app.util3.ViewUtils;
import kotlinx.coroutines.Dispatchers;
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity;
import kotlin.jvm.internal.Intrinsics;

public final class CatalogueShareFragmentListener implements AlertDialogBuilder.DismissListener, FragmentResultListener {
    public final CatalogueListActivity activity;

    public CatalogueShareFragmentListener(CatalogueListActivity catalogueListActivity) {
        this.activity = catalogueListActivity;
    }

    @Override // app.ui.dialogs.AlertDialogBuilder.DismissListener
    public void onDismiss() {
        int i = CatalogueListActivity.pageSize;
        this.activity.resetList();
    }

    @Override // androidx.fragment.app.FragmentResultListener
    public void onFragmentResult(String str, Bundle bundle) {
        CatalogueItem catalogueItem;
        int i = CatalogueListActivity.pageSize;
        String string = bundle.getString("pdf_image_per_page");
        String string2 = bundle.getString("pdf_detail_grid_id");
        // On API 33 and up the catalogue is read through IntentExtras; older versions read the
        // "CatalogueItem" key directly.
        if (Build.VERSION.SDK_INT >= 33) {
            catalogueItem = (CatalogueItem) IntentExtras.getCatalogueItem(bundle);
        } else {
            catalogueItem = (CatalogueItem) bundle.getParcelable("CatalogueItem");
        }
        String string3 = bundle.getString("show_company_logo");
        String string4 = bundle.getString("pdf_group_by");
        // All five values must be present. If any is null the result is ignored, and no loading
        // state or message is shown. The option strings are passed to SharePdfCatalogueCoroutine
        // unchanged.
        if (catalogueItem != null && string != null && string2 != null && string3 != null && string4 != null) {
            CatalogueListActivity catalogueListActivity = this.activity;
            // Loading is turned on before the IO request starts; the result handler turns it off.
            ViewUtils.setLoading(catalogueListActivity, true);
            CatalogueViewModel viewModel = catalogueListActivity.getViewModel();
            String id = catalogueItem.id;
            Intrinsics.checkNotNullParameter(id, "catalogueId");
            LiveData createSharedState = androidx.lifecycle.i_2.createSharedState(Dispatchers.getIO(), new SharePdfCatalogueCoroutine(viewModel, id, string, string2, string3, string4), 2);
            CatalogueShareResultHandler catalogueShareResultHandler = new CatalogueShareResultHandler(catalogueListActivity, catalogueItem, 1);
            // Observing with the activity as lifecycle owner means the handler runs only while the
            // activity is active and is removed when it is destroyed.
            createSharedState.observe(catalogueListActivity, new CatalogueListActivity.FunctionObserver(catalogueShareResultHandler));
        }
    }
}
