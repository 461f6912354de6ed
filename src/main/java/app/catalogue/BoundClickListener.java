/*
 * A second click router of the same shape: a target and an action id are stored, and onClick casts
 * the target to the type that the id's branch expects. The branches hand PDF options back to a
 * parent fragment, return the chosen category ids, launch the camera, restart the app from the
 * crash screen, open a spinner, open the new-client form, or start scheduling a video call with a
 * result callback.
 */
package app.catalogue;

import app.dispatch.PickerSheet;
import app.dispatch.ImagePickerConfig;
import app.dispatch.SwitchCallback;
import app.dispatch.MultiCallback;

import app.camera.CameraModule;

import app.sharesheet.ImageShareSheet;


import theme.ThemeColors;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.evravan.jewelflowpro.feature_category.MultiCatSelectionActivity;
import com.evravan.jewelflowpro.feature_crash_screen.CrashActivity;
import com.evravan.jewelflowpro.feature_splash.ui.SplashActivity;
import com.evravan.jewelflowpro.feature_vendor.AddClientVendorActivity;
import com.evravan.jewelflowpro.video_calling.ui.ScheduleVideoCall;
import com.evravan.jewelflowpro.video_calling.ui.VideoCallingList;
import com.evravan.jfimagepicker.features.ImagePickerActivity;



import java.util.ArrayList;
import java.util.List;
import com.evravan.jewelflowpro.R;

public final class BoundClickListener implements View.OnClickListener {
    /**
     * Selects the branch; ids with no case of their own, such as 5 and 8, go to the default
     * branch.
     */
    public final int actionId;
    public final Object target;
    public BoundClickListener(final Object target, final int actionId) {
        this.actionId = actionId; this.target = target;
    }
    @Override
    public final void onClick(final View it) {
        switch (actionId) {
            case 0: {
                final PdfShareOptionsDialog p0 = (PdfShareOptionsDialog) target;
                final FragmentManager fm = p0.getParentFragmentManager();
                final Bundle result = new Bundle();
                // Sends the chosen PDF options to the parent fragment manager under
                // "PDFConfigurationCDF". The logo switch is stored as "1" or "0", and the result
                // is set before the dialog is dismissed.
                result.putParcelable("CatalogueItem", p0.catalogueItem);
                result.putString("pdf_image_per_page", p0.selectedSort);
                result.putString("pdf_detail_grid_id", p0.selectedLevel);
                result.putString("pdf_group_by", p0.selectedGroupBy);
                result.putString("show_company_logo", ((SwitchMaterial) p0.binding.rowFirst).isChecked() ? "1" : "0");
                fm.setFragmentResult("PDFConfigurationCDF", result);
                p0.dismiss();
                break;
            }
            // Duplicate ids are removed while keeping first-seen order, so [3, 5, 3] becomes [3,
            // 5], and the list is returned under "category_list". With nothing selected, a toast
            // is shown and the screen stays open.
            case 1: { final MultiCatSelectionActivity p1 = (MultiCatSelectionActivity) target; final ArrayList list = p1.selectedIds; if (!list.isEmpty()) { final List ids; ids = CollectionsKt.toList(CollectionsKt.toSet(list)); Intent intent; intent = new Intent(); intent.putStringArrayListExtra("category_list", ThemeColors.toArrayList(ids)); p1.setResult(-1, intent); p1.finish(); } else { Toast.makeText((Context) p1, "Please select at least one category", 0).show(); } break; }
            // The capture intent is first checked against the package manager, and with no camera
            // app only a toast appears. Otherwise the presenter's camera module builds the intent,
            // which is started with request code 2000 so that the result can be matched.
            case 2: { final PickerSheet p2 = ((ImagePickerActivity) target).imagePickerFragment; Context p3 = p2.requireActivity(); final boolean canCapture = new Intent("android.media.action.IMAGE_CAPTURE").resolveActivity(p3.getPackageManager()) != null; if (!canCapture) { final Context app = p3.getApplicationContext(); Toast.makeText(app, app.getString(R.string.no_camera_app), 1).show(); } if (canCapture) { final MultiCallback p4 = p2.getPresenter(); final ImagePickerConfig cfg = p2.getConfig(); p2.requireContext().getApplicationContext(); p3 = p2.requireContext(); p2.startActivityForResult(((CameraModule) p4.second).getCameraIntent(p3, cfg), 2000); } break; }
            case 3: { ((ImageShareSheet) target).dismiss(); break; }
            // Closes every activity in the task, then starts the splash screen with added flags to
            // begin again.
            case 4: { final CrashActivity p4 = (CrashActivity) target; p4.finishAffinity(); final Intent i = new Intent((Context) p4, SplashActivity.class); i.addFlags(335544320); i.addFlags(32768); p4.startActivity(i); break; }
            case 6: { /* CreateKamMultiOrderActivity: open the spinner */ Spinner spinner = (Spinner) target; spinner.performClick(); break; }
            // Opens the vendor form in new-client mode, using the fragment's context.
            case 7: { /* add a new client */ final Fragment fragment = (Fragment) target; final Intent intent = new Intent(fragment.requireContext(), AddClientVendorActivity.class); intent.putExtra("fromcome", "client"); intent.putExtra("mode", "new"); fragment.startActivity(intent); break; }
            // The result callback is set before launch so that the scheduling result reaches it.
            default: { final VideoCallingList p9 = (VideoCallingList) target; final Intent intent = new Intent((Context) p9, ScheduleVideoCall.class); p9.resultCallback = new SwitchCallback(p9, 17); p9.activityResultLauncher.launch(intent); break; }
        }
    }
}
