/*
 * Runs one of several one-argument callbacks, chosen by kind, on the receiver and argument
 * captured at construction, and casts them to whatever that branch needs. Each instance must
 * therefore be built with a kind whose casts match its objects. A mismatch only fails with
 * ClassCastException when invoke runs, not when the handler is built. The branches update an image
 * picker's items or state, react to search text, cancel a posted runnable, handle wishlist and pin
 * taps in a product grid, and report a video-call result. Every branch either returns
 * Unit.INSTANCE or throws.
 */
package app.dispatch;

import android.content.Intent;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestListingActivity;
import com.evravan.jewelflowpro.video_calling.ui.VideoCalling;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import attachments.NamedItems;
import common.ItemClickCallback;
import selection.ImageSelectionState;
import events.Event;
import app.util3.ViewUtils;
import listeners.AlignmentHolder;
import kotlin.text.StringsKt;
import handlers.HandlerHolder;
import app.catalogue.model.CatalogueItem;
import app.design.DesignStateHandler;
import app.design.FavouriteToggleHandler;
import app.design.MatrixFragment;
import app.matrix.coroutines.MatrixViewModel;
import app.matrix.coroutines.RemoveFromLanlaNex;
import app.matrix.coroutines.TogglePin;
import app.matrix2.MatrixAdapter;
import app.menu.MenuOption;
import app.menu.dialog.MenuBottomSheet;
import app.util3.AppSession;
import app.util3.MessageBus;
import app.util3.Result;
import app.util3.SessionCartStore;
import databinding.SearchBarBinding;
import ui.binding.StoriesBinding;

// Bundles several one-argument callbacks; kind selects which one runs.
public final class ActionHandler implements Function1 {
    /**
     * Selects the branch in invoke: 0 to 5 pick explicit cases, and every other value, negatives
     * included, falls to the video-call result branch.
     */
    public final int kind;
    /**
     * Read as config in invoke, so its runtime type depends on kind: for example
     * ImageSelectionState for 0, HandlerHolder for 3 and VideoCalling for the default branch.
     */
    public final Object receiver;
    /**
     * Read as callback in invoke; for kinds 4 and 5 it is the item list indexed by the incoming
     * position, and for the default branch it is the message string that gets broadcast.
     */
    public final Object argument;

