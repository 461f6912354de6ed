/*
 * Click handler that opens a single-image picker for one profile form field, with the gallery
 * option on and cropping on for both camera and gallery. The result goes to a MultiTaskCallback
 * tagged with the field's short code followed by the request code.
 */
package app.account.listeners;

import android.view.View;

import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.feature_account.EditProfile;

import app.dispatch.MultiTaskCallback;
import app.dispatch2.ImagePickerBuilder;
import app.util3.ViewUtils;

/**
 * Opens the image picker for a dynamic profile form image field.
 */
public final class ImagePickerClickListener implements View.OnClickListener {

    private final EditProfile profileActivity;
    private final FormField photo;
    private final int requestCode;

    public ImagePickerClickListener(EditProfile profileActivity,
                                     FormField photo,
                                     int requestCode) {
        this.profileActivity = profileActivity;
        this.photo = photo;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        // This is string concatenation, not addition: shortCode "logo" with requestCode 3 gives
        // "logo3".
        String requestCodeStr = photo.shortCode + requestCode;
        ImagePickerBuilder picker = new ImagePickerBuilder();
        picker.showGalleryOption = true;
        picker.cropCameraImage = true;
        picker.cropGalleryImage = true;
        picker.maxSelectionCount = 1;
        picker.listener = new MultiTaskCallback(8, profileActivity, requestCodeStr);
        ViewUtils.ThemeSetup.applyThemeColors(picker);
        ViewUtils.ThemeSetup.applyDialogMessages(picker);
        // The picker is shown through the activity's fragment manager under the tag
        // "jf_image_picker".
        picker.build().show(profileActivity.getSupportFragmentManager(), "jf_image_picker");
    }
}
