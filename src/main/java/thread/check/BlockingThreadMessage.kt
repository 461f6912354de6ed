/*
 * Builds the error text for a call that should have been on a blocking thread.
 */
package thread.check

@Suppress("FunctionName")
public fun BlockingThreadMessage(): String {
    return "Must be called on a blocking thread, was called on ${ThreadChecker.currentThreadDebugState()}."
}
