package app.ui.dialogs

import android.app.Activity
import android.view.View

/** A toolbar icon that acts as the back key of its activity. */
class ToolbarBackListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
