/*
 * Holds a byte span as an offset and a length; the middle Int is not stored.
 */
package fileio.util

class ByteRange(
    val offset: Long,
    ignored: Int,
    val length: Long,
)
