/*
 * Lists named items as checkable rows, ticking a row when an item with the same id is in
 * `selectedItems`. Colours and the click action are set once per holder. Binding only updates the
 * label and the check state. Clicks pass the item at the current position to `onItemClick`, which
 * does nothing by default.
 */
package app.recycler

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evravan.jewelflowpro.common.models.NamedItem
import ui.binding.CheckableItemBinding
import theme.ThemeColors
import views.isCheckable
import views.setClickAction

class LabelSelectionAdapter @JvmOverloads constructor(
	val items: ArrayList<NamedItem>,
	private val selectedItems: ArrayList<NamedItem>,
	private val checkable: Boolean,
	val onItemClick: (NamedItem) -> Any? = { _ -> }
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	
	override fun getItemCount(): Int = items.size
	
	inner class LabelViewHolder(
		val binding: CheckableItemBinding
	) : RecyclerView.ViewHolder(binding.getRoot()) {
		init {
			val bgColor: Int = ThemeColors.colorOf("mycatalogue_cell_bg_color")
			(binding.leftPanel as android.view.View).setBackgroundColor(bgColor)
			
			val textColor: Int = ThemeColors.colorOf("mycatalogue_cell_title_fg_color")
			binding.label.setTextColor(textColor)
			
			val hairlineColor: Int = ThemeColors.colorOf("mycatalogue_cell_hairline_color")
			binding.dividerView.setBackgroundColor(hairlineColor)
			
			val checkBoxColor: ColorStateList = ColorStateList.valueOf(
				ThemeColors.colorOf("mycatalogue_cell_title_fg_color")
			)
			binding.checkBox.buttonTintList = checkBoxColor
			// When checkable is false the box shows state but the user cannot toggle it directly.
			binding.checkBox.isCheckable(checkable)
		}
		
		init {
			binding.mainLayout.setClickAction {
				val position = getAdapterPosition()
				// Clicks on a row that is being removed (NO_POSITION) are ignored, so `items` is
				// never indexed with -1.
				if (position != RecyclerView.NO_POSITION) onItemClick(items[position]) else Unit
			}
		}
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val binding = CheckableItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent)
		return LabelViewHolder(binding)
	}
	
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val binding: CheckableItemBinding = (holder as LabelViewHolder).binding
		val item = items.get(position)
		binding.label.setText(item.name)
		
		// Matching is by id, so a selected copy of an item still ticks its row; an empty selection
		// leaves every row unticked.
		val checked: Boolean = selectedItems?.any { it.id == item.id } ?: false
		binding.checkBox.isChecked = checked
	}
}
