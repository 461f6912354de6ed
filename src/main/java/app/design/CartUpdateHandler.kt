/*
 * Works like CartClearHandler, but the reply carries an Int, and the product's cart or wishlist
 * flag is set from that value rather than cleared. The bottom bar refresh and loading-off happen
 * before the result is examined. Errors go to SessionManager when the user has expired, or to a
 * message otherwise. Success redraws only the row at position and shows the result message.
 */
package app.design

import app.catalogue.model.CatalogueItem
import app.util3.Result
import app.util3.SessionManager
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity
import app.util3.ViewUtils
import network.ApiErrorCode

class CartUpdateHandler(
    private val position: Int,
    private val cartType: String,
    private val product: CatalogueItem,
    private val fragment: MatrixFragment
) : Function1<Result<Int>, Unit> {
    override fun invoke(result: Result<Int>) {
        val host = fragment
        (host.requireActivity() as MatrixActivity).updateBottomBar()
        ViewUtils.setLoading(host.activity, false)

        when (result) {
            is Result.Error -> {
                if (result.apiErrorCode == ApiErrorCode.USER_EXPIRED) {
                    if (SessionManager.instance == null) {
                        SessionManager.instance = SessionManager()
                    }
                    val sessionManager = SessionManager.instance!!
                    sessionManager.checkAccountStatus(
                        host.requireContext(),
                        result.message.resolve(host.requireContext()),
                        ""
                    )
                } else {
                    ViewUtils.showMessage(host.requireActivity(), result.message)
                }
            }
            is Result.Success -> {
                val item = result.data
                // A returned 3 gives "0", and any other value, for example 1, gives "1"; the
                // string is then written to the flag chosen below.
                val willBeInCart = if (item == 3) "0" else "1"
    
                // Case-insensitive match: the cart table sets inCart; any other table (the wishlist) sets
                // inWishlist.
                if (cartType.equals("temp_cart", true)) {
                    product.inCart = willBeInCart
                } else {
                    product.inWishlist = willBeInCart
                }
    
                host.adapter?.notifyItemChanged(position)
                ViewUtils.showMessage(host.requireActivity(), result.message)
            }
        }
    }
}
