package app.catalogue.click

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evravan.jewelflowpro.R

/** The images of the share sheet; each row's box marks its image for sharing (the pair's second). */
class ImageAdapter(@JvmField val items: ArrayList<Pair<String, Boolean>>) :
    RecyclerView.Adapter<ImageAdapter.ItemHolder>() {

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.share_image)
        val check: CheckBox = view.findViewById(R.id.share_image_check)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_share_image, parent, false)).also {
            // CatalogueClickListener kind 0 flips the pair's second for the row's position.
            it.check.setOnClickListener(CatalogueClickListener(0, it, this))
        }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val (path, selected) = items[position]
        Glide.with(holder.image).load(path).into(holder.image)
        holder.check.isChecked = selected
    }
}
