/*
 * Passes the width spec as the height spec too, so the frame measures as a square as wide as its
 * parent allows.
 */
package com.evravan.jfimagepicker.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SquareFrameLayout(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs, 0) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
