/*
 * Checks one of two WorkManager constraints chosen by kind: 0 selects battery-not-low and any
 * other value selects storage-not-low. Either way, work is blocked whenever the tracked value is
 * false.
 */
package work.constraints

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker

class BatteryOrStorageConstraint(
    tracker: ConstraintTracker<Boolean>,
    private val kind: Int
) : ConstraintController<Boolean>(tracker) {
    override fun isEnabled(workSpec: WorkSpec): Boolean {
        return when (kind) {
            0 -> workSpec.constraints.requiresBatteryNotLow()
            else -> workSpec.constraints.requiresStorageNotLow()
        }
    }

    override fun isViolated(value: Boolean): Boolean {
        return when (kind) {
            0 -> !value
            else -> !value
        }
    }
}
