package com.evravan.jewelflowpro.common.models;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The views and the picked image of a profile-picture field. */
public class ProfilePhotoHolder {
    public View container;
    public ImageView image, imageView, photoView, icon;
    public TextView clearButton, removeButton, removeLabel;
    public Uri uri, selectedImage;
    public String imagePath = "", imageUrl = "";
    /** The uploaded file name of the picked image, sent with the profile. */
    public String encodedImage;
}
