/*
 * Shows each notification JSONObject in nhList as a card with title, message and date texts.
 * onCreateViewHolder inflates the item layout and checks that four views are present. If one is
 * missing, it throws a NullPointerException naming that view. onBindViewHolder reads the fields
 * with optString, so absent keys show as empty text.
 */
package imagelist

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.evravan.jewelflowpro.R
import org.json.JSONObject
import app.util3.ViewUtils
import ui.binding.CategoryStoryBinding
import urls.UrlBuilder

class ImageListAdapter(val nhList: ArrayList<Any>) :
    RecyclerView.Adapter<ImageListAdapter.ImageViewHolder>() {

    /**
     * The count tracks nhList directly: one row per notification (a JSONObject from the server).
     */
    override fun getItemCount(): Int {
        return nhList.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ImageViewHolder {
        val view = UrlBuilder.inflate(
            viewGroup,
            R.layout.item_thumb_layout,
            viewGroup,
            false
        )
        // Every view of the layout must be present; the id of the first missing one is reported
        var missingId = R.id.thumb_date
        // The checks run in order: thumb_date, thumb_image, tv_otp_message, dialog_title.
        // missingId moves forward before each check, so if only thumb_image is absent, the message
        // names thumb_image.
        if ((com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.thumb_date) as TextView?) != null) {
            missingId = R.id.thumb_image
            val img = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.thumb_image) as ImageView?
            if (img != null) {
                missingId = R.id.tv_otp_message
                if ((com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_otp_message) as TextView?) != null) {
                    missingId = R.id.dialog_title
                    if ((com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.dialog_title) as TextView?) != null) {
                        // The layout root must be a CardView, or this cast throws.
                        val cardView = view as CardView
                        val binding = CategoryStoryBinding(10, cardView, img)
                        return ImageViewHolder(binding)
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // Every element must be a JSONObject, or this cast throws ClassCastException.
        val item = nhList[position] as JSONObject
        holder.itemView.findViewById<TextView>(R.id.thumb_date).text = item.optString("title")
        holder.itemView.findViewById<TextView>(R.id.tv_otp_message).text = item.optString("message")
        holder.itemView.findViewById<TextView>(R.id.dialog_title).text = item.optString("date")
        val img = holder.binding.contentView as ImageView
        // Passes false for positions 0 to 5 and true from position 6 onward.
        ViewUtils.setVisible(img, position > 5)
    }

    /**
     * RecyclerView.ViewHolder is built from the binding root, which must be a CardView.
     */
    inner class ImageViewHolder(val binding: CategoryStoryBinding) :
        RecyclerView.ViewHolder(binding.root as CardView)
}
