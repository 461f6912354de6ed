/*
 * Display text held either as a literal string or as a string resource with format arguments;
 * resolve turns either into a String, using the given Context to format the arguments into the
 * resource.
 */
package app.util3

import android.content.Context

sealed class UiText {

    data class Literal(val value: String) : UiText() {
        override fun toString(): String = "DynamicString(value=$value)"
    }

    data class ResourceText(
        val resId: Int,
        val args: List<Any> = listOf()
    ) : UiText() {
        override fun toString(): String = "StringResource(resId=$resId, args=$args)"
    }
    fun resolve(context: Context): String {

        return when (this) {
            is Literal -> value

            is ResourceText -> context.getString(resId, *args.toTypedArray())
        }
    }
}
