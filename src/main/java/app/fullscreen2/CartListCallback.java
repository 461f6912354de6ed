/*
 * Receives the loaded catalogue items for the product page and moves the fragment from its loading
 * state to either the list or an empty message. onResult stores the items; when there are any, it
 * calls showItems and fades listView in over 500 ms while loadingView fades out over 600 ms.
 * onFinished then sets the empty text, hides progress and dismisses the loader.
 */
package app.fullscreen2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.evravan.jewelflowpro.R;

import java.util.ArrayList;

import app.callbacks.ResultCallback;
import app.catalogue.model.CatalogueItem;
import app.ui.dialogs.LoaderDialog;

public final class CartListCallback implements ResultCallback {
    public final ProductPageFragment fragment;

    public CartListCallback(ProductPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(ArrayList<CatalogueItem> items) {
        // When the host activity is null or destroyed, the items are not stored and no view is
        // touched.
        if (this.fragment.hostActivity != null && !this.fragment.hostActivity.isDestroyed()) {

            ProductPageFragment productPageFragment = this.fragment;
            productPageFragment.catalogueItems = items;
            if (items.size() > 0) {
                this.fragment.showItems();
                this.fragment.listView.setVisibility(View.VISIBLE);
                this.fragment.listView.animate().alpha(1.0f).setDuration(500L).start();
                // loadingView is set to GONE only after its fade ends, so it stops taking layout
                // space once it is already invisible.
                this.fragment.loadingView.animate().alpha(0.0f).setDuration(600L).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        CartListCallback.this.fragment.loadingView.setVisibility(View.GONE);
                    }
                });
                return;
            }
            // With zero items the list stays hidden and only the progress view is removed.
            this.fragment.emptyText.setText(this.fragment.getString(R.string.no_items_found));
            this.fragment.progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onFinished() {
        // This runs whether or not items were found, so while the host activity is alive emptyText
        // ends up holding the "no items" string, and the loader is dismissed in every case.
        if (this.fragment.hostActivity != null && !this.fragment.hostActivity.isDestroyed()) {
            this.fragment.emptyText.setText(this.fragment.getString(R.string.no_items_found));
            this.fragment.progressView.setVisibility(View.GONE);
        }
        LoaderDialog.getInstance().dismiss(this.fragment.hostActivity);
    }
}
