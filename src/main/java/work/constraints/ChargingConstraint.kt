package work.constraints

import work.model.PriceSource
import work.trackers.ConstraintTracker

/**
 * Applies only to work that requires charging. It is violated while the tracker reports not
 * charging.
 */
class ChargingConstraint(tracker: ConstraintTracker<Boolean>) : ConstraintController<Boolean>(tracker) {
    override fun isEnabled(workSpec: PriceSource): Boolean {
        return workSpec.constraints.requiresCharging()
    }

    override fun isViolated(value: Boolean): Boolean {
        return !value
    }

}
