/*
 * Contract for reading and setting a shared flag and requesting permission.
 */
package app.resources

interface ShareController {
    fun isShared(): Boolean
    fun setShared(value: Boolean)

    suspend fun requestPermission(): Boolean
}
