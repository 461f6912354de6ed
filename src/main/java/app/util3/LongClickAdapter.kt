package app.util3

import android.view.View

/** A long click runs [action] and is consumed. */
class LongClickAdapter(private val action: Function0<*>) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        action.invoke()
        return true
    }
}
