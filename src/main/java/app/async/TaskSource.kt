package app.async

import android.net.Uri
import app.tasks.TaskRunner
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/** Produces its results into the task it is given, when that task runs. */
interface TaskSource : ObservableOnSubscribe<ArrayList<Uri>> {
    fun mergeAllImages(emitter: TaskRunner.AddAllImageTask)

    /** As an RxJava source, each subscriber's emitter is the task the results go to. */
    override fun subscribe(emitter: ObservableEmitter<ArrayList<Uri>>) =
        mergeAllImages(object : TaskRunner.AddAllImageTask {
            override fun isDisposed() = emitter.isDisposed

            @Suppress("UNCHECKED_CAST")
            override fun onNext(value: Any?) = emitter.onNext(value as ArrayList<Uri>)
        })
}
