package app.work

import o2.j_2

/**
 * Computed once when this file's class loads, then reused.
 */
val TagWithPrefix: String = j_2.f("WorkConstraintsTracker")
