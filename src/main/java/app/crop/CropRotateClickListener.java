/*
 * On click, switches the crop activity's overlay into freestyle mode first, then reapplies the
 * current state, so the state is applied after the mode change.
 */
package app.crop;

import android.view.View;

import com.evravan.jfimagepicker.ucrop.UCropActivity;

public final class CropRotateClickListener implements View.OnClickListener {
    public final UCropActivity activity;

    public CropRotateClickListener(UCropActivity uCropActivity) {
        this.activity = uCropActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        UCropActivity this$0 = this.activity;
        this$0.setFreestyleCropMode(this$0.overlayView, true);
        this$0.applyState(this$0.getCurrentState());
    }
}
