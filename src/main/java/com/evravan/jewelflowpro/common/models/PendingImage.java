package com.evravan.jewelflowpro.common.models;

import android.net.Uri;

/**
 * @brief Represents a pending image with its URI, tag, and position.
 */
public final class PendingImage {
    /** @brief The URI of the pending image. */
    public final Uri uri;
    /** @brief The object tag associated with the pending image. */
    public final Object tag;
    /** @brief The index position of the pending image. */
    public final int position;
    /** @brief The selected index of the pending image. */
    public int selectedIndex = -1;

    /**
     * @brief Constructs a new PendingImage.
     * @param uri The URI of the image.
     * @param tag The object tag associated with the image.
     * @param position The index position of the image.
     */
    public PendingImage(Uri uri, Object tag, int position) {
        // Uri, tag and position are fixed at construction. Only selectedIndex can change, and it
        // starts at -1 until assigned.
        this.uri = uri;
        this.tag = tag;
        this.position = position;
    }
}
