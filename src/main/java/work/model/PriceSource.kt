package work.model

/** The work spec the constraint controllers check: WorkManager's own. */
typealias PriceSource = androidx.work.impl.model.WorkSpec
