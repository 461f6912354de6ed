/*
 * Static helpers that read typed Parcelable extras by fixed keys from an Intent or Bundle, plus
 * helpers that cast an object to OnBackInvokedCallback and register it at overlay priority. The
 * class-taking getParcelable overloads and OnBackInvokedDispatcher exist only from API 33, so
 * callers must check the platform level first.
 */
package app.catalogue.selection;

import android.content.Intent;
import android.os.Bundle;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import accessrequest.model.AccessRequest;
import app.crash.ExceptionModel;
import app.image.ImageConfig;
import attachments.ProminentDisclosure;
import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.common.models.NamedItem;

import java.util.ArrayList;

public final class IntentExtras {
    /**
     * Each getter returns null when its key is absent.
     */
    public static Object getAccessApprovalComplete(Intent intent) {
        return intent.getParcelableExtra("access_request_approval_complete_obj", AccessRequest.class);
    }
    public static Object getCrashData(Intent intent) {
        return intent.getParcelableExtra("CrashData", ExceptionModel.class);
    }
    public static ArrayList getCategoryList(Intent intent) {
        return intent.getParcelableArrayListExtra("category_list", DesignItem.class);
    }
    public static ArrayList getSelectedItems(Intent intent) {
        return intent.getParcelableArrayListExtra("selectedItem", NamedItem.class);
    }
    public static Object getGalleryDisclosure(Bundle bundle) {
        return bundle.getParcelable("galleryProminentDisclosure", ProminentDisclosure.class);
    }
    public static Object getImageConfiguration(Bundle bundle) {
        return bundle.getParcelable("ImageConfigurationItem", ImageConfig.class);
    }

    /**
     * Throws ClassCastException when handler does not implement OnBackInvokedCallback.
     */
    public static OnBackInvokedCallback asBackCallback(Object handler) {
        return (OnBackInvokedCallback) handler;
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        // PRIORITY_OVERLAY callbacks receive back events ahead of default-priority ones.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }
}
