/*
 * Shows a list of named image folders, each row with a thumbnail taken from the folder's first
 * item, its title and its item count. Callers fill the public folders list, and getItemCount and
 * onBindViewHolder read it directly, so a change to that list needs a notify call before rows
 * update. Row views are looked up by id once in onCreateViewHolder and kept in the holder. Each
 * bind sets a click listener that carries the adapter and that row's NamedItems.
 */
package app.picker.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.CartTotals
import app.catalogue.adapters.WishlistCallbacks
import app.listeners.MultiActionClickListener
import app.picker.loader.ImageKind
import app.picker.loader.ImageLoader
import attachments.ImageAttachment
import attachments.NamedItems
import com.evravan.jfimagepicker.R
import com.evravan.jfimagepicker.view.SquareFrameLayout

class FolderAdapter(
    context: Context,
    imageLoader: ImageLoader,
    val listener: WishlistCallbacks
) : BaseMediaAdapter<FolderAdapter.FolderViewHolder>(context, imageLoader) {

    /**
     * Mutable and public so the owner can replace its contents; the adapter keeps no copy of its
     * own.
     */
    val folders = mutableListOf<NamedItems>()

    override fun getItemCount(): Int = folders.size

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        // An out-of-range position returns without touching the holder, so the holder keeps
        // whatever it last showed.
        val namedItems = folders.getOrNull(position) ?: return
        val items = namedItems.items


        // A null or empty items list gives null here, and that null is passed to the loader as it
        // is.
        val firstImageUri = items?.firstOrNull() as ImageAttachment?
        imageLoader.load(firstImageUri, holder.thumbnail, ImageKind.FOLDER)

        holder.title.text = namedItems.title
        // Null items show as "0" rather than leaving the old text from a recycled holder.
        holder.count.text = (items?.size ?: 0).toString()

        holder.itemView.setOnClickListener(
            MultiActionClickListener(10, this, namedItems)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.jf_folder_item, parent, false)
        // Holds the id currently being looked up, so the exception below names the first view that
        // was not found, checked in the order thumbnail, name, then count.
        var missingId = R.id.folder_thumbnail
        val thumbnail = ViewBindings.findChildViewById<ImageView>(view, R.id.folder_thumbnail)
        if (thumbnail != null) {
            missingId = R.id.folder_name
            val title = ViewBindings.findChildViewById<TextView>(view, R.id.folder_name)
            if (title != null) {
                missingId = R.id.folder_image_count
                val count = ViewBindings.findChildViewById<TextView>(view, R.id.folder_image_count)
                if (count != null) {
                    // The cast assumes the inflated layout's root is a SquareFrameLayout.
                    val layout = view as SquareFrameLayout
                    val binding = CartTotals()
                    binding.root = layout
                    binding.thumbnail = thumbnail
                    binding.folderFragmentTitle = title
                    binding.folderFragmentCount = count
                    return FolderViewHolder(binding)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    class FolderViewHolder(binding: CartTotals) : RecyclerView.ViewHolder(binding.root as SquareFrameLayout) {
        val thumbnail: ImageView = binding.thumbnail as ImageView
        val title: TextView = binding.folderFragmentTitle as TextView
        val count: TextView = binding.folderFragmentCount as TextView
    }
}
