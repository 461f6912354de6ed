package app.bitmap

import android.graphics.Bitmap
import app.pool.BitmapCache
import com.bumptech.glide.load.resource.bitmap.BitmapResource

/** Wraps bitmaps as resources that go back to their pool when released. */
object Encoder {
    @JvmStatic
    fun obtain(pool: BitmapCache, bitmap: Bitmap?): BitmapResource? = BitmapResource.obtain(bitmap, pool)
}
