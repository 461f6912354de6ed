/*
 * Shows the caller's list of EditableImage entries as thumbnails loaded from each outputUri, with
 * a check mark only on the row at selectedPosition. The list is the caller's own ArrayList and is
 * read directly for the count and on each bind. Click listeners for the thumbnail and the check
 * mark are attached once per holder in its init block and carry both the holder and the adapter.
 */
package app.picker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.StatusItemBinding
import app.catalogue.click.CatalogueClickListener
import app.crop.CropCallback
import imagepicker.EditableImage
import app.fullscreen.ImageActionLambda
import app.listeners.MultiActionClickListener
import com.bumptech.glide.Glide
import com.evravan.jfimagepicker.R

class SelectedImageAdapter (
  val uris: ArrayList<EditableImage>,
  val listener: CropCallback,
  val requestManager: ImageActionLambda
) : RecyclerView.Adapter<SelectedImageAdapter.SelectedViewHolder>() {
  /**
   * Starts at 0, so the first row shows the check mark at the start; the adapter does not notify
   * rows by itself when this changes.
   */
  var selectedPosition: Int = 0

  override fun getItemCount(): Int {
    return this.uris.size
  }

  override fun onBindViewHolder(holder: SelectedViewHolder, position: Int) {
    val uri = uris[position]
    val binding = holder.binding
    (binding.check as ImageView).visibility = if (selectedPosition == position) View.VISIBLE else View.GONE
    val thumbnail = binding.thumbnail as ImageView
    // Glide ties the request to the view, so binding a recycled holder again replaces the earlier
    // load.
    Glide.with(thumbnail).load(uri.outputUri).into(thumbnail)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedViewHolder {
    val root = LayoutInflater.from(parent.context)
      .inflate(R.layout.jf_selected_image_item, parent, false)
    var missingId = R.id.check
    val check = ViewBindings.findChildViewById<ImageView>(root, R.id.check)
    if (check != null) {
      missingId = R.id.thumbnail
      val thumbnail = ViewBindings.findChildViewById<ImageView>(root, R.id.thumbnail)
      if (thumbnail != null) {
        val binding = StatusItemBinding(root as CardView, check, thumbnail, 0)
        return SelectedViewHolder(binding)
      }
    }
    throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
  }

  /**
   * Inner so the listeners can be given the enclosing adapter; since they are set in init, a
   * rebind does not replace them.
   */
  inner class SelectedViewHolder(val binding: StatusItemBinding) :
    RecyclerView.ViewHolder(binding.root as CardView) {
    init {
      val thumbnail = binding.thumbnail as ImageView
      thumbnail.setOnClickListener(
        CatalogueClickListener(9, this, this@SelectedImageAdapter)
      )
      val check = binding.check as ImageView
      check.setOnClickListener(MultiActionClickListener(11, this, this@SelectedImageAdapter))
    }
  }
}
