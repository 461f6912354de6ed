/*
 * Reads typed Parcelable values out of Intents and Bundles by fixed key, using the class-checked
 * getParcelable overloads from Android API 33. Each method returns null when the key is absent or
 * the stored value is not of the named class. Callers must use the same key strings as the code
 * that fills the extras. "matrixParams" is read both from an Intent and from a Bundle by two
 * separate methods.
 */
package app.dispatch;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.evravan.jewelflowpro.feature_catalogue.data.model.CatalogueCategory;

import attachments.ImageAttachment;
import app.catalog.model.FullScreenActivityParams;
import app.catalogue.model.CatalogueItem;
import app.catalogue.model.MatrixParams;
import app.menu.MenuOption;

import java.util.ArrayList;

public final class IntentBundleExtras {
    public static Object getBluetoothDevice(Intent intent) {
        // The key is the platform's BluetoothDevice.EXTRA_DEVICE string, set on Bluetooth
        // broadcast intents.
        return intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE", BluetoothDevice.class);
    }

    public static Object getStatus(Bundle bundle) {
        // The key is the Play services SMS Retriever status extra, found in that service's
        // broadcast extras.
        return bundle.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_STATUS", Status.class);
    }

    public static ArrayList getSelectedImages(Intent intent) {
        return intent.getParcelableArrayListExtra("selectedImages", ImageAttachment.class);
    }

    public static ArrayList<MenuOption> getOptionList(Bundle bundle) {
        return bundle.getParcelableArrayList("option_list", MenuOption.class);
    }

    public static Object getMatrixParamsExtra(Intent intent) {
        return intent.getParcelableExtra("matrixParams", MatrixParams.class);
    }

    public static Object getMaterial(Bundle bundle) {
        return bundle.getParcelable("material", CatalogueItem.Product.class);
    }

    public static Object getSubCategory(Intent intent) {
        return intent.getParcelableExtra("subCategory", CatalogueCategory.class);
    }

    public static Object getFsvParams(Bundle bundle) {
        return bundle.getParcelable("fsv_params", FullScreenActivityParams.class);
    }

    public static Object getMatrixParams(Bundle bundle) {
        return bundle.getParcelable("matrixParams", MatrixParams.class);
    }

    public static Object getSelectedItem(Bundle bundle) {
        return bundle.getParcelable("selected_item", MenuOption.class);
    }
}
