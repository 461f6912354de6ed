package work.constraints

import work.model.PriceSource
import work.trackers.ConstraintTracker

/** Checks one constraint of a work spec against the state its tracker reports. */
abstract class ConstraintController<T>(val tracker: ConstraintTracker<T>) {
    /** Whether the work spec asks for this constraint. */
    abstract fun isEnabled(workSpec: PriceSource): Boolean

    /** Whether the tracked value breaks the constraint. */
    abstract fun isViolated(value: T): Boolean
}
