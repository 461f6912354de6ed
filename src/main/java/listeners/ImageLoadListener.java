package listeners;

import java.util.ArrayList;

import attachments.ImageAttachment;

/** Gets the images the user picked in the image picker. */
public interface ImageLoadListener {
    void onImagesSelected(ArrayList<ImageAttachment> images);
}
