/*
 * Either Success with non-null data, or Error with a UiText message and ApiErrorCode; Error, as
 * Result<Nothing>, fits any Result<T>.
 */
package app.util3

import network.ApiErrorCode

sealed class Result<out T>{
    data class Success<out T : Any>(@JvmField val data: T, @JvmField val message:UiText.Literal = UiText.Literal("")):Result<T>()
    data class Error(
        @JvmField val message: UiText = UiText.Literal(""),
        @JvmField val apiErrorCode: ApiErrorCode = ApiErrorCode.NO_ERROR
    ):Result<Nothing>()
}
