package extensions

import android.app.Activity
import app.util3.ViewUtils

/** Shows or hides the app's loading indicator over this activity. */
fun Activity.setLoading(loading: Boolean) {
    ViewUtils.setLoading(this, loading)
}
