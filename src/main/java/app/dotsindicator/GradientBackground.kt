/*
 * An empty GradientDrawable subclass that adds no behaviour.
 */
package app.dotsindicator

import android.graphics.drawable.GradientDrawable

class GradientBackground : GradientDrawable()
