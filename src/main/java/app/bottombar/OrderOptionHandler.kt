package app.bottombar

import com.evravan.jewelflowpro.common.models.Order

/** Row action of an order list: a tap on the order's image. */
fun interface OrderOptionHandler {
    fun onImageClick(order: Order)
}
