/*
 * Closes the fragment's sheet on click; the sheet must be non-null at that moment because it is
 * used without a check.
 */
package app.cart5;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final CartGroupFragment fragment;

    public DismissClickListener(CartGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.sheet.dismiss();
    }
}
