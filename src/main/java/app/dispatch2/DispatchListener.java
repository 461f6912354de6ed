/*
 * Routes callbacks from many Android, AndroidX and Play services listener interfaces to one target
 * object. Each callback casts that target to the screen, binding, future, function or runnable it
 * expects. The constructor stores the target and a tag; onActivityResult and onFragmentResult
 * switch on the tag to pick a handler, while the other callbacks ignore it and assume one fixed
 * target type. Handlers read the result payload, update fields on the target screen, start
 * activities or show confirmation dialogs, and check AppSession settings as feature switches. A
 * listener whose target does not match the callback it is registered for fails with a
 * ClassCastException when that callback fires.
 */
package app.dispatch2;















import ui.binding.ItemQuantityBinding;
import ui.binding.VideoCallingListBinding;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import kotlin.jvm.internal.Intrinsics;

import permissions.PermissionType;

import theme.ThemeColors;

import kotlin.text.StringsKt;
import app.strings.RandomCallback;

import app.util3.AppSession;
import app.util3.SessionManager;

import prefs.PreferenceStore;

import app.wishlist.WishlistDialogs;
import wishlistmodel.NamedWishlist;
import app.wishlist.random.RandomCartCallback;

import app.callbacks.StringPairCallback;

import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.QuantityInputSheet;
import app.ui.dialogs.ToastHelper;

import app.util3.ViewUtils;

import app.menu.MenuOption;

import app.menu.dialog.MenuBottomSheet;

import app.catalogue.selection.IntentExtras;

import app.catalogue.adapters.WishlistCallbacks;

import catalogue.adapters.OptionListAdapter;

import app.catalogue.mode.CatalogueMode;
import app.catalogue.mode.CatalogueMode2;

import app.catalogue.model.MatrixParams;

import app.dispatch.ActionLambda;
import app.dispatch.ActivityCallback;
import app.dispatch.IntentBundleExtras;

import app.picker.JewelImageAdapter;

import imagepicker.EditableImage;

import attachments.ImageAttachment;

import app.order.form.KamOrderFragment;

import app.design.MatrixFragment;

import app.matrix.coroutines.AccessShareCallback;
import app.matrix.coroutines.AddToCartAllJob;
import app.matrix.coroutines.MatrixViewModel;

import app.cart5.CartShortlistFragment;
import app.cart5.ClearCartAction;

import named.wishlist.ui.ResultObserver;
import named.wishlist.ui.AddAllToCartJobKt;
import named.wishlist.ui.CompleteWishlistListener;
import named.wishlist.ui.DeleteWishlistListener;
import named.wishlist.ui.EmptyWishlistListener;
import named.wishlist.ui.LanlaNexViewModel;

import com.evravan.jewelflowpro.common.models.MultiSelectField;
import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.common.models.NamedItem;
import com.evravan.jewelflowpro.common.models.StockRecord;

import com.evravan.jewelflowpro.feature_account.AppLockScreen;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity;
import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;
import com.evravan.jewelflowpro.feature_category.MultiCatSelectionActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;
import com.evravan.jewelflowpro.feature_keywordsearch.SearchInKeywords;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_named_wishlist.ui.LanlaNexActivity;
import com.evravan.jewelflowpro.feature_printer.PrintEstimateActivity;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;
import com.evravan.jewelflowpro.feature_splash.ui.SplashActivity;
import com.evravan.jewelflowpro.video_calling.ui.VideoCallingList;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.CoroutineLiveDataKt;
import androidx.lifecycle.LiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;
import com.evravan.jewelflowpro.R;
import android.app.Activity;

/**
 * One instance serves one role. Which interface method is meaningful depends on where the instance
 * was registered, because every method casts target on its own and none checks its type first.
 */
