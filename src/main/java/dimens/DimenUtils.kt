package dimens

import android.content.res.Resources

object DimenUtils {
    /** dp in pixels at the screen's density. */
    @JvmStatic
    fun dpToPixels(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
}
