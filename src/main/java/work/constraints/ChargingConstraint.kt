/*
 * Applies to work that requires charging and counts the constraint as broken whenever the tracked
 * value is false.
 */
package work.constraints

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker

class ChargingConstraint(tracker: ConstraintTracker<Boolean>) : ConstraintController<Boolean>(tracker) {
    override fun isEnabled(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresCharging()
    }

    override fun isViolated(value: Boolean): Boolean {
        return !value
    }

}
