package compat

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi

object CompatUtils {
    /** Keeps autofill services away from the view and its children. */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun disableAutofill(view: View) {
        view.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
    }
}
