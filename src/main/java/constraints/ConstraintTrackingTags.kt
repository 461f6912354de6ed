package constraints

import o2.j_2

/**
 * Log tag for the `WorkManager` constraint-tracking worker.
 */
class ConstraintTrackingTags private constructor() {
    companion object {
        /**
         * The tag is built once, when the companion object is first loaded.
         */
        @JvmField
        val TAG: String = j_2.f("ConstraintTrkngWrkr")
    }
}
