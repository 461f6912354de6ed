/*
 * Resets a profile photo slot when its clear control is tapped: the profile placeholder is shown
 * and the hint for it is hidden.
 */
package com.evravan.jewelflowpro.feature_account;

import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ProfilePhotoHolder;

public final class ClearProfilePhotoClickListener implements View.OnClickListener {
    public final ProfilePhotoHolder holder;
    public final TextView hint;

    public ClearProfilePhotoClickListener(ProfilePhotoHolder profilePhotoHolder, TextView textView) {
        this.holder = profilePhotoHolder;
        this.hint = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ProfilePhotoHolder profilePhotoHolder = this.holder;
        // With uri null, ProfileSaveClickListener leaves this photo out of the uploads. If the
        // photo's field is required, the save stops with a toast.
        profilePhotoHolder.uri = null;
        profilePhotoHolder.image.setImageResource(R.drawable.ic_profile_placeholder);
        this.hint.setVisibility(View.GONE);
    }
}
