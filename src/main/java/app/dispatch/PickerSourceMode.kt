package app.dispatch

/** Which sources a picker session returns its result for. */
enum class PickerSourceMode { ALL, GALLERY_ONLY, CAMERA_ONLY }
