package app.dispatch;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.media3.ui.PlayerView;

import app.adapters.BrandingAdapter;
import app.ble.BaseBluetoothManager;
import app.catalogue.model.CatalogueItem;
import app.catalogue.model.MatrixParams;
import app.compat2.DiamondSelectionFragment;
import api.ApiConfig;
import app.design.DesignResultHandler;
import app.design.MatrixFragment;
import app.design.ProductListHandler;
import app.diamond.ui.DiamondDbHelper;
import app.handlers.OrderAckListener;
import urls.UrlBuilder;
import app.matrix.coroutines.AddProductInCatalogueJob;
import app.matrix.coroutines.DeleteProductFromCatalogueRoutine;
import app.matrix.coroutines.MatrixViewModel;
import app.order.form.KamOrderFragment;
import app.pdf.PdfPageExporter;
import app.picker.selection.SelectionAdapter;
import prefs.PreferenceStore;
import app.util.ValueLambda;
import app.util3.AppSession;
import app.util3.AppUtils;
import app.util3.SessionManager;
import app.util3.ViewUtils;

import ui.binding.FilterBinding;
import ui.binding.ItemQuantityBinding;
import ui.binding.ScreenBinding;

import network.ApiClient;

import camera.CameraOptions;

import com.evravan.jewelflowpro.feature_category.MultiCatSelectTreeActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_other.PdfViewActivity;
import com.evravan.jewelflowpro.feature_splash.ui.SplashActivity;
import com.evravan.jfimagepicker.features.ImagePickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Runs one of several lazy actions through a single Function0 type: invoke switches on the stored
 * caseId, casts the target to the type that case expects, and returns either a built object
 * (camera options, an update manager, preferences, an API config, a cache folder, a Bluetooth
 * adapter) or Unit after side effects. No case 0 branch exists, so caseId 0 and any value above 13
 * run the default MatrixFragment branch. A mismatched target and caseId throws ClassCastException
 * when invoke runs.
 */
public final class MultiCaseSupplier implements kotlin.jvm.functions.Function0<Object> {
    public final int caseId;
    public final Object target;

