/*
 * Click handler that dismisses the bottom sheet given at construction. When that sheet is null,
 * the click does nothing.
 */
package app.store.form;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissSheetClickListener implements View.OnClickListener {
    public final BottomSheetDialog sheet;

    public DismissSheetClickListener(BottomSheetDialog bottomSheetDialog) {
        this.sheet = bottomSheetDialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.sheet != null) {
            this.sheet.dismiss();
        }
    }
}
