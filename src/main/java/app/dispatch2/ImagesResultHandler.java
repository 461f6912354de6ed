/*
 * Activity-result callback for the image picker sheet. Kind 0 forwards a camera permission grant
 * to onCameraPermissionResult, and any other kind reads attachments from a returned intent and
 * passes them to handleSelection.
 */
package app.dispatch2;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import android.content.Intent;
import android.os.Build;

import app.dispatch.IntentBundleExtras;

import java.util.List;

import kotlin.collections.EmptyList;
import android.app.Activity;

public final class ImagesResultHandler implements ActivityResultCallback<Object> {
    public final int kind;
    public final ImagePickerBottomSheet owner;

    public ImagesResultHandler(ImagePickerBottomSheet imagePickerBottomSheet, int n) {
        this.kind = n;
        this.owner = imagePickerBottomSheet;
    }

    @Override
    public final void onActivityResult(Object object) {
        switch (this.kind) {
            case 0: {
                Boolean granted = (Boolean) object;
                boolean booleanValue = granted;
                this.owner.onCameraPermissionResult(booleanValue, true);
                return;
            }
            default: {
                ActivityResult result = (ActivityResult) object;
                // Only -1, Activity.RESULT_OK, reaches handleSelection; it is called even without
                // data, with an empty list in its place.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    List list;
                    if (data != null) {
                        // API 33 and above read the extra through IntentBundleExtras, and older
                        // versions use the untyped lookup; a missing extra also becomes an empty
                        // list.
                        list = Build.VERSION.SDK_INT >= 33 ? IntentBundleExtras.getSelectedImages(data) : data.getParcelableArrayListExtra("selectedImages");
                        if (list == null) {
                            list = EmptyList.INSTANCE;
                        }
                    } else {
                        list = EmptyList.INSTANCE;
                    }
                    // This path never checks the cropping flag or calls the listener itself; the
                    // list goes to handleSelection as is.
                    this.owner.handleSelection(list);
                    return;
                }
                this.owner.dismiss();
                return;
            }
        }
    }
}
