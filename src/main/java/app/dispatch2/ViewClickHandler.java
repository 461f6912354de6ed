/*
 * Shared click listener whose constructor integer picks an action and whose target object is cast
 * to the screen that action needs. The actions cover opening the gallery picker, returning the
 * chosen images from the share sheet, closing sheets and dialogs, pressing back, launching a new
 * order screen, resetting the KAM filter form and opening a date picker. A target that does not
 * match its kind fails with a ClassCastException.
 */
package app.dispatch2;



import theme.ThemeColors;

import app.compat2.DiamondInfoSheet;
import app.handlers.DateSetListener;
import app.homescreen.PageListFragment;
import app.sharesheet.ImageShareSheet;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.evravan.jewelflowpro.common.models.DateRangePair;
import com.evravan.jewelflowpro.common.models.MultiSelectField;
import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity;
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamOrderActivity;
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public final class ViewClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickHandler(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void onClick(View view) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                ((ImagePickerBottomSheet) target).launchGalleryPicker();
                return;
            case 1: {
                // Keeps only the Pair entries whose second value is true, then collects their
                // first values as image paths. For example, (a,true), (b,false), (c,true) give [a,
                // c].
                ImageShareSheet sheet = (ImageShareSheet) target;
                ArrayList imageList = sheet.getImageList();
                ArrayList selected = new ArrayList<>();
                int size = imageList.size();
                int index = 0;
                while (index < size) {
                    Object item = imageList.get(index);
                    index++;
                    if ((Boolean) ((kotlin.Pair) item).getSecond()) {
                        selected.add(item);
                    }
                }
                ArrayList paths = new ArrayList<>(selected.size());
                int selectedSize = selected.size();
                int selectedIndex = 0;
                while (selectedIndex < selectedSize) {
                    Object item = selected.get(selectedIndex);
                    selectedIndex++;
                    paths.add((String) ((kotlin.Pair) item).getFirst());
                }
                ArrayList images = ThemeColors.toArrayList(paths);
                // When at least one path is selected, the list is set as a fragment result under
                // imageSelectionBsResult, bundled as image_list, and the sheet closes. With none
                // selected, a toast is shown and the sheet stays open.
                if (!images.isEmpty()) {
                    FragmentManager supportFragmentManager = sheet.requireActivity().getSupportFragmentManager();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("image_list", images);
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    supportFragmentManager.setFragmentResult("imageSelectionBsResult", bundle);
                    sheet.dismiss();
                } else {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(sheet.requireContext(), "Please select at least one image to share", 0).show();
                }
                return;
            }
            case 4:
                ((DiamondInfoSheet) target).dismiss();
                return;
            case 5:
                ((PageListFragment) target).requireActivity().onBackPressed();
                return;
            case 6: {
                CreateKamMultiOrderActivity activity = (CreateKamMultiOrderActivity) target;
                androidx.activity.result.ActivityResultLauncher<Intent> launcher = activity.getOrderLauncher();
                Intent intent = new Intent(activity, CreateKamOrderActivity.class);
                // The order screen opens with mode MULTI_NEW_ORDER through the activity's own
                // launcher, so its result comes back to that launcher's callback.
                intent.putExtra("mode", "MULTI_NEW_ORDER");
                launcher.launch(intent);
                return;
            }
            case 7: {
                KamFilterActivity activity = (KamFilterActivity) target;
                // Resets the filter form: it clears stored params and the distributor selection,
                // and reloads filter options with the argument R. It then blanks every text field,
                // empties each multi-select and labels it Select, and sets both ends of each date
                // range to SELECT.
                activity.getFilterParams().clear();
                activity.setDistributorClientId("");
                AdapterView spinner = activity.getDistributorSpinner();
                // The spinner may be null, so it is reset to its first position only when present.
                if (spinner != null) {
                    spinner.setSelection(0);
                }
                activity.setDefaultSearchText("");
                activity.loadFilterOptions("R");
                for (Map.Entry<String, MaterialEditText> entry : activity.getTextFieldViews().entrySet()) {
                    entry.getValue().setText("");
                }
                for (Map.Entry<String, MultiSelectField> entry : activity.getMultiSelectViews().entrySet()) {
                    MultiSelectField field = entry.getValue();
                    kotlin.collections.EmptyList empty = kotlin.collections.EmptyList.INSTANCE;
                    // One shared empty list is assigned to both the ids and the display names, so
                    // the two stay the same length.
                    field.idList = empty;
                    MultiSelectField sameField = entry.getValue();
                    sameField.displayNameList = empty;
                    entry.getValue().label.setText("Select");
                }
                for (Map.Entry<String, DateRangePair> entry : activity.getDateRangeViews().entrySet()) {
                    DateRangePair field = entry.getValue();
                    field.fromView.setText("SELECT");
                    field.toView.setText("SELECT");
                }
                return;
            }
            case 8: {
                Dialog dialog = ((KamOrderListing) target).pageDialog;
                // The page dialog may never have been created, hence the null check.
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            case 11: {
                int ignored = MatrixActivity.initMarker;
                ((com.google.android.material.bottomsheet.BottomSheetDialog) target).dismiss();
                return;
            }
            case 12: {
                AddCatalogueActivity activity = (AddCatalogueActivity) target;
                activity.pendingValue = "";
                Calendar calendar = Calendar.getInstance();
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the picker opens
                // on today's date. MONTH is zero-based, as DatePickerDialog expects.
                int year = calendar.get(1);
                int month = calendar.get(2);
                int day = calendar.get(5);
                // The chosen date is handled by a DateSetListener of kind 1 bound to this
                // activity.
                new DatePickerDialog(activity, new DateSetListener(activity, 1), year, month, day).show();
                return;
            }
            default: {
                // Every kind without its own case, including 2, 3, 9 and 10, lands here and casts
                // the target to CatalogueListActivity.
                androidx.appcompat.app.AlertDialog pageDialog = ((CatalogueListActivity) target).pageDialog;
                if (pageDialog != null) {
                    pageDialog.dismiss();
                }
                return;
            }
        }
    }
}
