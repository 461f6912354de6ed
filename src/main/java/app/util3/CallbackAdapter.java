package app.util3;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import app.catalogue.mode.CatalogueMode;
import app.ui.dialogs.AlertDialogBuilder;
import app.dispatch.ActivityCallback;

/**
 * One class serves three callback types, and target must match the one that fires: an
 * ActivityCallback for onSuccess, a Context or AddCatalogueActivity for onDismiss (the library
 * consumer role, accept, is in CallbackAdapterLibraryMembers). A mismatched target throws
 * ClassCastException.
 */
public final class CallbackAdapter implements OnSuccessListener,  AlertDialogBuilder.DismissListener {
    public final int kind;
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSuccess(Object aVoid) {
        ((ActivityCallback) target).invoke( aVoid);
    }

    // kind 1 opens the main screen; any other kind closes the catalogue screen
    @Override
    public void onDismiss() {
        Object o = target;
        switch (kind) {
            case 1:
                MainActivity.launch((Context) o);
                break;
            default:
                AppSession controller = AppSession.getInstance();
                AddCatalogueActivity addCatalogueActivity = (AddCatalogueActivity) o;
                // Stores in the shared session whether the screen being closed was in quick-link
                // mode.
                controller.quickLinkMode = addCatalogueActivity.mode == CatalogueMode.ADD_QUICK_LINK;
                addCatalogueActivity.finish();

        }
    }
}
