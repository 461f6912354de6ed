package fe

/** Takes the values a flow emits: kotlinx.coroutines' own. */
typealias FlowCollector<T> = kotlinx.coroutines.flow.FlowCollector<T>
