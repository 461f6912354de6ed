/*
 * Routes many unrelated callbacks through one class: each instance keeps a kind number and a
 * target object fixed at construction, and each interface method casts the target to the type it
 * expects and acts on it. onActivityResult, onFragmentResult and apply switch on kind, with a
 * default branch that takes every kind not listed; the other methods never read kind. A wrong
 * pairing of kind and target shows up only as a ClassCastException when the callback fires.
 * Activity and fragment results are read from their Intent or Bundle and written back into the
 * target screen's fields before that screen reloads or opens the next one.
 */
package app.order.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentResultListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestListingActivity;
import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestListingActivity.FunctionObserver;
import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.common.models.RetailerInfo;
import com.evravan.jewelflowpro.common.models.SlipDetailsParcel;
import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity;
import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;
import com.evravan.jewelflowpro.feature_keywordsearch.SearchInKeywords;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_named_wishlist.ui.LanlaNexActivity;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.feature_splash.ui.SplashActivity;
import com.evravan.jewelflowpro.utils.jfview.JfEditText;
import com.evravan.jfimagepicker.ucrop.UCropActivity;

import app.cart4.CartShortlistFragment;
import app.cart4.CartRefreshCallback;
import app.cart4.ClearCartAction;
import app.cart4.ClearTempListsCallback;
import app.cart4.WishlistRefreshCallback;
import app.catalogue.model.CatalogueItem;
import app.compat2.ParcelableCompat;
import app.config.RemoteConfigHelper;
import app.config.ThreadInfoParser;
import app.design.MatrixFragment;
import app.dispatch.IntentBundleExtras;
import app.menu.MenuOption;
import app.order.form.KamOrderFragment;
import app.order.form.RemoveImageListener;
import app.recycler.OrderListAdapter;
import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.LoaderDialog;
import app.util3.AppHelpers;
import app.util3.AppSession;
import app.viewmodel.ViewModelProviderImpl;
import attachments.ImageAttachment;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import requestapproval.RejectRequestTask;
import requestapproval.AccessRequestViewModel;
import requestapproval.RequestListingHandler;
import wishlist.ui.WishlistPopup;
import urls.UrlBuilder;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import listeners.AlignmentHolder;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import app.util3.ViewUtils;
import accessrequest.model.AccessRequest;
import app.store.form.DialogDismissListener;
import dialogs.RemarksDialogFragment;
import app.catalogue.mode.CatalogueMode;
import imagepicker.EditableImage;
import theme.ThemeColors;
import kam.KamOrderItem;
import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import androidx.media3.exoplayer.ExoPlayer;
import sessions.SessionEvent;
import sessions.SessionEvents;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import app.order.form.KamCategoryFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

import okhttp3.Call;
import okhttp3.EventListener;
import android.app.Activity;

/**
 * Shared callback whose behaviour is selected by {@link #kind} and which acts on {@link #target}.
 */
