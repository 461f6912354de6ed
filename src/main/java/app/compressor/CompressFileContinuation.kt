package app.compressor

import Pd.d_2
import android.content.Context
import app.compressor.c_2
import hd.a_2
import java.io.File
import kotlinx.coroutines.coroutineScope

internal suspend fun compressFile(
    configure: a_2.() -> Unit,
    context: Context,
    sourceFile: File,
): File = coroutineScope {
    val compression = a_2()
    configure(compression)
    // Work on a copy in <cacheDir>/compressor/, then apply each constraint until it is satisfied
    var result = File(context.cacheDir.path + c_2.a + "compressor" + c_2.a + sourceFile.name)
    d_2.E(sourceFile, result)
    // Constraints run in list order. Earlier ones are not rechecked after later ones change the
    // file.
    for (constraint in compression.a) {
        while (!constraint.b(result)) {
            result = constraint.a(result)
        }
    }
    result
}
