package files

import java.io.File
import java.io.IOException

/** File helpers for the app's cache folders and log files. */
object CacheFileUtils {
    /** Deletes the file, or the folder with everything in it. */
    @JvmStatic
    fun delete(file: File): Boolean = file.deleteRecursively()

    /** Appends the text to the file in UTF-8. */
    @JvmStatic
    @Throws(IOException::class)
    fun appendText(file: File, text: String) = file.appendText(text)
}
