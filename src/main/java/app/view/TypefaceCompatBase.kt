package app.view

import androidx.media3.common.util.Assertions
import decoder.DecodeContext
import metadata.DecodedFont
import java.nio.ByteBuffer

abstract class TypefaceCompatBase {
    constructor()

    constructor(variant: Int)

    abstract fun createFromBuffer(context: DecodeContext, buffer: ByteBuffer): DecodedFont?

    open fun loadFromSource(context: DecodeContext): DecodedFont? {
        val buf = context.data

        // Requires a buffer at position 0 that is backed by an array with zero offset before
        // createFromBuffer receives it.
        Assertions.checkArgument(buf.position() == 0 && buf.hasArray() && buf.arrayOffset() == 0)

        return createFromBuffer(context, buf)
    }
}
