/*
 * Maps a string key to an InAppMessagePrompt, or to null.
 */
package prompts

interface PromptFactory {
    fun createPrompt(key:String):InAppMessagePrompt?
}
