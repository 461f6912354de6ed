/*
 * Shows the images picked for a new product in a grid and uploads them one at a time in the
 * background. When every image reaches the uploaded state, it posts the product with its
 * parameters and the joined file names. onCreate builds the image list from the launching intent
 * and starts the chain at index 0. Each step runs ProductUploadTask on an IO thread, handles the
 * emitted ProductImage on the main thread and recurses to the next index. The adapter reads the
 * same selectedImages list that the upload updates, and disposables holds the running step so
 * leaving can cancel it.
 */
package com.evravan.jewelflowpro.feature_product;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.ToolbarHelper;
import app.util3.AppLogger;
import app.util3.AppSession;
import app.util3.ViewUtils;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.common.models.ProductImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import app.config.RemoteConfigHelper;
import app.config.ThreadInfoParser;
import urls.UrlBuilder;
import network.ApiClient;
import api.ApiConfig;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import adapters.ImageAdapter;

public class UploadProductActivity extends BaseActivity {

    /**
     * Request fields for addProduct; onCreate replaces this map with the intent's "params" extra,
     * and "design_file" is added just before posting.
     */
    public HashMap<String, String> params = new HashMap<>();
    public ApiConfig apiConfig;
    public ImageAdapter imageAdapter;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    /**
     * True while an upload step is in flight; it is set false when the index runs past the list or
     * when a single-step run ends without submitting.
     */
    public boolean uploading = false;
    public final ArrayList<ProductImage> selectedImages = new ArrayList<>();
    /**
     * Holds at most the latest upload subscription, since each new step clears it before adding
     * its own.
     */
    public final io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();

    //<editor-fold desc="Lifecycle Methods">

    @Override
    public final void onBackPressed() {
        // Leaving asks for confirmation; only Yes cancels the running upload and closes the
        // screen, while No leaves everything as it is.
        AlertDialogBuilder dialog = AlertDialogBuilder.create(UploadProductActivity.this);
        dialog.setTitle(UploadProductActivity.this.getString(R.string.sure), true);
        dialog.setMessage(UploadProductActivity.this.getString(R.string.product_upload_warning), true);
        dialog.setPositiveButton(UploadProductActivity.this.getString(R.string.alert_yes), true);
        dialog.setNegativeButton(UploadProductActivity.this.getString(R.string.alert_no), true);
        dialog.cancelable = Boolean.FALSE;
        dialog.iconType = 4;
        dialog.buttonListener = new AlertDialogBuilder.ButtonListener() {
            @Override
            public void onPositive() {
                AppSession.getInstance().productListChanged = true;
                AppSession.getInstance().catalogChanged = true;
                // clear() disposes the in-flight step, so its onNext never runs against a finished
                // activity.
                disposables.clear();
                finish();
            }

            @Override
            public void onNegative() {

            }
        };
        dialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_image_upload);
        // Without the "images_list" extra the list stays empty and params stays an empty map, so
        // the upload call below returns at once.
        if (getIntent() != null && getIntent().hasExtra("images_list")) {
            ArrayList<ImageItem> imageItemArrayList = getIntent().getParcelableArrayListExtra("images_list");
            selectedImages.clear();
            for (ImageItem item : imageItemArrayList) {
                ProductImage productImage = new ProductImage();
                productImage.image = item;
                selectedImages.add(productImage);
            }
            params = (HashMap<String, String>) getIntent().getSerializableExtra("params");
        }
        new ToolbarHelper().setup(UploadProductActivity.this, null, getString(R.string.upload_product));
        apiConfig = new ApiConfig(UploadProductActivity.this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        Intrinsics.checkNotNull(ViewUtils.instance);
        if (ViewUtils.isTabletCheck(UploadProductActivity.this))
            layoutManager = new GridLayoutManager(UploadProductActivity.this, 3);
        else
            layoutManager = new GridLayoutManager(UploadProductActivity.this, 2);
        recyclerView.setLayoutManager(layoutManager);


        ImageAdapter adapter = new ImageAdapter();
        adapter.context = UploadProductActivity.this;
        adapter.items = selectedImages;
        // The adapter callback is an empty object, so the grid reports no item actions back here.
        adapter.callback = new Object() {
        };
        imageAdapter = adapter;
        recyclerView.setAdapter(adapter);
        // Starts the sequential upload at the first image with goToNext true, so each finished
        // image triggers the next one.
        uploadImagesFrom(0, true);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Disposing here stops a background step from delivering results to a destroyed activity.
        disposables.clear();
    }

    //</editor-fold>

