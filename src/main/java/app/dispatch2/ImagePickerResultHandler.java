/*
 * Activity-result callback for the image picker sheet, with the constructor integer choosing how
 * the result is parsed. Kind 0 reads edited images from the picker's output extra, kind 1 takes a
 * list of content Uris, and any other kind reads attachments from the selectedImages extra. Each
 * path turns the result into ImageAttachment objects and then either hands them to the owner's
 * listener, passes them to handleSelection or launches the cropper. A result other than RESULT_OK,
 * or an empty Uri list, dismisses the sheet.
 */
package app.dispatch2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.dispatch.IntentBundleExtras;
import util.AppUtils;
import attachments.ImageAttachment;
import imagepicker.EditableImage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;
import android.app.Activity;

public final class ImagePickerResultHandler implements ActivityResultCallback<Object> {
    public final int kind;
    public final ImagePickerBottomSheet owner;

    public ImagePickerResultHandler(ImagePickerBottomSheet imagePickerBottomSheet, int n) {
        this.kind = n;
        this.owner = imagePickerBottomSheet;
    }

    @Override
    public final void onActivityResult(Object object) {
        switch (this.kind) {
            case 0: {
                ActivityResult result = (ActivityResult) object;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    // With RESULT_OK but no data intent, neither the listener nor dismiss is
                    // called.
                    if (data != null) {
                        // When this extra is missing the listener is skipped, but the sheet is
                        // still dismissed below.
                        ArrayList outputs = data.getParcelableArrayListExtra("com.evravan.jfimagepicker.Output");
                        if (outputs != null) {
                            ArrayList<ImageAttachment> arrayList2 = new ArrayList<>();
                            int size = outputs.size();
                            int index = 0;
                            while (index < size) {
                                Object output = outputs.get(index);
                                index++;
                                EditableImage image = (EditableImage) output;
                                Context context = this.owner.requireContext();
                                // Each edited image is resolved from its output Uri, input Uri and
                                // metadata, and a null result is dropped. For example, 3 outputs
                                // with one unresolved give the listener a list of 2.
                                ImageAttachment imageAttachment = AppUtils.queryImageAttachment(context, image.outputUri, image.inputUri, image.metadata);
                                if (imageAttachment != null) {
                                    arrayList2.add(imageAttachment);
                                }
                            }
                            // The listener receives a new copy of the collected list.
                            this.owner.listener.onImagesSelected(new ArrayList<>(arrayList2));
                        }
                        this.owner.dismiss();
                    }
                } else {
                    this.owner.dismiss();
                }
                return;
            }
            case 1: {
                List list = (List) object;
                // An empty Uri list dismisses the sheet instead of calling handleSelection.
                if (!((Collection) list).isEmpty()) {
                    ArrayList<ImageAttachment> arrayList = new ArrayList<>();
                    for (Uri uri : (Iterable<Uri>) list) {
                        Context context = this.owner.requireContext();
                        // The same Uri is passed as both source arguments. Uris that copyToCache
                        // returns null for are skipped, so handleSelection can receive an empty
                        // list.
                        ImageAttachment imageAttachment = AppUtils.copyToCache(context, uri, uri);
                        if (imageAttachment != null) {
                            arrayList.add(imageAttachment);
                        }
                    }
                    this.owner.handleSelection(arrayList);
                    return;
                }
                this.owner.dismiss();
                return;
            }
            default: {
                ActivityResult result = (ActivityResult) object;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    List list;
                    if (data != null) {
                        // API 33 and above read the extra through IntentBundleExtras, older
                        // versions through the untyped lookup. A missing extra or missing data
                        // both become an empty list.
                        if (Build.VERSION.SDK_INT >= 33) {
                            list = IntentBundleExtras.getSelectedImages(data);
                        } else {
                            list = data.getParcelableArrayListExtra("selectedImages");
                        }
                        if (list == null) {
                            list = EmptyList.INSTANCE;
                        }
                    } else {
                        list = EmptyList.INSTANCE;
                    }
                    // Cropping only applies when at least one selected item is an image
                    if (this.owner.isCropCameraImage && !((Collection) list).isEmpty()) {
                        // The first item whose MIME type starts with image/ sends the whole list,
                        // not only that item, to launchCropper and returns, so neither the
                        // listener nor dismiss runs here.
                        for (Object item : list) {
                            if (StringsKt.startsWith(((ImageAttachment) item).getMimeType(), "image/", false)) {
                                this.owner.launchCropper(list);
                                return;
                            }
                        }
                    }
                    // With cropping off, an empty list or no image items (for example two PDFs),
                    // the list goes to the listener as a copy and the sheet closes; an empty list
                    // is still delivered.
                    this.owner.listener.onImagesSelected(new ArrayList<>((Collection) list));
                    this.owner.dismiss();
                } else {
                    this.owner.dismiss();
                }
                return;
            }
        }
    }
}
