package permissions

/** The permission an image picker is waiting for; NONE when no request is pending. */
enum class PermissionType { NONE, CAMERA, STORAGE }
