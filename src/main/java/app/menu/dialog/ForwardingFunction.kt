/*
 * Lets one callable class stand for three different one-argument function references, with kind
 * choosing the target on the bound receiver. Kind 0 hands a MenuOption to
 * MenuBottomSheet.submitResult. Kind 1 opens the order tracking screen from a KamOrderListing for
 * the given SlipDetailsParcel. Any other kind passes a Result of RoomData to
 * VideoCallingList.handleAccessTokenResult. As in each branch, both argument and receiver are
 * cast, so a mismatched pairing throws ClassCastException.
 */
package app.menu.dialog

import android.content.Intent
import app.menu.MenuOption
import app.util3.Result
import com.evravan.jewelflowpro.common.models.SlipDetailsParcel
import com.evravan.jewelflowpro.feature_kam.KamOrderListing
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity
import com.evravan.jewelflowpro.video_calling.ui.VideoCallingList
import kotlin.jvm.internal.FunctionReference

class ForwardingFunction(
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
                val it = p1 as SlipDetailsParcel
                val listing = boundReceiver as KamOrderListing
                // The listing serves as the Intent's context. The intent carries the parcel under
                // "order" and the listing's current selectedStatus under "statusID", and it is
                // started through the listing's own launcher.
                val intent =
                    Intent(listing, KamOrderTrackingActivity::class.java)
                intent.putExtra("order", it)
                intent.putExtra("statusID", listing.selectedStatus)
                listing.listingLauncher.launch(intent)
                return Unit
            }

            else -> {
                // Generic types are erased at runtime, so this cast checks only for Result; an
                // element that is not RoomData would fail later, where the value is used.
                @Suppress("UNCHECKED_CAST")
                val result = p1 as Result<app.videocall.model.RoomData>
                (boundReceiver as VideoCallingList).handleAccessTokenResult(result)
                return Unit
            }
        }
    }
}
