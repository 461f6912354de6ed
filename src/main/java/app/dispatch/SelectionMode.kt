package app.dispatch

/** Whether the image picker takes one image or several. */
enum class SelectionMode { SINGLE, MULTIPLE }
