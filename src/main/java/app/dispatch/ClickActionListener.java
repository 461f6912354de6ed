/*
 * Handles taps with one listener type: the constructor stores a target object and a caseId, and
 * onClick runs the branch for that caseId after casting the target to the type that branch
 * expects. The caller must pair each caseId with a matching target, or the cast throws
 * ClassCastException at click time. The branches close or dismiss screens and sheets, invoke
 * stored callbacks, open the session, client and matrix screens, reset search and expiry state, or
 * open a spinner.
 */
package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestListingActivity;
import com.evravan.jewelflowpro.feature_catalogue.data.model.CatalogueCategory;
import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity;
import com.evravan.jewelflowpro.feature_catalogue.ui.CategoryListingActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.feature_pos_scanner.PosScannerActivity;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;
import com.evravan.jewelflowpro.feature_vendor.AddClientVendorActivity;
import com.evravan.jewelflowpro.video_calling.ui.VideoCallingList;
import com.evravan.jfimagepicker.features.ImagePickerActivity;

import app.actions.ActionLambda;
import app.dispatch2.ImagePickerBottomSheet;
import app.menu.dialog.MenuBottomSheet;
import app.util3.AppSession;
import ui.binding.CatalogueBinding;

public final class ClickActionListener implements View.OnClickListener {
    public final int caseId;
    /**
     * Held as Object because its real type differs per caseId; each branch casts it back.
     */
    public final Object target;

    public ClickActionListener(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Values 0 to 10 have their own branch; any other caseId reaches default, which treats the
        // target as a CategoryListingActivity.
        switch (this.caseId) {
            case 0:
                // Reads a static field of the class; the value itself is not used.
                int pickerDefault = ImagePickerActivity.DEFAULT_VALUE;
                ((ImagePickerActivity) this.target).onBackPressed();
                break;
            case 1:
                ((ImagePickerBottomSheet) this.target).launchCamera();
                break;
            case 2:
                ((MenuBottomSheet) this.target).dismiss();
                break;
            case 3:
                int defaultIndex = PosScannerActivity.defaultIndex;
                // A session id of "0" marks that no session is open. areEqual compares by value
                // and returns false for a null id, so a null id takes the edit path.
                boolean noActiveSession = kotlin.jvm.internal.Intrinsics.areEqual(AppSession.getInstance().sessionId, "0");
                PosScannerActivity posScannerActivity = (PosScannerActivity) this.target;
                if (!noActiveSession) {
                    // Opens the current session for editing and passes the two card values from a
                    // new PreferenceStore. The tag "SimmerEdit" is passed unchanged.
                    FinalizeOrderActivity.openSessionEdit(posScannerActivity, AppSession.getInstance().sessionId, new prefs.PreferenceStore(posScannerActivity).getCard1(), new prefs.PreferenceStore(posScannerActivity).getCard2(), "SimmerEdit");
                    break;
                } else {
                    // With no open session, the session list opens so the user can pick or start
                    // one.
                    posScannerActivity.startActivity(new Intent(posScannerActivity, CartSessionListActivity.class));
                    break;
                }
            case 4:
                ((kotlin.jvm.functions.Function0) this.target).invoke();
                break;
            case 5:
                int defaultTabIndex = AccessRequestListingActivity.DEFAULT_TAB_INDEX;
                AccessRequestListingActivity accessRequestListingActivity = (AccessRequestListingActivity) this.target;
                // The search is cleared first, then the filter runs again with an empty query, so
                // the list is refiltered from the cleared state.
                accessRequestListingActivity.clearSearch();
                accessRequestListingActivity.filterRequests("");
                break;
            case 6:
                int kamMultiOrderDefault = CreateKamMultiOrderActivity.ZERO_VALUE2;
                Context context = (CreateKamMultiOrderActivity) this.target;
                Intent intent = new Intent(context, AddClientVendorActivity.class);
                // The keys "fromcome" and "mode" must match what AddClientVendorActivity reads;
                // here they ask for a new client entry.
                intent.putExtra("fromcome", "client");
                intent.putExtra("mode", "new");
                context.startActivity(intent);
                break;
            case 7:
                ((Spinner) this.target).performClick();
                break;
            case 8:
                int matrixDefault = MatrixActivity.ZERO_CODE;
                ((com.google.android.material.bottomsheet.BottomSheetDialog) this.target).dismiss();
                break;
            case 9:
                int initialState = VideoCallingList.INITIAL_STATE;
                ((ActionLambda) this.target).invoke();
                break;
            case 10:
                AddCatalogueActivity addCatalogueActivity = (AddCatalogueActivity) this.target;
                // An empty expiry date pairs with the "Never Expire" label. The field is set
                // before the binding check, so it is cleared even if that check throws.
                addCatalogueActivity.expiryDate = "";
                CatalogueBinding catalogueBinding = addCatalogueActivity.binding;
                if (catalogueBinding != null) {
                    catalogueBinding.tvExpiryDate.setText("Never Expire");
                    break;
                } else {
                    // A null binding means the lateinit view binding was read before it was set;
                    // this throws UninitializedPropertyAccessException, and the throw null after
                    // it is never reached.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            default:
                CategoryListingActivity categoryListingActivity = (CategoryListingActivity) this.target;
                CatalogueCategory catalogueCategory = categoryListingActivity.subCategory;
                String productCount;
                String categoryId;
                // With no subcategory chosen, the activity's own product count is used with the
                // category id "-1". Otherwise the subcategory's id and count are sent.
                if (catalogueCategory == null) {
                    productCount = categoryListingActivity.productCount;
                    categoryId = "-1";
                } else {
                    categoryId = catalogueCategory.getId();
                    productCount = catalogueCategory.getProductCount();
                }
                int matrixCode = MatrixActivity.ZERO_CODE;
                MatrixActivity.Companion.start(categoryListingActivity, categoryId, categoryListingActivity.catalogueId, categoryListingActivity.categoryName, productCount, categoryListingActivity.whichMaster, false, categoryListingActivity.catalogueMode);
                break;
        }
    }
}
