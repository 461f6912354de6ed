package app.dispatch

/** Which sources hand their pick back at once, without the done button (NONE: neither). */
enum class PickerSourceMode { NONE, ALL, GALLERY_ONLY, CAMERA_ONLY }