    public static File copyAndResizeImage(UploadProductActivity context, Uri uripath, int width, String fileName) {
        // Copies the content Uri into a temporary cache file and decodes it. If the image is
        // larger than width, it shrinks it so its longer side equals width, then writes a
        // quality-90 JPEG named fileName into a width-specific folder under the external cache.
        // Returns null if decoding fails; otherwise it returns the destination File even if
        // writing failed. d is the filter flag for createScaledBitmap.
        boolean d = true;
        String FILE_FOLDER;
        FILE_FOLDER = context.getExternalCacheDir().toString() + File.separator + "product/";
        // Widths 150, 300, 600 and 1600 select the small, thumb, large and zoom subfolders; any
        // other width writes straight into product/.
        if (width == 150) {
            FILE_FOLDER = UrlBuilder.concat(FILE_FOLDER, "small");
        } else if (width == 300) {
            FILE_FOLDER = UrlBuilder.concat(FILE_FOLDER, "thumb");
        } else if (width == 600) {
            FILE_FOLDER = UrlBuilder.concat(FILE_FOLDER, "large");
        } else if (width == 1600) {
            FILE_FOLDER = UrlBuilder.concat(FILE_FOLDER, "zoom");
        }

        File dir = new File(FILE_FOLDER);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String destinationFile = RemoteConfigHelper.concat3(FILE_FOLDER, "/", fileName);
        // The raw bytes go to a temporary file named by the current second, which is deleted as
        // soon as it has been decoded.
        File picFile = new File(context.getCacheDir(), "img_android_" + (System.currentTimeMillis() / 1000) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picFile)) {
            final InputStream imageStream = context.getContentResolver().openInputStream(uripath);
            final byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = imageStream.read(buffer)) > 0) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeFile(picFile.getAbsolutePath());
        picFile.delete();
        if (bitmap == null) return null;
        // Images whose longer side is below width keep their size. Example: 1200x800 with width
        // 600 gives aspect 1.5, newWidth 600 and newHeight round(600/1.5)=400; an 800x1200
        // portrait gives newHeight 600 and newWidth round(600*0.667)=400.
        if (width <= Math.max(bitmap.getWidth(), bitmap.getHeight())) {
            float aspect = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            int newHeight, newWidth;
            if (bitmap.getWidth() > bitmap.getHeight()) {
                newWidth = width;
                newHeight = Math.round(newWidth / aspect);
            } else {
                newHeight = width;
                newWidth = Math.round(newHeight * aspect);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, d);
        }
        File file = new File(destinationFile);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (FileNotFoundException exc) {
            AppLogger.logDebug("FILE_CREATE", "File not found: " + exc.getMessage());
        } catch (IOException exc) {
            AppLogger.logDebug("FILE_CREATE", "Error accessing file: " + exc.getMessage());
        }
        return file;
    }

    public final void uploadImagesFrom(int index, boolean goToNext) {
        // Past the last index the chain stops; this also covers an empty list.
        if (selectedImages.size() <= index) {
            uploading = false;
            return;
        }
        uploading = true;
        // Processes the image at index; once all are uploaded the product is submitted
        ProductUploadTask cursor = new ProductUploadTask();
        cursor.activity = this;
        cursor.index = index;
        io.reactivex.rxjava3.core.Observable.create(cursor)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable value) {
                        // Clearing first disposes the previous step's subscription, so only the
                        // current step is held.
                        disposables.clear();
                        disposables.add(value);
                    }

                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onNext(Object value) {
                        ProductImage selectedImage = (ProductImage) value;
                        imageAdapter.notifyDataSetChanged();
                        int status = selectedImage.status;
                        // 30 and 40 are the final states of an image; 30 counts as uploaded
                        if (status == 30 || status == 40) {
                            // Only status 30 counts toward completion. If any image ends in 40,
                            // the count stays short, so the product is never posted and the chain
                            // moves on until the index runs out. Example: with three images and
                            // one at 40, the count reaches 2 of 3, and uploadImagesFrom(3) ends
                            // with uploading false.
                            int completeCount = 0;
                            for (ProductImage image : selectedImages) {
                                if (image.status == 30) {
                                    completeCount++;
                                }
                            }

                            if (selectedImages.size() == completeCount) {
                                StringBuilder builder = new StringBuilder().append(apiConfig.baseUrl);
                                String url = UrlBuilder.build(apiConfig, builder, "online_api/v3/ManageProduct/addProduct");
                                String image_names = "";
                                for (ProductImage productImage : selectedImages) {
                                    image_names = ThreadInfoParser.newBuilder(image_names) + productImage.fileName + "@@";
                                }
                                // Each name is followed by "@@", so the last two characters are
                                // the trailing separator; they are cut off when the string is
                                // longer than that.
                                if (image_names.length() > 2)
                                    image_names = image_names.substring(0, image_names.length() - 2);
                                params.put("design_file", image_names);
                                // The reply goes to AddProductCallback, which closes this activity
                                // on success.
                                ApiClient.postTimed(UploadProductActivity.this, url, params, true, "add product", "ManageProduct/addProduct", new AddProductCallback(UploadProductActivity.this));

                            } else {
                                // With goToNext false, only this one index is processed and the
                                // chain ends here.
                                if (goToNext) {
                                    uploadImagesFrom(index + 1, true);
                                } else
                                    uploading = false;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable value) {
                        // A failed step is only printed; uploading stays true and no next image is
                        // started.
                        value.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
