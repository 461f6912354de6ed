/*
 * Handles the reply to a request on one product's cart or wishlist entry, and is typed as a
 * function so it can be passed as a callback. Whatever the outcome, it first refreshes the
 * MatrixActivity bottom bar and stops the loading indicator. On success it sets the matching flag
 * on the product to "0", redraws that adapter row and toasts the returned text. On error it hands
 * an expired user to SessionManager, and shows the message otherwise.
 */
package app.design

import app.catalogue.model.CatalogueItem
import app.util3.Result
import app.util3.SessionManager
import app.util3.ViewUtils
import network.ApiErrorCode
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity

class CartClearHandler(
    private val position: Int,
    private val cartType: String,
    private val product: CatalogueItem,
    private val fragment: MatrixFragment
) : Function1<Result<String>, Unit> {
    override fun invoke(result: Result<String>) {
        val host = fragment
        (host.requireActivity() as MatrixActivity).updateBottomBar()
        ViewUtils.setLoading(host.activity, false)
        when (result) {
            is Result.Success -> {
                // Case-insensitive; every other cartType (the wishlist) clears inWishlist.
                if (cartType.equals("temp_cart", true)) {
                    product.inCart = "0"
                } else {
                    product.inWishlist = "0"
                }
                host.adapter?.notifyItemChanged(position)
                ViewUtils.showToast(host.requireContext(), 0, result.data)
            }
            is Result.Error -> {
                if (result.apiErrorCode == ApiErrorCode.USER_EXPIRED) {
                    // Creates the shared SessionManager on first use so the !! below always finds
                    // an instance.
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
        }
    }
}
