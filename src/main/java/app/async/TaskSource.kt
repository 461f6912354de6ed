package app.async

import app.tasks.TaskRunner

/** Produces its results into the task it is given, when that task runs. */
interface TaskSource {
    fun mergeAllImages(emitter: TaskRunner.AddAllImageTask)
}
