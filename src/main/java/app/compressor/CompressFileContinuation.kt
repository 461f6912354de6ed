/*
 * Makes a copy of the source file in the app cache and keeps applying each constraint from a
 * caller-configured Compression until it holds, then returns the resulting file.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compressor

import android.content.Context
import id.zelory.compressor.constraint.Compression
import java.io.File
import kotlinx.coroutines.coroutineScope

internal suspend fun compressFile(
    configure: Compression.() -> Unit,
    context: Context,
    sourceFile: File,
): File = coroutineScope {
    val compression = Compression()
    configure(compression)
    // Work on a copy in <cacheDir>/compressor/, then apply each constraint until it is satisfied
    var result = File(context.cacheDir.path + File.separator + "compressor" + File.separator + sourceFile.name)
    // Overwrite is on, so a cached copy left earlier under the same name is replaced.
    sourceFile.copyTo(result, true)
    for (constraint in compression.constraints) {
        // Constraints run in the order configure added them, and each one works on the file left
        // by the ones before it.
        while (!constraint.isSatisfied(result)) {
            result = constraint.satisfy(result)
        }
    }
    result
}
