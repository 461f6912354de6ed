package app.base

/** The base of the screens that inject themselves through generatedComponent() (the splash, the login). */
abstract class ActionHolder : BaseActivity()
