package app.handlers

import app.util3.ViewUtils
import com.evravan.jewelflowpro.common.models.SlipDetailsParcel
import com.evravan.jewelflowpro.feature_kam.KamOrderListing
import kotlin.jvm.internal.FunctionReference

class OrderSelectionHandler(arity: Int, owner: Class<*>?, receiver: Any?, name: String, signature: String) :
    FunctionReference(arity, receiver, owner, name, signature, 0), Function3<List<SlipDetailsParcel>, SlipDetailsParcel, Int, Any?> {

    // Only the selected orders are read.
    override fun invoke(selectedOrders: List<SlipDetailsParcel>, order: SlipDetailsParcel, position: Int): Any? {
        val activity = boundReceiver as KamOrderListing
        val binding = activity.binding
        // An empty selection changes nothing, so visibility from the previous selection stays.
        if (selectedOrders.isNotEmpty()) {

                binding.selectionCountText.setText("" + selectedOrders.size + " Order(s) Selected")

                // One order with another flag hides the action. For example, 3 selected with 2
                // showShareButton "1" hides Share. That flag is case-sensitive, while
                // isInKarigarDefaultStatus accepts "yes" in any case.
                val hasFabric = selectedOrders.all { it.showShareButton == "1" }
                val allManufacturer = selectedOrders.all {
                    it.isInKarigarDefaultStatus.equals(
                        "Yes",
                        ignoreCase = true
                    )
                }

                // Show/hide Share: only show if all have showShareButton == "1"
                ViewUtils.setVisible(binding.ibShareImage, hasFabric)

                // Show/hide Acknowledge and Delete: only show if all are in the karigar default status ("Yes", any case)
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
