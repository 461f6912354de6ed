/*
 * Shows a permission message bar. It starts shifted down and fully transparent, then slides up and
 * fades in over 200 ms when show is called with the action button's click listener.
 */
package com.evravan.jfimagepicker.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator as DefaultInterpolator
import app.catalogue.ActionClickListener
import com.evravan.jfimagepicker.R

class SnackBarView(context: Context, attrs: AttributeSet) :
    RelativeLayout(context, attrs, 0) {

    companion object {

        /**
         * One interpolator is shared by every instance.
         */
        @JvmField
        val interpolator = DefaultInterpolator()
    }

    init {
        inflate(context, R.layout.snackbar_view, this)
        // Skipped in the layout editor so the preview shows the bar in its final place.
        if (!isInEditMode) {
            this.translationY =
                context.resources.getDimensionPixelSize(R.dimen.spacing_medium).toFloat()
            this.alpha = 0f
        }
    }

    /**
     * Looked up on each access rather than stored.
     */
    private val btnAction: TextView
        get() = findViewById(R.id.actionButton)

    private val txtCaption: TextView
        get() = findViewById(R.id.txtCaption)

    fun show(actionClickListener: ActionClickListener) {
        txtCaption.text = context.getString(R.string.full_permission)

        btnAction.setOnClickListener(actionClickListener)
        animate()
            .translationY(0f)
            .setDuration(200)
            .setInterpolator(interpolator)
            .alpha(1f)
    }
}
