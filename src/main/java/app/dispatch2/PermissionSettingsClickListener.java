/*
 * Dialog button listener that opens this app's system details settings page, so a denied
 * permission can be granted there. Before launching, it records on the sheet whether the camera or
 * the storage permission is pending.
 */
package app.dispatch2;

import permissions.PermissionType;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class PermissionSettingsClickListener implements DialogInterface.OnClickListener {
	public final ImagePickerBottomSheet fragment;
	public final boolean useCamera;

	public PermissionSettingsClickListener(ImagePickerBottomSheet fragment, boolean useCamera) {
		this.fragment = fragment;
		this.useCamera = useCamera;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		PermissionType permissionType = useCamera ? PermissionType.CAMERA : PermissionType.STORAGE;
		// The pending action is stored before launch, so it is already set when the settings
		// launcher's result returns.
		fragment.setPendingPermissionAction(permissionType);
		Context requireContext = fragment.requireContext();
		androidx.activity.result.ActivityResultLauncher<Intent> permissionSettingLauncher = fragment.permissionSettingsLauncher;
		Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
		// A package Uri with the app's own package name opens the details screen for this app.
		intent.setData(Uri.fromParts("package", requireContext.getPackageName(), null));
		permissionSettingLauncher.launch(intent);
	}
}
