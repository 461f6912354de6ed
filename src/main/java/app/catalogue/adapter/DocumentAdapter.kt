/*
 * Shows a fixed list of DocumentItem entries in a RecyclerView, one themed card per item, and
 * passes a tapped item to the supplied lambda. onCreateViewHolder inflates the item layout and
 * looks up its title and icon views. The view holder colours the card and wires its click once
 * when it is created. onBindViewHolder then fills in the name, title colour and icon for each
 * position, and both binding and clicks use that position as an index into documents.
 */
package app.catalogue.adapter

import app.room.RoomBinding
import theme.ThemeColors
import app.util3.ViewUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import document.DocumentItem
import com.evravan.jewelflowpro.R

class DocumentAdapter(
    @JvmField val documents: List<DocumentItem>,
    @JvmField val itemClickListener: (DocumentItem) -> Unit // Click listener as a lambda
) : RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder>() {

    /**
     * The view is inflated without being attached, since the RecyclerView attaches it itself.
     * missingId follows which lookup is under way, so the exception names the first absent view:
     * if doc_title is found but doc_icon is not, the message names doc_icon.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_document, parent, false)
        var missingId = R.id.doc_title
        val title = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.doc_title) as TextView?
        if (title != null) {
            // The layout root must be a CardView; it is passed twice, as the binding's root and as
            // its card, and the view holder uses it for both.
            val card = view as CardView
            missingId = R.id.doc_icon
            val icon = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.doc_icon) as ImageView?
            if (icon != null) {
                val binding = RoomBinding(card, title, card, icon, 6)
                return DocumentViewHolder(binding)
            }
        }
        // Reached only when one of the two lookups returned null.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
        val document = documents[position]
        with(holder.binding) {
            (title as TextView).text = document.displayName // Set document name
            (title as TextView).setTextColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"))

            (icon as ImageView).setImageResource(R.drawable.ic_document)
        }
    }

    override fun getItemCount(): Int = documents.size

    /**
     * A holder is built once per recycled view, so the card background and click listener are set
     * here rather than on every bind.
     */
    inner class DocumentViewHolder(val binding: RoomBinding) : RecyclerView.ViewHolder(binding.root as CardView) {
        init {
            val card = binding.card as CardView
            card.setCardBackgroundColor(ThemeColors.getColor("mycatalogue_cell_bg_color"))
            ViewUtils.setClickListener(card) {
                // The position is read at tap time, so a holder rebound to another row reports its
                // current item. NO_POSITION, for example while the item is being removed, makes
                // the tap do nothing.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    itemClickListener(documents[position]) // Call the click action with the clicked item
                }
            }
        }
    }
}
