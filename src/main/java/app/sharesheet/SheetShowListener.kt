/*
 * Styles a BottomSheetDialog when it is shown: it makes the sheet container transparent and stops
 * the sheet from being hidden. On tablets it also sets a peek height of 600 pixels. The ViewUtils
 * singleton, imported as DeviceUtils, is created first if needed. The !! throws if the Material
 * bottom-sheet container is missing.
 */
package app.sharesheet

import android.content.DialogInterface
import android.graphics.Color
import android.widget.FrameLayout
import app.util3.ViewUtils as DeviceUtils
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class SheetShowListener(
    val sheet: BottomSheetDialog,
    val fragment: ImageShareSheet
) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        val bottomSheetDialog = sheet
        val container = bottomSheetDialog.findViewById<FrameLayout>(
            R.id.design_bottom_sheet
        )!!
        container.setBackgroundColor(Color.TRANSPARENT)
        val behavior = bottomSheetDialog.behavior
        behavior.isHideable = false
        if (DeviceUtils.instance == null) {
            DeviceUtils.instance = DeviceUtils()
        }
        if (DeviceUtils.isTabletCheck(fragment.requireActivity())) {
            behavior.peekHeight = 600
        }
    }
}
