/*
 * Acts on the Result of a catalogue share request for the catalogue given at construction, with
 * the behaviour chosen by its type. Both types first end the loading state and show an Error as a
 * short toast. On success, type 0 builds a message from the session's push message setting, the
 * catalogue name and the returned data, and passes it to a text share call. Any other type treats
 * the returned data as a PDF URL and either opens it in PdfViewActivity or downloads it.
 * CatalogueActionSheetListener uses type 0 for share_url, and CatalogueShareFragmentListener uses
 * type 1 for the PDF options.
 */
package app.catalogue3;

import android.content.Intent;
import android.widget.Toast;

import app.catalogue.data.CatalogueItem;
import urls.UrlBuilder;
import app.pdf.PdfDownloadCallback;
import pdf.PdfDownloader;
import app.ui.dialogs.LoaderDialog;
import app.util3.ViewUtils;
import util.AppUtils;
import app.util3.AppLogger;
import app.util3.AppSession;
import app.util3.Result;
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity;
import com.evravan.jewelflowpro.feature_other.PdfViewActivity;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CatalogueShareResultHandler implements Function1 {
    public final CatalogueItem catalogueItem;
    public final int type;
    public final CatalogueListActivity activity;

    public CatalogueShareResultHandler(CatalogueListActivity catalogueListActivity, CatalogueItem catalogueItem, int type) {
        this.type = type;
        this.activity = catalogueListActivity;
        this.catalogueItem = catalogueItem;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int type = this.type;
        Unit unit = Unit.INSTANCE;
        CatalogueListActivity catalogueListActivity = this.activity;
        CatalogueItem catalogueItem = this.catalogueItem;
        Result result = (Result) obj;
        switch (type) {
            case 0:
                int i2 = CatalogueListActivity.pageSize;
                ViewUtils.setLoading(catalogueListActivity, false);
                if (result instanceof Result.Success) {
                    // The setting, name and data are joined by newlines. For example, a push
                    // message "New designs", name "Rings" and data "U" give "New
                    // designs\nRings\nU". A missing setting appears as "null".
                    String message = String.valueOf(AppSession.getInstance().settings.get("mycatalogue_push_msg")) + "\n" + catalogueItem.name + "\n"
                            + ((Result.Success) result).data;
                    if (com.google.gson.internal.b_2.sharedInstance == null) {
                        com.google.gson.internal.b_2.sharedInstance = new com.google.gson.internal.b_2(29);
                    }
                    Intrinsics.checkNotNull(com.google.gson.internal.b_2.sharedInstance);
                    com.google.gson.internal.b_2.shareText(catalogueListActivity, message);
                } else {
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    Toast.makeText(catalogueListActivity, ((Result.Error) result).message.resolve(catalogueListActivity), 0).show();
                }
                break;
            default:
                int i3 = CatalogueListActivity.pageSize;
                ViewUtils.setLoading(catalogueListActivity, false);
                if (result instanceof Result.Success) {
                    StringBuilder sb3 = new StringBuilder();
                    String title = catalogueItem.name;
                    // The file name is the catalogue name with a ".pdf" suffix, and only the
                    // download branch uses it.
                    String buildFileName = UrlBuilder.buildFileName(sb3, title, ".pdf");
                    // The setting is compared to "show" ignoring case, so "SHOW" also opens the
                    // preview. Any other value, or no value, downloads the file instead.
                    if (kotlin.text.StringsKt.equals(AppSession.getInstance().settings.get("mycatalogue_show_pdf_preview"), "show", true)) {
                        // The loader dialog is dismissed before the preview opens. On the download
                        // path it is dismissed instead in CatalogueActionSheetListener.onUri.
                        LoaderDialog.getInstance().dismiss(catalogueListActivity);
                        Intent intent = new Intent(catalogueListActivity, PdfViewActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", (String) ((Result.Success) result).data);
                        catalogueListActivity.startActivity(intent);
                    } else {
                        String str = (String) ((Result.Success) result).data;
                        // The URI callback and file name go into static AppUtils fields before
                        // PdfDownloader is created. Each new download overwrites them.
                        AppUtils.sharedLoader = new CatalogueActionSheetListener(catalogueListActivity);
                        AppUtils.emptyLabel = buildFileName;
                        AppLogger.logDebug("PDFTool_Url", str);
                        new PdfDownloader(catalogueListActivity, str, AppUtils.emptyLabel, new PdfDownloadCallback(catalogueListActivity));
                    }
                } else {
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    Toast.makeText(catalogueListActivity, ((Result.Error) result).message.resolve(catalogueListActivity), 0).show();
                }
                break;
        }
        return unit;
    }
}
