package q

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources

/** Loads drawables, vector ones included, through AppCompat. */
class DrawableLoader private constructor() {
    fun getDrawable(context: Context, drawableId: Int): Drawable? =
        AppCompatResources.getDrawable(context, drawableId)

    companion object {
        private val INSTANCE = DrawableLoader()

        @JvmStatic
        fun getInstance(): DrawableLoader = INSTANCE
    }
}
