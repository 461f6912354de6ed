/*
 * Copies each edit of a product cell's quantity field into the cart quantity of the product that
 * the cell's holder is bound to at that moment.
 */
package app.matrix2

import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.RecyclerView
import app.catalogue.model.CatalogueItem

/** Keeps the quantity typed in a product cell as that product's cart quantity. */
class QuantityTextWatcher(
    private val items: ArrayList<CatalogueItem>,
    private val holder: MatrixAdapter.ProductViewHolder
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val position = holder.bindingAdapterPosition
        // A holder without a position, or a cleared field, writes nothing, so the last non-empty
        // quantity typed stays on the item.
        if (position != RecyclerView.NO_POSITION && s != null && s.isNotEmpty()) {
            items[position].cartMinOrderQuantity = s.toString()
        }
    }
}
