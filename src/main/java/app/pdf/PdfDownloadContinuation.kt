/*
 * Downloads pageUrl into cacheDirectory under fileName as an extension on HeadingBinding. Any
 * same-named file is deleted first, so a fresh copy is fetched. Network and file work run in the
 * caller's coroutine context, and only listener calls switch to Dispatchers.Main. On success
 * categoryStory.onPathReady gets the file path, and any exception goes to statusListener.onError.
 */
package app.pdf

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.URL

internal suspend fun HeadingBinding.download(fileName: String, pageUrl: String) {
        withContext(Dispatchers.Main) {
            categoryStory.pdfView.statusListener
        }
        val outFile = File(cacheDirectory.value, fileName)
        // If the delete fails, the else branch hands the old file to onPathReady without
        // downloading.
        if (outFile.exists()) outFile.delete()
        if (!outFile.exists()) {
            try {
                val url = URL(pageUrl)
                val urlConnection = url.openConnection()
                urlConnection.connect()

                // This is -1 when the server sends no length, which skips all progress updates
                // below.
                val fileLength = urlConnection.contentLength

                // download the file
                val input: InputStream = BufferedInputStream(url.openStream(), 8192)
                val output: OutputStream = FileOutputStream(outFile)

                var total = 0
                var count: Int
                val data = ByteArray(8192)

                while (input.read(data).also { count = it } != -1) {
                    if (fileLength > 0) {
                        // progress counts whole buffers, so it is capped at 100
                        total += data.size
                        withContext(Dispatchers.Main) {
                            // With fileLength 20000, after three full reads total is 24576, so the
                            // value is 122, and it is then capped to 100.
                            var progress = (total.toLong().toFloat() / fileLength.toLong() * 100.0f).toInt()
                            if (progress >= 100) progress = 100
                            categoryStory.pdfView.statusListener?.setLoadingProgress(progress)
                        }
                    }
                    // Only count bytes are written, so the file's size is exact even though the
                    // progress count is not.
                    output.write(data, 0, count)
                }

                // flushing output
                output.flush()
                // closing streams
                output.close()
                input.close()

                withContext(Dispatchers.Main) {
                    categoryStory.onPathReady(outFile.path)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The error is reported on the main thread, like the success path.
                withContext(Dispatchers.Main) {
                    e.printStackTrace()
                    categoryStory.pdfView.statusListener?.onError(e)
                }
            }
        } else {
            withContext(Dispatchers.Main) {
                categoryStory.onPathReady(outFile.path)
            }
        }
    }
