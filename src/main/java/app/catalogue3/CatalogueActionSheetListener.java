/*
 * Routes a choice from a catalogue action menu to the matching action on the list activity, and
 * receives a file URI when a PDF is ready to share. onFragmentResult reads the chosen MenuOption
 * from the result bundle and applies it to the activity's catalogueToOpen. Depending on the option
 * it opens a dialog, calls an activity method, or starts an IO-dispatcher request. That request's
 * LiveData result is handled by a Function1 handler from this package. The activity must set
 * catalogueToOpen before the result arrives, otherwise the result is ignored. onUri closes the
 * shared loader dialog and passes the URI to the app's file share helper.
 */
package app.catalogue3;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import app.callbacks.UriCallback;
import app.catalogue.PdfShareOptionsDialog;
import app.catalogue.data.CatalogueItem;
import app.dispatch.IntentBundleExtras;
import app.image.ImageConfig;
import app.menu.MenuOption;
import app.ui.dialogs.LoaderDialog;
import app.util3.ViewUtils;
import util.AppUtils;
import kotlinx.coroutines.Dispatchers;
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

/**
 * One instance can serve both as the menu result listener and as the URI callback that
 * CatalogueShareResultHandler stores in AppUtils.sharedLoader before a PDF download.
 */
public final class CatalogueActionSheetListener implements UriCallback, FragmentResultListener {
    public final CatalogueListActivity activity;

    public CatalogueActionSheetListener(CatalogueListActivity catalogueListActivity) {
        this.activity = catalogueListActivity;
    }

    @Override // androidx.fragment.app.FragmentResultListener
    public void onFragmentResult(String str, Bundle bundle) {
        MenuOption menuOption;
        int i = CatalogueListActivity.pageSize;
        // On API 33 and up the option is read through IntentBundleExtras; older versions read the
        // "selected_item" key with the untyped getParcelable.
        if (Build.VERSION.SDK_INT >= 33) {
            menuOption = (MenuOption) IntentBundleExtras.getSelectedItem(bundle);
        } else {
            menuOption = (MenuOption) bundle.getParcelable("selected_item");
        }
        final CatalogueListActivity catalogueListActivity = this.activity;
        final CatalogueItem catalogueItem = catalogueListActivity.catalogueToOpen;
        // Without a catalogue there is nothing to act on, so the result is dropped even when an
        // option was chosen.
        if (catalogueItem == null) {
            return;
        }
        // A missing option becomes one with an empty code. That code matches no case below, so the
        // method returns without acting.
        if (menuOption == null) {
            menuOption = new MenuOption("", "", 0);
        }
        String str2 = menuOption.optionCode;
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
        String lowerCase = str2.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        final String id = catalogueItem.id;
        // Each case matches on the hash of the lowercased code and then confirms with equals(). A
        // different string with the same hash therefore returns without acting.
        switch (lowerCase.hashCode()) {
            case -1581700974:
                if (lowerCase.equals("share_pdf")) {
                    // The dialog gets the catalogue under the "CatalogueItem" key.
                    // CatalogueShareFragmentListener reads a catalogue under that same key from
                    // the bundle it receives.
                    PdfShareOptionsDialog pdfShareOptionsDialog = new PdfShareOptionsDialog();
                    Bundle bundle2 = new Bundle();
                    bundle2.putParcelable("CatalogueItem", catalogueItem);
                    pdfShareOptionsDialog.setArguments(bundle2);
                    pdfShareOptionsDialog.show(catalogueListActivity.getSupportFragmentManager(), "PdfConfigurationDialog");
                    return;
                }
                return;
            case -1581695729:
                if (lowerCase.equals("share_url")) {
                    // share_url and copy_url run the same CopyUrlCoroutine request and differ only
                    // in the handler. Here CatalogueShareResultHandler type 0 ends the loading
                    // state and shares the result as text. copy_url passes it to
                    // CatalogueEventHandler type 1 instead.
                    ViewUtils.setLoading(catalogueListActivity, true);
                    CatalogueViewModel viewModel = catalogueListActivity.getViewModel();
                    Intrinsics.checkNotNullParameter(id, "catalogueId");
                    androidx.lifecycle.i_2.createSharedState(Dispatchers.getIO(), new CopyUrlCoroutine(viewModel, id), 2).observe(catalogueListActivity, new CatalogueListActivity.FunctionObserver(new CatalogueShareResultHandler(catalogueListActivity, catalogueItem, 0)));
                    return;
                }
                return;
            case -1335458389:
                if (lowerCase.equals("delete")) {
                    catalogueListActivity.showDeleteDialog(catalogueItem);
                    return;
                }
                return;
            case -559651112:
                if (lowerCase.equals("share_images")) {
                    catalogueListActivity.showPageSelectionDialog(catalogueItem, new ImageConfig());
                    return;
                }
                return;
            case -505618011:
                if (lowerCase.equals("copy_url")) {
                    ViewUtils.setLoading(catalogueListActivity, true);
                    CatalogueViewModel viewModel2 = catalogueListActivity.getViewModel();
                    Intrinsics.checkNotNullParameter(id, "catalogueId");
                    androidx.lifecycle.i_2.createSharedState(Dispatchers.getIO(), new CopyUrlCoroutine(viewModel2, id), 2).observe(catalogueListActivity, new CatalogueListActivity.FunctionObserver(new CatalogueEventHandler(catalogueListActivity, 1)));
                    return;
                }
                return;
            case 114009:
                if (lowerCase.equals("sms")) {
                    // sms and email both go through sendCatalogue, with the channel name passed as
                    // a literal string.
                    catalogueListActivity.sendCatalogue("sms", catalogueItem);
                    return;
                }
                return;
            case 3452698:
                if (lowerCase.equals("push")) {
                    // CataloguePushResultHandler type 0 ends this loading state. It shows the
                    // returned text in a dialog, or the error as a toast.
                    ViewUtils.setLoading(catalogueListActivity, true);
                    CatalogueViewModel viewModel3 = catalogueListActivity.getViewModel();
                    Intrinsics.checkNotNullParameter(id, "catalogueId");
                    androidx.lifecycle.i_2.createSharedState(Dispatchers.getIO(), new PushCatalogueCoroutine(viewModel3, id), 2).observe(catalogueListActivity, new CatalogueListActivity.FunctionObserver(new CataloguePushResultHandler(catalogueListActivity, 0)));
                    return;
                }
                return;
            case 96619420:
                if (lowerCase.equals("email")) {
                    catalogueListActivity.sendCatalogue("email", catalogueItem);
                    return;
                }
                return;
            case 1201687819:
                if (lowerCase.equals("duplicate")) {
                    catalogueListActivity.showDuplicateDialog(catalogueItem);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // app.callbacks.UriCallback
    public void onUri(Uri uri) {
        int i = CatalogueListActivity.pageSize;
        LoaderDialog.getInstance().dismiss(this.activity);
        AppUtils.shareFile(this.activity, uri);
    }
}
