/*
 * Reacts to taps in the product image grid. An add tap opens an image picker whose selection limit
 * is the host's remaining image slot count, and its results go to ImageSelectedListener. A remove
 * tap opens a bottom sheet offering view, remove and dismiss; each option's listener receives the
 * same sheet so it can close it. Plain image taps do nothing.
 */
package product.ui.listeners;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;

import app.dispatch2.ImagePickerBuilder;
import app.picker.JewelImageAdapter;
import app.util3.ViewUtils;

/** Handles image tap events from the product image adapter. */
public final class ImagePickerListener implements JewelImageAdapter.ImageClickListener {
    public final AddUpdateProductActivity activity;

    public ImagePickerListener(AddUpdateProductActivity host) {
        this.activity = host;
    }

    @Override
    public void onAddClick() {
        int i = AddUpdateProductActivity.DEFAULT_ZERO;
        AddUpdateProductActivity host = activity;
        ImagePickerBuilder b2 = new ImagePickerBuilder();
        b2.cropCameraImage = true;
        b2.showGalleryOption = true;
        b2.cropGalleryImage = true;
        // minImageCount holds maxImageCount minus the current image count, and the add and remove
        // listeners keep it up to date. So a limit of 5 with 2 images already chosen lets the
        // picker return at most 3.
        b2.maxSelectionCount = host.minImageCount;
        b2.listener = new ImageSelectedListener(host);
        ViewUtils.ThemeSetup.applyThemeColors(b2);
        ViewUtils.ThemeSetup.applyDialogMessages(b2);
        b2.build().show(host.getSupportFragmentManager(), "JfImagePicker");
    }

    @Override
    public void onImageClick(ImageItem item) {}

    @Override
    public void onRemoveClick(ImageItem item, int position) {
        int i = AddUpdateProductActivity.DEFAULT_ZERO;
        AddUpdateProductActivity host = activity;
        View popup_sheet = host.getLayoutInflater().inflate(R.layout.bottomsheet_image_picker, null);
        ((TextView) popup_sheet.findViewById(R.id.onScreenText2)).setText(R.string.select_option);
        TextView tv_viewImg = (TextView) popup_sheet.findViewById(R.id.viewImg);
        tv_viewImg.setText(R.string.view_image2);
        TextView tv_remImg = (TextView) popup_sheet.findViewById(R.id.rmvImg);
        tv_remImg.setText(R.string.remove_image);
        TextView tv_dismiss = (TextView) popup_sheet.findViewById(R.id.dismiss);
        BottomSheetDialog sheet = new BottomSheetDialog(host);
        tv_remImg.setOnClickListener(new ConfirmDeleteClickListener(host, sheet, item));
        tv_viewImg.setOnClickListener(new ZoomImageClickListener(host, sheet));
        tv_dismiss.setOnClickListener(new DismissSheetClickListener(sheet));
        sheet.setContentView(popup_sheet);
        // The parent view exists only after setContentView has placed the layout in the sheet, so
        // this lookup must follow that call.
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) popup_sheet.getParent());
        if (ViewUtils.instance == null) ViewUtils.instance = new ViewUtils();
        if (ViewUtils.isTabletCheck(host)) {
            // On tablets the collapsed sheet starts 600 pixels tall.
            mBehavior.setPeekHeight(600);
        }
        ((View) popup_sheet.getParent()).setBackgroundColor(host.getResources().getColor(android.R.color.transparent));
        sheet.getWindow().addFlags(67108864);
        sheet.show();
    }
}
