package prompts

import com.onesignal.inAppMessages.internal.prompt.impl.b_2

interface PromptFactory {
    /**
     * The result is nullable, so callers must handle a key that yields no prompt.
     */
    fun createPrompt(key:String):b_2?
}
