package com.evravan.jewelflowpro.common.models;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * @brief Represents a holder for a design item's UI components and URIs.
 */
public final class DesignViewHolder {
    /** @brief The main image view for the design. */
    public ImageView image;
    /** @brief The local file path of the design image. */
    public String path;
    /** @brief The remote URL of the design image. */
    public String url;
    /** @brief The URI of the full-sized design image. */
    public Uri uri;
    /** @brief The URI of the design thumbnail. */
    public Uri thumbUri;
    /** @brief The label text view. */
    public TextView title;
    /** @brief The description text view. */
    public TextView subtitle;
    /** @brief The small icon image view. */
    public ImageView icon;

    /**
     * @brief Default constructor for DesignViewHolder.
     */
    public DesignViewHolder() {
        // Both URIs start null and stay null until assigned. The views and string fields are also
        // null until set, so readers must handle null.
        this.uri = null;
        this.thumbUri = null;
    }
}
