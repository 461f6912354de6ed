/*
 * Holds a shared log tag, WorkManager's logger prefix plus WorkConstraintsTracker, for
 * constraint-tracking log messages.
 */
package app.work

import androidx.work.Logger

val TagWithPrefix: String = Logger.tagWithPrefix("WorkConstraintsTracker")
