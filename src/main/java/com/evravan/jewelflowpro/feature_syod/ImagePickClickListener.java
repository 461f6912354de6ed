/*
 * Click listener that opens the option picker in "image" mode for the adapter's activity.
 */
package com.evravan.jewelflowpro.feature_syod;

import android.view.View;

public final class ImagePickClickListener implements View.OnClickListener {
    public final SubmitYourOwnDesign.ImageAdapter adapter;
    public ImagePickClickListener(SubmitYourOwnDesign.ImageAdapter adapter) { this.adapter = adapter; }

    @Override
    public void onClick(View v) {
        SubmitYourOwnDesign.showOptionPicker(adapter.activity, "image");
    }
}
