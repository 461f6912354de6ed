/*
 * Closes the fragment's current bottom sheet on click. bottomSheet must still be set at that
 * point, because a null reference would throw here.
 */
package app.cart4;

import android.view.View;

public final class DismissBottomSheetClickListener implements View.OnClickListener {

    public final CartShortlistFragment fragment;

    public DismissBottomSheetClickListener(CartShortlistFragment shortlistFragment) {
        this.fragment = shortlistFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.bottomSheet.dismiss();
    }
}
