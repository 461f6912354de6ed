package prompts

/**
 * A prompt an in-app message can show (OneSignal keeps its own prompt type internal).
 */
abstract class InAppMessagePrompt
