/*
 * Resets the secondary image of a DesignViewHolder when its clear control is tapped: the upload
 * placeholder is restored and its hint is hidden.
 */
package com.evravan.jewelflowpro.feature_account;

import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignViewHolder;

public final class ClearSecondaryImageClickListener implements View.OnClickListener {
    public final DesignViewHolder holder;
    public final TextView hint;

    public ClearSecondaryImageClickListener(DesignViewHolder designViewHolder, TextView textView) {
        this.holder = designViewHolder;
        this.hint = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DesignViewHolder designViewHolder = this.holder;
        // Only thumbUri and image are reset here. The holder's uri and icon are reset by
        // ClearPrimaryImageClickListener.
        designViewHolder.thumbUri = null;
        designViewHolder.image.setImageResource(R.drawable.ic_upload_placeholder);
        this.hint.setVisibility(View.GONE);
    }
}
