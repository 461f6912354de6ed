package util

import java.util.concurrent.ThreadFactory

/** Makes threads that carry [name]; [priority] 0 keeps the default priority. */
class NamedThreadFactory(private val name: String, private val priority: Int) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread =
        Thread(runnable, name).apply {
            if (this@NamedThreadFactory.priority != 0) this.priority = this@NamedThreadFactory.priority
        }
}
