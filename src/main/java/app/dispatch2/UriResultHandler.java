package app.dispatch2;

import android.content.Context;
import android.net.Uri;

import util.AppUtils;
import attachments.ImageAttachment;

import java.util.ArrayList;

public final class UriResultHandler implements g.b_2 {
    public final int kind;
    public final ImagePickerBottomSheet owner;

    public UriResultHandler(ImagePickerBottomSheet imagePickerBottomSheet, int n) {
        this.kind = n;
        this.owner = imagePickerBottomSheet;
    }

    @Override
    public final void c(Object object) {
        switch (this.kind) {
            case 0: {
                Boolean granted = (Boolean) object;
                boolean booleanValue = granted;
                this.owner.onStoragePermissionResult(booleanValue, true);
                return;
            }
            default: {
                Uri picked = (Uri) object;
                // A null Uri dismisses the sheet; otherwise it goes through Ed.k.d and each
                // resulting Uri is copied into the cache.
                if (picked != null) {
                    Iterable iterable = (Iterable) Ed.k.d(picked);
                    ArrayList<ImageAttachment> arrayList = new ArrayList<>();
                    for (Uri uri : (Iterable<Uri>) iterable) {
                        // requireContext throws once the sheet is detached.
                        Context context = this.owner.requireContext();
                        ImageAttachment imageAttachment = AppUtils.copyToCache(context, uri, uri);
                        // Failed copies are dropped, so handleSelection can receive an empty list.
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