    public MultiCaseSupplier(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 1:
                // Reads a static field of the class; the value itself is not used.
                int pickerDefault = ImagePickerActivity.DEFAULT_VALUE;
                Bundle extras = ((ImagePickerActivity) this.target).getIntent().getExtras();
                // The CameraOptions extra is stored under the class's simple name. With no extras
                // at all, null is returned instead of throwing.
                return extras != null ? (CameraOptions) extras.getParcelable(CameraOptions.class.getSimpleName()) : null;
            case 2:
                DiamondSelectionFragment diamondSelectionFragment = (DiamondSelectionFragment) this.target;
                CatalogueItem.Product product = diamondSelectionFragment.getMaterial();
                // With no material set, all pricing is skipped, but the fragment result and
                // dismiss below still run.
                if (product != null) {
                    ArrayList products = diamondSelectionFragment.getProducts();
                    ArrayList colorNames = diamondSelectionFragment.getColorNames();
                    ArrayList diamondNames = diamondSelectionFragment.getDiamondNames();
                    String selection;
                    // The mode check ignores case. Any mode other than "INDIVIDUAL" takes the
                    // selection text from the products list at the first spinner's position.
                    if (!kotlin.text.StringsKt.equals(diamondSelectionFragment.getSelectionMode(), "INDIVIDUAL", true)) {
                        FilterBinding filterBinding = diamondSelectionFragment.binding;
                        if (filterBinding == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        selection = (String) products.get(((Spinner) filterBinding.filterA).getSelectedItemPosition());
                    } else {
                        FilterBinding colorFilterBinding = diamondSelectionFragment.binding;
                        if (colorFilterBinding == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // Both spinner positions index straight into the colour and clarity lists,
                        // so the lists must line up with the spinner adapters or get throws
                        // IndexOutOfBoundsException.
                        int colorPosition = ((Spinner) colorFilterBinding.filterC).getSelectedItemPosition();
                        FilterBinding clarityFilterBinding = diamondSelectionFragment.binding;
                        if (clarityFilterBinding == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        int clarityPosition = ((Spinner) clarityFilterBinding.filterB).getSelectedItemPosition();
                        CatalogueItem.ClarityOption colorOption = (CatalogueItem.ClarityOption) colorNames.get(colorPosition);
                        CatalogueItem.ClarityOption clarityOption = (CatalogueItem.ClarityOption) diamondNames.get(clarityPosition);
                        product.colorId = colorOption.colorId;
                        product.colorName = colorOption.colorName;
                        product.selectedColorIndex = colorPosition;
                        product.selectedColorId = colorOption.colorId;
                        product.clarityName = clarityOption.clarityName;
                        product.selectedClarityIndex = clarityPosition;
                        // selection is built from the two options' names. The rate loop
                        // below compares it with each rate name, so a change to that text changes
                        // which rate is found.
                        selection = colorOption.colorName + " " + clarityOption.clarityName;
                    }
                    product.selection = selection;
                    // Weight goes through toDecimalString before parsing, so it must produce a
                    // number; otherwise parseDouble throws NumberFormatException.
                    double weight = Double.parseDouble(AppUtils.toDecimalString(product.weight));
                    List<CatalogueItem.Product.GroupRate> rates = product.groupRates;
                    // A null rate list is treated as empty, so the loop finds nothing and the
                    // product ends with rate 0.0, subtotal 0.0 and total "".
                    if (rates == null) {
                        rates = (List) kotlin.collections.EmptyList.INSTANCE;
                    }
                    String amount = "";
                    double rate = 0.0d;
                    double value = 0.0d;
                    // The loop has no break, so when several rate names match the selection
                    // (ignoring case), the last match sets rate, value and amount. Example: weight
                    // 2.5 and a matching rate of 100 give value 250.0, so rate becomes "100.0" and
                    // subtotal "250.0".
                    for (CatalogueItem.Product.GroupRate materialRate : rates) {
                        if (kotlin.text.StringsKt.equals(product.selection, materialRate.groupName, true)) {
                            rate = Double.parseDouble(AppUtils.toDecimalString(materialRate.rate));
                            value = weight * rate;
                            String currentAmount = product.total;
                            if (currentAmount.length() == 0) {
                                currentAmount = "0";
                            }
                            // The stored amounts are only parsed here; the results are not used.
                            Double.parseDouble(AppUtils.toDecimalString(currentAmount));
                            String otherCharges = "0";
                            if (product.otherCharges.length() != 0) {
                                otherCharges = product.otherCharges;
                            }
                            Double.parseDouble(AppUtils.toDecimalString(otherCharges));
                            // checkNotNull throws if the "material_decimal_count" setting is
                            // missing, but only when a rate has matched.
                            String decimalCount = AppSession.getInstance().settings.get("material_decimal_count");
                            kotlin.jvm.internal.Intrinsics.checkNotNull(decimalCount);
                            amount = com.google.gson.internal.b_2.formatStringDigits(String.valueOf(value), decimalCount);
                        }
                    }
                    product.rate = String.valueOf(rate);
                    product.subtotal = String.valueOf(value);
                    product.total = amount;
                    // Only when this setting equals "yes" (ignoring case) is the rate looked up in
                    // the local diamond database, replacing the rate found above when the lookup
                    // is positive.
                    if (kotlin.text.StringsKt.equals(AppSession.getInstance().settings.get("pick_diamond_rate_from_db_in_online"), "yes", true)) {
                        FilterBinding colorBinding = diamondSelectionFragment.binding;
                        if (colorBinding == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        String colorId = ((CatalogueItem.ClarityOption) colorNames.get(colorBinding.filterC.getSelectedItemPosition())).colorId;
                        FilterBinding clarityBinding = diamondSelectionFragment.binding;
                        if (clarityBinding == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        String clarityCode = ((CatalogueItem.ClarityOption) diamondNames.get(clarityBinding.filterB.getSelectedItemPosition())).clarityId;
                        String shape = product.shapeId;
                        String size = product.sieveSizeId;
                        double pieceCount = DiamondSelectionFragment.parseAmount(product.pieces);
                        // Per-piece weight is total weight divided by the piece count. This is
                        // double division, so a count of 0 gives an infinite or NaN value rather
                        // than an exception. The value is passed twice to getDiamondRate.
                        double weightPerPiece = weight / pieceCount;
                        DiamondDbHelper diamondDbHelper = new DiamondDbHelper(diamondSelectionFragment.requireContext());
                        SessionManager.ConfigStore configStore = SessionManager.configStore;
                        double diamondRate = diamondDbHelper.getDiamondRate(colorId, clarityCode, shape, size, SessionManager.ConfigStore.resolveSetting(configStore, "user_slab_id"), String.valueOf(weightPerPiece), String.valueOf(weightPerPiece), product.matCalcType);
                        // A lookup of 0 or less leaves the rate, subtotal and total from the
                        // group-rate step in place.
                        if (diamondRate > 0.0d) {
                            CatalogueItem catalogueItem = diamondSelectionFragment.getProduct();
                            List<CatalogueItem.MaterialItem> materials = catalogueItem != null ? catalogueItem.totalMaterials : null;
                            if (materials == null) {
                                materials = (List) kotlin.collections.EmptyList.INSTANCE;
                            }
                            // Each material entry with the same material type id (ignoring case)
                            // is first set to "0.0"; the loop after the markup then adds this
                            // product's total to it, so the entry ends equal to this product's
                            // total.
                            for (CatalogueItem.MaterialItem materialItem : materials) {
                                if (kotlin.text.StringsKt.equals(product.matTypeId, materialItem.matTypeId, true)) {
                                    materialItem.total = "0.0";
                                }
                            }
                            // The markup applies only to the "Diamond" type. Example: DB rate 1000
                            // with "dia_mark_up_per" 10 gives 1100; weight 0.5 gives a value of
                            // 550; other charges 50 give a total of 600. Each is stored formatted
                            // to 2 decimals.
                            if (kotlin.text.StringsKt.equals(product.type, "Diamond", true)) {
                                String markUpPercent = SessionManager.ConfigStore.resolveSetting(configStore, "dia_mark_up_per");
                                if (markUpPercent.length() > 0) {
                                    diamondRate += (DiamondSelectionFragment.parseAmount(markUpPercent) / 100) * diamondRate;
                                }
                                double diamondValue = DiamondSelectionFragment.parseAmount(product.weight) * diamondRate;
                                double totalAmount = DiamondSelectionFragment.parseAmount(product.otherCharges) + diamondValue;
                                product.rate = com.google.gson.internal.b_2.formatDecimalsWithDigits("2", diamondRate);
                                product.subtotal = com.google.gson.internal.b_2.formatDecimalsWithDigits("2", diamondValue);
                                product.total = com.google.gson.internal.b_2.formatDecimalsWithDigits("2", totalAmount);
                                product.total = com.google.gson.internal.b_2.formatDecimalsWithDigits("2", totalAmount);
                            }
                            CatalogueItem updatedItem = diamondSelectionFragment.getProduct();
                            List<CatalogueItem.MaterialItem> updatedMaterials = updatedItem != null ? updatedItem.totalMaterials : null;
                            if (updatedMaterials == null) {
                                updatedMaterials = (List) kotlin.collections.EmptyList.INSTANCE;
                            }
                            for (CatalogueItem.MaterialItem materialItem : updatedMaterials) {
                                if (kotlin.text.StringsKt.equals(product.matTypeId, materialItem.matTypeId, true)) {
                                    double itemAmount = DiamondSelectionFragment.parseAmount(materialItem.total);
                                    materialItem.total = String.valueOf(DiamondSelectionFragment.parseAmount(product.total) + itemAmount);
                                }
                            }
                        }
                    }
                }
                // The empty bundle only signals completion under "diamondSelectionDialog": the
                // product was changed in place, so listeners in the parent fragment manager read
                // the updated objects directly.
                diamondSelectionFragment.getParentFragmentManager().setFragmentResult("diamondSelectionDialog", new Bundle());
                diamondSelectionFragment.dismiss();
                return kotlin.Unit.INSTANCE;
            case 3:
                BrandingAdapter.VideoViewHolder videoViewHolder = (BrandingAdapter.VideoViewHolder) this.target;
                // Once the video is ready, the loader and thumbnail are hidden so the player view
                // takes their place.
                ViewUtils.hide(videoViewHolder.getProgressBar());
                ViewUtils.hide(videoViewHolder.getThumbnail());
                ViewUtils.show(videoViewHolder.getPlayerView());
                return kotlin.Unit.INSTANCE;
            case 4:
                Context splashActivity = (SplashActivity) this.target;
                int splashDefault = SplashActivity.baseValue;
                // Play's factory keeps one update manager, made from the application context.
                return AppUpdateManagerFactory.create(splashActivity);
            case 5:
                int kamMultiOrderDefault = CreateKamMultiOrderActivity.ZERO_VALUE2;
                // The preference file name is passed explicitly, so this store reads one named
                // file.
                return new PreferenceStore((CreateKamMultiOrderActivity) this.target, "jewelflow");
            case 6:
                int kamFilterDefault = KamFilterActivity.DEFAULT_VALUE;
                return new ApiConfig((KamFilterActivity) this.target);
            case 7:
                KamOrderListing kamOrderListing = (KamOrderListing) this.target;
                SelectionAdapter selectionAdapter = kamOrderListing.getSelectionState();
                Object selected;
                // A missing selection adapter or a null selection is treated as an empty list,
                // which leads to the toast below instead of a request.
                if (selectionAdapter == null || (selected = selectionAdapter.getSelectedItems()) == null) {
                    selected = kotlin.collections.EmptyList.INSTANCE;
                }
                if (!((Collection) selected).isEmpty()) {
                    // Selected orders are mapped through ValueLambda(4) and joined with commas; a
                    // limit of -1 means no truncation, so "..." is never added.
                    String orderIds = kotlin.collections.CollectionsKt.joinToString((Iterable) selected, ",", "", "", -1, "...", new ValueLambda(4));
                    // The endpoint path includes the "append_kam_path_folder" setting.
                    // String.valueOf turns a missing setting into the text "null" inside the path.
                    String url = kamOrderListing.getApiClient().baseUrl + "online_api/v3/" + String.valueOf(AppSession.getInstance().settings.get("append_kam_path_folder")) + "/karigar_accept_order_bulk";
                    HashMap params = UrlBuilder.mapOf("order_id", orderIds);
                    params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
                    params.put("device_type", "android");
                    // The request goes to ApiClient.postTimed with the listing activity as
                    // context; OrderAckListener receives the reply.
                    ApiClient.postTimed(kamOrderListing, url, params, true, "KamOrderListing", "Kam/karigar_accept_order_bulk", new OrderAckListener(kamOrderListing));
                } else {
                    ViewUtils.showToast(kamOrderListing, 1, "Please select at least one order");
                }
                return kotlin.Unit.INSTANCE;
            case 8:
                ScreenBinding screenBinding = ((PdfViewActivity) this.target).binding;
                if (screenBinding != null) {
                    // The binding is a lateinit field, so a null value means it was read before
                    // being set, which throws below.
                    screenBinding.getPdfView().showPreviousPage();
                    return kotlin.Unit.INSTANCE;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            case 9:
                return new ApiConfig(((KamOrderFragment) this.target).requireContext());
            case 10:
                PdfPageExporter pdfPageExporter = (PdfPageExporter) this.target;
                // Returns the page export cache folder. An existing folder is deleted with its contents
                // before mkdirs runs; the result of mkdirs is not checked.
                File file = new File(pdfPageExporter.context.getExternalCacheDir(), "jfPdfPageCache");
                if (file.exists()) {
                    kotlin.io.FilesKt.deleteRecursively(file);
                }
                file.mkdirs();
                return file;
            case 11:
                // getSystemService returns null when the service is not available, so null is
                // returned. On devices without Bluetooth, getAdapter may also return null.
                BluetoothManager bluetoothManager = ((BaseBluetoothManager) this.target).getContext().getSystemService(BluetoothManager.class);
                if (bluetoothManager != null) {
                    return bluetoothManager.getAdapter();
                }
                return null;
            case 12:
                int matrixDefault = MatrixActivity.ZERO_CODE;
                // In multi-select mode or while sharing an image, leaving is not done directly but
                // goes through showSelectModeConfirm.
                if (kotlin.jvm.internal.Intrinsics.areEqual(AppSession.getInstance().selectedOption, "multi_select") || ((MatrixActivity) this.target).matrixParams.isSharingImage) {
                    ((MatrixActivity) this.target).showSelectModeConfirm();
                } else {
                    // Before finishing, the multi-category flag, the selected category ids and the
                    // static search flag are reset, so these shared values do not carry over to
                    // the next screen.
                    AppSession.getInstance().isMultiCategory = false;
                    AppSession.getInstance().selectedCategoryIds.clear();
                    MultiCatSelectTreeActivity.isSearchLaunched = Boolean.FALSE;
                    ((MatrixActivity) this.target).finish();
                }
                return kotlin.Unit.INSTANCE;
            case 13:
                ItemQuantityBinding itemQuantityBinding = (ItemQuantityBinding) this.target;
                PlayerView playerView = itemQuantityBinding.playerView;
                // The check names in these calls ("productVideo", "pbLoader") only label the
                // exception if a binding view is null.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(playerView, "productVideo");
                ViewUtils.show(playerView);
                ProgressBar progressBar = itemQuantityBinding.progressBar;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(progressBar, "pbLoader");
                ViewUtils.hide(progressBar);
                return kotlin.Unit.INSTANCE;
            default:
                MatrixFragment matrixFragment = (MatrixFragment) this.target;
                // The mode check ignores case. Only "REMOVE_PRODUCT" deletes; any other value,
                // including null, adds the selected products to the catalogue.
                if (kotlin.text.StringsKt.equals(matrixFragment.matrixParams.myCatalogueManageProductMode, "REMOVE_PRODUCT", true)) {
                    // The loading state is turned on before the request starts; the result
                    // handlers observing the LiveData are left to respond to the result.
                    ViewUtils.setLoading(matrixFragment, true);
                    ArrayList<String> selectedProductIds = AppSession.getInstance().myCatalogueSelectedProductIds;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(selectedProductIds, "myCatalogueSelectedProductIds");
                    // Selected ids are joined with commas without limit; an empty selection sends
                    // an empty string.
                    String productIds = kotlin.collections.CollectionsKt.joinToString(selectedProductIds, ",", "", "", -1, "...", null);
                    MatrixViewModel viewModel = matrixFragment.getViewModel();
                    String myCatalogueId = matrixFragment.matrixParams.myCatalogueId;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(productIds, "productIds");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(myCatalogueId, "myCatalogueId");
                    LiveData removeResult = androidx.lifecycle.i_2.createSharedState(null, new DeleteProductFromCatalogueRoutine(viewModel, productIds, myCatalogueId, null), 3);
                    LifecycleOwner viewLifecycleOwner = matrixFragment.getViewLifecycleOwner();
                    DesignResultHandler designResultHandler = new DesignResultHandler(matrixFragment, 0);
                    // Observing with the view lifecycle owner stops delivery once the fragment's
                    // view is destroyed, so a late result does not reach a dead view.
                    removeResult.observe(viewLifecycleOwner, new MatrixFragment.LambdaObserver(designResultHandler));
                } else {
                    ViewUtils.setLoading(matrixFragment, true);
                    ArrayList<String> selectedProductIds = AppSession.getInstance().myCatalogueSelectedProductIds;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(selectedProductIds, "myCatalogueSelectedProductIds");
                    String productIds = kotlin.collections.CollectionsKt.joinToString(selectedProductIds, ",", "", "", -1, "...", null);
                    MatrixViewModel viewModel = matrixFragment.getViewModel();
                    MatrixParams matrixParams = matrixFragment.matrixParams;
                    String myCatalogueId = matrixParams.myCatalogueId;
                    String whichMaster = matrixParams.whichMaster;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(myCatalogueId, "myCatalogueId");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(productIds, "productIds");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(whichMaster, "whichMaster");
                    LiveData addResult = androidx.lifecycle.i_2.createSharedState(null, new AddProductInCatalogueJob(viewModel, myCatalogueId, productIds, whichMaster, null), 3);
                    LifecycleOwner viewLifecycleOwner = matrixFragment.getViewLifecycleOwner();
                    ProductListHandler productListHandler = new ProductListHandler(matrixFragment, 1);
                    // The add result goes to ProductListHandler and the remove result to
                    // DesignResultHandler, each built with the fragment and its own int argument.
                    addResult.observe(viewLifecycleOwner, new MatrixFragment.LambdaObserver((kotlin.jvm.functions.Function1) productListHandler));
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
