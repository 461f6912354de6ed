package app.download

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.callbacks.FileCallback
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads a file (the rate database dump) into the cache, off the main thread, and hands it to
 * the callback on the main thread. A failed download is logged and the callback is not called.
 */
class DatabaseDownloader(context: Context, url: String, fileName: String, callback: FileCallback) {
    init {
        val target = File(context.cacheDir, fileName)
        val main = Handler(Looper.getMainLooper())
        Thread {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.inputStream.use { input -> target.outputStream().use { input.copyTo(it) } }
                } finally {
                    connection.disconnect()
                }
                main.post { callback.onFile(target) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }
}
