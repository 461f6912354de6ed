/*
 * Serves two unrelated roles, chosen by which interface is called, and reads its three untyped
 * fields differently in each. As a media3 Consumer, it expects an EventDispatcher, LoadEventInfo
 * and MediaLoadData, and it reports a load start to each listener. As an insets listener, it
 * expects the top and bottom bar refs and the BaseActivity. It sizes the bar views and pads the
 * layout. Fields of the wrong type for the role in use throw ClassCastException.
 */
package app.base

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.util.Consumer
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import kotlin.jvm.internal.Ref
import app.window.SystemBarStyle

class CompositeCallback(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?
) : OnApplyWindowInsetsListener, Consumer<MediaSourceEventListener> {

    override fun accept(listener: MediaSourceEventListener) {
        // The load start is reported with the dispatcher's window index and media period id.
        val dispatcher = first as MediaSourceEventListener.EventDispatcher
        listener.onLoadStarted(dispatcher.windowIndex, dispatcher.mediaPeriodId, second as LoadEventInfo, third as MediaLoadData)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Sizes and padding change only when both the navigation and the status bar are visible. Otherwise the
        // insets pass through unchanged.
        if (insets.isVisible(WindowInsetsCompat.Type.navigationBars()) && insets.isVisible(WindowInsetsCompat.Type.statusBars())) {
            // Combines the status and navigation bars. For example, a 63 px status bar and a 126
            // px navigation bar give top 63 and bottom 126.
            val barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Size the bar backgrounds to the insets
            val topView = (first as Ref.ObjectRef<View?>).element
            val top = barInsets.top
            if (topView != null) {
                // This cast works because addStatusBarViews built these views with FrameLayout
                // params. Reassigning layoutParams makes the new height take effect.
                val params = topView.layoutParams as ViewGroup.MarginLayoutParams
                params.height = top
                topView.layoutParams = params
            }
            val bottomView = (second as Ref.ObjectRef<View?>).element
            val bottom = barInsets.bottom
            if (bottomView != null) {
                val params = bottomView.layoutParams as ViewGroup.MarginLayoutParams
                params.height = bottom
                bottomView.layoutParams = params
            }
            val activity = third as BaseActivity
            // Example: with DRAW_BEHIND_STATUS_BAR, top 63 and bottom 126, padding becomes 0 on
            // top and 126 at the bottom. In dialog mode both are 0, while left and right always
            // follow the insets.
            val topPadding =
                if ((activity.statusBarMode == SystemBarStyle.DRAW_AFTER_SYSTEM_BAR || activity.statusBarMode == SystemBarStyle.DRAW_BEHIND_NAVIGATION_BAR) && !activity.isDialogMode()) top else BaseActivity.ZERO_VALUE
            val bottomPadding =
                if ((activity.statusBarMode == SystemBarStyle.DRAW_AFTER_SYSTEM_BAR || activity.statusBarMode == SystemBarStyle.DRAW_BEHIND_STATUS_BAR) && !activity.isDialogMode()) bottom else BaseActivity.ZERO_VALUE
            view.setPadding(barInsets.left, topPadding, barInsets.right, bottomPadding)
        }
        // The view's default inset handling still runs after the sizing and padding, with the
        // original insets.
        return ViewCompat.onApplyWindowInsets(view, insets)
    }
}
