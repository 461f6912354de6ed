package app.dispatch;

import android.os.Build;
import android.os.Environment;

import com.evravan.jewelflowpro.feature_pos_scanner.PosScannerActivity;
import com.evravan.jewelflowpro.stories.util.StoryPlayerProgressView;

import picker.components.PickerComponent;

/**
 * Returns a value picked by the caseId given to the constructor: a new PickerComponent, the
 * storage permissions to request on this Android version, or Unit for other cases.
 */
public final class SwitchSupplier implements kotlin.jvm.functions.Function0<Object> {
    public final int caseId;

    public SwitchSupplier(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                return new PickerComponent();
            case 1:
                int sdkInt = Build.VERSION.SDK_INT;
                // Android 13 (SDK 33) and above use the separate image and video read permissions.
                // Below Android 10 (SDK 29), or when legacy external storage is still on, write
                // access is asked for. Other versions ask only for read access. Example: SDK 30
                // without legacy storage gets READ_EXTERNAL_STORAGE.
                return sdkInt >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"} : (sdkInt < 29 || Environment.isExternalStorageLegacy()) ? new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"} : new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
            case 2:
                // Reads a static field of the class; the value itself is not used.
                int defaultIndex = PosScannerActivity.defaultIndex;
                return kotlin.Unit.INSTANCE;
            default:
                int defaultValue = StoryPlayerProgressView.DEFAULT_VALUE;
                return kotlin.Unit.INSTANCE;
        }
    }
}
