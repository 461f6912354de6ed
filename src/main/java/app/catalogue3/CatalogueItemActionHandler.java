package app.catalogue3;

import android.content.Intent;
import android.widget.Toast;

import app.catalogue.data.CatalogueItem2;
import app.ui.dialogs.AlertDialogBuilder;
import app.util3.ViewUtils;
import app.util3.AppSession;
import app.util3.Result;
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity;
import com.evravan.jewelflowpro.feature_other.PdfViewActivity;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Callback picked by type: 0 opens a catalogue's PDF in the viewer, and any other value reports a
 * request's result in a dialog.
 */
public final class CatalogueItemActionHandler implements Function1 {
    public final int type;
    public final CatalogueListActivity activity;

    public CatalogueItemActionHandler(CatalogueListActivity catalogueListActivity, int type) {
        this.type = type;
        this.activity = catalogueListActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int type = this.type;
        Unit unit = Unit.INSTANCE;
        CatalogueListActivity catalogueListActivity = this.activity;
        switch (type) {
            case 0:
                CatalogueItem2 catalogueEntry = (CatalogueItem2) obj;
                int i2 = CatalogueListActivity.pageSize;
                Intrinsics.checkNotNullParameter(catalogueEntry, "catalogue");
                // The URL is the "cdn" setting followed directly by the upload path, for example
                // "X/" and "a.pdf" giving "X/uploads/pdf_catalogue/a.pdf". If the setting is
                // absent, String.valueOf makes the prefix "null".
                String str = String.valueOf(AppSession.getInstance().settings.get("cdn")) + "uploads/pdf_catalogue/" + catalogueEntry.fileNameSaved;
                Intent intent = new Intent(catalogueListActivity, PdfViewActivity.class);
                intent.putExtra("title", catalogueEntry.fileDisplayName);
                intent.putExtra("url", str);
                catalogueListActivity.startActivity(intent);
                return unit;
            default:
                Result result = (Result) obj;
                int i3 = CatalogueListActivity.pageSize;
                // Cleared before branching, so errors clear it too.
                ViewUtils.setLoading(catalogueListActivity, false);
                if (result instanceof Result.Success) {
                    AlertDialogBuilder create = AlertDialogBuilder.create(catalogueListActivity);
                    create.setTitle("", false);
                    create.setMessage(((Result.Success) result).getMessage().resolve(catalogueListActivity), true);
                    create.setPositiveButton("OK", true);
                    // The dialog cannot be cancelled, so it closes through OK and the listener
                    // then reloads the list.
                    create.cancelable = Boolean.FALSE;
                    create.dismissListener = new CatalogueShareFragmentListener(catalogueListActivity);
                    create.show();
                } else {
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    Toast.makeText(catalogueListActivity, ((Result.Error) result).getMessage().resolve(catalogueListActivity), 0).show();
                }
                return unit;
        }
    }
}
