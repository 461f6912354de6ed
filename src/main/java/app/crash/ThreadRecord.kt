package app.crash

/** One thread of a crash report: its name, its importance and its stack frames. */
data class ThreadRecord(@JvmField val name: String, @JvmField val importance: Int, @JvmField val frames: List<*>)
