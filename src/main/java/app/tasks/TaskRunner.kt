package app.tasks

/** Runs task sources; each running task takes the values its source produces. */
object TaskRunner {
    interface AddAllImageTask {
        /** True once nobody wants the values any more. */
        fun isDisposed(): Boolean

        fun onNext(value: Any?)
    }
}
