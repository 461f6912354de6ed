package app.cart4;

import android.view.View;

public final class DismissDialogClickListener2 implements View.OnClickListener {

    public final CartShortlistFragment fragment;

    public DismissDialogClickListener2(CartShortlistFragment shortlistFragment) {
        this.fragment = shortlistFragment;
    }

    @Override
    public final void onClick(View view) {
        // Closes whichever bottom sheet the fragment holds at click time.
        fragment.bottomSheet.dismiss();
    }
}
