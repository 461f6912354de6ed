/*
 * Resets the crop in the crop activity given at construction whenever the view is clicked, without
 * using the clicked view.
 */
package app.crop;

import android.view.View;

import com.evravan.jfimagepicker.ucrop.UCropActivity;

public final class CropResetClickListener implements View.OnClickListener {
    public final UCropActivity activity;

    public CropResetClickListener(UCropActivity uCropActivity) {
        this.activity = uCropActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        UCropActivity this$0 = this.activity;
        this$0.resetCrop();
    }
}