public final class CallbackDispatcher implements ActivityResultCallback, Deferred.DeferredHandler,
        BiConsumer, FragmentResultListener, Continuation, OnSuccessListener,
        CountryCodePicker.OnCountryChangeListener, OnCompleteListener, EventListener.Factory,
        Function1, SwipeRefreshLayout.OnRefreshListener, Transformer {

    /**
     * Selects the branch in onActivityResult, onFragmentResult and apply. A value not listed there
     * falls to that method's default branch, so kind 3, for example, reaches the MatrixActivity
     * branch in onActivityResult and the MatrixFragment branch in onFragmentResult.
     */
    public final int kind;
    /**
     * Object the callback acts on. Each method casts it to its own type, so it must match the
     * interface method this instance is registered for.
     */
    public final Object target;

    /**
     * Pull-to-refresh handler that reloads the wishlists of the LanlaNexActivity target; kind is
     * not consulted.
     */
    @Override
    public final void onRefresh() {
        int i4 = LanlaNexActivity.INITIAL_VALUE;
        ((LanlaNexActivity) this.target).loadWishlists();
    }

    /**
     * Continuation that releases one count of the CountDownLatch target once the task has
     * completed, whatever its outcome, so a thread blocked on the latch can continue; the task's
     * own result is ignored.
     */
    @Override
    public final Object then(Task task) {
        ((CountDownLatch) this.target).countDown();
        return null;
    }

    /**
     * Completes the TaskCompletionSource target with a null result whatever the task's outcome;
     * trySetResult returns false rather than throwing when the source is already complete, so a
     * repeated call leaves the first result in place.
     */
    @Override
    public final void onComplete(Task task) {
        ((TaskCompletionSource) this.target).trySetResult(null);
    }

    /** Kind 11: a row of the KAM category list was tapped; its position picks the category. */
    @Override
    public final Object invoke(Object position) {
        KamCategoryFragment fragment = (KamCategoryFragment) this.target;
        // The boxed Integer is unboxed here, so a null position throws NullPointerException; the
        // index is stored before openCategoryDetails runs.
        fragment.setSelectedCategoryIndex((Integer) position);
        fragment.openCategoryDetails();
        // Kotlin's Function1 must return a value even for a side-effect-only callback, so Unit is
        // returned.
        return Unit.INSTANCE;
    }

    /** The factory hands every call the one listener it holds. */
    @Override
    public final EventListener create(Call call) {
        return (EventListener) this.target;
    }

    /**
     * Forwards the task's success value to the Function1 target; OnSuccessListener fires only on
     * success, so a failed task never reaches here.
     */
    @Override
    public void onSuccess(Object obj) {
        int i4 = SplashActivity.baseValue;
        ((Function1) this.target).invoke(obj);
    }

    /**
     * obj2 is unboxed to int, so it must be a non-null Integer or a NullPointerException or
     * ClassCastException is thrown.
     */
    @Override
    public void accept(Object obj, Object obj2) {
        // The player hands the id to its audio and video renderers and tells its listeners; obj
        // is not used.
        int intValue = ((Integer)obj2).intValue();
        ExoPlayer player = (ExoPlayer) this.target;
        player.setAudioSessionId(intValue);
    }

    /**
     * Copies the picker's new selection into the JfEditText target: the country name code as it
     * is, and the dialing code with a plus sign in front, so a selected code of 91 is stored as
     * +91.
     */
    @Override
    public final void onCountrySelected() {
        JfEditText jfEditText = (JfEditText) this.target;
        CountryCodePicker countryCodePicker = jfEditText.getCcp();
        jfEditText.setSelectedCountryNameCode(countryCodePicker.getSelectedCountryNameCode());
        CountryCodePicker countryCodePicker2 = jfEditText.getCcp();
        jfEditText.setSelectedCountryCode(ThreadInfoParser.concat("+", countryCodePicker2.getSelectedCountryCode()));
    }

    @Override
    public Object apply(Object obj) {
        // Kind 18 turns a session event into its JSON bytes. Every other kind passes the payload
        // bytes through unchanged, and the cast throws if they are not bytes.
        switch (this.kind) {
            case 18: {
                SessionEvent sessionEvent = (SessionEvent) obj;
                String jsonString = SessionEvents.SESSION_EVENT_ENCODER.encode(sessionEvent);
                // Every encoded event is written to the debug log before it is returned.
                Log.d("EventGDTLogger", "Session Event: ".concat(jsonString));
                // The charset is fixed to UTF-8, so the bytes do not depend on the device's
                // default charset.
                return jsonString.getBytes(StandardCharsets.UTF_8);
            }
            default: {
                return (byte[]) obj;
            }
        }
    }

    /**
     * Handles results for kinds 0, 8 and 9; every other kind is treated as a MatrixActivity
     * result. The ActivityResult cast happens inside each branch.
     */
    @Override
    public final void onActivityResult(Object obj) {
        // Retailer index for the kind 0 branch; the other branches leave it unused.
        int i4 = 0;
        Object obj2 = this.target;
        switch (this.kind) {
            case 0: {
                FinalizeOrderActivity finalizeOrderActivity = (FinalizeOrderActivity) obj2;
                int i10 = FinalizeOrderActivity.DEFAULT_INDEX;
                ActivityResult activityResult = (ActivityResult) obj;
                // The session's pending flag is cleared on every result, before the result code is
                // checked, so even a cancelled selection resets it.
                if (AppSession.getInstance().pendingFlag) {
                    AppSession.getInstance().pendingFlag = Boolean.FALSE;
                }
                Intent data = activityResult.getData();
                // Only RESULT_OK (-1) with a non-null Intent continues; a cancel or a missing
                // Intent leaves the screen untouched.
                if (activityResult.getResultCode() != -1 || data == null) return;

                // Precondition: a RESULT_OK Intent carries a selectedRetailer parcel, since its id
                // is read below without a null check.
                RetailerInfo retailerInfo = data.getParcelableExtra("selectedRetailer");
                // The origin defaults to retailerSelector when the caller sent no from extra; only
                // AddClient, in any case, changes the path taken below.
                String str = "retailerSelector";
                if (data.hasExtra("from")) {
                    str = activityResult.getData().getStringExtra("from");
                }
                // The id is stored before the spinner check, so it is kept even when the screen
                // has no retailer spinner.
                finalizeOrderActivity.retailerId = retailerInfo.id;

                if (finalizeOrderActivity.retailerSpinner != null) {

                    // For a newly added client the cached session list is not searched; the list
                    // is fetched again with R and the new id instead.
                    if (str.equalsIgnoreCase("AddClient")) {
                        finalizeOrderActivity.fetchRetailersOrDistributors("R", retailerInfo.id);

                    } else {
                        // Falls back to the first retailer when the selected one is not in the list
                        for (int i2 = 0; i2 < AppSession.getInstance().retailers.size(); i2++) {
                            // Matching ignores case and the first match wins. For example, session
                            // ids [a1, B2, c3] and a selected id b2 give index 1.
                            if (AppSession.getInstance().retailers.get(i2).id.equalsIgnoreCase(retailerInfo.id)) {
                                i4 = i2;
                                break;
                            }
                        }
                        // The same index drives the spinner position and the contact fields, so
                        // the two stay in step.
                        finalizeOrderActivity.retailerSpinner.setSelection(i4);
                        finalizeOrderActivity.fillContactFromRetailer(i4);
                    }
                }
                return;
            }
            // Merges the returned KAM order items into selectedItems by id. An item whose id is
            // already present replaces the old one at the same position, every other item is
            // appended, and the weight total is then recomputed.
            case 8: {
                CreateKamMultiOrderActivity createKamMultiOrderActivity = (CreateKamMultiOrderActivity) obj2;
                int i17 = CreateKamMultiOrderActivity.ZERO_VALUE2;
                Intent data8 = ((ActivityResult) obj).getData();
                if (data8 == null) {
                    return;
                }
                // A missing list is treated as empty, so no item changes but updateWeightTotal
                // still runs.
                ArrayList<KamOrderItem> parcelableArrayListExtra2 = data8.getParcelableArrayListExtra("kamOrderParamsList");
                if (parcelableArrayListExtra2 == null) {
                    parcelableArrayListExtra2 = new ArrayList<>();
                }
                for (KamOrderItem kamOrderItem : parcelableArrayListExtra2) {
                    ArrayList<KamOrderItem> arrayList19 = createKamMultiOrderActivity.selectedItems;
                    int size4 = arrayList19.size();
                    // Linear search for the first selected item with the same id; Objects.equals
                    // lets two null ids match. For example, selected ids [x, y] and returned [y,
                    // z] end as [x, new y, z].
                    int i102 = -1;
                    int i11 = 0;
                    while (true) {
                        if (i11 >= size4) {
                            break;
                        }
                        if (Objects.equals(arrayList19.get(i11).id, kamOrderItem.id)) {
                            i102 = i11;
                            break;
                        }
                        i11++;
                    }
                    if (i102 >= 0) {
                        arrayList19.set(i102, kamOrderItem);
                    } else {
                        arrayList19.add(kamOrderItem);
                    }
                }
                createKamMultiOrderActivity.updateWeightTotal();
                return;
            }
            case 9: {
                KamOrderListing kamOrderListing = (KamOrderListing) obj2;
                int i18 = KamOrderListing.DEFAULT_VALUE;
                Intent data9 = ((ActivityResult) obj).getData();
                if (data9 == null) {
                    return;
                }
                ArrayList filterList;
                // API 33 and above read the list through ParcelableCompat; older versions use the
                // untyped getParcelableArrayListExtra with the key filterParams.
                if (Build.VERSION.SDK_INT >= 33) {
                    filterList = ParcelableCompat.getFilterParams(data9);
                }
                else {
                    filterList = data9.getParcelableArrayListExtra("filterParams");
                }
                // With no filter list nothing changes, not even the search text.
                if (filterList == null) {
                    return;
                }
                // The listing's own list is cleared and refilled in place rather than replaced by
                // a new list.
                ArrayList arrayList20 = kamOrderListing.getExtraParams();
                arrayList20.clear();
                arrayList20.addAll(filterList);
                kamOrderListing.setSearchText("");
                // Steps run in this order: reset and reload, hand the current order list to the
                // adapter and redraw it, update the filter icon, then fetch with true.
                kamOrderListing.resetAndReload();
                OrderListAdapter orderListAdapter = kamOrderListing.getSelectionState();
                if (orderListAdapter != null) {
                    ArrayList arrayList21 = kamOrderListing.getOrderList();
                    // Skipped while the adapter is null; otherwise the adapter's list and the
                    // listing's list go to ThemeColors.replaceAll before the redraw.
                    ThemeColors.replaceAll(orderListAdapter.getOrders(), arrayList21);
                    orderListAdapter.notifyDataSetChanged();
                }
                kamOrderListing.updateFilterIcon();
                kamOrderListing.fetchOrders(true);
                return;
            }
            // Every kind not listed above lands here and needs a MatrixActivity target. Only
            // RESULT_OK leaves multi-select mode; any other code does nothing.
            default:
                MatrixActivity matrixActivity = (MatrixActivity) obj2;
                int i19 = MatrixActivity.ZERO_CODE;
                if (((ActivityResult)obj).getResultCode() == Activity.RESULT_OK) {
                    matrixActivity.exitMultiSelectMode();
                    return;
                }
                return;
        }
    }

    /**
     * Reads fragment results for kinds 5, 10, 12 and 16; every other kind falls to the
     * MatrixFragment branch. The request key str is never consulted.
     */
    @Override
    public final void onFragmentResult(String str, Bundle bundle) {
        // Starts empty, so a missing user_input is treated like blank input.
        String stringExtra = "";
        Object obj = this.target;
        switch (this.kind) {
            // Rejects the selected access request, using the typed remarks as the reason.
            case 5: {
                AccessRequestListingActivity accessRequestListingActivity = (AccessRequestListingActivity) obj;
                int i10 = AccessRequestListingActivity.DEFAULT_TAB_INDEX;
                String remarks = bundle.getString("user_input");
                if (remarks != null) {
                    stringExtra = remarks;
                }
                AccessRequest accessRequest = accessRequestListingActivity.selectedRequest;
                if (accessRequest != null) {
                    // Only length is tested, so a single space counts as a reason. Empty input
                    // shows a toast and keeps the dialog open; any other input closes it, shows
                    // loading and starts the rejection.
                    if (stringExtra.length() > 0) {
                        RemarksDialogFragment rejectDialog = accessRequestListingActivity.dataHelper;
                        if (rejectDialog != null) {
                            rejectDialog.dismiss();
                        }
                        ViewUtils.setLoading(accessRequestListingActivity, true);
                        AccessRequestViewModel viewModel = accessRequestListingActivity.getViewModel();
                        String requestId = accessRequest.requestId;
                        CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
                        // RejectRequestTask runs on the IO dispatcher and its outcome arrives as
                        // LiveData. Observing with the activity as owner ties delivery to its
                        // lifecycle, and the result goes to RequestListingHandler built with 1.
                        androidx.lifecycle.LiveData liveData = androidx.lifecycle.i_2.createSharedState(ioDispatcher,
                                new RejectRequestTask(viewModel, requestId, stringExtra), 2);
                        RequestListingHandler callback = new RequestListingHandler(accessRequestListingActivity, 1);
                        liveData.observe(accessRequestListingActivity, new FunctionObserver(callback));
                        return;
                    }
                    Toast.makeText(accessRequestListingActivity, "Please enter the reject reason", Toast.LENGTH_LONG).show();
                    return;
                }
                // With no selected request the input is dropped without feedback.
                return;
            }
            // Shares the chosen images of the tracked order: a loader is shown, the work runs on
            // an io thread, and AlignmentHolder built with 16 takes the result on the main thread.
            case 10: {
                KamOrderTrackingActivity kamOrderTrackingActivity = (KamOrderTrackingActivity) obj;
                int i11 = KamOrderTrackingActivity.ZERO_VALUE;
                ArrayList<String> stringArrayList = bundle.getStringArrayList("image_list");
                // Precondition: the bundle carries image_list, since size() is called on it
                // directly; an empty list gives a toast instead of sharing.
                if (stringArrayList.size() > 0) {
                    SlipDetailsParcel slipDetailsParcel = kamOrderTrackingActivity.order;
                    LoaderDialog.getInstance().showLoadingWithMessage(kamOrderTrackingActivity, kamOrderTrackingActivity.getString(R.string.lb_sharing_images));
                    // Creates the shared AppHelpers instance on first use.
                    if (AppHelpers.instance == null) {
                        AppHelpers.instance = new AppHelpers();
                    }
                    String getOrderQuery = AppHelpers.formatOrder(slipDetailsParcel);
                    ViewModelProviderImpl viewModelProviderImpl = new ViewModelProviderImpl(kamOrderTrackingActivity, stringArrayList, getOrderQuery);
                    // Observable.create defers the work until subscribe, so ViewModelProviderImpl
                    // runs on Schedulers.io() and the subscriber receives results on the Android
                    // main thread.
                    Observable.create(viewModelProviderImpl).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AlignmentHolder(kamOrderTrackingActivity, 16));
                    return;
                }
                Toast.makeText(kamOrderTrackingActivity, "Please select at least one image to share", Toast.LENGTH_SHORT).show();
                return;
            }
            // Acts on the image menu for the fragment's pendingImage: remove asks for
            // confirmation, view opens the zoom at the image's position, and edit launches the
            // crop screen.
            case 12: {
                Parcelable selectedItem;
                KamOrderFragment kamOrderFragment = (KamOrderFragment) obj;
                if (Build.VERSION.SDK_INT >= 33) {
                    selectedItem = (Parcelable) IntentBundleExtras.getSelectedItem(bundle);
                }
                else {
                    selectedItem = bundle.getParcelable("selected_item");
                }
                MenuOption menuOption = (MenuOption) selectedItem;
                // A missing selection becomes an empty option whose code matches none of the
                // cases, so nothing happens.
                if (menuOption == null) {
                    menuOption = new MenuOption("", "", 0);
                }
                ImageItem imageItem = kamOrderFragment.pendingImage;
                // Without a pending image the menu choice is ignored.
                if (imageItem != null) {
                    MenuOption option = menuOption;
                    // The lowercased code is first branched on by hash and each branch then
                    // confirms it with equals, so a different code with the same hash still
                    // returns without acting. Lowercasing makes REMOVE_IMAGE and remove_image
                    // equivalent.
                    int hashCode = option.optionCode.toLowerCase(Locale.getDefault()).hashCode();
                    if (hashCode != -2022028570) {
                        if (hashCode != -1528891583) {
                            if (hashCode == -520187424 && option.optionCode.toLowerCase(Locale.getDefault()).equals("remove_image")) {
                                Context ctx1 = kamOrderFragment.requireContext();
                                AlertDialog.Builder builder = new AlertDialog.Builder(ctx1);
                                String title = kamOrderFragment.getString(R.string.text_remove_image);
                                builder.setTitle(title);
                                // Yes hands the image to RemoveImageListener; No only attaches a
                                // DialogDismissListener.
                                builder.setPositiveButton(kamOrderFragment.getString(R.string.yes), new RemoveImageListener(kamOrderFragment, imageItem));
                                String negativeText = kamOrderFragment.getString(R.string.no);
                                DialogDismissListener cancelListener = new DialogDismissListener();
                                builder.setNegativeButton(negativeText, cancelListener);
                                builder.create().show();
                                return;
                            }
                            return;
                        }
                        else if (option.optionCode.toLowerCase(Locale.getDefault()).equals("view_image")) {
                            // If the pending image is no longer in selectedImages, indexOf returns
                            // -1 and that value is passed on unchanged.
                            kamOrderFragment.openImageZoom(kamOrderFragment.selectedImages.indexOf(imageItem));
                            return;
                        }
                        else {
                            return;
                        }
                    }
                    else {
                        if (!option.optionCode.toLowerCase(Locale.getDefault()).equals("edit_image")) {
                            return;
                        }
                        // Only images with a local attachment can be edited; others return without
                        // feedback.
                        ImageAttachment imageAttachment = imageItem.localImage;
                        if (imageAttachment != null) {
                            Context requireContext = kamOrderFragment.requireContext();
                            Context requireContext2 = kamOrderFragment.requireContext();
                            File externalCacheDir = requireContext2.getExternalCacheDir();
                            // Cropped output goes to croppedImages under the external cache
                            // directory, which is created on first use.
                            File file = new File(externalCacheDir, "/croppedImages");
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // A random UUID in each file name keeps repeated edits from
                            // overwriting each other.
                            File file2 = new File(file, "cropped_img_" + UUID.randomUUID() + ".jpg");
                            Context applicationContext = requireContext.getApplicationContext();
                            // The authority is the package name followed by .imagepicker.provider,
                            // so package p gives p.imagepicker.provider. It must match a declared
                            // FileProvider, or getUriForFile throws IllegalArgumentException.
                            Uri uriForFile = FileProvider.getUriForFile(applicationContext, String.format(Locale.ENGLISH, "%s%s", Arrays.copyOf(new Object[]{applicationContext.getPackageName(), ".imagepicker.provider"}, 2)), file2);
                            // The source is the attachment's original URI; the destination is the
                            // content URI of the new cache file.
                            EditableImage editableImage = new EditableImage(Uri.parse(imageAttachment.originalUri), uriForFile, imageAttachment.metadata);
                            ArrayList arrayList5 = new ArrayList();
                            arrayList5.add(editableImage);
                            Intent intent = new Intent();
                            Bundle bundle3 = new Bundle();
                            bundle3.putBoolean("com.evravan.jfimagepicker.MultiImageMode", true);
                            bundle3.putParcelableArrayList("com.evravan.jfimagepicker.EditableImageList", arrayList5);
                            // These 1:1 ratio values are overwritten when putAll copies in the
                            // second bundle's 0 values under the same keys, so the crop screen
                            // receives ratio 0:0 with free-style crop on.
                            bundle3.putFloat("com.evravan.jfimagepicker.AspectRatioX", 1.0f);
                            bundle3.putFloat("com.evravan.jfimagepicker.AspectRatioY", 1.0f);
                            Bundle impListOfContainers = new Bundle();
                            impListOfContainers.putBoolean("com.evravan.jfimagepicker.FreeStyleCrop", true);
                            impListOfContainers.putFloat("com.evravan.jfimagepicker.AspectRatioX", 0.0f);
                            impListOfContainers.putFloat("com.evravan.jfimagepicker.AspectRatioY", 0.0f);
                            impListOfContainers.putInt("com.evravan.jfimagepicker.StatusBarColor", ThemeColors.getColor("nav_bar_bg_color"));
                            impListOfContainers.putInt("com.evravan.jfimagepicker.ToolbarColor", ThemeColors.getColor("nav_bar_bg_color"));
                            impListOfContainers.putInt("com.evravan.jfimagepicker.UcropToolbarWidgetColor", ThemeColors.getColor("nav_bar_foreground_color"));
                            bundle3.putAll(impListOfContainers);
                            intent.setClass(kamOrderFragment.requireActivity(), UCropActivity.class);
                            intent.putExtras(bundle3);
                            // The crop result comes back through the fragment's resultLauncher.
                            kamOrderFragment.resultLauncher.launch(intent);
                            return;
                        }
                        return;
                    }
                }
                return;
            }
            // Cart menu. The two catalogue options open AddCatalogueActivity in a cart mode; the
            // others show a yes/no alert whose listener does the work. Codes are compared ignoring
            // case, and an unknown code does nothing.
            case 16: {
                CartShortlistFragment cartShortlistFragment = (CartShortlistFragment) obj;
                // Unlike the other branches, this one reads selected_item the same way on every
                // API level.
                MenuOption optionItem = (MenuOption) bundle.getParcelable("selected_item");
                if (optionItem == null) {
                    optionItem = new MenuOption("", "", 0);
                }
                if (optionItem.optionCode.equalsIgnoreCase("create_catalogue")) {
                    AddCatalogueActivity.start(cartShortlistFragment.requireContext(), CatalogueMode.ADD_CATALOGUE_VIA_CART);
                }
                else if (optionItem.optionCode.equalsIgnoreCase("create_quick_link")) {
                    AddCatalogueActivity.start(cartShortlistFragment.requireContext(), CatalogueMode.ADD_QUICK_LINK_VIA_CART);
                }
                else if (optionItem.optionCode.equalsIgnoreCase("delete_all")) {
                    String message = cartShortlistFragment.getString(R.string.clear_cart_alert);
                    // For the temp_cart table the message gets a fixed string appended after a
                    // space; for any other table it gets the configured shortlist_label and a
                    // question mark.
                    message = (cartShortlistFragment.cartTable.equalsIgnoreCase("temp_cart") ? RemoteConfigHelper.concatToBuilder(message, " ").append(cartShortlistFragment.getString(R.string.fixesme)).toString() : UrlBuilder.appendAndToString(RemoteConfigHelper.concatToBuilder(message, " "), AppSession.getInstance().config.get("shortlist_label"), "?"));
                    AlertDialogBuilder dialogBuilder = AlertDialogBuilder.create(cartShortlistFragment.getActivity());
                    dialogBuilder.setTitle(cartShortlistFragment.getString(R.string.alert), true);
                    dialogBuilder.setMessage(message, true);
                    dialogBuilder.setPositiveButton(cartShortlistFragment.getString(R.string.lb_yes), true);
                    dialogBuilder.setNegativeButton(cartShortlistFragment.getString(R.string.lb_no), true);
                    // Each alert hides the close button and uses the primary button colours for
                    // both buttons; only the message and the listener differ between options.
                    dialogBuilder.showCloseButton = Boolean.FALSE;
                    dialogBuilder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                    dialogBuilder.iconType = 4;
                    dialogBuilder.buttonListener = new ClearCartAction(cartShortlistFragment);
                    dialogBuilder.show();
                }
                else if (optionItem.optionCode.equalsIgnoreCase("trans_to_short")) {
                    AlertDialogBuilder dialogBuilder = AlertDialogBuilder.create(cartShortlistFragment.getActivity());
                    dialogBuilder.setTitle(cartShortlistFragment.getString(R.string.alert), true);
                    dialogBuilder.setMessage(cartShortlistFragment.getString(R.string.enterlname) + AppSession.getInstance().config.get("shortlist_label"), true);
                    dialogBuilder.setPositiveButton(cartShortlistFragment.getString(R.string.lb_yes), true);
                    dialogBuilder.setNegativeButton(cartShortlistFragment.getString(R.string.lb_no), true);
                    dialogBuilder.showCloseButton = Boolean.FALSE;
                    dialogBuilder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                    dialogBuilder.iconType = 4;
                    dialogBuilder.buttonListener = new ClearTempListsCallback(cartShortlistFragment);
                    dialogBuilder.show();
                }
                else if (optionItem.optionCode.equalsIgnoreCase("trans_to_cart")) {
                    AlertDialogBuilder dialogBuilder = AlertDialogBuilder.create(cartShortlistFragment.getActivity());
                    dialogBuilder.setTitle(cartShortlistFragment.getString(R.string.alert), true);
                    dialogBuilder.setMessage(cartShortlistFragment.getString(R.string.enterlname_to_cart), true);
                    dialogBuilder.setPositiveButton(cartShortlistFragment.getString(R.string.lb_yes), true);
                    dialogBuilder.setNegativeButton(cartShortlistFragment.getString(R.string.lb_no), true);
                    dialogBuilder.showCloseButton = Boolean.FALSE;
                    dialogBuilder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                    dialogBuilder.iconType = 4;
                    dialogBuilder.buttonListener = new CartRefreshCallback(cartShortlistFragment);
                    dialogBuilder.show();
                }
                else if (optionItem.optionCode.equalsIgnoreCase("convert_inventory")) {
                    AlertDialogBuilder dialogBuilder = AlertDialogBuilder.create(cartShortlistFragment.getActivity());
                    dialogBuilder.setTitle(cartShortlistFragment.getString(R.string.alert), true);
                    dialogBuilder.setMessage(cartShortlistFragment.getString(R.string.enterlname_to_cart), true);
                    dialogBuilder.setPositiveButton(cartShortlistFragment.getString(R.string.lb_yes), true);
                    dialogBuilder.setNegativeButton(cartShortlistFragment.getString(R.string.lb_no), true);
                    dialogBuilder.showCloseButton = Boolean.FALSE;
                    dialogBuilder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                    dialogBuilder.iconType = 4;
                    dialogBuilder.buttonListener = new WishlistRefreshCallback(cartShortlistFragment);
                    dialogBuilder.show();
                }
                return;
            }

            // MatrixFragment results, branched on result_code. 5009 opens a search or category
            // picker for the catalogue, and 5008 acts on the item held in the view model. Any
            // other code, including a missing one read as -1, returns.
            default: {
                int i8 = bundle.getInt("result_code", -1);
                Parcelable menuOption;
                if (Build.VERSION.SDK_INT >= 33) {
                    menuOption = (Parcelable) IntentBundleExtras.getSelectedItem(bundle);
                }
                else {
                    menuOption = bundle.getParcelable("selected_item");
                }
                MenuOption option2 = (MenuOption) menuOption;
                if (option2 == null) {
                    option2 = new MenuOption("", "", 0);
                }
                MatrixFragment matrixFragment = (MatrixFragment)obj;
                MenuOption option3 = option2;
                if (i8 != 5008) {
                    if (i8 != 5009) {
                        return;
                    } else if (StringsKt.equals(option3.optionCode, "by_search", true)) {
                        Intent intent2 = new Intent(matrixFragment.requireContext(), SearchInKeywords.class);
                        intent2.putExtra("useMode", "my_catalogue_selection");
                        intent2.putExtra("whichMaster", matrixFragment.matrixParams.whichMaster);
                        intent2.putExtra("catalogue_id", matrixFragment.matrixParams.catalogueId);
                        matrixFragment.startActivity(intent2);
                    } else {
                        Intent intent3 = new Intent(matrixFragment.requireContext(), CatSelectionActivity.class);
                        Bundle bundle4 = new Bundle();
                        // design_master, in any case, sends the design master category list, and
                        // every other master sends the other list; the empty selectedCatTreeIds
                        // means no category starts selected.
                        if (StringsKt.equals(matrixFragment.matrixParams.whichMaster, "design_master", true)) {
                            bundle4.putParcelableArrayList("list", AppSession.getInstance().designMasterCategories);
                        } else {
                            bundle4.putParcelableArrayList("list", AppSession.getInstance().otherCategories);
                        }
                        bundle4.putString("selectedCatTreeIds", "");
                        bundle4.putString("useMode", "my_catalogue_selection");
                        bundle4.putString("whichMaster", matrixFragment.matrixParams.whichMaster);
                        bundle4.putString("catalogue_id", matrixFragment.matrixParams.catalogueId);
                        intent3.putExtras(bundle4);
                        matrixFragment.startActivity(intent3);
                    }
                    return;
                }
                // The pending item is read and cleared before anything else, so a second 5008
                // result finds null and returns.
                CatalogueItem catalogueItem = matrixFragment.getViewModel().filterState;
                matrixFragment.getViewModel().filterState = null;
                if (catalogueItem == null) {
                    return;
                }
                // transfer opens a WishlistPopup in UPDATE mode for the item's masterId and
                // designInventory, and delete calls loadStockForItem. Any other code does nothing,
                // although the item has already been cleared.
                if (StringsKt.equals(option3.optionCode, "transfer", true)) {
                    String str2 = catalogueItem.masterId;
                    String whichMaster = catalogueItem.designInventory;
                    WishlistPopup wishlistPopup = new WishlistPopup();
                    Bundle bundle5 = new Bundle();
                    bundle5.putString("productId", str2);
                    bundle5.putString("whichMaster", whichMaster);
                    bundle5.putString("mode", "UPDATE");
                    wishlistPopup.setArguments(bundle5);
                    wishlistPopup.show(matrixFragment.getChildFragmentManager(), "wishlistBs");
                } else if (StringsKt.equals(option3.optionCode, "delete", true)) {
                    matrixFragment.loadStockForItem(catalogueItem);
                }
                return;
            }

        }
    }

    /**
     * Stores the provider's component in the AtomicReference target once it becomes available, so
     * other threads can read it as soon as it is set. The debug line is written only when DEBUG
     * (3) logging is enabled for the tag.
     */
    @Override
    public final void handle(Provider deferredProvider) {
        AtomicReference nativeComponent = (AtomicReference) this.target;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        nativeComponent.set(deferredProvider.get());
    }

    /**
     * Kind and target are fixed for the object's lifetime, and nothing checks that the target's
     * type suits the kind.
     */
    public CallbackDispatcher(Object obj, int i4) {
        this.kind = i4;
        this.target = obj;
    }
}
