/*
 * Click listener that forwards a click to the holder's remove button, so that button's own
 * listener runs.
 */
package com.evravan.jewelflowpro.feature_syod;

import android.view.View;

public final class ForwardClickListener implements View.OnClickListener {
    public final SubmitYourOwnDesign.ImageAdapter.ImageHolder holder;
    public ForwardClickListener(SubmitYourOwnDesign.ImageAdapter.ImageHolder holder) { this.holder = holder; }

    @Override
    public void onClick(View view) {
        holder.removeButton.performClick();
    }
}
