/*
 * Click handler that resets one profile photo slot. It drops the picked image, shows the
 * placeholder drawable, empties the stored path and hides the remove label.
 */
package app.account.listeners;

import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ProfilePhotoHolder;

/**
 * Reusable click listener that clears a profile-photo holder (image + remove label).
 */
public final class ClearImageClickListener implements View.OnClickListener {

    private final ProfilePhotoHolder photo;
    private final TextView removeLabel;

    public ClearImageClickListener(ProfilePhotoHolder photo, TextView removeLabel) {
        this.photo = photo;
        this.removeLabel = removeLabel;
    }

    @Override
    public void onClick(View v) {
        photo.selectedImage = null;
        photo.imageView.setImageResource(R.drawable.ic_image_vector);
        // The path becomes an empty string, not null.
        photo.imagePath = "";
        removeLabel.setVisibility(View.GONE);
    }
}
