package constraints

import androidx.work.Logger

/**
 * Log tag for the `WorkManager` constraint-tracking worker.
 */
class ConstraintTrackingTags private constructor() {
    companion object {
        /**
         * The tag is built once, when the companion object is first loaded.
         */
        @JvmField
        val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
    }
}
