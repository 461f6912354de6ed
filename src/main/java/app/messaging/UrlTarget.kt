/*
 * Maps each URL target to a lowercase string. toString returns that string, and fromString matches
 * it ignoring case, so "BROWSER" gives BROWSER and unknown text gives null.
 */
package app.messaging

enum class UrlTarget(private val text: String) {
    IN_APP_WEBVIEW("webview"),
    BROWSER("browser"),
    REPLACE_CONTENT("replacement");

    override fun toString(): String {
        return text
    }

    companion object {
        fun fromString(type: String): UrlTarget? {
            for (value in UrlTarget.entries) {
                if (value.text.equals(type, true)) {
                    return value
                }
            }
            return null
        }
    }
}
