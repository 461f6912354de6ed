/*
 * Binds catalogue items to category cells that show a name and a product count. Text case, theme
 * colours, backgrounds and the click handler are applied once, when each holder is created.
 * Rebinding therefore only swaps the two texts. Views are looked up by ID at creation, and a
 * missing one fails at once with its resource name.
 */
package app.adapters

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.CategoryItemBinding
import app.catalogue.data.CatalogueItem
import androidx.core.content.ContextCompat as ColorResolver
import app.dispatch.DispatchLambda
import app.homescreen.CatalogueSelectionHandler
import theme.ThemeColors
import app.util3.ViewUtils
import views.ViewInflater
import app.util3.AppSession
import com.google.gson.internal.b_2
import com.evravan.jewelflowpro.R

class CatalogueAdapter(
    val catalogues: ArrayList<CatalogueItem>,
    val listener: CatalogueSelectionHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class CatalogueViewHolder(val binding: CategoryItemBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
        init {
            // The setting is read once per holder, so a change only affects holders created
            // afterwards.
            val isUpperCase = AppSession.getInstance().settings["category_text_case"].equals("upper_case", true)
            binding.nameText.setAllCaps(isUpperCase)
            binding.nameText.setTextColor(ThemeColors.color("menu_cell_fg_color"))
            binding.countText.setTextColor(ThemeColors.color("count_badge_foreground"))
            binding.countText.setBackgroundResource(R.drawable.oval_ring)
            // The oval_ring background must inflate to a GradientDrawable; this cast is not a safe
            // cast and throws otherwise.
            var drawable: GradientDrawable? = binding.countText.getBackground() as GradientDrawable
            drawable?.setColor(ThemeColors.color("count_badge_background"))

            // A null drawable passes the nullable cast and skips the stroke, which leaves the
            // container without a background.
            drawable = ColorResolver.getDrawable(binding.root.context, R.drawable.rectangle_app_fg_color_filled) as GradientDrawable?
            drawable?.setStroke(2, ThemeColors.color("cat_block_border_color"))
            binding.container.background = drawable

            // The handler is built with this adapter and the value 4 and is attached to the whole
            // container, so a tap anywhere on the cell triggers it.
            val onClick: DispatchLambda = DispatchLambda(this@CatalogueAdapter, 4)
            ViewUtils.setupClick(binding.container, this, onClick)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, typeOfView: Int): RecyclerView.ViewHolder {
        val lapel = ViewInflater.inflate(parent, R.layout.category_item, parent, false)
        // Both text views are required; a failed lookup throws with the resource name, so the
        // crash names the mismatched layout.
        val nameText = (b_2.findViewByIdRecursive(lapel, R.id.nameText) as TextView?)
            ?: throw NullPointerException("Missing required view with ID: ".plus(lapel.resources.getResourceName(R.id.nameText)),)
        val countText = (b_2.findViewByIdRecursive(lapel, R.id.countText) as TextView?)
            ?: throw NullPointerException("Missing required view with ID: ".plus(lapel.resources.getResourceName(R.id.countText)),)
        // The root must be a RelativeLayout and is passed both as the binding root and as the
        // container.
        val binding = CategoryItemBinding((lapel as RelativeLayout), lapel, nameText, countText)
        return CatalogueViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return catalogues.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as CatalogueViewHolder
        val item: CatalogueItem = catalogues[position]
        val binding = itemHolder.binding
        binding.nameText.text = item.name
        // The count is shown as given, with no formatting applied.
        binding.countText.text = item.productCount
    }
}
