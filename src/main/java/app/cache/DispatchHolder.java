/*
 * One object implements many unrelated callback interfaces, and each entry point casts the untyped
 * target field to the owner it expects, so a holder only works for the interfaces matching the
 * target it was built with. The type code picks a branch only in onIndex; every other method
 * relies on the caller having supplied the right target, and a mismatch fails with
 * ClassCastException. The callbacks cover live-rate polling, category and past-order selection,
 * searchable spinner picks, asset opening, PDF sharing, upload progress, Gson EnumMap
 * construction, Play services task completion, Glide bitmap transcoding, home screen tab and
 * category refresh, and full-screen menu results. The two static fields hold one pending PDF share
 * that every instance sees.
 */
package app.cache;

import android.content.Intent;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderActivity;
import com.evravan.jewelflowpro.feature_bulkorder.PastBulkOrder;

import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;
import app.ui.dialogs.LiveRatesManager;

import app.config2.ThemeConfig;
import app.config2.ServiceComponent;
import app.config2.DataComponent;
import app.config2.AppComponent;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import app.callbacks.IndexCallback;
import app.callbacks.UriCallback;



import util.AppUtils;
import app.util3.AppSession;
import app.util3.AppLogger;
import callback.BatchUploadCallback;
import app.util3.SessionManager;

import app.fullscreen.MediaLoadTask;
import app.fullscreen.FullScreenResponseCallback;
import app.fullscreen2.ProductPageFragment;
import app.catalogue.model.CatalogueItem;
import app.catalogue.model.ShareImageDetail;
import app.menu.MenuOption;
import app.base.LaunchCoroutineInJava;
import app.homescreen.HomeFragment;
import api.ApiConfig;
import network.ApiClient;

import androidx.fragment.app.FragmentResultListener;

import app.assets.AssetOpener;
import app.listeners.IndexChangeListener;
import app.searchable.SelectionListener;
import searchdialog.OnItemSelectedListener;
import searchdialog.SearchableDialogFragment;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.feature_account.RegistrationActivity;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_other.WebViewActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.searchableSpinner.SearchableSpinner;
import com.evravan.jewelflowpro.video_calling.ui.fragment.VideoCallDetailsFragment;
import com.evravan.jewelflowpro.video_calling.ui.fragment.VideoCallSelectionListener;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;


import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Shared callback holder: {@code type} selects which owner {@code target} refers to
 * for entry points that several owners share.
 */
public final class DispatchHolder implements
        AssetOpener,
        FragmentResultListener,
        IndexCallback,
        IndexChangeListener,
        ObjectConstructor,
        UriCallback,
        ResourceTranscoder,
        SelectionListener,
        OnCompleteListener,
        io.reactivex.rxjava3.functions.Function,
        BatchUploadCallback

