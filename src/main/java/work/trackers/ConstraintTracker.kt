package work.trackers

/** WorkManager's tracker of one constraint's state. */
typealias ConstraintTracker<T> = androidx.work.impl.constraints.trackers.ConstraintTracker<T>
