/*
 * Builds the error text for a call made on a main thread, naming the current thread.
 */
package thread.check

@Suppress("FunctionName")
public fun MainThreadMessage(): String {
    return "Must not be called on a main thread, was called on ${ThreadChecker.currentThreadDebugState()}."
}
