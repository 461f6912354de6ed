/*
 * Activity-result callback for the image picker sheet. Kind 0 forwards a storage permission grant
 * to onStoragePermissionResult, and any other kind takes one picked Uri, copies it into the cache
 * as an ImageAttachment and passes the result to handleSelection.
 */
package app.dispatch2;

import androidx.activity.result.ActivityResultCallback;
import android.content.Context;
import android.net.Uri;

import util.AppUtils;
import attachments.ImageAttachment;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class UriResultHandler implements ActivityResultCallback<Object> {
    public final int kind;
    public final ImagePickerBottomSheet owner;

    public UriResultHandler(ImagePickerBottomSheet imagePickerBottomSheet, int n) {
        this.kind = n;
        this.owner = imagePickerBottomSheet;
    }

    @Override
    public final void onActivityResult(Object object) {
        switch (this.kind) {
            case 0: {
                Boolean granted = (Boolean) object;
                boolean booleanValue = granted;
                // The second argument is always true here, the same shape ImagesResultHandler uses
                // for the camera permission result.
                this.owner.onStoragePermissionResult(booleanValue, true);
                return;
            }
            default: {
                Uri picked = (Uri) object;
                // A null Uri dismisses the sheet; otherwise it is wrapped in a one-item list and each
                // resulting Uri is copied into the cache.
                if (picked != null) {
                    Iterable iterable = (Iterable) CollectionsKt.listOf(picked);
                    ArrayList<ImageAttachment> arrayList = new ArrayList<>();
                    for (Uri uri : (Iterable<Uri>) iterable) {
                        Context context = this.owner.requireContext();
                        // If copyToCache returns null, handleSelection still runs with an empty
                        // list; the sheet is not dismissed on that path.
                        ImageAttachment imageAttachment = AppUtils.copyToCache(context, uri, uri);
                        if (imageAttachment != null) {
                            arrayList.add(imageAttachment);
                        }
                    }
                    this.owner.handleSelection(arrayList);
                } else {
                    this.owner.dismiss();
                }
                return;
            }
        }
    }
}
