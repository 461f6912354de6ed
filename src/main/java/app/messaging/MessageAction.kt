/*
 * Describes an action by id, closingMessage flag, optional URL and UrlTarget.
 */
package app.messaging

interface MessageAction {
    val actionId: String
    val closingMessage: Boolean
    val url: String?
    val urlTarget: UrlTarget?
}
