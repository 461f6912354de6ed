package app.dispatch2;

import Ed.t_2;

import android.content.Intent;
import android.os.Build;

import app.dispatch.IntentBundleExtras;

import java.util.List;

public final class ImagesResultHandler implements g.b_2 {
    public final int kind;
    public final ImagePickerBottomSheet owner;

    public ImagesResultHandler(ImagePickerBottomSheet imagePickerBottomSheet, int n) {
        this.kind = n;
        this.owner = imagePickerBottomSheet;
    }

    @Override
    public final void c(Object object) {
        switch (this.kind) {
            case 0: {
                Boolean granted = (Boolean) object;
                boolean booleanValue = granted;
                // Unboxing throws if the result is null.
                this.owner.onCameraPermissionResult(booleanValue, true);
                return;
            }
            default: {
                g.a_2 result = (g.a_2) object;
                // Only -1, Activity.RESULT_OK, reaches handleSelection; it is called even without
                // data, with t_2.a in place of the list.
                if (result.a == -1) {
                    Intent data = result.b;
                    List list;
                    if (data != null) {
                        // The typed getter exists only from API 33, so older versions read the
                        // untyped "selectedImages" extra.
                        list = Build.VERSION.SDK_INT >= 33 ? IntentBundleExtras.getSelectedImages(data) : data.getParcelableArrayListExtra("selectedImages");
                        if (list == null) {
                            list = t_2.a;
                        }
                    } else {
                        list = t_2.a;
                    }
                    this.owner.handleSelection(list);
                    return;
                }
                this.owner.dismiss();
                return;
            }
        }
    }
}
