package work.constraints

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker

/** Checks one constraint of a work spec against the state its tracker reports. */
abstract class ConstraintController<T>(val tracker: ConstraintTracker<T>) {
    /** Whether the work spec asks for this constraint. */
    abstract fun isEnabled(workSpec: WorkSpec): Boolean

    /** Whether the tracked value breaks the constraint. */
    abstract fun isViolated(value: T): Boolean
}
