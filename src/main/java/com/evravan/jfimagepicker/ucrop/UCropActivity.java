/*
 * Lets the user crop one or more images passed in the launching Intent and returns the results.
 * onCreate keeps the valid EditableImages in images and puts a null placeholder in slots for each
 * one. loadImage fills a slot when its position is first shown, with either a UCropView whose
 * bitmap decodes on a background task or a TextView error view. showSlot swaps the selected slot's
 * view into cropViewContainer, and the load listener unblocks touches and swaps the menu loader
 * for the crop action. cropAndSave then starts one crop task per loaded crop slot, counts finished
 * slots down in pendingCount, and returnResult sends the non-null results and finishes.
 */
package com.evravan.jfimagepicker.ucrop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jfimagepicker.R;
import com.evravan.jfimagepicker.ucrop.view.GestureCropImageView;
import com.evravan.jfimagepicker.ucrop.view.OverlayView;
import com.evravan.jfimagepicker.ucrop.view.UCropView;

import app.picker.adapter.SelectedImageAdapter;
import app.view.EdgeToEdgeActivity;
import callback.BitmapCropCallback;
import callback.ImageLoadCallback;
import callback.TransformImageCallbacks;
import app.crop.CropCallback;
import app.crop.CropResetClickListener;
import app.crop.CropRotateClickListener;
import app.fullscreen.ImageActionLambda;
import model.AspectRatio;
import model.CropParameters;
import imagepicker.EditableImage;
import model.ImageSlot;
import model.ImageState;
import model.ImageTransform;
import task.BitmapCropTask;
import task.BitmapLoadTask;
import util.RectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * UCropActivity crops one or more images. A {@link UCropView} is created for each image when it
 * is selected, and the cropped results are returned as a list of {@link EditableImage}s.
 */
public class UCropActivity extends EdgeToEdgeActivity{
    
    /**
     * Drives the menu through onPrepareOptionsMenu: while true the loader icon is shown and the
     * crop action hidden, and while false the reverse. It starts true, becomes false when an image
     * finishes loading, and goes back to true when cropAndSave starts.
     */
    public boolean canCrop = true;

    /**
     * Used when the Intent gives no compression format name.
     */
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    
    /**
     * Holds only the selected slot's view; showSlot empties it before adding the next one.
     */
    public FrameLayout cropViewContainer;
    
    /**
     * Drawable resource ids for the toolbar's cancel navigation icon and the crop menu action,
     * both tinted with toolbarWidgetColor.
     */
    public int toolbarCancelIconId;
    public int toolbarCropIconId;
    public String title;
    public int toolbarColor;
    public int toolbarWidgetColor;
    /**
     * Set from the Intent; the thumbnail strip is shown only when this is true and more than one
     * image was kept.
     */
    public boolean isMultiImageMode;
    
    /**
     * Images accepted in onCreate, in Intent order; index i here matches index i in slots and
     * croppedImages.
     */
    public final ArrayList<EditableImage> images= new ArrayList<>();
    /**
     * Synchronized because crop callbacks set entries in this list while the loop in cropAndSave may
     * still be setting entries for uncropped slots. Each result sits at its image's index.
     */
    public final List<EditableImage> croppedImages = Collections.synchronizedList(new ArrayList<>());
    /**
     * One entry per image; null until loadImage runs for that position, then a crop slot or an
     * error slot.
     */
    public final ArrayList<ImageSlot> slots = new ArrayList<>();
    /**
     * Made fresh in cropAndSave with one count per slot; whichever path takes it to zero calls
     * returnResult.
     */
    public AtomicInteger pendingCount;
    
    /**
     * Horizontal strip of thumbnails, made visible only in multi-image mode.
     */
    public RecyclerView thumbnailList;
    
    public SelectedImageAdapter imageAdapter;

    /**
     * Background color of cropViewContainer, read from the Intent.
     */
    public int rootViewBackgroundColor;

    /**
     * Overwritten by applyIntentOptions each time a crop view is built, and read by cropAndSave
     * for every crop task.
     */
    public Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
    public int compressQuality = 90;

