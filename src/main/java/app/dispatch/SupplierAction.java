/*
 * Runs one of several no-argument actions, chosen by kind, on a single target object that each
 * branch casts to its expected type. Some branches perform a side effect and return Unit.INSTANCE.
 * Others build and return a value: the picker config read from fragment arguments, a preference
 * store, a connection receiver, an emptied cache directory or a list differ. A target of the wrong
 * type fails with ClassCastException only when invoke runs.
 */
package app.dispatch;

import android.content.Context;
import android.os.Parcelable;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.AsyncListDiffer;

import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestApproveActivity;
import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_pos_scanner.PosScannerActivity;
import com.evravan.jewelflowpro.feature_splash.ui.SplashActivity;
import com.evravan.jewelflowpro.gold_amount_calculator.ui.GoldAmountCalculatorActivity;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.pdf.HeadingBinding;
import app.listeners.ConnectionStatusReceiver;
import app.util3.ViewUtils;
import dialogs.RemarksDialogFragment;
import app.popup.ui.HomeScreenPopup;
import app.menu.dialog.ForwardingAction;
import app.core.ServiceLocator;
import app.ui.sheet.FsvSheetFragment;
import api.ApiConfig;
import prefs.PreferenceStore;
import ui.binding.AccessRequestBinding;
import ui.binding.ItemAdapter;
import app.design.MatrixFragment;
import app.catalogue.mode.CatalogueMode;
import app.catalogue.mode.CatalogueMode2;
import app.wishlist.WishlistDialogs;
import app.diff.DiffItemCallback;
import app.picker.adapter.MediaAdapter;
import wishlist.ui.WishlistPopup;

// Bundles several no-argument callbacks; kind selects which one runs.
public final class SupplierAction implements Function0 {
    /**
     * Values 0 to 12 have explicit cases; every other value builds a list differ for a
     * MediaAdapter target.
     */
    public final int kind;
    public final Object target;

    /**
     * Takes the target first and kind second, the reverse of ActionHandler's constructor order.
     */
    public SupplierAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                // The config is stored in the fragment arguments under the class's simple name. A
                // missing entry fails the not-null check, and requireArguments throws if the
                // fragment has no arguments at all.
                Parcelable parcelable = ((PickerSheet) obj).requireArguments().getParcelable(ImagePickerConfig.class.getSimpleName());
                Intrinsics.checkNotNull(parcelable);
                return (ImagePickerConfig) parcelable;
            case 1:
                ((RemarksDialogFragment) obj).dismiss();
                return Unit.INSTANCE;
            case 2:
                int scannerIndex = PosScannerActivity.defaultIndex;
                PosScannerActivity scannerActivity = (PosScannerActivity) obj;
                // Only constructs a new receiver bound to the scanner activity on each call; this
                // branch does not register it.
                return new ConnectionStatusReceiver(scannerActivity);
            case 3:
                AccessRequestApproveActivity approveActivity = (AccessRequestApproveActivity) obj;
                approveActivity.note = "";
                AccessRequestBinding accessRequestBinding = approveActivity.binding;
                // binding is a late-initialised property, so reaching this before it is assigned
                // throws UninitializedPropertyAccessException rather than NullPointerException.
                if (accessRequestBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                accessRequestBinding.expiryText.setText("Never Expire");
                return Unit.INSTANCE;
            case 4:
                FragmentActivity popupActivity = ((HomeScreenPopup) obj).activity;
                Intrinsics.checkNotNullParameter(popupActivity, "context");
                // Builds a new PreferenceStore on every call, from the popup's activity and the
                // jewelflow_hsp name.
                return new PreferenceStore(popupActivity, "jewelflow_hsp");
            case 5:
                ProgressBar pvVideoLoader = ((databinding.MpdHomeScreenPopupBinding) obj).mpdVideoPbr;
                Intrinsics.checkNotNullExpressionValue(pvVideoLoader, "pvVideoLoader");
                ViewUtils.hide(pvVideoLoader);
                return Unit.INSTANCE;
            case 6:
                int splashValue = SplashActivity.baseValue;
                // Leaving the start drops a pending deep link before finish(), which only schedules
                // teardown, so the activity can still run briefly afterwards.
                ServiceLocator.handlePending();
                ((SplashActivity) obj).finish();
                return Unit.INSTANCE;
            case 7:
                int orderValue = CreateKamMultiOrderActivity.ZERO_VALUE2;
                CreateKamMultiOrderActivity orderActivity = (CreateKamMultiOrderActivity) obj;
                return new ApiConfig(orderActivity);
            case 8:
                Context context = ((HeadingBinding) obj).categoryStory.pdfView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                // Deletes any existing jfPdfFileCache directory under the external cache, contents
                // included, then recreates it, so each call hands back an empty directory.
                File file = new File(context.getExternalCacheDir(), "jfPdfFileCache");
                if (file.exists()) {
                    kotlin.io.FilesKt.deleteRecursively(file);
                }
                file.mkdirs();
                return file;
            case 9:
                int calculatorIndex = GoldAmountCalculatorActivity.DEFAULT_INDEX;
                GoldAmountCalculatorActivity calculatorActivity = (GoldAmountCalculatorActivity) obj;
                calculatorActivity.calculate(true);
                return Unit.INSTANCE;
            case 10:
                ((FsvSheetFragment) obj).dismiss();
                return Unit.INSTANCE;
            case 11:
                MatrixFragment matrixFragment = (MatrixFragment) obj;
                CatalogueMode2 mode = matrixFragment.matrixParams.catalogueMode;
                // Example: QUICK_LINKS opens the editor as EDIT_QUICK_LINK, while any other mode,
                // null included, opens EDIT_CATALOGUE; both use the fragment's catalogueId.
                CatalogueMode catalogueMode = mode == CatalogueMode2.QUICK_LINKS ? CatalogueMode.EDIT_QUICK_LINK : CatalogueMode.EDIT_CATALOGUE;
                int catalogueTab = AddCatalogueActivity.DEFAULT_TAB;
                Context context2 = matrixFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context2, "requireContext(...)");
                AddCatalogueActivity.Launcher.launch(context2, catalogueMode, matrixFragment.matrixParams.catalogueId);
                return Unit.INSTANCE;
            case 12:
                WishlistPopup wishlistPopup = (WishlistPopup) obj;
                Context context3 = wishlistPopup.requireContext();
                Intrinsics.checkNotNullExpressionValue(context3, "requireContext(...)");
                // The forwarded action passes the entered name to createLanlaNex on this
                // popup.
                WishlistDialogs.showCreateWishlistDialog(context3, null, new ForwardingAction(1, wishlistPopup, WishlistPopup.class, "createLanlaNex", "createLanlaNex(Ljava/lang/String;)V", 0, 2), 14);
                return Unit.INSTANCE;
            default:
                // Builds a fresh AsyncListDiffer bound to the MediaAdapter target on each call, so
                // callers that need one differ must keep the returned instance.
                return new AsyncListDiffer<>((MediaAdapter) obj, new DiffItemCallback<>(0));
        }
    }
}
