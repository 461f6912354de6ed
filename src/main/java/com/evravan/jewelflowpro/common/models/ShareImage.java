package com.evravan.jewelflowpro.common.models;

/**
 * @brief Represents a shareable image with optional text and local file path.
 */
public final class ShareImage {
    /** @brief The text to be shared alongside the image. */
    public String text;
    /** @brief The local path to the image file. */
    public String imagePath;
}
