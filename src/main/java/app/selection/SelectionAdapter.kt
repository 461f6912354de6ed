/*
 * Lists Account rows in a RecyclerView, each with a themed label and a checkbox that mirrors the
 * account's verified flag. The selectionType string decides which account field labels each row.
 * Each view holder colours itself from ThemeColors once, when created, and passes its main layout
 * to ViewUtils.bindListeners together with a DispatchLambda built from this adapter and the value
 * 2. Row interaction is therefore routed through those classes rather than handled here.
 */
package app.selection

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.DispatchLambda
import theme.ThemeColors
import app.util3.ViewUtils
import app.util3.AppUtils
import com.evravan.jewelflowpro.common.models.Account
import ui.binding.CheckableItemBinding

class SelectionAdapter(
    val selectionType: String,
    val users: ArrayList<Account>
) : RecyclerView.Adapter<SelectionAdapter.SelectionViewHolder>() {

    inner class SelectionViewHolder(val binding: CheckableItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            val backgroundColor = ThemeColors.color("mycatalogue_cell_bg_color")
            (binding.leftPanel as android.view.View).setBackgroundColor(backgroundColor)
            val foreground = ThemeColors.color("mycatalogue_cell_title_fg_color")
            binding.label.setTextColor(foreground)
            val colorStateList = ColorStateList.valueOf(
                ThemeColors.color("mycatalogue_cell_title_fg_color")
            )
            binding.checkBox.buttonTintList = colorStateList
            val hairline = ThemeColors.color("mycatalogue_cell_hairline_color")
            binding.dividerView.setBackgroundColor(hairline)
            // With clicks and focus off, the checkbox cannot be toggled directly, so its state
            // comes only from isChecked in onBindViewHolder.
            binding.checkBox.apply {
                isClickable = false
                isFocusable = false
            }
            ViewUtils.bindListeners(
                binding.mainLayout,
                this@SelectionViewHolder,
                DispatchLambda(this@SelectionAdapter, 2)
            )
        }
    }

    override fun onBindViewHolder(holder: SelectionViewHolder, position: Int) {
        val item = users[position]
        // Only the exact, case-sensitive text "Selective Clients" shows the phone; any other
        // selectionType shows the email.
        val label = if (selectionType == "Selective Clients") item.phone else item.email
        holder.binding.also {
            it.label.text = AppUtils.capitalizeWords(label)
            it.checkBox.isChecked = item.verified
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionViewHolder {
        val binding = CheckableItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        return SelectionViewHolder(binding)
    }

    override fun getItemCount() = users.size
}
