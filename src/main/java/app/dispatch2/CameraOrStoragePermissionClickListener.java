/*
 * Dialog button listener for the image picker sheet that requests the camera permission when
 * useCamera is set, and otherwise requests storage read access.
 */
package app.dispatch2;

import android.content.DialogInterface;
import android.os.Build;

public final class CameraOrStoragePermissionClickListener implements DialogInterface.OnClickListener {
	public final ImagePickerBottomSheet fragment;
	public final boolean useCamera;

	public CameraOrStoragePermissionClickListener(ImagePickerBottomSheet fragment, boolean useCamera) {
		this.fragment = fragment;
		this.useCamera = useCamera;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (useCamera) {
			fragment.cameraPermissionLauncher.launch("android.permission.CAMERA");
		} else if (Build.VERSION.SDK_INT >= 33) {
			// From API 33 the storage branch requests no permission and opens the system picker
			// directly.
			fragment.launchSystemPicker();
		} else {
			fragment.storagePermissionLauncher.launch("android.permission.READ_EXTERNAL_STORAGE");
		}
	}
}
