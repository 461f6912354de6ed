/*
 * Opens StoreLocationBottomSheetActivity from the fragment's host activity when tapped.
 */
package app.fullscreen2;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_store.StoreLocationBottomSheetActivity;

public final class StoreLocationClickListener implements View.OnClickListener {

    private final ProductPageFragment fragment;

    public StoreLocationClickListener(ProductPageFragment fragment) {
        this.fragment = fragment;
    }

    // ------------------------------------------------------------------
    // onClick
    // ------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(
                fragment.getActivity(),
                StoreLocationBottomSheetActivity.class
        );
        // The fragment must be attached, since both the intent's context and the launch come from
        // getActivity().
        fragment.getActivity().startActivity(intent);
    }
}
