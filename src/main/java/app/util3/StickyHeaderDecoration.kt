/*
 * On each draw over the list, reports through headerVisible whether the first visible header row
 * has scrolled more than 100 px above the list's top. isHeader decides which adapter positions
 * count as headers.
 */
package app.util3

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView

class StickyHeaderDecoration(
    private val isHeader: (Int) -> Boolean,
    private val headerVisible: (Boolean) -> Unit

) : RecyclerView.ItemDecoration() {

    private var headerPosition: Int = RecyclerView.NO_POSITION
    private var headerTop: Float = 0f
    private val translationThresholdDp = -100f


    override fun onDrawOver(c:Canvas, parent:RecyclerView , state: RecyclerView.State) = with(c){
        super.onDrawOver(c, parent, state)

        for(it in 0 until parent.childCount) {
            val child = parent.getChildAt(it)
            val pos = parent.getChildAdapterPosition(child)
            if(pos!=RecyclerView.NO_POSITION && isHeader(pos)) {

                // These fields are kept between draws, so when no header is on screen the last
                // found position and top are reported again.
                headerPosition = pos
                headerTop = child.top.toFloat()
                break
            }
        }

        headerVisible(headerPosition!= RecyclerView.NO_POSITION && headerTop < translationThresholdDp)
    }
}
