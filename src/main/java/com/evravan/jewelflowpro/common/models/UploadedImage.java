package com.evravan.jewelflowpro.common.models;

/**
 * An image uploaded from the full-screen view for one product: imageId is the product's id. The
 * matrix shows it in place of the product's stored image the next time that product is bound.
 */
public final class UploadedImage {
    public String imageId;
    public String imageName;
    public String largeImagePath;
}