    /**
     * Last aspect ratio read from the Intent; -1 means none was given, so applyIntentOptions falls
     * back to the option list.
     */
    public float aspectRatioX = -1;
    public float aspectRatioY = -1;

    /**
     * Upper bound on result size, applied to a crop view only when both values are above zero.
     */
    public int maxResultWidth = 0;
    public int maxResultHeight = 0;

    /**
     * Index into images and slots of the image on screen.
     */
    public int selectedPosition = 0;

    static {
        // Vector drawables (the toolbar icons) may be loaded from resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    
    /**
     * Switches the screen to another image, loading it first if its slot is still null. Positions
     * at or past the slot count are ignored; for example with three slots, position 3 returns at
     * once.
     */
    public static void selectImage(UCropActivity activity, Integer position){
        if( position >= activity.slots.size()){
            return;
        }
        activity.selectedPosition = position;
        if(activity.getSelectedSlot() == null){
            activity.loadImage(position, false);
        }
        activity.showSlot(activity.getSelectedSlot());
    }
    
    /**
     * Attached to every crop view in loadImage and again in showSlot.
     */
    public final TransformImageCallbacks.TransformImageListener transformListener =
            new TransformImageCallbacks.TransformImageListener() {
                // The image is in: the crop views take touches again and the crop action replaces the loader.
                @Override
                public void onLoadComplete() {
                    blockingView.setClickable(false);
                    canCrop = false;
                    supportInvalidateOptionsMenu();
                }
            };

    /**
     * The status bar color comes from the Intent, or from the resource color when the extra is
     * absent.
     */
    @Override
    public final int getStatusBarColor() {
        return getIntent().getIntExtra("com.evravan.jfimagepicker.StatusBarColor", ContextCompat.getColor(this, R.color.ucrop_color_statusbar));
    }

    /**
     * Shows the given slot in cropViewContainer. The slot must not be null, so callers load the
     * position first. For a crop slot the load listener is set again and overlayView is pointed at
     * this slot's overlay, so later overlay changes such as setFreestyleCropMode act on the image
     * on screen. An error slot leaves overlayView as it was.
     */
    public final void showSlot(ImageSlot slot) {
        // Only detaches the previous slot's view; that view object stays in its slot, so switching
        // back shows the same view again.
        cropViewContainer.removeAllViews();

        View view = slot.isCrop ? slot.cropView : slot.errorView;
        cropViewContainer.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        if (slot.isCrop) {
            slot.cropView.getCropImageView().setTransformImageListener(transformListener);
            overlayView = slot.cropView.getOverlayView();
        }
    }

    /** The overlay of the crop view shown last; null until one is shown. */
    public OverlayView overlayView;

    /** Lets the crop frame's corners be dragged (or not) on the given overlay. */
    public final void setFreestyleCropMode(OverlayView overlay, boolean enabled) {
        // When no crop view has been shown yet this is null and the call does nothing.
        if (overlay != null) {
            overlay.setFreestyleCropEnabled(enabled);
            // Redraws the overlay so the change is visible at once.
            overlay.invalidate();
        }
    }

    /** Where the shown image sits in its crop view; null when no image is cropped here. */
    @Nullable
    public final ImageTransform getCurrentState() {
        // Also null while the selected position has not been loaded yet.
        ImageSlot slot = getSelectedSlot();
        return slot != null && slot.isCrop ? slot.cropView.getCropImageView().getCurrentTransform() : null;
    }

    /** Places the shown image as the transform says, brought back to cover the crop frame. */
    public final void applyState(@Nullable ImageTransform state) {
        ImageSlot slot = getSelectedSlot();
        // Does nothing for an unloaded slot, an error slot or a null transform.
        if (slot != null && slot.isCrop && state != null) {
            slot.cropView.getCropImageView().setTransform(state);
        }
    }

    /** Loads the shown image again with the default placement, dropping its saved transform. */
    public final void resetCrop() {
        // Builds a new crop view for the same position without the saved transform; it replaces
        // the old one in slots, so it has to be shown again.
        loadImage(selectedPosition, true);
        showSlot(getSelectedSlot());
    }

    /**
     * Builds the slot for a position and stores it in slots, replacing any slot already there. A
     * null MIME type or one without "image" gets an error slot with a message. Otherwise a new
     * UCropView is configured from the Intent, and its bitmap is decoded on the AsyncTask thread
     * pool, capped on both sides by the view's max bitmap size. Any exception on the way replaces
     * the slot with a generic error view. When resetDefaults is false the image's saved transform
     * is applied to the new view.
     */
    public final void loadImage(int position, boolean resetDefaults){
        List<ImageSlot> slots = this.slots;
        EditableImage editableImage = images.get(position);

        try {
            String mimeType = this.getContentResolver().getType(editableImage.inputUri);
            Uri inputUri = editableImage.inputUri;
            Uri outputUri = editableImage.outputUri;

            // Case-insensitive check for "image" anywhere in the type, so "image/png" passes and
            // "video/mp4" gets the video message.
            if (mimeType == null || !mimeType.toLowerCase().contains("image")) {
                TextView tv = new TextView(this);
                tv.setText("Error: Video cropping is not supported.");
                tv.setTextSize(16);
                tv.setTextColor(Color.WHITE);
                tv.setGravity(Gravity.CENTER);
                slots.set(position, new ImageSlot(null, tv, false, inputUri));
                return;}

            UCropView cropView = new UCropView(this, null, 0);
            int seq = position;
            // The slot is stored before decoding starts, so getSelectedSlot returns it at once and
            // showSlot can show it while the bitmap loads.
            slots.set(seq, new ImageSlot(cropView, null, true, inputUri));
            GestureCropImageView mGestureCropImageView = cropView.getCropImageView();
            mGestureCropImageView.setTransformImageListener(transformListener);
            // Also overwrites the activity's compression format, quality, aspect ratio and max
            // result size fields. It throws for an unknown compression format name, and the catch
            // below turns that into an error slot.
            applyIntentOptions(getIntent(),cropView);

            // Decode the image in the background, sized to the view's max bitmap size
            int maxBitmapSize = mGestureCropImageView.getMaxBitmapSize();
            Context context = mGestureCropImageView.getContext();
            ImageLoadCallback loadCallback = new ImageLoadCallback(mGestureCropImageView);
            // Runs asynchronously; the callback is built around this crop view's image view.
            new BitmapLoadTask(context, inputUri, outputUri, maxBitmapSize, maxBitmapSize, loadCallback)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

            /*
             * Unless default settings are requested,
             * the image's saved transform is restored on the GestureCropImageView.
             */
            if(!resetDefaults){
                mGestureCropImageView.setTransform(editableImage.transform);
            }
            // Wrapping to the crop bounds is switched on after the transform is set. Scaling
            // gestures are enabled and rotation gestures disabled.
            mGestureCropImageView.setImageToWrapCropBounds(true);
            mGestureCropImageView.setScaleEnabled(true);
            mGestureCropImageView.setRotateEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            TextView tv = new TextView(this);
            tv.setText("Error: unable to load image");
            tv.setTextSize(16);
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            Uri inputUri = editableImage.inputUri;
            slots.set(position, new ImageSlot(null, tv, false, inputUri));


        }
    }
    
    /**
     * Crops every image and returns all results together, blocking touches and showing the loader
     * while tasks run. croppedImages is first filled with one null per slot, so each result can be
     * set at its own index in whatever order tasks finish. Error slots and never-loaded slots pass
     * their input URI through as both input and output right away and count down at once. Crop
     * slots count down when their task callback runs. For example, with slots [crop, error, null]
     * the loop takes the count from 3 to 1, and the crop callback takes it to 0 and calls
     * returnResult.
     */
    public final void cropAndSave() {
        blockingView.setClickable(true);
        canCrop=true;
        supportInvalidateOptionsMenu();
        
        int totalImages = slots.size();
        
        pendingCount = new AtomicInteger(totalImages);
        croppedImages.addAll(Collections.nCopies(totalImages, null));

        for(int i = 0; i < slots.size(); ++i) {
            ImageSlot slot = slots.get(i);
            int index = i;
            if (slot != null) {
                // An error slot has no crop view, so its input URI is returned unchanged and
                // counted as done.
                if (!slot.isCrop) {
                    Uri transform = slot.uri;
                    croppedImages.set(i, new EditableImage(transform, transform, null));
                    if (pendingCount.decrementAndGet() == 0) {
                        returnResult();
                    }
                    continue;
                }

                UCropView cropView = slot.cropView;
                GestureCropImageView mGestureCropImageView = cropView.getCropImageView();
                Bitmap.CompressFormat format = compressFormat;
                int quality = compressQuality;
                // The captured index puts this result at its slot's position even if tasks finish
                // out of order.
                BitmapCropCallback callback = new BitmapCropCallback() {
                    @Override
                    public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                        croppedImages.set(index, new EditableImage(resultUri, resultUri, null));

                        if (pendingCount.decrementAndGet() == 0) {
                            returnResult();
                        }
                    }

                    @Override
                    public void onCropFailure(@NonNull Throwable t) {
                        // The failed index stays null and is dropped in returnResult. If other
                        // results remain, returnResult replaces this error result with RESULT_OK
                        // and the list.
                        setResult(96, new Intent().putExtra("com.evravan.jfimagepicker.Error", t));

                        if (pendingCount.decrementAndGet() == 0) {
                            returnResult();
                        }
                    }
                };

                // Stop pending animations and capture the current crop state
                mGestureCropImageView.removeCallbacks(mGestureCropImageView.wrapCropBoundsRunnable);
                mGestureCropImageView.removeCallbacks(mGestureCropImageView.zoomImageToPositionRunnable);
                // Wrapping is switched off here and is only switched on again when loadImage
                // builds a new view.
                mGestureCropImageView.setImageToWrapCropBounds(false);
                RectF cropRect = mGestureCropImageView.cropRect;
                RectF currentImageRect = RectUtils.toBoundingRect(mGestureCropImageView.currentImageCorners);
                float currentScale = mGestureCropImageView.getCurrentScale();
                float currentAngle = mGestureCropImageView.getCurrentAngle();
                // Snapshot of crop rect, image bounds, scale and angle handed to BitmapCropTask.
                // The image rect is the bounding box of the current image corners.
                ImageState imageState = new ImageState();
                imageState.cropRect = cropRect;
                imageState.currentImageRect = currentImageRect;
                imageState.currentScale = currentScale;
                imageState.currentAngle = currentAngle;

                // The view's max result size, which applyIntentOptions sets only when both Intent
                // values are above zero.
                int maxResultImageSizeX = mGestureCropImageView.maxResultImageSizeX;
                int maxResultImageSizeY = mGestureCropImageView.maxResultImageSizeY;
                String imageInputPath = mGestureCropImageView.getImageInputPath();
                String imageOutputPath = mGestureCropImageView.getImageOutputPath();
                mGestureCropImageView.getExifInfo();
                CropParameters cropParameters = new CropParameters();
                cropParameters.maxResultImageSizeX = maxResultImageSizeX;
                cropParameters.maxResultImageSizeY = maxResultImageSizeY;
                cropParameters.compressFormat = format;
                cropParameters.compressQuality = quality;
                cropParameters.imageInputPath = imageInputPath;
                cropParameters.imageOutputPath = imageOutputPath;
                cropParameters.inputUri = mGestureCropImageView.getImageInputUri();
                cropParameters.outputUri = mGestureCropImageView.getImageOutputUri();

                Context context = mGestureCropImageView.getContext();
                Bitmap viewBitmap = mGestureCropImageView.getViewBitmap();
                ImageTransform currentTransform = mGestureCropImageView.getCurrentTransform();
                // Each crop slot gets its own task on the shared thread pool, so several images
                // can crop at once and callbacks arrive in any order.
                new BitmapCropTask(context, viewBitmap, imageState, cropParameters, currentTransform, callback)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                // A null slot was never shown, so the original image is returned uncropped.
                EditableImage editableImage = images.get(i);
                Uri transform = editableImage.inputUri;
                croppedImages.set(i, new EditableImage(transform, transform, null));
                if (pendingCount.decrementAndGet() == 0) {
                    returnResult();
                }
            }

        }
    }


