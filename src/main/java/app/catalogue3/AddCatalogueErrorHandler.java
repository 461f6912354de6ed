package app.catalogue3;

import android.widget.Toast;

import app.ui.dialogs.AlertDialogBuilder;
import app.util3.ViewUtils;
import app.util3.CallbackAdapter;
import app.util3.Result;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handles the result of saving a catalogue: shows the returned message in a dialog
 * on success, or marks the catalogue name field with the error otherwise.
 */
public final class AddCatalogueErrorHandler implements Function1 {

    public final int mode;
    public final AddCatalogueActivity activity;

    public AddCatalogueErrorHandler(AddCatalogueActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object arg) {
        AddCatalogueActivity a = activity;
        int i = mode;
        // Both modes behave the same and differ only in the dismiss listener attached to the
        // success dialog.
        switch (i) {
            case 0:
                final Result result = (Result) arg;
                ViewUtils.setLoading(a, false);
                if (result instanceof Result.Success) {
                    AlertDialogBuilder alertDialogBuilder = AlertDialogBuilder.create(a);
                    // On success the data must be a String. It becomes the dialog message.
                    String str = (String) ((Result.Success) result).getData();
                    alertDialogBuilder.setTitle("", false);
                    alertDialogBuilder.setMessage(str, true);
                    alertDialogBuilder.setPositiveButton(a.getString(R.string.btn_ok), true);
                    alertDialogBuilder.cancelable = Boolean.FALSE;
                    // In mode 0, dismissing the dialog records the add mode and finishes the
                    // activity.
                    alertDialogBuilder.dismissListener = new CatalogueDialogListener(a);
                    alertDialogBuilder.show();
                } else if (result instanceof Result.Error) {
                    // Errors are pinned to the catalogue name field and focused there, as well as
                    // toasted.
                    a.binding.catalogueNameField.getEdittext().setError(((Result.Error) result).getMessage().resolve(a));
                    a.binding.catalogueNameField.getEdittext().requestFocus();
                    Toast.makeText(a, ((Result.Error) result).getMessage().resolve(a), Toast.LENGTH_SHORT).show();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            default:
                final Result result2 = (Result) arg;
                ViewUtils.setLoading(a, false);
                if (result2 instanceof Result.Success) {
                    AlertDialogBuilder alertDialogBuilder2 = AlertDialogBuilder.create(a);
                    String str2 = (String) ((Result.Success) result2).getData();
                    alertDialogBuilder2.setTitle("", false);
                    alertDialogBuilder2.setMessage(str2, true);
                    alertDialogBuilder2.setPositiveButton(a.getString(R.string.btn_ok), true);
                    alertDialogBuilder2.cancelable = Boolean.FALSE;
                    // All other modes dismiss through CallbackAdapter with argument 3 instead.
                    alertDialogBuilder2.dismissListener = new CallbackAdapter(a, 3);
                    alertDialogBuilder2.show();
                } else if (result2 instanceof Result.Error) {
                    a.binding.catalogueNameField.getEdittext().setError(((Result.Error) result2).getMessage().resolve(a));
                    a.binding.catalogueNameField.getEdittext().requestFocus();
                    Toast.makeText(a, ((Result.Error) result2).getMessage().resolve(a), Toast.LENGTH_SHORT).show();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
        }
    }
}
