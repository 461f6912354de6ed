/*
 * Completion callback that settles a TaskCompletionSource. An exception fails it, and otherwise it
 * completes with the stored DialogCallback. When waitForLatch is set, it first starts a
 * ConnectDeviceTask on a new thread with a latch, blocks the calling thread for up to two seconds
 * on that latch, and then completes whether or not the latch was released. Only trySet calls are
 * used, so a source already settled elsewhere is left unchanged.
 */
package app.tasks;

import app.device.ConnectDeviceTask;
import app.install.DialogCallback;
import app.install.InstallExecutors;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class TimeoutTaskCallback implements CompletionCallback {
    public final TaskCompletionSource completionSource;
    public final TaskOwner owner;
    public final DialogCallback result;
    public final boolean waitForLatch;

    public TimeoutTaskCallback(TaskOwner taskOwner, TaskCompletionSource taskCompletionSource, boolean waitForLatch, DialogCallback dialogCallback) {
        this.owner = taskOwner;
        this.completionSource = taskCompletionSource;
        this.waitForLatch = waitForLatch;
        this.result = dialogCallback;
    }

    @Override // app.tasks.CompletionCallback
    public final void onComplete(Exception exc) {
        TaskOwner taskOwner = this.owner;
        taskOwner.getClass();
        TaskCompletionSource taskCompletionSource = this.completionSource;
        if (exc != null) {
            taskCompletionSource.trySetException(exc);
            return;
        }
        if (!this.waitForLatch) {
            taskCompletionSource.trySetResult(this.result);
            return;
        }
        // With a count of one, a single countDown call releases the wait early.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        new Thread(new ConnectDeviceTask(9, taskOwner, countDownLatch)).start();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        ExecutorService executorService = InstallExecutors.executor;
        boolean interrupted = false;
        // Wait up to two seconds, ignoring interrupts but restoring the interrupt flag afterwards
        try {
            long nanos = timeUnit.toNanos(2L);
            // The deadline is fixed once, so after an interrupt the wait resumes with only the
            // time that remains rather than a fresh two seconds.
            long deadline = System.nanoTime() + nanos;
            while (true) {
                try {
                    countDownLatch.await(nanos, TimeUnit.NANOSECONDS);
                    break;
                } catch (InterruptedException ignored) {
                    nanos = deadline - System.nanoTime();
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
        // Reached on timeout as well as on release, because the boolean returned by await is not
        // checked.
        taskCompletionSource.trySetResult(this.result);
    }
}
