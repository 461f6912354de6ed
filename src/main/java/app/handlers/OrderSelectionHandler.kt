package app.handlers

import app.util3.ViewUtils
import com.evravan.jewelflowpro.common.models.SlipDetailsParcel
import com.evravan.jewelflowpro.feature_kam.KamOrderListing

class OrderSelectionHandler(arity: Int, owner: Class<*>?, receiver: Any?, name: String, signature: String) : Sd.a_2(arity, owner, receiver, name, signature), Rd.q_2
 {

    // Only the first argument is used; it must be a List of SlipDetailsParcel. Always returns
    // Unit.
    override fun c(orders: Any?, order: Any?, position: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val selectedOrders = orders as List<SlipDetailsParcel>
        val activity = a as KamOrderListing
        val binding = activity.binding
        // An empty selection changes nothing, so visibility from the previous selection stays.
        if (selectedOrders.isNotEmpty()) {

                binding.selectionCountText.setText("" + selectedOrders.size + " Order(s) Selected")

                // One order with another flag hides the action. For example, 3 selected with 2
                // shareFlag "1" hides Share. shareFlag is case-sensitive, while actionFlag accepts
                // "yes" in any case.
                val hasFabric = selectedOrders.all { it.shareFlag == "1" }
                val allManufacturer = selectedOrders.all {
                    it.actionFlag.equals(
                        "Yes",
                        ignoreCase = true
                    )
                }

                // Show/hide Share: only show if all have shareFlag == "1"
                ViewUtils.setVisible(binding.ibShareImage, hasFabric)

                // Show/hide Acknowledge and Delete: only show if all have actionFlag == "Yes" (any case)
                ViewUtils.setVisibleAll(
                    listOf(
                        binding.ackButton, binding.deleteButton
                    ), allManufacturer
                )

                // Neither action applies to the selection
                if (!hasFabric && !allManufacturer) {
                    // This handler never shows the count text again.
                    ViewUtils.hide(binding.selectionCountText)
                }
        }
        return Unit
    }


}
