/*
 * Places child views in a grid of colCount columns inside a RelativeLayout, chaining each child to
 * the one before it with BELOW or END_OF rules. Callers add items with a position and a span.
 * scheduleLayout copies the items into sortedItems ordered by position and, once the view has a
 * measured width, calls layoutGrid, which removes every child and adds them all again. Each item
 * is as wide as span / colCount of the grid width.
 */
package com.evravan.jewelflowpro.utils.jfview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import app.util3.AppLogger

class JFGridView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    fun setColCount(count: Int) {
        colCount = count; scheduleLayout()
    }
    private var colCount = 2

    private var contentHeight = 0
    /**
     * Kept in insertion order; sortedItems is the position-ordered copy rebuilt on every
     * scheduleLayout.
     */
    @JvmField val items = mutableListOf<ChildView>()
    private val sortedItems = mutableListOf<ChildView>()

    /**
     * Stays -1 until a measured width is known; layoutGrid divides it among the columns.
     */
    private var gridWidth = -1

    fun addItem(view: View, position: Int, span: Int) {
        items.add(ChildView().apply {
            this.view = view
            this.position = position
            this.span = span
        })
        scheduleLayout()
    }

    fun scheduleLayout() {
        val sortedItems = sortedItems

        sortedItems.clear()
        sortedItems.addAll(items)

        // Order items by position
        if (sortedItems.size > 1) {
            sortedItems.sortWith(PositionComparator())
        }
        if (measuredWidth > 0) {
            gridWidth = measuredWidth
            layoutGrid()
        } else {
            // Before the first measure pass, this waits for a global layout with a positive width
            // and then removes itself so it runs once; each call made before that point adds
            // another listener.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (measuredWidth > 0) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        gridWidth = measuredWidth
                        AppLogger.logDebug("Size_2", "size is : $gridWidth x $measuredHeight")
                        layoutGrid()
                    }
                }
            })
        }
    }

    fun layoutGrid() {
        removeAllViews()
        contentHeight = 0
        val sortedItems = sortedItems

        var i = 0 // view index
        var x = 0 // current x position on the row

        for (item in sortedItems) {

            if (x >= gridWidth) {
                x = 0
            }

            // Ids are reassigned on every pass so the BELOW and END_OF rules can name the previous
            // child.
            item.view.id = i + 555
            // Share of the row for this span; with gridWidth 1000 and colCount 2, span 1 gives 500
            // and span 2 gives the full 1000.
            val perColUnit:Double = gridWidth * (item.span.toDouble()/colCount.toDouble())

            val layoutParams = LayoutParams(perColUnit.toInt(), LayoutParams.WRAP_CONTENT).apply {

                // Here width and height are the new LayoutParams' own fields, so width is
                // perColUnit and height is WRAP_CONTENT. For width 500 in a 1000 grid: item 0 sets
                // x to 500; item 1 fits (500 + 500 <= 1000), goes END_OF item 0 and sets x to
                // 1000; item 2 sees x >= 1000, resets to 0 and goes BELOW item 1.
                if (i == 0) {
                    x += width
                    contentHeight += height
                } else if (item.span >= colCount) {
                    addRule(BELOW, sortedItems[i - 1].view.id)
                    contentHeight += height
                    x = width
                } else if (x == 0) {
                    addRule(BELOW, sortedItems[i - 1].view.id)
                    contentHeight += height
                    x = width
                } else if (x + width <= gridWidth) {
                    addRule(END_OF, sortedItems[i - 1].view.id)
                    addRule(ALIGN_TOP, sortedItems[i - 1].view.id)
                    x += width
                } else if (x + width > gridWidth) {
                    addRule(BELOW, sortedItems[i - 1].view.id)
                    contentHeight += height
                    x = width
                }
            }
            item.view.layoutParams = layoutParams
            addView(item.view)
            i++
        }
        // Each new row added WRAP_CONTENT (-2), so with any item contentHeight is negative and the
        // grid's own height becomes WRAP_CONTENT; with no items it is 0.
        layoutParams.height = if (contentHeight < 0) LayoutParams.WRAP_CONTENT else contentHeight
    }

    fun setEachItemHeight(height: Int){
        scheduleLayout()
    }

    /**
     * sortWith is stable, so items that share a position keep their insertion order.
     */
    class PositionComparator : Comparator<ChildView> {
        override fun compare(a: ChildView, b: ChildView): Int {
            return compareValues(a.position, b.position)
        }
    }

    class ChildView {
        lateinit var view: View
        var position = 0
        var span = 0

        override fun equals(other: Any?) = when {
            this === other -> true
            other !is ChildView -> false
            view != other.view -> false
            position != other.position -> false
            span != other.span -> false
            else -> true
        }

        override fun hashCode() = (view.hashCode() * 31 + position) * 31 + span

        override fun toString() = "ChildView(v=$view, pos=$position, span=$span)"
    }
}
