/*
 * Receives the image grid's callbacks for KamCompleteOrder. An add tap opens a themed image
 * picker, and the picked attachments are appended to the activity's localImages before the grid
 * adapter is refreshed. A remove tap opens a bottom sheet with view, remove and cancel actions,
 * each handled by its own listener that holds the sheet so it can dismiss it. localImages is the
 * shared state: this class creates it on first use and RemoveImageListener later takes entries out
 * of it.
 */
package com.evravan.jewelflowpro.feature_kam;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import attachments.ImageAttachment;
import app.picker.JewelImageAdapter;
import app.handlers.DismissDialogListener;
import app.handlers.ZoomImageClickListener;
import listeners.ImageLoadListener;
import app.dispatch2.ImagePickerBuilder;
import app.util3.ViewUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ImageItem;

import java.util.ArrayList;

public final class ImageOptionsCallback implements JewelImageAdapter.ImageClickListener {
    /**
     * This activity owns the image list and the adapter refresh that both callbacks rely on.
     */
    public final KamCompleteOrder activity;

    public ImageOptionsCallback(KamCompleteOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onAddClick() {
        ImagePickerBuilder builder1 = new ImagePickerBuilder();
        builder1.cropCameraImage = true;
        builder1.showGalleryOption = true;
        builder1.cropGalleryImage = true;
        // The most images allowed per pick is taken from the activity's gridColumnsWide value.
        builder1.maxSelectionCount = activity.gridColumnsWide;
        builder1.listener = new ImageLoadListener() {
            @Override
            public void onImagesSelected(ArrayList<ImageAttachment> attachments) {
                // localImages may still be null on the first pick, so it is created here to let
                // addAll succeed.
                if (activity.localImages == null) {
                    activity.localImages = new ArrayList<>();
                }
                activity.localImages.addAll(attachments);
                // The refresh has to follow the list change, or the grid would not show the new
                // attachments.
                KamCompleteOrder.refreshImageAdapter(activity);
            }
        };

        // Theme colours and dialog messages are applied to the builder before build(), so the
        // picker is created with them.
        ViewUtils.ThemeSetup.applyThemeColors(builder1);
        ViewUtils.ThemeSetup.applyDialogMessages(builder1);
        // The picker is shown through the support fragment manager under the tag "JfImagePicker".
        builder1.build().show(activity.getSupportFragmentManager(), "JfImagePicker");
    }

    /**
     * A tap on an image does nothing; the image is viewed through the sheet's "View Image" action
     * instead.
     */
    @Override
    public void onImageClick(ImageItem image) {
    }

    /**
     * Opens the action sheet for one image. Removal matches by attachment id; the index is where
     * the view action opens the viewer.
     */
    @Override
    public void onRemoveClick(ImageItem image, int which) {
        //Show item options
        View view = activity.getLayoutInflater().inflate(R.layout.item_images_options_bottom_sheet, null);

        // Set behavior of Image options
        TextView selectActionTitle = view.findViewById(R.id.select_action_title_textview);
        selectActionTitle.setText("Select Action");
        TextView viewImage = view.findViewById(R.id.view_image_title_textview);
        viewImage.setText("View Image");
        TextView removeImage = view.findViewById(R.id.remove_image_title_textview);
        removeImage.setText("Remove Image");
        TextView cancel = view.findViewById(R.id.cancel_textview);

       // The sheet is created before the listeners because each of them keeps a reference to it so
       // it can dismiss it.
       BottomSheetDialog sheet = new BottomSheetDialog(activity);

        removeImage.setOnClickListener(new RemoveImageListener(activity, sheet, image));

        viewImage.setOnClickListener(new ZoomImageClickListener(activity, sheet, which));

        cancel.setOnClickListener(new DismissDialogListener(sheet));

        // setContentView must run before BottomSheetBehavior.from, because view.getParent() is
        // null until the sheet has added the view to its container.
        sheet.setContentView(view);

        BottomSheetBehavior<View> mBehavior = BottomSheetBehavior.from((View) view.getParent());

        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }

        // On tablets the sheet width is capped at 600.
        if (ViewUtils.isTabletCheck(activity)) {
            mBehavior.setMaxWidth(600);
        }

        ((View) view.getParent()).setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        // The sheet's container was made transparent just above, so only the inflated layout's own
        // background shows. The window also gets a translucent status-bar flag before the sheet is
        // shown.
        sheet.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        sheet.show();

    }


}
