/*
 * Routes several unrelated callbacks through one Function1, where functionId picks the branch and
 * target holds the object that branch works on. Each branch casts target and the argument to the
 * types it expects, so an id paired with the wrong target or argument fails with a
 * ClassCastException when invoked. The branches cover an image picker state observer, list row
 * clicks, a clarity spinner fill, wishlist copies and video call actions keyed by an action
 * string. Most branches return Unit; ids 1, 6 and 7 return a computed value.
 */
package app.dispatch

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.liveData

import com.evravan.jewelflowpro.feature_home.MainActivity
import com.evravan.jewelflowpro.video_calling.ui.VideoCalling

import app.adapters.CatalogueAdapter
import app.changes.ChangeHandler
import app.util3.Result
import app.compat2.DiamondSelectionFragment
import app.selection.SelectionAdapter
import app.util3.ViewUtils
import app.catalogue.model.CatalogueItem
import theme.ThemeColors
import app.videocall2.CompleteVideoCallAction
import app.videocall2.ToggleRoomLockCoroutine
import wishlistmodel.NamedWishlist as LanlaNex

// Shared callback: functionId selects the handler, target is the captured owner object.
class DispatchLambda(
    val target: Any,
    val functionId: Int,
) : Function1<Any?, Any> {
    /**
     * Any functionId outside 0 to 7 falls to the else branch, which treats the argument as a video
     * call action pair.
     */
    override operator fun invoke(p1: Any?): Any {
        when (functionId) {
            0 -> {
                // Image picker UI state observer.
                // p1 = ImagePickerState, target = PickerSheet.
                val picker = target as PickerSheet
                val state = p1 as ImagePickerState
                val binding = picker.binding
                val isLoading = state.isLoading
                // With no binding the visibility updates are skipped, but the events below are
                // still consumed.
                if (binding != null) {
                    binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
                    binding.recyclerView.visibility = if (isLoading) View.GONE else View.VISIBLE
                    binding.emptyText.visibility = View.GONE
                }
                val errorEvent = state.error
                // Each event is read once: marking it handled makes a later emission of the same
                // state yield null, so the toast is not shown twice.
                val error = if (errorEvent != null && !errorEvent.hasBeenHandled) {
                    errorEvent.hasBeenHandled = true
                    errorEvent.content
                } else {
                    null
                }
                if (error != null) {
                    // A NullPointerException gives the "Images do not exist" text; any other error
                    // gives "Unknown Error".
                    val message = if (error is NullPointerException) "Images do not exist" else "Unknown Error"
                    Toast.makeText(picker.activity, message, Toast.LENGTH_SHORT).show()
                }
                val images = state.jfLocalImages
                // The early return leaves the folder, finish and captured events unread, so a
                // later emission with images can still consume them.
                if (images.isEmpty() && !isLoading) {
                    val emptyBinding = picker.binding
                    if (emptyBinding != null) {
                        emptyBinding.progressBar.visibility = View.GONE
                        emptyBinding.recyclerView.visibility = View.GONE
                        emptyBinding.emptyText.visibility = View.VISIBLE
                    }
                    return Unit
                }
                val folderEvent = state.isFolder
                val isFolder = if (folderEvent != null && !folderEvent.hasBeenHandled) {
                    folderEvent.hasBeenHandled = true
                    folderEvent.content
                } else {
                    null
                }
                // Null means no pending event; true shows the folder list and false shows the
                // image list, each followed by a view refresh.
                if (isFolder != null) {
                    if (isFolder) {
                        picker.recyclerViewManager.setFolders(state.folders)
                        picker.refreshViews()
                    } else {
                        picker.recyclerViewManager.setImages(images)
                        picker.refreshViews()
                    }
                }
                val finishEvent = state.finishPickJfLocalImage
                val selectedImages = if (finishEvent != null && !finishEvent.hasBeenHandled) {
                    finishEvent.hasBeenHandled = true
                    finishEvent.content
                } else {
                    null
                }
                if (selectedImages != null) {
                    // The chosen images are copied into an ArrayList and put in the result Intent
                    // under the "selectedImages" key.
                    val result = Intent().apply {
                        putParcelableArrayListExtra(
                            "selectedImages",
                            ArrayList(selectedImages as List<Parcelable?>)
                        )
                    }
                    picker.interactionListener.onImagesSelected(result)
                }
                val capturedEvent = state.showCapturedImage
                val captured = if (capturedEvent != null && !capturedEvent.hasBeenHandled) {
                    capturedEvent.hasBeenHandled = true
                    capturedEvent.content
                } else {
                    null
                }
                // Only the presence of the captured event matters here; its content is not
                // otherwise used.
                if (captured != null) {
                    picker.finishPicking()
                }
                return Unit
            }

            // toString element formatter of an AbstractCollection.
            1 -> return if (p1 === target as AbstractCollection<*>) "(this Collection)" else p1.toString()
            2 -> {
                val adapter = target as SelectionAdapter
                // The argument is the row position; the verified flag is toggled and only that row
                // is redrawn.
                val position = p1 as Int
                val account = adapter.users[position]
                account.verified = !account.verified
                adapter.notifyItemChanged(position)
                return Unit
            }

            3 -> {
                val fragment = target as DiamondSelectionFragment
                val data = p1 as Pair<*, *>
                // The pair carries the clarity options first and the index to select second; the
                // options are passed with fragment.diamondNames to ThemeColors.replaceContents.
                @Suppress("UNCHECKED_CAST") ThemeColors.replaceContents(fragment.diamondNames, data.first as List<CatalogueItem.ClarityOption>)
                // The spinner adapter is built from diamondNames after that call, labelling each
                // row with its clarityName.
                fragment.binding.filterB.adapter = ArrayAdapter(
                    fragment.requireContext(),
                    android.R.layout.simple_spinner_item,
                    fragment.diamondNames.map { it.clarityName }
                ).also {
                    it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                }
                // The selection is set after the adapter is attached, so the index must be within
                // the list just shown.
                fragment.binding.filterB.setSelection((data.second as Number).toInt())
                return Unit
            }

            4 -> {
                val adapter = target as CatalogueAdapter
                // The argument is an index into catalogues; the item found there is passed to the
                // listener.
                adapter.listener.invoke(adapter.catalogues[p1 as Int])
                return Unit
            }

            5 -> {
                val handler = target as ChangeHandler
                val position = p1 as Int
                // The callback gets the key of the item at the position along with the position
                // itself.
                handler.callback.invoke(handler.items[position].key, position)
                return Unit
            }

            6 -> {
                // For example, a Success holding 12L gives a copy of the wishlist with
                // productCount 12 and all other fields unchanged.
                val count = ((target as Result.Success<*>).data as Number).toInt()
                val current = p1 as LanlaNex
                return current.copy(productCount = count)
            }

            // Here target is the new name, and the returned copy differs only in name.
            7 -> return (p1 as LanlaNex).copy(
                name = target as String
            )

            else -> {
                // The pair holds the action string first and an optional payload second.
                val action = p1 as Pair<*, *>
                val unsetValue = VideoCalling.UNSET_VALUE
                val videoCalling = target as VideoCalling
                when (action.first as String) {
                    "com.jewelflow.pro.ACTION_JUMP_TO_HOME" -> {
                        val activityManager =
                            videoCalling.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        // Brings forward the first app task whose base activity is MainActivity;
                        // if none matches, nothing happens.
                        for (element in activityManager.appTasks) {
                            if (element.taskInfo.baseActivity?.className == MainActivity::class.java.name) {
                                element.moveToFront()
                                break
                            }
                        }
                    }

                    "com.jewelflow.pro.ACTION_LOCK_ROOM_REQUEST" -> {
                        // The payload is the lock state string, passed both to the toggle call and
                        // to the result handler.
                        val isLocked = action.second as String
                        ViewUtils.setLoading(videoCalling, true)
                        // The liveData block runs the toggle once it is observed, and the observer
                        // is tied to the videoCalling lifecycle, passing each result to
                        // ActionHandler id 6.
                        liveData<Result<String>> {
                            ToggleRoomLockCoroutine(
                                this,
                                videoCalling.viewModel,
                                videoCalling.roomData.id,
                                isLocked
                            ).toggle()
                        }.observe(
                            videoCalling,
                            Observer { ActionHandler(6, videoCalling, isLocked).invoke(it) }
                        )
                    }

                    "com.jewelflow.pro.ACTION_COMPLETE_ROOM_REQUEST" -> {
                        // The loading state is shown before the completion result is observed.
                        ViewUtils.setLoading(videoCalling, true)
                        // Completion results go to SwitchCallback with id 16 while videoCalling is
                        // active.
                        CompleteVideoCallAction(
                                videoCalling.viewModel,
                                videoCalling.roomData.id
                        ).liveData.observe(
                            videoCalling,
                            Observer(SwitchCallback(videoCalling, 16))
                        )
                        return Unit
                    }

                    else -> Unit
                }
                // Action strings that match no case are ignored.
                return Unit
            }
        }
    }
}
