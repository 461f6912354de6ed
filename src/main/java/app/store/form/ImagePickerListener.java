/*
 * Reacts to the image list on StoreEdit. onAddClick opens an image picker, and onRemoveClick opens
 * a bottom sheet offering View Image, Remove Image and cancel. The picker is capped at
 * storeEdit.remainingSlots selections and reports back through a CartFragment bound to the same
 * StoreEdit. The sheet's entries hand off to ViewImageClickListener, RemoveImageClickListener and
 * DismissSheetClickListener, each given the same sheet.
 */
package app.store.form;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.feature_store.StoreEdit;

import app.dispatch2.ImagePickerBuilder;
import app.picker.JewelImageAdapter;
import app.util3.ViewUtils;

public final class ImagePickerListener implements JewelImageAdapter.ImageClickListener {
    public final StoreEdit storeEdit;

    public ImagePickerListener(StoreEdit storeEdit) {
        this.storeEdit = storeEdit;
    }

    @Override
    public final void onAddClick() {
        ImagePickerBuilder builder = new ImagePickerBuilder();
        builder.cropCameraImage = true;
        builder.showGalleryOption = true;
        builder.cropGalleryImage = true;
        // remainingSlots is read at tap time, so the cap reflects the images present when the
        // picker opens.
        builder.maxSelectionCount = this.storeEdit.remainingSlots;
        builder.listener = new CartFragment(this.storeEdit);
        // Theme colours and dialog texts are applied to the builder before build(), so the built
        // picker carries them.
        ViewUtils.ThemeSetup.applyThemeColors(builder);
        ViewUtils.ThemeSetup.applyDialogMessages(builder);
        builder.build().show(this.storeEdit.getSupportFragmentManager(), "JfImagePicker");
    }

    @Override
    public final void onRemoveClick(ImageItem item, int position) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this.storeEdit);
        View view = this.storeEdit.getLayoutInflater().inflate(R.layout.bottom_sheet_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.select_action);
        textView.setText("Select Action");
        TextView textView2 = (TextView) view.findViewById(R.id.view_image);
        textView2.setText("View Image");
        // The view with id choose_gallery is reused here as the Remove Image entry.
        TextView textView3 = (TextView) view.findViewById(R.id.choose_gallery);
        textView3.setText("Remove Image");
        TextView textView4 = (TextView) view.findViewById(R.id.cancel_label);
        textView3.setOnClickListener(new RemoveImageClickListener(this.storeEdit, bottomSheetDialog, item));
        textView2.setOnClickListener(new ViewImageClickListener(this.storeEdit, bottomSheetDialog));
        textView4.setOnClickListener(new DismissSheetClickListener(bottomSheetDialog));
        bottomSheetDialog.setContentView(view);
        // The behavior is looked up after setContentView, when the content view has a parent.
        // Tablets then get a 600-pixel peek height.
        BottomSheetBehavior bS = BottomSheetBehavior.from((View) view.getParent());
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        if (ViewUtils.isTabletCheck(this.storeEdit)) {
            bS.setPeekHeight(600);
        }
        ((View) view.getParent()).setBackgroundColor(this.storeEdit.getResources().getColor(17170445));
        bottomSheetDialog.getWindow().addFlags(67108864);
        bottomSheetDialog.show();
    }

    @Override
    public final void onImageClick(ImageItem item) {
    }
}
