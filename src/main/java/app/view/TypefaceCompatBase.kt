package app.view

import androidx.media3.common.util.Assertions
import decoder.DecodeContext
import metadata.DecodedFont
import android.graphics.Typeface
import java.io.IOException
import java.nio.ByteBuffer

abstract class TypefaceCompatBase {
    constructor()

    constructor(variant: Int)

    abstract fun createFromBuffer(context: DecodeContext, buffer: ByteBuffer): DecodedFont?

    // The members below have no body in any subclass: they do nothing and report nothing.
    open fun setTableData(index: Int, length: Int, data: ByteArray) {}

    open fun setFontWeight(weight: Int) {}

    open fun applyTypeface(typeface: Typeface, italic: Boolean) {}

    open val isLoaded: Boolean = false

    open fun clearEntries() {}

    open val signature: String = ""

    @Throws(IOException::class)
    open fun readMetadata(buffer: Any?, params: Map<*, *>): Any? = null

    open fun loadFromSource(context: DecodeContext): DecodedFont? {
        val buf = context.data

        // Requires a buffer at position 0 that is backed by an array with zero offset before
        // createFromBuffer receives it.
        Assertions.checkArgument(buf.position() == 0 && buf.hasArray() && buf.arrayOffset() == 0)

        return createFromBuffer(context, buf)
    }

    companion object {
        /**
         * Volatile so a value written on one thread is seen by readers on others.
         */
        @JvmField
        @Volatile
        var sharedInstance: TypefaceCompatBase? = null
    }
}
