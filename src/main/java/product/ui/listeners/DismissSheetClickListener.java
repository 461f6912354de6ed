package product.ui.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Dismisses the image action bottom sheet without performing any action. */
public final class DismissSheetClickListener implements View.OnClickListener {
    public final BottomSheetDialog sheet;

    public DismissSheetClickListener(BottomSheetDialog sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        // The null check makes this a no-op when no sheet was given.
        if (sheet != null) sheet.dismiss();
    }
}
