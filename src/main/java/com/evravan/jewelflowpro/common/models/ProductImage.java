package com.evravan.jewelflowpro.common.models;

/**
 * One image of the upload screen: the picked image, the file name it gets on the server once
 * uploaded, and its upload status (0 waiting, 20 uploading, 30 uploaded, 40 failed).
 */
public final class ProductImage {
    public ImageItem image;
    public String fileName;
    public int status;
}