    public ActionHandler(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object value) {
        // Starts true and is cleared only in case 1, when the config's returnMode is neither ALL
        // nor CAMERA_ONLY.
        boolean hasCamera = true;
        Object callback = argument;
        Object config = receiver;
        switch (kind) {
            case 0:
                // The bucket's items replace the selection state's items, then the picker sheet is
                // reset; a null bucket fails the not-null check before any state changes.
                NamedItems bucket = (NamedItems) value;
                Intrinsics.checkNotNullParameter(bucket, "bucket");
                ArrayList items = bucket.getItems();
                ((ImageSelectionState) config).setItems(items);
                ((PickerSheet) callback).resetPicker();
                return Unit.INSTANCE;
            case 1:
                // A null result list is wrapped as an empty list in the camera branch, so
                // observers of that event never receive null.
                List result = (List) value;
                ImagePickerConfig cfg = (ImagePickerConfig) config;
                kotlin.jvm.internal.Intrinsics.checkNotNull(cfg);
                PickerSourceMode returnMode = cfg.returnMode;
                // Example: GALLERY_ONLY fails both comparisons, so hasCamera becomes false and the
                // else branch emits a Unit event instead of the result list.
                if (returnMode != PickerSourceMode.ALL && returnMode != PickerSourceMode.CAMERA_ONLY) {
                    hasCamera = false;
                }
                MultiCallback multi = (MultiCallback) callback;
                if (hasCamera) {
                    ItemClickCallback itemClick = (ItemClickCallback) multi.third;
                    itemClick.getClass();
                    ImagePickerState current = (ImagePickerState) itemClick.state;
                    Intrinsics.checkNotNullParameter(current, "$this$setState");
                    Event newEvent = new Event(result == null ? (List) EmptyList.INSTANCE : result);
                    ImagePickerState next = ImagePickerState.copy(current, newEvent, null, 95);
                    MutableLiveData liveData = (MutableLiveData) itemClick.liveData;
                    // The new state is stored in the field before setValue, so an observer that
                    // reads the state back during delivery sees the same object it was handed.
                    itemClick.state = next;
                    liveData.setValue(next);
                } else {
                    ItemClickCallback itemClick = (ItemClickCallback) multi.third;
                    itemClick.getClass();
                    ImagePickerState current = (ImagePickerState) itemClick.state;
                    Intrinsics.checkNotNullParameter(current, "$this$setState");
                    Event newEvent = new Event(Unit.INSTANCE);
                    // Uses the same publish sequence as the camera branch, but the result list is
                    // ignored and the event goes into the second slot instead of the first.
                    ImagePickerState next = ImagePickerState.copy(current, null, newEvent, 63);
                    MutableLiveData liveData = (MutableLiveData) itemClick.liveData;
                    itemClick.state = next;
                    liveData.setValue(next);
                }
                return Unit.INSTANCE;
            case 2:
                // The incoming text is only null-checked; the query is re-read from the bound
                // search field and trimmed. For example, "  ab " becomes "ab" and shows the search
                // icon, while whitespace alone hides it.
                String it = (String) value;
                int tabIndex = AccessRequestListingActivity.DEFAULT_TAB_INDEX;
                Intrinsics.checkNotNullParameter(it, "it");
                StoriesBinding binding = (StoriesBinding) config;
                String query = kotlin.text.StringsKt.trim((CharSequence) ((SearchBarBinding) binding.container).searchField.getText().toString()).toString();
                ViewUtils.setVisible(((SearchBarBinding) binding.container).searchIcon, query.length() > 0);
                AccessRequestListingActivity activity = (AccessRequestListingActivity) callback;
                // Filtering runs only while the view model reports search as active; otherwise
                // only the icon's visibility changes.
                if (activity.getViewModel().searchActive) {
                    activity.filterRequests(query);
                }
                return Unit.INSTANCE;
            case 3:
                // The throwable is not inspected; whatever it is, pending posts of the captured
                // runnable are removed from the holder's handler.
                Throwable th = (Throwable) value;
                ((HandlerHolder) config).handler.removeCallbacks((Runnable) callback);
                return Unit.INSTANCE;
            case 4:
                // A tap does nothing while dimUnavailable is set. Otherwise the item at position
                // in the argument list is handled one of three ways, depending on the two settings
                // and the adapter mode. A position outside the list throws
                // IndexOutOfBoundsException.
                int position = (Integer) value;
                MatrixAdapter adapter = (MatrixAdapter) config;
                if (!adapter.dimUnavailable) {
                    CatalogueItem item = (CatalogueItem) ((ArrayList) callback).get(position);
                    // Named wishlists are used only when both settings are "Yes".
                    int lanlaNexEnabled = StringsKt.equals(AppSession.getInstance().settings.get("enable_shortlist"), "Yes", true) && StringsKt.equals(AppSession.getInstance().settings.get("show_named_wishlist_app"), "Yes", true) ? 1 : 0;
                    AlignmentHolder listener = adapter.selectionListener;
                    if (lanlaNexEnabled != 0) {
                        // With both settings on and the mode passing isWishlistMode, the tapped
                        // item is stored as the view model's filterState before a sheet offering
                        // transfer and delete is shown.
                        if (com.google.gson.internal.b_2.isWishlistMode(adapter.mode)) {
                            listener.getClass();
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "product");
                            MatrixFragment matrixFragment = (MatrixFragment) listener.fragment;
                            matrixFragment.getViewModel().filterState = item;
                            ArrayList arrayList = new ArrayList();
                            arrayList.add(new MenuOption("transfer", "Transfer Product", 0, 0));
                            arrayList.add(new MenuOption("delete", "Delete Product", 0, 0));
                            MenuBottomSheet.Builder.build("Select Option", arrayList, 5008).show(matrixFragment.getChildFragmentManager(), "SelectionBottomSheet");
                        } else {
                            String designType = item.designInventory;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(designType, "designType");
                            String designId = item.masterId;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(designId, "designMasterId");
                            // Outside that mode, membership in the session wishlist store decides
                            // the action. Absent items are added through the listener, and present
                            // ones are removed through RemoveFromLanlaNex, with the loading
                            // indicator switched on first.
                            boolean isInWishlist = SessionCartStore.containsWishlistItem(designType, designId);
                            if (!isInWishlist) {
                                listener.addItem(item, position, false);
                            } else if (isInWishlist) {
                                MatrixFragment handler = (MatrixFragment) listener.fragment;
                                handler.getClass();
                                ViewUtils.setLoading(handler, true);
                                MatrixViewModel vm = handler.getViewModel();
                                String designMasterId = item.masterId;
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(designMasterId, "designMasterId");
                                String designType2 = item.designInventory;
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(designType2, "designType");
                                // The result is observed with the fragment's view lifecycle owner,
                                // so delivery stops once the view is destroyed; DesignStateHandler
                                // gets the item and position to act on the outcome.
                                LiveData useCase = androidx.lifecycle.i_2.createSharedState(null, new RemoveFromLanlaNex(vm, designMasterId, designType2, null), 3);
                                LifecycleOwner owner = handler.getViewLifecycleOwner();
                                DesignStateHandler designStateHandler = new DesignStateHandler(handler, item, position, 0);
                                useCase.observe(owner, new MatrixFragment.LambdaObserver(designStateHandler));
                            } else {
                                throw new NoWhenBranchMatchedException();
                            }
                        }
                    } else {
                        // When either setting is not Yes, the same membership check toggles the
                        // item in the temp_wishlist cart instead.
                        String designType3 = item.designInventory;
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(designType3, "designType");
                        String designId2 = item.masterId;
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(designId2, "designMasterId");
                        if (SessionCartStore.containsWishlistItem(designType3, designId2)) {
                            MatrixFragment.removeFromCart(position, "temp_wishlist", item, (MatrixFragment) listener.fragment);
                        } else {
                            String minOrderQuantity = item.minOrderQuantity;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(minOrderQuantity, "min_order_quantity");
                            // Example: "3" adds the item with quantity 3, while an empty or
                            // non-integer value such as "2.5" makes parseInt throw
                            // NumberFormatException before anything is added.
                            int parseInt = Integer.parseInt(minOrderQuantity);
                            MatrixFragment.addToCart((MatrixFragment) listener.fragment, "temp_wishlist", item, position, parseInt);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 5:
                // Toggles the pin of the item at the tapped position. The current is_pinned string
                // goes both to TogglePin and to FavouriteToggleHandler, which also receives the
                // position, item and fragment to handle the outcome.
                int pinnedPosition = (Integer) value;
                CatalogueItem item2 = (CatalogueItem) ((ArrayList) callback).get(pinnedPosition);
                MatrixAdapter adapter2 = ((MatrixAdapter.ProductViewHolder) config).adapter;
                String str = item2.isPinned;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str, "is_pinned");
                AlignmentHolder listener2 = adapter2.selectionListener;
                listener2.getClass();
                MatrixFragment handler2 = (MatrixFragment) listener2.fragment;
                handler2.getClass();
                ViewUtils.setLoading(handler2, true);
                MatrixViewModel vm2 = handler2.getViewModel();
                String designMasterId2 = item2.masterId;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(designMasterId2, "designMasterId");
                LiveData useCase2 = androidx.lifecycle.i_2.createSharedState(null, new TogglePin(vm2, designMasterId2, str, null), 3);
                FavouriteToggleHandler helper = new FavouriteToggleHandler(pinnedPosition, str, item2, handler2);
                // Unlike the wishlist removal, this observation is tied to the fragment itself
                // rather than to its view lifecycle owner.
                useCase2.observe(handler2, new MatrixFragment.LambdaObserver(helper));
                return Unit.INSTANCE;
            default:
                // Turns off the activity's loading state, then shows a short toast with either the
                // success data or the resolved error message; any other Result subtype throws
                // before the broadcast is sent.
                Result result2 = (Result) value;
                int unsetValue = VideoCalling.UNSET_VALUE;
                ViewUtils.setActivityLoading((VideoCalling) config, false);
                if (result2 instanceof Result.Success) {
                    Toast.makeText((VideoCalling) config, (CharSequence) ((Result.Success) result2).data, 0).show();
                } else if (result2 instanceof Result.Error) {
                    Toast.makeText((VideoCalling) config, ((Result.Error) result2).message.resolve((VideoCalling) config), 0).show();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                Function1 func = MessageBus.onMessageHandler;
                String str2 = (String) callback;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "message");
                // The broadcast carries the captured argument string, not the toast text, under
                // the message extra.
                Intent intent = new Intent("com.jewelflow.pro.ACTION_LOCK_ROOM_RESULT");
                intent.putExtra("message", str2);
                ((VideoCalling) config).sendBroadcast(intent);
                return Unit.INSTANCE;
        }
    }
}