    /**
     * Null while the selected position has not been loaded; selectedPosition must be below the
     * slot count or get throws.
     */
    @Nullable
    public final ImageSlot getSelectedSlot() {
        return slots.get(selectedPosition);
    }

    /**
     * Reads styling and size options from the Intent into the given crop view and into this
     * activity's fields. It runs once for each crop view built, so every view gets the same
     * settings.
     */
    public final void applyIntentOptions(@NonNull Intent intent,UCropView uCropView){
        String compressionFormatName = intent.getStringExtra("com.evravan.jfimagepicker.CompressionFormatName");
        Bitmap.CompressFormat compressFormat = null;
        // The name must match a Bitmap.CompressFormat constant exactly, such as "PNG"; otherwise
        // valueOf throws IllegalArgumentException.
        if (!TextUtils.isEmpty(compressionFormatName)) {
            compressFormat = Bitmap.CompressFormat.valueOf(compressionFormatName);
        }
        this.compressFormat = (compressFormat == null) ? DEFAULT_COMPRESS_FORMAT : compressFormat;

        // Quality is 90 when the extra is absent.
        this.compressQuality = intent.getIntExtra("com.evravan.jfimagepicker.CompressionQuality", 90);

        intent.getIntArrayExtra("com.evravan.jfimagepicker.AllowedGestures");

        OverlayView overlayView = uCropView.getOverlayView();
        GestureCropImageView gestureCropImageView = uCropView.getCropImageView();

        // Each overlay setting uses the Intent extra when present and a default otherwise. The
        // defaults are no freestyle crop, no circle dim layer, the crop frame and a 2 by 2 grid
        // shown, and colors and stroke widths from resources.
        overlayView.setFreestyleCropEnabled(intent.getBooleanExtra("com.evravan.jfimagepicker.FreeStyleCrop", false));
        overlayView.setDimmedColor(intent.getIntExtra("com.evravan.jfimagepicker.DimmedLayerColor", getResources().getColor(R.color.ucrop_color_default_dimmed)));
        overlayView.setCircleDimmedLayer(intent.getBooleanExtra("com.evravan.jfimagepicker.CircleDimmedLayer", false));
        overlayView.setShowCropFrame(intent.getBooleanExtra("com.evravan.jfimagepicker.ShowCropFrame", true));
        overlayView.setCropFrameColor(intent.getIntExtra("com.evravan.jfimagepicker.CropFrameColor", getResources().getColor(R.color.ucrop_color_default_crop_frame)));
        overlayView.setCropFrameStrokeWidth(intent.getIntExtra("com.evravan.jfimagepicker.CropFrameStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stroke_width)));
        overlayView.setShowCropGrid(intent.getBooleanExtra("com.evravan.jfimagepicker.ShowCropGrid", true));
        overlayView.setCropGridRowCount(intent.getIntExtra("com.evravan.jfimagepicker.CropGridRowCount", 2));
        overlayView.setCropGridColumnCount(intent.getIntExtra("com.evravan.jfimagepicker.CropGridColumnCount", 2));
        overlayView.setCropGridColor(intent.getIntExtra("com.evravan.jfimagepicker.CropGridColor", getResources().getColor(R.color.ucrop_color_default_crop_grid)));
        overlayView.setCropGridStrokeWidth(intent.getIntExtra("com.evravan.jfimagepicker.CropGridStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stroke_width)));

        // Aspect ratio options
        float aspectRatioX = intent.getFloatExtra("com.evravan.jfimagepicker.AspectRatioX", -1);
        float aspectRatioY = intent.getFloatExtra("com.evravan.jfimagepicker.AspectRatioY", -1);

        this.aspectRatioX= aspectRatioX;
        this.aspectRatioY= aspectRatioY;
        
        int aspectRationSelectedByDefault = getIntent().getIntExtra("com.evravan.jfimagepicker.AspectRatioSelectedByDefault", 0);
        ArrayList<AspectRatio> aspectRatioList = getIntent().getParcelableArrayListExtra("com.evravan.jfimagepicker.AspectRatioOptions");

        // A NaN ratio falls back to 0
        if (aspectRatioX >= 0 && aspectRatioY >= 0) {
            // An explicit ratio wins when both sides are zero or more: 16 and 9 give about 1.78,
            // while 0 and 0 give NaN and so 0.
            float targetAspectRatio = aspectRatioX / aspectRatioY;
            gestureCropImageView.setTargetAspectRatio(!Float.isNaN(targetAspectRatio) ? targetAspectRatio : 0);
        } else if (aspectRatioList != null && aspectRationSelectedByDefault < aspectRatioList.size()) {
            float targetAspectRatio = aspectRatioList.get(aspectRationSelectedByDefault).aspectRatioX / aspectRatioList.get(aspectRationSelectedByDefault).aspectRatioY;
            gestureCropImageView.setTargetAspectRatio(!Float.isNaN(targetAspectRatio) ? targetAspectRatio : 0);
        } else {
            // Neither source gave a ratio.
            gestureCropImageView.setTargetAspectRatio(0);
        }

        // Result bitmap max size options
        int maxSizeX = intent.getIntExtra("com.evravan.jfimagepicker.MaxSizeX", 0);
        int maxSizeY = intent.getIntExtra("com.evravan.jfimagepicker.MaxSizeY", 0);

        this.maxResultWidth= maxSizeX;
        this.maxResultHeight= maxSizeY;

        // Bitmap max size for crop bounds on building
        int maxBitmapSize = getIntent().getIntExtra("com.evravan.jfimagepicker.MaxBitmapSize", 0);
        float maxScaleMultiplier = getIntent().getFloatExtra("com.evravan.jfimagepicker.MaxScaleMultiplier", 10);
        int imageToCropBoundsAnimDuration = getIntent().getIntExtra("com.evravan.jfimagepicker.ImageToCropBoundsAnimDuration", 500);

        // The Intent defaults are 0 for max bitmap size, 10 for the scale multiplier and 500 for
        // the animation duration.
        gestureCropImageView.setMaxBitmapSize(maxBitmapSize);
        gestureCropImageView.setMaxScaleMultiplier(maxScaleMultiplier);
        gestureCropImageView.setImageToWrapCropBoundsAnimDuration(imageToCropBoundsAnimDuration);

        // Both must be positive: a width of 1080 with a height of 0 leaves the view's own max
        // result size unchanged.
        if (maxResultWidth > 0 && maxResultHeight > 0) {
            gestureCropImageView.setMaxResultImageSizeX(maxResultWidth);
            gestureCropImageView.setMaxResultImageSizeY(maxResultHeight);
        }
    }

    /**
     * Sends the results and closes the activity. Null entries left by failed crops are removed
     * first. If none remain, the result is code 96 with an error extra, the same code onCreate
     * uses for missing input. Otherwise it is RESULT_OK with the list under the Output key, in
     * slot order.
     */
    public final void returnResult() {
        List<EditableImage> croppedImages = this.croppedImages;
        // removeAll with a singleton null removes every null entry, not just the first.
        croppedImages.removeAll(Collections.singleton(null));

        if (croppedImages.isEmpty()) {
            setResult(96,
                    new Intent().putExtra("com.evravan.jfimagepicker.Error",
                            new NullPointerException(getString(R.string.ucrop_error_input_data_is_absent))));
        }
        else{
            Intent resultIntent = new Intent();
            // Copied into a plain ArrayList because putParcelableArrayListExtra takes an
            // ArrayList.
            resultIntent.putParcelableArrayListExtra("com.evravan.jfimagepicker.Output", new ArrayList<>(croppedImages));
            setResult(RESULT_OK, resultIntent);
        }

        finish();

    }

    /**
     * Full-size clickable view placed below the toolbar and over the crop area; while clickable it
     * takes the touches meant for the views beneath. It becomes unclickable when an image loads
     * and clickable again when cropping starts.
     */
    public View blockingView;

    /**
     * Reads toolbar options from the Intent and builds the toolbar, container and buttons, plus
     * the thumbnail adapter in multi-image mode. It then keeps the valid images and shows the
     * first one; with no valid image it sets result 96 and finishes. The blocking view is added
     * last, so it is drawn above the layout's other children.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.ucrop_activity_photobox);

        Intent intent = getIntent();
        toolbarColor = intent.getIntExtra("com.evravan.jfimagepicker.ToolbarColor", ContextCompat.getColor(this, R.color.ucrop_color_toolbar));
        toolbarWidgetColor = intent.getIntExtra("com.evravan.jfimagepicker.UcropToolbarWidgetColor", ContextCompat.getColor(this, R.color.ucrop_color_toolbar_widget));
        toolbarCancelIconId = intent.getIntExtra("com.evravan.jfimagepicker.UcropToolbarCancelDrawable", R.drawable.ucrop_ic_cross);
        toolbarCropIconId = intent.getIntExtra("com.evravan.jfimagepicker.UcropToolbarCropDrawable", R.drawable.ucrop_ic_done);
        title = intent.getStringExtra("com.evravan.jfimagepicker.UcropToolbarTitleText");
        // Falls back to the resource label when no title extra is given.
        title = title != null ? title : getResources().getString(R.string.ucrop_label_edit_photo);
         isMultiImageMode = intent.getBooleanExtra("com.evravan.jfimagepicker.MultiImageMode", false);

        rootViewBackgroundColor = intent.getIntExtra("com.evravan.jfimagepicker.UcropRootViewBackgroundColor", ContextCompat.getColor(this, R.color.ucrop_color_crop_background));
        
        //Get Toolbar, set attributes and set it as actionbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(toolbarColor);
        toolbar.setTitleTextColor(toolbarWidgetColor);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(toolbarWidgetColor);
        toolbarTitle.setText(title);
        // mutate gives this drawable its own state, so the tint does not change other uses of the
        // same resource.
        final Drawable toolbarCancelDrawable = ContextCompat.getDrawable(this, toolbarCancelIconId).mutate();
        toolbarCancelDrawable.setColorFilter(toolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(toolbarCancelDrawable);

        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is shown by the toolbar_title TextView instead.
            actionBar.setDisplayShowTitleEnabled(false);
        }

        cropViewContainer= findViewById(R.id.ucrop_crop_frame);
        cropViewContainer.setBackgroundColor(rootViewBackgroundColor);

        thumbnailList= findViewById(R.id.ucrop_sample_image_list);
        Button ucrop_rotate = findViewById(R.id.ucrop_rotate);
        Button ucrop_reset = findViewById(R.id.ucrop_reset);
        ucrop_rotate.setOnClickListener(new CropRotateClickListener(this));
        ucrop_reset.setOnClickListener(new CropResetClickListener(this));
        
        if(isMultiImageMode){
            thumbnailList.setVisibility(View.VISIBLE);
            thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            
            // The adapter is created with the images list while it is still empty; the loop below
            // adds to that same list object.
            SelectedImageAdapter imageAdapter= new SelectedImageAdapter( images, new CropCallback(this, 0) ,new ImageActionLambda(this, 1));
            this.imageAdapter=imageAdapter;
            thumbnailList.setAdapter(imageAdapter);
        }
        else{
            thumbnailList.setVisibility(View.GONE);
        }
        
        // Initialize editable images list 
        ArrayList<EditableImage> editableImages = intent.getParcelableArrayListExtra("com.evravan.jfimagepicker.EditableImageList");
        if (editableImages != null && editableImages.size() > 0) {
            for(int i=0; i<editableImages.size();i++){
                // An entry is kept only when it and both its URIs are non-null. Each kept image
                // gets a null slot so images and slots stay the same length; three entries with
                // one missing an output URI give two images and two slots.
                if(editableImages.get(i) != null  && editableImages.get(i).inputUri != null && editableImages.get(i).outputUri != null){
                    images.add(editableImages.get(i));
                    slots.add(null);
                }
            }
        }
        
        // Handle visibility of the thumbnail
        if(isMultiImageMode){
            // The strip is shown only with two or more images.
            if(images.size() > 1){
                thumbnailList.setVisibility(View.VISIBLE);
            }
            else{
                thumbnailList.setVisibility(View.GONE);
            }
        }
        else{
            thumbnailList.setVisibility(View.GONE);
        }
        
        //Initialize values of cropping screen
        if (!images.isEmpty()) {
            selectedPosition = 0;
            // Only the first image is loaded here; the others load when selected.
            loadImage(0, false);
            showSlot(getSelectedSlot());
        }
        else{
            setResult(96,
                    new Intent().putExtra("com.evravan.jfimagepicker.Error",
                            new NullPointerException(getString(R.string.ucrop_error_input_data_is_absent))));

            // finish does not end this method, so the blocking view below is still added.
            finish();
        }
        
        if(blockingView ==null)
        {
            blockingView = new View(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Placing it below the toolbar keeps the cancel and crop actions reachable while the
            // rest is blocked.
            params.addRule(RelativeLayout.BELOW, R.id.toolbar);
            blockingView.setLayoutParams(params);
            // Starts clickable, so touches are blocked until the first image loads.
            blockingView.setClickable(true);
        }
        RelativeLayout relativeLayout = findViewById(R.id.ucrop_photobox);
        relativeLayout.addView(blockingView);
    }

    /**
     * Inflates the menu, tints the loader and crop icons with toolbarWidgetColor and starts the
     * loader animation. The crop item starts hidden, and onPrepareOptionsMenu sets both items from
     * canCrop.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ucrop_menu_activity, menu);

        MenuItem menuItemLoader = menu.findItem(R.id.menu_loader);
        Drawable menuItemLoaderIcon = menuItemLoader.getIcon();
        if (menuItemLoaderIcon != null) {
            try {
                menuItemLoaderIcon.mutate();
                menuItemLoaderIcon.setColorFilter(toolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
                menuItemLoader.setIcon(menuItemLoaderIcon);
            } catch (IllegalStateException e) {
                // A mutate failure is only logged, and the icon is used untinted.
                Log.i(UCropActivity.class.getSimpleName(), String.format("%s - %s", e.getMessage(), getString(R.string.ucrop_mutate_exception_hint)));
            }
            ((Animatable) menuItemLoader.getIcon()).start();
        }

        MenuItem menuItemCrop = menu.findItem(R.id.menu_crop);
        Drawable menuItemCropIcon = ContextCompat.getDrawable(this, toolbarCropIconId);
        if (menuItemCropIcon != null) {
            menuItemCropIcon.mutate();
            menuItemCropIcon.setColorFilter(toolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
            menuItemCrop.setIcon(menuItemCropIcon);
        }
        // The crop item is hidden here; onPrepareOptionsMenu shows it once the image has loaded.
        menuItemCrop.setVisible(false);

        return true;
    }

    /**
     * The crop action starts cropAndSave; the home item, the tinted cross navigation icon, goes
     * back.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_crop) {
            cropAndSave();
            return true;
        }
        else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Exactly one of the two items is visible: the loader while canCrop is true, the crop action
     * while it is false.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {

        final MenuItem menuItemCrop = menu.findItem(R.id.menu_crop);
        menuItemCrop.setVisible(!canCrop);
        
        final MenuItem menuItemLoader = menu.findItem(R.id.menu_loader);
        menuItemLoader.setVisible(canCrop);
        
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Removes the pending wrap and zoom runnables from every loaded crop view so none of them run
     * after the activity stops; error and unloaded slots have none to remove.
     */
    @Override
    public final void onStop() {
        super.onStop();
        for (ImageSlot slot : slots) {
            if (slot != null && slot.isCrop) {
                GestureCropImageView cropImageView = slot.cropView.getCropImageView();
                cropImageView.removeCallbacks(cropImageView.wrapCropBoundsRunnable);
                cropImageView.removeCallbacks(cropImageView.zoomImageToPositionRunnable);}
        }

    }
}
