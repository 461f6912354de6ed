package sheet

import app.presenter.ButtonSelector
import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity
import ui.binding.CatalogueBinding

/**
 * The "send to whom" picker of AddCatalogueActivity: stores the send_whom code of the chosen
 * label (the codes the loaded catalogue maps back to these labels), applies its access switches,
 * and labels the submit button "Next" when users or clients are to be picked next.
 */
class MatrixSortSheet(
    private val activity: AddCatalogueActivity,
    private val binding: CatalogueBinding
) : ButtonSelector.ItemSelectListener {
    override fun onItemSelected(index: Int, selectedValue: String?) {
        val code = when (selectedValue) {
            "All User" -> "1"
            "Selective Users" -> "3"
            "Selective Clients" -> "4"
            "Show To Me" -> "6"
            else -> return
        }
        activity.sendWhom = code
        activity.allUserLabel = selectedValue
        activity.applyAccessOption(selectedValue)
        if (!activity.isQuickLinkMode()) {
            binding.btnSubmit.text = if (code == "3" || code == "4") "Next" else "Submit"
        }
    }
}
