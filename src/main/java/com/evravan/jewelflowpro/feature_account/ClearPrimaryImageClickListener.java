/*
 * Resets the primary image of a DesignViewHolder when its clear control is tapped: the upload
 * placeholder goes back in and the hint for it is hidden.
 */
package com.evravan.jewelflowpro.feature_account;

import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignViewHolder;

public final class ClearPrimaryImageClickListener implements View.OnClickListener {
    public final DesignViewHolder holder;
    public final TextView hint;

    public ClearPrimaryImageClickListener(DesignViewHolder designViewHolder, TextView textView) {
        this.holder = designViewHolder;
        this.hint = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DesignViewHolder designViewHolder = this.holder;
        // Only uri and icon are reset here. The holder's thumbUri and image are reset by
        // ClearSecondaryImageClickListener instead.
        designViewHolder.uri = null;
        designViewHolder.icon.setImageResource(R.drawable.ic_upload_placeholder);
        this.hint.setVisibility(View.GONE);
    }
}
