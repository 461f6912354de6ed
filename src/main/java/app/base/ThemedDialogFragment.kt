/*
 * Builds the dialog for every subclass from the fragment's theme: a plain AppCompat dialog on
 * tablets and a bottom sheet elsewhere.
 */
package app.base

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle

import com.google.android.material.bottomsheet.BottomSheetDialog

import androidx.appcompat.app.AppCompatDialog as AppDialog
import androidx.appcompat.app.AppCompatDialogFragment as AppDialogFragment
import app.util3.ViewUtils

open class ThemedDialogFragment : AppDialogFragment() {
    @SuppressLint("RestrictedApi")
    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val theme = this.theme

        // The shared ViewUtils instance is created, if absent, before isTablet is consulted.
        if (ViewUtils.instance == null) {
            ViewUtils.instance = ViewUtils()
        }

        return if (ViewUtils.isTablet(requireContext())) {
            AppDialog(requireContext(), theme)
        } else {
            BottomSheetDialog(requireContext(), theme)
        }
    }
}
