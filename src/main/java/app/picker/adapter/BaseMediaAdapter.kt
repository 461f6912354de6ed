package app.picker.adapter

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.picker.loader.ImageLoader

/**
 * Holds the context and image loader that subclasses use while binding rows.
 */
abstract class BaseMediaAdapter<T : RecyclerView.ViewHolder>(
    val context: Context,
    val imageLoader: ImageLoader
) : RecyclerView.Adapter<T>() {

    init {
        // The inflater is obtained once here; the result itself is not kept.
        LayoutInflater.from(context)
    }
}
