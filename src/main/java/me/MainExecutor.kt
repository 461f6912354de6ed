package me

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** Runs each task on the main thread. */
enum class MainExecutor : Executor {
    INSTANCE;

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
