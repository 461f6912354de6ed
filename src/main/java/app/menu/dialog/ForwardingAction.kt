/*
 * Lets one callable class stand for three different one-argument function references, with kind
 * choosing what invoke does with its bound receiver. Kind 0 passes a MenuOption to
 * MenuBottomSheet.submitResult, and kind 1 passes a Throwable to an ErrorReceiver. Any other kind
 * starts creating a wishlist entry with the given name from a WishlistPopup. Each branch casts
 * both the argument and boundReceiver, so a kind paired with the wrong receiver or argument fails
 * with ClassCastException, and every branch returns Unit.
 */
package app.menu.dialog

import androidx.lifecycle.liveData
import app.dispatch.SwitchCallback
import app.menu.MenuOption
import selection.SelectionMode
import app.util3.ViewUtils
import handlers.ErrorReceiver
import kotlin.jvm.internal.FunctionReference
import named.wishlist.ui.CreateLanlaNexContinuation
import wishlist.ui.WishlistPopup

/**
 * Every parameter except kind is passed unchanged to FunctionReference; kind is kept only to pick
 * the branch in invoke.
 */
class ForwardingAction(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val kind: Int
) : FunctionReference(
    arity,
    receiver,
    owner,
    name,
    signature,
    flags
), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val option = p1 as MenuOption
                (boundReceiver as MenuBottomSheet).submitResult(option)
                return kotlin.Unit
            }

            1 -> {
                val message = p1 as Throwable
                (boundReceiver as ErrorReceiver).onError(message)
                return Unit
            }

            else -> {
                val name = p1 as String
                val fragment = boundReceiver as WishlistPopup
                // Puts the popup into its loading state before the creation request starts.
                ViewUtils.setLoading(fragment, true)

                val viewModel = fragment.viewModel
                val mode = SelectionMode.WISHLIST
                // The liveData block receives the view model, WISHLIST mode, the entered name and
                // null. It is observed with the popup's view lifecycle, so observation stops when
                // that view is destroyed.
                liveData(
                    block = CreateLanlaNexContinuation(viewModel, mode, name, null)
                ).observe(
                    fragment.viewLifecycleOwner,
                    WishlistPopup.FunctionObserver(SwitchCallback(fragment, 15))
                )
                return Unit
            }
        }
    }
}
