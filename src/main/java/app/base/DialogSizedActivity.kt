/*
 * On tablets, shrinks the window to a fraction of the screen with a dimmed background, before
 * BaseActivity's onCreate runs. For example, a 1600 by 2560 px display with the default ratios
 * gives a 960 by 2176 window.
 */
package app.base

import android.os.Bundle
import android.view.WindowManager
import app.util3.ViewUtils as DeviceUtils
import com.evravan.jewelflowpro.R

open class DialogSizedActivity(
    private val widthRatio: Float = 0.60f,
    private val heightRatio: Float = 0.85f
) : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (DeviceUtils.instance == null) {
            DeviceUtils.instance = DeviceUtils()
        }
        checkNotNull(DeviceUtils.instance)
        if (DeviceUtils.isTabletCheck(this@DialogSizedActivity)) {
            val window = window
            val displayMetrics = resources.displayMetrics
            // Ratios above 1 are capped at 1, so the window never exceeds the display.
            val width =
                (displayMetrics.widthPixels * widthRatio.coerceAtMost(1.0f)).toInt()
            val height =
                (displayMetrics.heightPixels * heightRatio.coerceAtMost(1.0f)).toInt()
            window.setLayout(width, height)
            val params = window.attributes
            params.dimAmount = 0.6f
            // Make background dimmed
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // Reassigning the attributes applies the changed dimAmount, which takes effect only
            // together with FLAG_DIM_BEHIND.
            window.attributes = params
            window.setBackgroundDrawableResource(R.drawable.window_bg)
        }
        super.onCreate(savedInstanceState)
    }
}
