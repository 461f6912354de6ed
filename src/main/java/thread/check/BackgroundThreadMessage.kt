/*
 * Builds the error text for a call that should have been on a background thread.
 */
package thread.check

@Suppress("FunctionName")
public fun BackgroundThreadMessage(): String {
    return "Must be called on a background thread, was called on ${ThreadChecker.currentThreadDebugState()}."
}
