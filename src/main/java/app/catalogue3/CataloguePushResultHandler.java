package app.catalogue3;

import android.widget.Toast;

import app.common.Formatter;
import app.ui.dialogs.AlertDialogBuilder;
import app.util3.ViewUtils;
import app.util3.Result;
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Type 0 reports the outcome of a push send in a dialog. Any other value reloads the list after a
 * successful operation.
 */
public final class CataloguePushResultHandler implements Function1 {
    public final int type;
    public final CatalogueListActivity activity;

    public CataloguePushResultHandler(CatalogueListActivity catalogueListActivity, int type) {
        this.type = type;
        this.activity = catalogueListActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int type = this.type;
        Unit unit = Unit.INSTANCE;
        CatalogueListActivity catalogueListActivity = this.activity;
        Result result = (Result) obj;
        switch (type) {
            case 0:
                int i2 = CatalogueListActivity.pageSize;
                // Cleared before branching, so errors end the busy state too.
                ViewUtils.setLoading(catalogueListActivity, false);
                if (result instanceof Result.Success) {
                    AlertDialogBuilder create = AlertDialogBuilder.create(catalogueListActivity);
                    create.setTitle("", false);
                    // On success the data is the message text itself, so it must be a String.
                    create.setMessage((String) ((Result.Success) result).getData(), true);
                    create.setPositiveButton("OK", true);
                    // The dialog cannot be cancelled, so it closes only through OK.
                    create.cancelable = Boolean.FALSE;
                    create.dismissListener = new Formatter(28);
                    create.show();
                } else {
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    Toast.makeText(catalogueListActivity, ((Result.Error) result).getMessage().resolve(catalogueListActivity), 0).show();
                }
                return unit;
            default:
                int i3 = CatalogueListActivity.pageSize;
                ViewUtils.setLoading(catalogueListActivity, false);
                if (result instanceof Result.Success) {
                    // Success reloads the list to reflect the change. An error keeps the current
                    // list and shows a toast.
                    catalogueListActivity.resetList();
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
