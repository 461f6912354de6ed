package handlers

/** Takes a failure that a bound callback forwards. */
interface ErrorReceiver {
    fun onError(error: Throwable)
}
