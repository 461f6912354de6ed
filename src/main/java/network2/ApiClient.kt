/*
 * Declares the suspending HTTP calls, each returning an ApiResponse; only get takes an optional
 * token, which defaults to null.
 */
package network2

import org.json.JSONObject

interface ApiClient {
    suspend fun post(endpoint: String, json: JSONObject): ApiResponse
    suspend fun get(url: String, token: String? = null): ApiResponse
    suspend fun patch(endpoint: String, payload: JSONObject): ApiResponse
    suspend fun put(path: String, requestBody: JSONObject): ApiResponse
    suspend fun delete(endpoint: String): ApiResponse
}
