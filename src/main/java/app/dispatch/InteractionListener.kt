package app.dispatch

import android.content.Intent

/** Gets the gallery picker's result: the picked images under "selectedImages". */
fun interface InteractionListener {
    fun onImagesSelected(result: Intent)
}