public final class DispatchListener implements SwipeRefreshLayout.OnRefreshListener, StringPairCallback,
        ActivityResultCallback, Continuation, FragmentResultListener, QuantityInputSheet.SubmitListener,
        TabLayoutMediator.TabConfigurationStrategy, OnCompleteListener,
        AlertDialogBuilder.DismissListener, OnSuccessListener {
    /**
     * The object every callback acts on. Its required type differs per method and per tag, for
     * example VideoCallingList for onRefresh, KamFilterActivity for activity results with tag 17
     * and ScheduledFuture for onComplete.
     */
    public final Object target;
    /**
     * Selects the branch in onActivityResult (0, 17, 18 or any other value) and in
     * onFragmentResult (22, 26 or any other value); the remaining callbacks never read it.
     */
    public final int tag;

    /**
     * Called when the quantity sheet is submitted. The value is written into the bound quantity
     * text as given, with no parsing or range check here.
     */
    @Override
    public void onSubmit(String newValue) {
        ItemQuantityBinding bind = (ItemQuantityBinding) this.target;
        bind.txtQuantity.setText(newValue);
    }

    @Override
    public void onRefresh() {
        VideoCallingList activity = (VideoCallingList) this.target;
        VideoCallingListBinding videoCallingListBinding = activity.binding;
        // The spinner is switched on before the view model is asked to reload schedules, so it is
        // visible for the whole fetch; this method never switches it off.
        videoCallingListBinding.swipeRefresh.setRefreshing(true);
        activity.getViewModel().fetchVideoCallSchedules();
    }

    /**
     * The payload type depends on the tag. Case 0 never reads it, while every other case casts it
     * to ActivityResult.
     */
    @Override
    public void onActivityResult(Object object) {
        boolean z;
        ArrayList mutableList;
        switch (this.tag) {
            case 0: {
                ImagePickerBottomSheet sheet = (ImagePickerBottomSheet) this.target;
                String cameraPermission = PermissionType.CAMERA.name();
                // Only the permission recorded as pending is rechecked, compared by enum name. A
                // checkSelfPermission result of 0 is PERMISSION_GRANTED, so z is true only when
                // the grant is now in place.
                if (Intrinsics.areEqual(sheet.getPendingPermissionAction().name(), cameraPermission)) {
                    z = ContextCompat.checkSelfPermission(sheet.requireContext(), "android.permission.CAMERA") == 0;
                    sheet.onCameraPermissionResult(z, false);
                } else {
                    String storagePermission = PermissionType.STORAGE.name();
                    if (Intrinsics.areEqual(sheet.getPendingPermissionAction().name(), storagePermission)) {
                        z = ContextCompat.checkSelfPermission(sheet.requireContext(),
                                "android.permission.READ_EXTERNAL_STORAGE") == 0;
                        sheet.onStoragePermissionResult(z, false);
                    }
                }
                // The pending action is reset on every path, including when neither camera nor
                // storage was pending. This stops a later result from being matched to a request
                // that has already been handled.
                sheet.setPendingPermissionAction(PermissionType.NONE);
                return;
            }
            // Tag 17 receives a multi-select result for the filter screen. The intent names the
            // target field through short_code and carries the chosen items.
            case 17: {
                ActivityResult result = (ActivityResult) object;
                Intent value = result.getData();
                if (value != null) {
                    String shortCode = value.getStringExtra("short_code");
                    // On API 33 and above the typed parcelable lookup goes through IntentExtras;
                    // older releases use the untyped getParcelableArrayListExtra.
                    if (Build.VERSION.SDK_INT >= 33) {
                        mutableList = IntentExtras.getSelectedItems(value);
                    } else {
                        mutableList = value.getParcelableArrayListExtra("selectedItem");
                    }

                    // A missing list is treated as empty. The field's ids and names are then
                    // cleared and its label falls back to "Select".
                    if (mutableList == null) {
                        mutableList = new ArrayList();
                    }
                    // If no multi-select field is registered under short_code, the whole result is
                    // dropped without any change.
                    MultiSelectField filterField = ((KamFilterActivity) this.target).getMultiSelectViews().get(shortCode);
                    if (filterField != null) {
                        ArrayList<String> ids;
                        ArrayList<String> names;
                        Iterator iterator;
                        // Ids and names are built in one order from the same list, so position i
                        // in idList and in displayNameList always refers to the same item.
                        ids = new ArrayList<>(mutableList.size());
                        iterator = mutableList.iterator();
                        while (iterator.hasNext()) {
                            ids.add(((NamedItem) iterator.next()).id);
                        }
                        filterField.idList = ids;
                        names = new ArrayList<>(mutableList.size());
                        iterator = mutableList.iterator();
                        while (iterator.hasNext()) {
                            names.add(((NamedItem) iterator.next()).name);
                        }
                        filterField.displayNameList = names;
                        // For example, items named Ring and Chain give the label "Ring, Chain". No
                        // items give an empty join, which is replaced by the placeholder.
                        String joined = String.join(", ", names);
                        if (joined.length() == 0) {
                            joined = "Select";
                        }
                        filterField.label.setText(joined);
                    }
                }
                return;
            }
            // Tag 18 runs after each batch of order images has been shared, and either starts the
            // next batch or ends the download.
            case 18: {
                KamOrderListing kamOrderListing = (KamOrderListing) this.target;
                // Results that arrive while no download is active are ignored.
                if (kamOrderListing.isDownloading) {
                    int imageIndex = kamOrderListing.currentBatchIndex;
                    // Worked example with ordersPerPage 10, 25 pending images and totalPages 3. At
                    // index 0 the next batch is items 10 to 19; at index 1 it is items 20 to 24.
                    // At index 2 the test fails and the download ends.
                    if (imageIndex < kamOrderListing.totalPages - 1) {
                        OptionListAdapter adapter = kamOrderListing.pageAdapter;
                        if (adapter != null) {
                            // The adapter highlights the batch that just finished, which is the
                            // index read before the increment below.
                            adapter.setSelectedPosition(imageIndex);
                            adapter.notifyDataSetChanged();
                        }
                        // The field is incremented in place, so the next result continues from
                        // this batch. The start offset is the new index times the batch size.
                        int nextIndex = ++kamOrderListing.currentBatchIndex;
                        int batchSize = kamOrderListing.ordersPerPage;
                        int start = nextIndex * batchSize;
                        // The end is clamped to the list size so that a final, shorter batch does
                        // not run past the list in subList.
                        int end = Math.min(((List) kamOrderListing.pendingImages).size(), batchSize + start);
                        kamOrderListing.generateOrderImageInBulk(((List) kamOrderListing.pendingImages).subList(start, end));
                    } else {
                        // All download state is reset, so the next download starts at batch 0 with
                        // no leftover images.
                        kamOrderListing.isDownloading = false;
                        kamOrderListing.currentBatchIndex = 0;
                        kamOrderListing.pendingImages = EmptyList.INSTANCE;
                        Dialog shareDialog = kamOrderListing.pageDialog;
                        if (shareDialog != null) {
                            shareDialog.dismiss();
                        }
                        ViewUtils.showToast(kamOrderListing, 0, "Order image(s) shared successfully");
                    }
                }
                return;
            }
            // Any other tag treats the target as KamOrderFragment. It replaces the image that was
            // sent to the picker for editing with the edited copy.
            default: {
                ActivityResult result = (ActivityResult) object;
                int index = -1;
                // Cancelled or failed results leave the image list as it was.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    KamOrderFragment fragment = (KamOrderFragment) this.target;
                    if (fragment.pendingImage != null) {
                        Intent data = result.getData();
                        if (data != null) {
                            ArrayList actualImages = data.getParcelableArrayListExtra("com.evravan.jfimagepicker.Output");
                            EditableImage selectedImage;
                            if (actualImages != null) {
                                // Only the first returned image is used. An empty or missing list
                                // gives null, and nothing is replaced.
                                selectedImage = (EditableImage) CollectionsKt.firstOrNull((List) actualImages);
                            } else {
                                selectedImage = null;
                            }

                            ImageItem item = fragment.pendingImage;
                            ImageAttachment attachment = null;
                            if (item != null) {
                                attachment = item.localImage;
                            }

                            if (selectedImage != null && item != null && attachment != null) {
                                // The new attachment takes its output URI, input URI and metadata
                                // from the picker, but keeps the old name and mime type. The
                                // remote image, name and flags are copied from the old item.
                                ImageAttachment newAttachment = new ImageAttachment(selectedImage.outputUri.toString(),
                                        selectedImage.inputUri.toString(), attachment.getName(), attachment.getMimeType(),
                                        selectedImage.metadata);
                                ImageItem newImageItem = new ImageItem(newAttachment, item.remoteImage, item.name,
                                        item.canDelete, item.isLocalImage);
                                ArrayList<ImageItem> selectedImages = fragment.selectedImages;
                                int size = selectedImages.size();
                                // The slot is found by comparing each item's original URI with
                                // that of the pending attachment. The first match wins, and index
                                // stays -1 when nothing matches.
                                for (int i = 0; i < size; i++) {
                                    ImageAttachment current = selectedImages.get(i).localImage;
                                    if (Intrinsics.areEqual(current != null ? current.getOriginalUri() : null,
                                            attachment.getOriginalUri())) {
                                        index = i;
                                        break;
                                    }
                                }
                                // The list is replaced and the adapter refreshed only when a match
                                // was found; the lower bound also rejects the -1 default.
                                if (index >= 0 && index < selectedImages.size()) {
                                    selectedImages.set(index, newImageItem);
                                    JewelImageAdapter adapter = fragment.imageAdapter;
                                    if (adapter != null) {
                                        adapter.updateItems(selectedImages);
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Handles menu choices returned through the fragment result API. The tag decides which screen
     * is the target and which option codes apply.
     */
    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        switch (this.tag) {
            // Tag 22 serves the matrix screen's option sheets. result_code defaults to -1, which
            // matches no case below, so an unknown sheet is a no-op.
            case 22: {
                int resultCode = bundle.getInt("result_code", -1);
                MenuOption selected = (MenuOption) (Build.VERSION.SDK_INT >= 33
                        ? (Parcelable) IntentBundleExtras.getSelectedItem(bundle)
                        : bundle.getParcelable("selected_item"));
                // A missing selection becomes an option with an empty code. That code matches none
                // of the keys below, so nothing happens.
                MenuOption option = selected == null ? new MenuOption("", "", 0, 0) : selected;
                MatrixActivity activity = (MatrixActivity) this.target;
                String sortValue = "";
                String key = option.optionCode;
                // The result code tells which options sheet the selection came from
                switch (resultCode) {
                    case 4001: {
                        // The third argument true makes every option-code comparison here ignore
                        // case.
                        if (StringsKt.equals(key, "view_style", true)) {
                            activity.showViewStylePopup();
                            break;
                        }
                        if (StringsKt.equals(key, "select_product", true)) {
                            activity.showSelectModeConfirm();
                            break;
                        }
                        if (StringsKt.equals(key, "manage_Pin", true)) {
                            // The pin-management flag is set before updatePinMode and the reload,
                            // so both already see it.
                            activity.matrixParams.isManagePinProduct = true;
                            activity.updatePinMode();
                            // The note of the first active sort record becomes the sort key. If
                            // there are no sort options, or none is active, the key becomes the
                            // empty string. For example, records [inactive "price", active "new"]
                            // give "new".
                            if (AppSession.getInstance().sortOptions != null) {
                                ArrayList<StockRecord> sortSettingList = AppSession.getInstance().sortOptions;
                                int size = sortSettingList.size();
                                for (int i = 0; i < size; i++) {
                                    StockRecord record = sortSettingList.get(i);
                                    if (Boolean.TRUE.equals(record.active)) {
                                        sortValue = record.note;
                                        break;
                                    }
                                }
                            }
                            if (!sortValue.equals(activity.matrixParams.sortKey)) {
                                activity.matrixParams.sortKey = sortValue;
                            }
                            // The matrix is reloaded on every manage_Pin path, even when the sort
                            // key did not change.
                            activity.reloadMatrix();
                            break;
                        }
                        if (StringsKt.equals(key, "share_product_image", true)) {
                            // The sharing flag is set before the same confirmation that
                            // select_product uses, so the flag is already in place when that flow
                            // begins.
                            activity.matrixParams.isSharingImage = true;
                            activity.showSelectModeConfirm();
                        }
                        break;
                    }
                    case 4002:
                        if (StringsKt.equals(key, "edit_catalogue", true)) {
                            MatrixParams params = activity.matrixParams;
                            CatalogueMode mode;
                            // Quick-link catalogues open the editor in quick-link edit mode; every
                            // other catalogue mode uses catalogue edit mode.
                            if (params.catalogueMode == CatalogueMode2.QUICK_LINKS) {
                                mode = CatalogueMode.EDIT_QUICK_LINK;
                            } else {
                                mode = CatalogueMode.EDIT_CATALOGUE;
                            }
                            String catalogueId = params.catalogueId;
                            Intent intent = new Intent(activity, AddCatalogueActivity.class);
                            intent.putExtra("mode", mode.name());
                            intent.putExtra("catalogue_id", catalogueId);
                            activity.startActivity(intent);
                            break;
                        }
                        if (StringsKt.equals(key, "add_product", true)) {
                            // The shared selected-product list is cleared before either product
                            // flow starts, so earlier picks do not carry over.
                            AppSession.getInstance().selectedProductIdList.clear();
                            ArrayList list = new ArrayList<>();
                            list.add(new MenuOption("by_category", "Category", 0, 0));
                            list.add(new MenuOption("by_search", "Search By Keyword", 0, 0));
                            // The sheet is built with result code 4003, so the choice made in it
                            // comes back to case 4003 below.
                            MenuBottomSheet.Builder.build("Add Product Via", list, 4003)
                                    .show(activity.getSupportFragmentManager(), "addProductViaActionBS");
                            break;
                        }
                        if (StringsKt.equals(key, "remove_product", true)) {
                            AppSession.getInstance().selectedProductIdList.clear();
                            MatrixParams params = activity.matrixParams;
                            // Reopens the matrix screen for the same catalogue in REMOVE_PRODUCT
                            // mode; the title is passed in two argument positions.
                            MatrixActivity.Launcher.start(activity, "my_catalogue", params.title,
                                    params.catalogueId, params.title, params.matrixCount, params.whichMaster,
                                    "REMOVE_PRODUCT");
                        }
                        break;
                    // Any key other than by_search, including an empty one, falls through to
                    // category selection.
                    case 4003: {
                        if (StringsKt.equals(key, "by_search", true)) {
                            Intent intent = new Intent(activity, SearchInKeywords.class);
                            intent.putExtra("useMode", "my_catalogue_selection");
                            intent.putExtra("whichMaster", activity.matrixParams.whichMaster);
                            intent.putExtra("catalogue_id", activity.matrixParams.catalogueId);
                            activity.startActivity(intent);
                            break;
                        }
                        Intent intent = new Intent(activity, CatSelectionActivity.class);
                        Bundle extras = new Bundle();
                        // A whichMaster of design_master, in any case, sends the design master
                        // categories; every other value sends the other category list.
                        if (StringsKt.equals(activity.matrixParams.whichMaster, "design_master", true)) {
                            extras.putParcelableArrayList("list", AppSession.getInstance().designMasterCategories);
                        } else {
                            extras.putParcelableArrayList("list", AppSession.getInstance().otherCategories);
                        }
                        extras.putString("selectedCatTreeIds", "");
                        extras.putString("useMode", "my_catalogue_selection");
                        extras.putString("whichMaster", activity.matrixParams.whichMaster);
                        extras.putString("catalogue_id", activity.matrixParams.catalogueId);
                        intent.putExtras(extras);
                        activity.startActivity(intent);
                        break;
                    }
                    case 4004:
                        if (StringsKt.equals(key, "add_all_to_cart", true)) {
                            // When cart operations are session based and the current session id is
                            // "0", the user is sent to the session list instead of adding to the
                            // cart. The random-add branch below uses the same gate.
                            if (Intrinsics.areEqual(AppSession.getInstance().settings.get("cart_operation_based_on_session"), "Yes")
                                    && Intrinsics.areEqual(AppSession.getInstance().currentSessionId, "0")) {
                                activity.startActivity(new Intent(activity, CartSessionListActivity.class));
                                break;
                            }
                            ViewUtils.showProgress(activity, true);
                            MatrixViewModel viewModel = activity.getViewModel();
                            String lanlaNexId = activity.matrixParams.lanlaNexId;
                            // The liveData builder starts AddToCartAllJob once the activity
                            // observes it. The 5000 ms timeout keeps the job running that long
                            // after the activity stops observing.
                            LiveData liveData = CoroutineLiveDataKt.liveData(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, 5000L,
                                    new AddToCartAllJob(viewModel, lanlaNexId, null));
                            AccessShareCallback callback = new AccessShareCallback(activity, 1);
                            liveData.observe(activity, new MatrixActivity.FunctionObserver(callback));
                            break;
                        }
                        if (StringsKt.equals(key, "add_random_to_cart", true)) {
                            if (Intrinsics.areEqual(AppSession.getInstance().settings.get("cart_operation_based_on_session"), "Yes")
                                    && Intrinsics.areEqual(AppSession.getInstance().currentSessionId, "0")) {
                                activity.startActivity(new Intent(activity, CartSessionListActivity.class));
                                break;
                            }
                            MatrixParams params = activity.matrixParams;
                            WishlistDialogs.addRandomToCart(activity, params.lanlaNexId, params.title,
                                    params.matrixCount, new RandomCallback(activity, 1));
                            break;
                        }
                        if (StringsKt.equals(key, "remove_all_products", true)) {
                            activity.confirmRemoveAllProducts();
                        }
                        break;
                    default:
                        break;
                }
                return;
            }
            // Tag 26 serves the cart and shortlist fragment. Unlike the other branches, it ignores
            // result_code and reads selected_item with the untyped getParcelable on every API
            // level.
            case 26: {
                CartShortlistFragment fragment = (CartShortlistFragment) this.target;
                MenuOption parcelable = (MenuOption) bundle.getParcelable("selected_item");
                String key = (parcelable == null ? new MenuOption("", "", 0, 0) : parcelable).optionCode;
                if (key.equalsIgnoreCase("create_catalogue")) {
                    AddCatalogueActivity.start(fragment.requireContext(), CatalogueMode.ADD_CATALOGUE_VIA_CART);
                } else if (key.equalsIgnoreCase("create_quick_link")) {
                    AddCatalogueActivity.start(fragment.requireContext(), CatalogueMode.ADD_QUICK_LINK_VIA_CART);
                } else if (key.equalsIgnoreCase("delete_all")) {
                    String string = fragment.getString(R.string.clear_cart_alert);
                    // In temp_cart mode one string resource is appended to the alert text.
                    // Otherwise the shortlist label from settings and a question mark are
                    // appended.
                    String message = fragment.tempMode.equalsIgnoreCase("temp_cart")
                            ? new StringBuilder(string).append(fragment.getString(R.string.fixesme)).toString()
                            : new StringBuilder(string).append(AppSession.getInstance().settings.get("shortlist_label"))
                                    .append("?").toString();
                    // The four confirmation dialogs in this branch share the title, buttons,
                    // colours and icon type, and none can be cancelled. They differ only in the
                    // message and in the buttonListener that carries out the chosen action.
                    AlertDialogBuilder dialog = AlertDialogBuilder.create(fragment.getActivity());
                    dialog.setTitle(fragment.getString(R.string.dialog_alert_title), true);
                    dialog.setMessage(message, true);
                    dialog.setPositiveButton(fragment.getString(R.string.dialog_yes), true);
                    dialog.setNegativeButton(fragment.getString(R.string.action_cancel), true);
                    dialog.cancelable = Boolean.FALSE;
                    dialog.setColors(ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("btn_primary_foreground_color"),
                            ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("btn_primary_foreground_color"));
                    dialog.iconType = 4;
                    dialog.buttonListener = new ClearCartAction(fragment);
                    dialog.show();
                } else if (key.equalsIgnoreCase("trans_to_short")) {
                    AlertDialogBuilder dialog = AlertDialogBuilder.create(fragment.getActivity());
                    dialog.setTitle(fragment.getString(R.string.dialog_alert_title), true);
                    dialog.setMessage(fragment.getString(R.string.enterlname)
                            + AppSession.getInstance().settings.get("shortlist_label"), true);
                    dialog.setPositiveButton(fragment.getString(R.string.dialog_yes), true);
                    dialog.setNegativeButton(fragment.getString(R.string.action_cancel), true);
                    dialog.cancelable = Boolean.FALSE;
                    dialog.setColors(ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("btn_primary_foreground_color"),
                            ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("btn_primary_foreground_color"));
                    dialog.iconType = 4;
                    dialog.buttonListener = new CartShortlistFragment.TransferToWishlistListener(fragment);
                    dialog.show();
                } else if (key.equalsIgnoreCase("trans_to_cart")) {
                    AlertDialogBuilder dialog = AlertDialogBuilder.create(fragment.getActivity());
                    dialog.setTitle(fragment.getString(R.string.dialog_alert_title), true);
                    dialog.setMessage(fragment.getString(R.string.enterlname_to_cart), true);
                    dialog.setPositiveButton(fragment.getString(R.string.dialog_yes), true);
                    dialog.setNegativeButton(fragment.getString(R.string.action_cancel), true);
                    dialog.cancelable = Boolean.FALSE;
                    dialog.setColors(ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("btn_primary_foreground_color"),
                            ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("btn_primary_foreground_color"));
                    dialog.iconType = 4;
                    dialog.buttonListener = new CartShortlistFragment.TransferToCartListener(fragment);
                    dialog.show();
                } else if (key.equalsIgnoreCase("convert_inventory")) {
                    AlertDialogBuilder dialog = AlertDialogBuilder.create(fragment.getActivity());
                    dialog.setTitle(fragment.getString(R.string.dialog_alert_title), true);
                    dialog.setMessage(fragment.getString(R.string.enterlname_to_cart), true);
                    dialog.setPositiveButton(fragment.getString(R.string.dialog_yes), true);
                    dialog.setNegativeButton(fragment.getString(R.string.action_cancel), true);
                    dialog.cancelable = Boolean.FALSE;
                    dialog.setColors(ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("btn_primary_foreground_color"),
                            ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("btn_primary_foreground_color"));
                    dialog.iconType = 4;
                    dialog.buttonListener = new CartShortlistFragment.ConvertInventoryListener(fragment);
                    dialog.show();
                }
                return;
            }
            // Any other tag serves the named-wishlist screen. Code 9001 carries wishlist actions
            // and 9002 carries the master choice; every other code does nothing.
            default: {
                int resultCode = bundle.getInt("result_code", -1);
                MenuOption selected = (MenuOption) (Build.VERSION.SDK_INT >= 33
                        ? (Parcelable) IntentBundleExtras.getSelectedItem(bundle)
                        : bundle.getParcelable("selected_item"));
                MenuOption option = selected == null ? new MenuOption("", "", 0, 0) : selected;
                LanlaNexActivity activity = (LanlaNexActivity) this.target;
                String key = option.optionCode;
                if (resultCode != 9001) {
                    if (resultCode == 9002) {
                        // Both codes act on the wishlist stored as selectedWishlist. If it is
                        // null, the selection is ignored.
                        NamedWishlist wishlist = activity.selectedWishlist;
                        if (wishlist != null) {
                            // design_master opens the wishlist with its design summary and
                            // inventory_master with its inventory summary; any other key is
                            // ignored.
                            boolean isDesignMaster = StringsKt.equals(key, "design_master", true);
                            String name = wishlist.name;
                            String id = wishlist.id;
                            if (isDesignMaster) {
                                activity.openWishlist(id, name, wishlist.designSummary);
                            } else if (StringsKt.equals(key, "inventory_master", true)) {
                                activity.openWishlist(id, name, wishlist.inventorySummary);
                            }
                        }
                    }
                } else {
                    NamedWishlist wishlist = activity.selectedWishlist;
                    if (wishlist != null) {
                        boolean isRename = StringsKt.equals(key, "rename", true);
                        String name = wishlist.name;
                        if (isRename) {
                            // The rename dialog gets the current name and the list of existing
                            // wishlist names; WishlistCallbacks is built with this activity and
                            // wishlist.
                            WishlistDialogs.showRenameDialog(activity, true, name, activity.wishlistNames,
                                    new WishlistCallbacks(4, activity, wishlist));
                        } else {
                            boolean isAddAll = StringsKt.equals(key, "add_to_cart_all", true);
                            String id = wishlist.id;
                            if (isAddAll) {
                                // This is the same session gate as on the matrix screen, but the
                                // session id comes from the stored "jewelflow" preferences rather
                                // than from AppSession.currentSessionId.
                                if (Intrinsics.areEqual(AppSession.getInstance().settings.get("cart_operation_based_on_session"), "Yes")
                                        && new PreferenceStore(activity, "jewelflow").getSessionId().equals("0")) {
                                    activity.startActivity(new Intent(activity, CartSessionListActivity.class));
                                } else {
                                    ViewUtils.showProgress(activity, true);
                                    LanlaNexViewModel viewModel = activity.getViewModel();
                                    // The add-all job for this wishlist id runs through a liveData
                                    // builder with the same 5000 ms timeout. Its result is
                                    // delivered to ResultObserver through the activity's wrapper.
                                    LiveData liveData = CoroutineLiveDataKt.liveData(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, 5000L,
                                            AddAllToCartJobKt.addToCartAll(viewModel, id));
                                    ResultObserver callback = new ResultObserver(activity, 2);
                                    liveData.observe(activity, new LanlaNexActivity.ObserverWrapper(callback));
                                }
                            } else if (StringsKt.equals(key, "add_to_cart_random", true)) {
                                if (Intrinsics.areEqual(AppSession.getInstance().settings.get("cart_operation_based_on_session"), "Yes")
                                        && new PreferenceStore(activity, "jewelflow").getSessionId().equals("0")) {
                                    activity.startActivity(new Intent(activity, CartSessionListActivity.class));
                                } else {
                                    WishlistDialogs.addRandomToCart(activity, id, name,
                                            String.valueOf(wishlist.productCount), new RandomCartCallback(activity, 1));
                                }
                            } else if (StringsKt.equals(key, "empty_wishlist", true)) {
                                AlertDialogBuilder dialog = AlertDialogBuilder.create(activity);
                                dialog.setTitle("Are You Sure?", true);
                                dialog.setMessage("You want to remove all products from \"" + name + "\"", true);
                                dialog.setPositiveButton("Yes", true);
                                dialog.setNegativeButton("No", true);
                                dialog.setColors(ThemeColors.getColor("btn_primary_color"),
                                        ThemeColors.getColor("btn_primary_foreground_color"),
                                        ThemeColors.getColor("btn_primary_color"),
                                        ThemeColors.getColor("btn_primary_foreground_color"));
                                dialog.iconType = 4;
                                dialog.buttonListener = new EmptyWishlistListener(activity, wishlist);
                                dialog.show();
                            } else if (StringsKt.equals(key, "delete_wishlist", true)) {
                                AlertDialogBuilder dialog = AlertDialogBuilder.create(activity);
                                dialog.setTitle("Are You Sure?", true);
                                dialog.setMessage("You want to delete \"" + name + "\"", true);
                                dialog.setPositiveButton("Yes", true);
                                dialog.setNegativeButton("No", true);
                                dialog.setColors(ThemeColors.getColor("btn_primary_color"),
                                        ThemeColors.getColor("btn_primary_foreground_color"),
                                        ThemeColors.getColor("btn_primary_color"),
                                        ThemeColors.getColor("btn_primary_foreground_color"));
                                dialog.iconType = 4;
                                dialog.buttonListener = new DeleteWishlistListener(activity, wishlist);
                                dialog.show();
                            } else if (StringsKt.equals(key, "add_via_category", true)) {
                                Intent intent = MultiCatSelectionActivity.IntentFactory.createIntent(activity, null);
                                // The callback is stored before the shared launcher is started.
                                // This way, the result from category selection is handled with
                                // this wishlist and not with a callback left from an earlier
                                // launch.
                                activity.resultCallback = new ActionLambda(4, activity, wishlist);
                                activity.activityResultLauncher.launch(intent);
                            } else if (StringsKt.equals(key, "complete_wishlist", true)) {
                                AlertDialogBuilder dialog = AlertDialogBuilder.create(activity);
                                dialog.setTitle("Are You Sure?", true);
                                dialog.setMessage("You want to mark \"" + name + "\" as completed", true);
                                dialog.setPositiveButton("Yes", true);
                                dialog.setNegativeButton("No", true);
                                dialog.setColors(ThemeColors.getColor("btn_primary_color"),
                                        ThemeColors.getColor("btn_primary_foreground_color"),
                                        ThemeColors.getColor("btn_primary_color"),
                                        ThemeColors.getColor("btn_primary_foreground_color"));
                                dialog.iconType = 4;
                                dialog.buttonListener = new CompleteWishlistListener(activity, wishlist);
                                dialog.show();
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Handles the startup check. spec1 is a status that is uppercased with Locale.ROOT, so the
     * device locale cannot change the matching. spec2 is an optional message for the user.
     */
    @Override
    public void onPair(String spec1, String spec2) {
        String spec1Upper = spec1.toUpperCase(Locale.ROOT);
        SplashActivity activity = (SplashActivity) this.target;
        switch (spec1Upper) {
            // These three statuses leave the switch and reach the fallback below. Any unknown
            // status returns at once and leaves the splash screen open.
            case "ACTION_EXPIRED":
            case "API_ERROR":
            case "NOT_REGISTERED":
                break;
            case "SUCCESS": {
                String showLockScreen = AppSession.getInstance().settings.get("show_app_lock_screen");
                // A missing lock-screen setting counts as "No". Lock screen, KAM listing and main
                // screen are checked in that order of priority.
                if ((showLockScreen == null ? "No" : showLockScreen).equalsIgnoreCase("Yes")) {
                    activity.startActivity(new Intent(activity, AppLockScreen.class));
                } else if (SessionManager.instance.isKamMode()) {
                    Intent intent = new Intent(activity, KamOrderListing.class);
                    intent.addFlags(335577088);
                    activity.startActivity(intent);
                } else {
                    MainActivity.launchWithFlags(activity, 0);
                }
                // The message is shown only when it is not empty, and the splash screen is
                // finished after navigation on every successful path.
                if (spec2.length() > 0) {
                    Toast.makeText(activity, spec2, 1).show();
                }
                activity.finish();
                return;
            }
            default:
                return;
        }
        // The fallback after an error status opens the login screen if login_on_startup_online is
        // "Yes", ignoring case. Otherwise it opens the main screen and shows any message through
        // ToastHelper.
        if (StringsKt.equals(AppSession.getInstance().settings.get("login_on_startup_online"), "Yes", true)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.setFlags(335577088);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        MainActivity.launchWithFlags(activity, 0);
        if (spec2.length() > 0) {
            ToastHelper.show(activity, 1, spec2);
        }
        activity.finish();
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        PrintEstimateActivity activity = (PrintEstimateActivity) this.target;
        // The tab label is the second element of the tabs entry at the same position.
        tab.setText(activity.tabs.get(position).getSecond());
        // The first child of the TabLayout holds the tab views, and its child at this position is
        // this tab's view. That view can be null if it has not been added yet.
        View childView = (LinearLayout) ((LinearLayout) ((TabLayout) activity.binding.tabLayout).getChildAt(0))
                .getChildAt(position);
        if (childView != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
            // -2 is LayoutParams.WRAP_CONTENT, so this tab is as wide as its content instead of
            // taking a fixed share of the strip.
            layoutParams.width = -2;
            childView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Stores the target and tag used by every callback. The caller must pair a tag with a matching
     * target type, because the casts are made only when a callback fires.
     */
    public DispatchListener(Object target, int tag) {
        super();
        this.tag = tag;
        this.target = target;
    }

    /**
     * Runs when the task finishes, whether it succeeded or failed. The scheduled future is
     * cancelled, and false means a run that has already started is not interrupted.
     */
    @Override
    public void onComplete(Task task) {
        ((ScheduledFuture) this.target).cancel(false);
    }

    /**
     * Dismissing the alert finishes the whole activity that hosts the fragment, not just the
     * fragment.
     */
    @Override
    public void onDismiss() {
        ((MatrixFragment) this.target).requireActivity().finish();
    }

    /**
     * Passes the success value unchanged to the function held as the target and discards what it
     * returns.
     */
    @Override
    public void onSuccess(Object t) {
        ((kotlin.jvm.functions.Function1) this.target).invoke(t);
    }

    /**
     * Runs the target without looking at the previous task's result or exception. It then returns
     * a task that has already completed with a null result, so the continuation chain goes on at
     * once.
     */
    @Override
    public Object then(Task task) {
        ((Runnable) this.target).run();
        Task value = Tasks.forResult(null);
        return value;
    }
}