{
    /**
     * Read only by onIndex, where 21 selects the past-bulk-order path and any other value falls
     * through to the main-activity path; other entry points store it but never consult it.
     */
    public final int type;

    /**
     * The owner each entry point casts to its own expected class; it is not final, so it can be
     * assigned after construction.
     */
    public Object target;

    /** The web screen's pending PDF download: the callback that shares the file, and its name. */
    public static UriCallback callback;
    public static String fileName;

    /** The context holder handed to the type 3 constructor; the transport gateway reads its context. */
    public Object contextHolder;

    /**
     * Leaves target null, so it must be assigned before any entry point that dereferences it runs;
     * the boolean does not change any state.
     */
    public DispatchHolder(int type, boolean unused) {
        this.type = type;
    }

    public DispatchHolder(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Fixes the type code at 7 and stores only the third argument as the target; the first two
     * arguments are not kept.
     */
    public DispatchHolder(DataComponent source, ServiceComponent query, AppComponent themeTarget) {
        this.type = 7;
        this.target = themeTarget;
    }

    /**
     * Used as an RxJava mapping step: the incoming value is not read, so every upstream emission
     * triggers a fresh rate fetch, and the logged thread name shows which scheduler runs it.
     */
    @Override
    public Object apply(Object tick) {
        String name = Thread.currentThread().getName();
        AppLogger.log("JF_LIVE_RATE_WS", name);
        return ((LiveRatesManager) target).fetchRatesRx();
    }

    @Override
    public void onIndex(int index) {
        // Returns early so that a PastBulkOrder target never reaches the MainActivity cast below.
        if (type == 21) {
            // A past bulk order opens read-only in the bulk-order screen.
            PastBulkOrder pastBulkOrder = (PastBulkOrder) target;
            Intent viewIntent = new Intent(pastBulkOrder, BulkOrderActivity.class);
            viewIntent.putExtra("mode", "VIEW");
            // The index must lie inside pastOrders, otherwise get throws; the chosen order is
            // passed to the bulk-order screen as an extra.
            viewIntent.putExtra("item", pastBulkOrder.pastOrders.get(index));
            pastBulkOrder.startActivity(viewIntent);
            return;
        }
        final MainActivity activity = (MainActivity) target;
        // Cleared before the bounds check, so even an out-of-range index resets the previous
        // subcategory name.
        activity.subCatName = null;
        // Only sideBarItems is bounds-checked, yet categoryList is read at the same index, so both
        // lists must be at least this long.
        if (index < activity.sideBarItems.size()) {
            String categoryLabel = activity.sideBarItems.get(index).title;
            ArrayList<DesignItem> subCategories = MainActivity.categoryList.get(index).children;
            activity.selectedCategory = MainActivity.categoryList.get(index).id;
            activity.selectedCategoryCode = MainActivity.categoryList.get(index).product_count;
            activity.selectedCategoryType = MainActivity.categoryList.get(index).img_type;
            activity.selectedCategoryNo = MainActivity.categoryList.get(index).default_sort;

            // A category goes straight to the matrix screen when it has no children or its
            // visibility is anything but YES (ignoring case); otherwise its children are listed as
            // subcategories.
            if (subCategories == null || subCategories.isEmpty() || !MainActivity.categoryList.get(index).visibility.equalsIgnoreCase("YES")) {
                // With the setting at no, a trailing short code is dropped: for "Rings (RG)"
                // indexOf('(') is 6, so substring(0, 5) gives "Rings"; a label starting with '('
                // would give an end index of -1 and throw.
                String effectiveCategoryLabel = AppSession.getInstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no") && categoryLabel
                        .contains("(") ? categoryLabel.substring(
                        0,
                        categoryLabel.indexOf(
                                '('
                        ) - 1
                ) : categoryLabel;
                // Passes the category id, product count, sort and image type just stored on the
                // activity, plus the category group and the session design type.
                MatrixActivity.startMatrixForCollection(activity,
                        "filter", activity.selectedCategory, "",
                        effectiveCategoryLabel, activity.selectedCategoryCode,
                        MainActivity.categoryList.get(index).group, activity.selectedCategoryNo,
                        activity.selectedCategoryType,
                        "", AppSession.getInstance().designType
                );
            } else {
                DesignItem controlItem = MainActivity.categoryList.get(index);
                activity.openSubCategories(categoryLabel, "category", subCategories);
            }
            // Refreshes the options menu after either route, but only when the index was in range.
            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public void onIndexChanged(int first, int second) {

    }

    @Override
    public void onCleared() {

    }

    /**
     * Copies the picked value and key into the spinner, forwards the value to the video-call
     * details fragment when a listener is set, and closes the dialog last.
     */
    @Override
    public void applySelection(String key, String value) {
        SearchableDialogFragment searchableDialogFragment = (SearchableDialogFragment) target;
        SearchableSpinner spinner = searchableDialogFragment.spinner;
        spinner.setText(value);
        spinner.selectedItem = value;
        spinner.selectedIndex = key;

        OnItemSelectedListener onItemSelectedListener = spinner.onItemSelectedListener;
        if (onItemSelectedListener != null) {
            // The listener is assumed to be a VideoCallSelectionListener; any other listener
            // type fails the cast.
            VideoCallDetailsFragment fragment = ((VideoCallSelectionListener) onItemSelectedListener).outer.detailsFragment;
            // Stored on the fragment before applySelection runs, so the fragment already holds the
            // new value during that call.
            fragment.selectedValue = value;
            fragment.applySelection(fragment.selectionSource, value, true);
        }

        searchableDialogFragment.getDialog().dismiss();
    }

    @Override
    public InputStream openAsset(String path) {
        // Drops the first character because AssetManager paths are relative, e.g. "/fonts/a.ttf"
        // becomes "fonts/a.ttf"; an empty path makes substring throw.
        String assetPath = path.substring(1);
        try {
            return ((AssetManager) target).open(assetPath);
        } catch (IOException unused) {
            // A missing asset yields null rather than an exception, so callers must check for
            // null.
            return null;
        }
    }

    @Override
    public void onUri(Uri uri) {
        // The loader is dismissed before the share sheet opens for the downloaded file.
        LoaderDialog.getInstance().dismiss(((WebViewActivity) target));
        AppUtils.shareFile(
                (WebViewActivity) target, uri);
    }

    @Override
    public void onUploadProgress(int uploaded, int total) {
        // Logs progress as a running count, e.g. "3 / 5 Images Uploaded".
        AppLogger.logDebug("AWS_FILE_UPLOAD", uploaded + " / " + total + " Images Uploaded");
    }

    @Override
    public void onUploadDone() {
    }

    /** Type 12: every registration image is uploaded, so the registration is sent. */
    @Override
    public void onUploadResult() {
        RegistrationActivity activity = (RegistrationActivity) target;
        // Sends the registration with the location and push id already held on the activity.
        activity.registerUser(activity.latitude, activity.longitude, activity.pushId);
    }

    @Override
    public Object construct() {
        // Acts as a Gson object constructor where the target is the declared field type: for
        // EnumMap<Color, String> the first type argument Color.class becomes the key class of the
        // new map.
        Type type =
                (Type) target;
        // A raw EnumMap carries no key class, so construction is refused with JsonIOException.
        if (!(type instanceof ParameterizedType)) {
            throw new JsonIOException("Invalid EnumMap type: " + type.toString());
        }
        Type keyType = ((ParameterizedType) type).getActualTypeArguments()[0];
        // A wildcard or type-variable key cannot be turned into a Class, so it is refused the same
        // way.
        if (!(keyType instanceof Class)) {
            throw new JsonIOException("Invalid EnumMap type: " + type.toString());
        }
        return new EnumMap((Class) keyType);
    }

    @Override
    public void onComplete(Task task) {

        // Bridges a Play services Task to a suspended coroutine: the exception is checked first,
        // then cancellation, then the result.
        Exception exception = task.getException();
        if (exception == null) {
            // A cancelled task with no exception cancels the continuation instead of resuming it.
            if (task.isCanceled()) {
                ((kotlinx.coroutines.CancellableContinuation) target).cancel(null);
            } else {
                ((kotlinx.coroutines.CancellableContinuation) target).resumeWith(task.getResult());
            }


            return;
        }

        ((kotlinx.coroutines.CancellableContinuation) target).resumeWith(ResultKt.createFailure(
                exception));

    }

    @Override
    public Resource transcode(Resource resource, Options options) {
        // A null source resource yields null; otherwise the bitmap is wrapped with the target
        // Resources into a drawable resource that builds its drawable lazily.
        if (resource == null) {
            return null;
        }
        return LazyBitmapDrawableResource.obtain((Resources) target, resource);
    }

    /**
     * Two independent steps: tab styling runs only when the inventory tab setting is Yes, and
     * category rendering runs only when homescreen_style is exactly "1".
     */
    public void updateHomescreen() {

        if (AppSession.getInstance().settings
                .get("show_design_inventory_tab_homescreen").equalsIgnoreCase("Yes")) {

            // design_master marks the design tab active; any other design type marks the inventory
            // tab active and the design tab inactive.
            if (AppSession.getInstance().designType
                    .equalsIgnoreCase("design_master")) {

                ((HomeFragment) target).designTabButton.setTextColor(((HomeFragment) target).activeTabFgColor);
                ((HomeFragment) target).designTabButton.setBackground(HomeFragment.createRoundedBorderDrawable(
                        ((HomeFragment) target).activeTabBorderColor, ((HomeFragment) target).activeTabBgColor
                ));

                ((HomeFragment) target).inventoryTabButton.setTextColor(((HomeFragment) target).inactiveTabFgColor);
                ((HomeFragment) target).inventoryTabButton.setBackground(HomeFragment.createRoundedBorderDrawable(
                        ((HomeFragment) target).inactiveTabBorderColor, ((HomeFragment) target).inactiveTabBgColor
                ));
            } else {

                ((HomeFragment) target).inventoryTabButton.setTextColor(((HomeFragment) target).activeTabFgColor);
                ((HomeFragment) target).inventoryTabButton.setBackground(HomeFragment.createRoundedBorderDrawable(
                        ((HomeFragment) target).activeTabBorderColor, ((HomeFragment) target).activeTabBgColor
                ));

                ((HomeFragment) target).designTabButton.setTextColor(((HomeFragment) target).inactiveTabFgColor);
                ((HomeFragment) target).designTabButton.setBackground(HomeFragment.createRoundedBorderDrawable(
                        ((HomeFragment) target).inactiveTabBorderColor, ((HomeFragment) target).inactiveTabBgColor
                ));
            }
        }
        // Compared with equals, so unlike the other settings here this one is case-sensitive.
        if (AppSession.getInstance().settings.get("homescreen_style").equals("1")) {
            // Fade in the category container
            // Set initial state
            ((HomeFragment) target).categoriesContainer.setAlpha(0f);

            // Create animations
            AnimatorSet animatorSet = new AnimatorSet();

            ObjectAnimator containerFadeIn = ObjectAnimator.ofFloat(
                    ((HomeFragment) target).categoriesContainer, "alpha",
                    0f, 0.5f, 1f
            );


            ObjectAnimator containerFadeOut = ObjectAnimator.ofFloat(
                    ((HomeFragment) target).categoriesContainer, "alpha",
                    0f
            );
            containerFadeOut.start();

            // The fade-in runs over 500 ms through alpha 0, 0.5 and 1.
            containerFadeIn.setDuration(500);


            animatorSet.play(containerFadeIn);
            animatorSet.start();

            // Only design_master and inventory_master render categories; any other design type
            // leaves the container empty after the fade.
            if (AppSession.getInstance().designType
                    .equalsIgnoreCase("design_master")) {
                // Cached categories are rendered at once; an empty or null cache asks the host
                // MainActivity to fetch them for the stored user id.
                if ((AppSession.getInstance().designMasterCategories != null && !AppSession.getInstance().designMasterCategories
                        .isEmpty())) {
                    // A static parent category makes the header text come from
                    // parent_category_text; otherwise the header flag is false and the text empty.
                    if ((AppSession.getInstance().settings.get("parent_category_from")
                            .equalsIgnoreCase("static"))) {

                        String categoryName = AppSession.getInstance().settings.get(
                                "parent_category_text");

                        ((HomeFragment) target).renderCategories(
                                AppSession.getInstance().designMasterCategories,
                                true, categoryName
                        );
                    } else {
                        ((HomeFragment) target).renderCategories(
                                AppSession.getInstance().designMasterCategories,
                                false, ""
                        );
                    }
                } else {
                    ((MainActivity) ((HomeFragment) target).getActivity()).fetchCategories(
                            SessionManager.ConfigStore.resolveSetting(
                                    SessionManager.configStore,
                                    "user_id"

                            ), AppSession.getInstance().designType,
                            true, false, true, null
                    );
                }

            } else if (AppSession.getInstance().designType
                    .equalsIgnoreCase("inventory_master")) {
                // Same cache-or-fetch rule as the design branch, using the inventory category
                // cache.
                if ((AppSession.getInstance().otherCategories != null && !AppSession.getInstance().otherCategories.isEmpty())) {
                    if ((AppSession.getInstance().settings.get("parent_category_from")
                            .equalsIgnoreCase("static"))) {
                        String categoryName = AppSession.getInstance().settings.get(
                                "parent_category_text");
                        ((HomeFragment) target).renderCategories(
                                AppSession.getInstance().otherCategories,
                                true, categoryName
                        );
                    } else {
                        ((HomeFragment) target).renderCategories(
                                AppSession.getInstance().otherCategories,
                                false, ""
                        );
                    }
                } else {
                    ((MainActivity) ((HomeFragment) target).getActivity()).fetchCategories(
                            SessionManager.ConfigStore.resolveSetting(
                                    SessionManager.configStore,
                                    "user_id"

                            ),
                            AppSession.getInstance().designType, true,
                            false, true, null
                    );
                }
            }
        }
    }

    /**
     * The request key is not read; only the selected menu option decides the action.
     */
    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        FullScreenActivity activity = (FullScreenActivity) target;
        MenuOption selectedOption = result.getParcelable(
                "selected_item");
        // A missing selection becomes an option with an empty code, which matches no case, so
        // nothing happens.
        if (selectedOption == null) {
            selectedOption = new MenuOption("", "", 0, 0);
        }

        String optionId = selectedOption.optionCode;

        // Lowercasing lets option codes match regardless of case.
        switch (optionId.toLowerCase()) {
            case "share_product_url":
                // The page fragment currently shown by the pager is kept on the activity for later
                // use by the response handling.
                activity.currentProduct = ((FullScreenActivity.ProductPagerAdapter) activity.viewPager.getAdapter()).getProductAt(
                        activity.viewPager.getCurrentItem()
                );
                if (activity.currentProduct != null && activity.currentProduct.catalogueItem != null) {
                    ApiConfig apiConfig = new ApiConfig(activity);

                    // The copy-URL request sends the product master id, the current master kind
                    // and the brand token, and its response goes to FullScreenResponseCallback.
                    String url = apiConfig.baseUrl + "online_api/v3/Fullscreen/copy_url";

                    HashMap<String, String> params = new HashMap<>();
                    params.put("product_id", activity.currentProduct.catalogueItem.masterId);
                    params.put("design_inventory", activity.whichMaster);
                    params.put("company_code", ThemeConfig.getBrandToken());


                    ApiClient.postTimed(activity,
                            url, params, false, "FSV", "Estimate",
                            new FullScreenResponseCallback(activity)
                    );
                } else {
                    ToastHelper.show(activity, 1,
                            activity.getString(R.string.failed_to_get_product)
                    );
                }
                break;

            case "share_product_images":
                // Unlike the URL share, the current page is kept in a local and not stored on the
                // activity.
                ProductPageFragment product = ((FullScreenActivity.ProductPagerAdapter) activity.viewPager.getAdapter()).getProductAt(
                        activity.viewPager.getCurrentItem()
                );
                if (product == null || product.catalogueItem == null) {
                    ToastHelper.show(activity, 1,
                            activity.getString(R.string.failed_to_get_product)
                    );

                } else {
                    CatalogueItem catalogueItem = product.catalogueItem;
                    // A product with no design files shows "Image not found" and never opens the
                    // loader.
                    if (catalogueItem.designFiles != null && catalogueItem.designFiles.size() > 0) {
                        ArrayList<ShareImageDetail> imageDetails = new ArrayList<>();

                        // The loader is shown before building the list and is not dismissed
                        // anywhere in this method.
                        LoaderDialog.getInstance().showLoading(activity);
                        for (int i = 0; i < catalogueItem.designFiles.size(); i++) {

                            // Each image URL is the session base URL plus the file name, replaced
                            // by the large image path plus the file name whenever that path is
                            // non-empty.
                            String imageUrl = AppSession.getInstance().baseUrl
                                    + catalogueItem.designFiles.get(i);
                            if (catalogueItem.largeImagePath != null && !catalogueItem.largeImagePath
                                    .isEmpty()) {
                                imageUrl = catalogueItem.largeImagePath
                                        + catalogueItem.designFiles.get(i);
                            }
                            // Each detail starts with an empty list as its second argument.
                            ShareImageDetail detail = new ShareImageDetail(imageUrl, new ArrayList<>());
                            imageDetails.add(detail);
                        }
                        // Load the images on the IO dispatcher within the activity's lifecycle scope
                        CoroutineDispatcher dispatcher = Dispatchers.getIO();
                        // The task receives the activity and the full list, so all images are
                        // handled by one launched coroutine.
                        MediaLoadTask mediaLoadTask = new MediaLoadTask(activity, imageDetails);
                        theme.ThemeColors.launch(theme.ThemeColors.getLifecycleScope(activity), dispatcher, null, new LaunchCoroutineInJava(mediaLoadTask, null), 2);

                    } else {
                        ToastHelper.show(activity, 1, "Image not found");
                    }
                }
                break;
        }

    }


}
