package sound

/** The scan-result beeps: a sound pool and the id of the sound loaded in it, for success and error. */
class NotificationSound {
    var successPool: Any? = null
    var successSoundId = 0
    var errorPool: Any? = null
    var errorSoundId = 0
}
