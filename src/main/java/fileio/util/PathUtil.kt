package fileio.util

import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import okio.Path

internal val SLASH = "/".encodeUtf8()
internal val BACKSLASH = "\\".encodeUtf8()
internal val ANY_SLASH = "/\\".encodeUtf8()
internal val DOT = ".".encodeUtf8()
internal val DOT_DOT = "..".encodeUtf8()

/**
 * Returns the length of this path's root: 1 for a leading slash or single backslash, 3 for a
 * volume letter root such as `C:\`, the length of a `\\server` prefix, or -1 if the path has no
 * root.
 */
internal fun Path.getVolumeLetterLength(): Int {
    // An empty path has no root.
    if (bytes.size == 0) return -1
    if (bytes[0] != '/'.code.toByte()) {
        if (bytes[0] != '\\'.code.toByte()) {
            // A volume root needs a backslash at index 2, so "C:" or "C:/" alone returns -1.
            if (bytes.size > 2 && bytes[1] == ':'.code.toByte() && bytes[2] == '\\'.code.toByte()) {
                val c = bytes[0].toInt().toChar()
                if (c in 'a'..'z' || c in 'A'..'Z') {
                    return 3
                }
            }
            return -1
        }
        // A UNC root runs up to the backslash after the server name, e.g. "\\srv\x" gives 5.
        // Without that backslash it spans the whole path.
        if (bytes.size > 2 && bytes[1] == '\\'.code.toByte()) {
            val s = bytes.indexOf(BACKSLASH, 2)

            return if (s == -1) {
                bytes.size
            } else {
                s
            }
        }
    }
    // Reached for a leading '/' or a lone leading backslash.
    return 1
}

internal fun Path.resolve(child: Path, normalize: Boolean): Path {
    // A child with its own root or volume letter replaces this path entirely.
    if (child.getVolumeLetterLength() != -1 || child.volumeLetter != null) return child

    // Use this path's separator, else the child's, else the platform's.
    val separator: ByteString =
        this.findDirectorySeparator()
            ?: child.findDirectorySeparator()
            ?: Path.DIRECTORY_SEPARATOR.toDirectorySeparator()

    val sum = Buffer()
    sum.write(this.bytes)
    // An empty base gets no separator, so the child is not made absolute.
    if (sum.size > 0) {
        sum.write(separator)
    }
    sum.write(child.bytes)
    // The joined bytes are parsed again, so ".", "" and ".." are handled across the whole path.
    return sum.buildPath(normalize)
}

/**
 * Returns the directory separator found in this path, or null if it contains none. If this path
 * contains both slashes and backslashes this returns slashes.
 */
internal fun Path.findDirectorySeparator() = when {
    bytes.indexOf(SLASH) != -1 -> SLASH
    bytes.indexOf(BACKSLASH) != -1 -> BACKSLASH
    else -> null
}

internal fun Buffer.buildPath(normalize: Boolean): Path {
    val sourceBuffer = this
    val nameBytes = Buffer()
    var directorySeparator: ByteString? = null
    var segmentNZ = 0
    // Leading separators are consumed and counted. The first one fixes the separator style.
    while (sourceBuffer.rangeEquals(0L, SLASH) || sourceBuffer.rangeEquals(0L, BACKSLASH)) {
        val currentByte = sourceBuffer.readByte()
        if (directorySeparator == null) {
            directorySeparator = currentByte.toDirectorySeparator()
        }
        segmentNZ += 1
    }

    // The root: two backslashes for a UNC path, one leading separator, or a volume letter.
    val isUnc = segmentNZ >= 2 && directorySeparator == BACKSLASH
    if (isUnc) {
        nameBytes.write(directorySeparator!!)
        nameBytes.write(directorySeparator)
    } else if (segmentNZ > 0) {
        nameBytes.write(directorySeparator!!)
    } else {
        val slashIndex = sourceBuffer.indexOfElement(ANY_SLASH)
        // For a relative path the first separator found sets the style, else the platform's
        // separator does.
        if (directorySeparator == null) {
            directorySeparator = if (slashIndex == -1L) {
                Path.DIRECTORY_SEPARATOR.toDirectorySeparator()
            } else {
                sourceBuffer[slashIndex].toDirectorySeparator()
            }
        }

        if (directorySeparator == BACKSLASH
            && sourceBuffer.size >= 2
            && sourceBuffer[1] == ':'.code.toByte()
        ) {
            val c = sourceBuffer[0].toInt().toChar()

            if (c in 'a'..'z' || c in 'A'..'Z') {
                // Assume the colon is intended to be a volume letter, not a part of the name.
                nameBytes.write(
                    sourceBuffer,
                    if (slashIndex == 2L) {
                        // "C:\foo" keeps the root "C:\". "C:foo" keeps only "C:". Both move out of
                        // sourceBuffer.
                        3L
                    } else {

                        2L
                    }
                )
            }
        }
    }
    // A volume root like "C:" also counts as absolute.
    val absolute = nameBytes.size > 0L

    // The relative portion of the path.
    val nameSegmentsBytes = mutableListOf<ByteString>()
    while (!sourceBuffer.exhausted()) {
        val nextSlash = sourceBuffer.indexOfElement(ANY_SLASH)

        val next: ByteString = if (nextSlash == -1L) {
            sourceBuffer.readByteString(sourceBuffer.size)
        } else {
            sourceBuffer.readByteString(nextSlash).also {
                // Skip that slash (forward or backward).
                sourceBuffer.readByte()
            }
        }

        when (next) {
            DOT_DOT -> {
                // Dropped, e.g. "/.." becomes "/".
                if (absolute && nameSegmentsBytes.isEmpty()) {
                    // An absolute path can't climb above its root.
                } else if (normalize && (absolute ||
                            (nameSegmentsBytes.isNotEmpty() && nameSegmentsBytes.last() != DOT_DOT))
                ) {
                    // Remove the last segment, but keep the server name of a UNC path.
                    if (!(isUnc && nameSegmentsBytes.size == 1) && nameSegmentsBytes.isNotEmpty()) {
                        nameSegmentsBytes.removeAt(nameSegmentsBytes.lastIndex)
                    }
                } else {
                    // Preserve the '..'.
                    nameSegmentsBytes.add(next)
                }
            }

            // Also drops empty segments from doubled separators, e.g. "a//b/./c" becomes "a/b/c".
            DOT, ByteString.EMPTY -> {
                // Do nothing so -- we drop . segments.
            }

            else -> {
                nameSegmentsBytes.add(next)
            }
        }
    }

    // Join the composite.
    val nameSegmentsCount: Int = nameSegmentsBytes.size
    for (i in 0 until nameSegmentsCount) {
        if (i > 0) {
            // Every segment is joined with the one detected separator, so mixed input comes out
            // uniform.
            nameBytes.write(directorySeparator)
        }
        nameBytes.write(nameSegmentsBytes[i])
    }
    if (nameBytes.size == 0L) {
        // An empty result becomes ".".
        nameBytes.write(DOT)
    }

    return Path(nameBytes.readByteString(nameBytes.size))
}

/**
 * Throws for any byte that is not a slash or a backslash.
 */
internal fun Byte.toDirectorySeparator() = when (this.toInt()) {
    '/'
        .code -> SLASH

    '\\'.code -> BACKSLASH
    else -> throw IllegalArgumentException("not a directory separator: $this")
}

internal fun String.toDirectorySeparator() = when (this) {
    "/" -> SLASH
    "\\" -> BACKSLASH
    else -> throw IllegalArgumentException("not a directory separator: $this")
}
