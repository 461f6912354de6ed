/*
 * Holds one HTTP reply: its status, optional body and optional failure.
 */
package network2

class ApiResponse(
    val statusCode: Int,
    val payload: String?,
    val throwable: Throwable? = null
) {
    /**
     * Only 200, 201, 202 and 304 count as success, so 204 does not.
     */
    val isSuccess: Boolean
        get() = statusCode == 200 || statusCode == 202 || statusCode == 304 || statusCode == 201
}
