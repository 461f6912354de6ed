/*
 * Base for metadata decoders: loadFromSource takes the input buffer's data and requires it to be
 * array-backed at position 0 with array offset 0, or it throws IllegalArgumentException. It then
 * hands the buffer to the subclass's createFromBuffer.
 */
package app.view

import androidx.media3.common.util.Assertions
import androidx.media3.common.Metadata
import androidx.media3.extractor.metadata.MetadataInputBuffer
import java.nio.ByteBuffer

abstract class TypefaceCompatBase {
    constructor()

    constructor(variant: Int)

    abstract fun createFromBuffer(context: MetadataInputBuffer, buffer: ByteBuffer): Metadata?

    open fun loadFromSource(context: MetadataInputBuffer): Metadata? {
        val buf = context.data!!

        Assertions.checkArgument(buf.position() == 0 && buf.hasArray() && buf.arrayOffset() == 0)

        return createFromBuffer(context, buf)
    }
}
