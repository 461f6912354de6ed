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
class ImageAdapter(private val images: ArrayList<Pair<String, Boolean>>) :
    RecyclerView.Adapter<ImageAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.share_image)
        val check: CheckBox = view.findViewById(R.id.share_image_check)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_share_image, parent, false))

    override fun getItemCount() = images.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val (path, selected) = images[position]
        Glide.with(holder.image).load(path).into(holder.image)
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = selected
        holder.check.setOnCheckedChangeListener { _, checked ->
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) images[pos] = Pair(images[pos].first, checked)
        }
    }
}
