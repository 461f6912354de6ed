/*
 * Collects a handwritten signature and finalizes the order with it. Saving writes the pad's bitmap
 * as a JPEG on a white background under the public Pictures/SignaturePad folder. The file is then
 * uploaded through AwsS3Uploader to the session's order-signature URL. After a successful upload,
 * the "map" parameters from the launching intent plus the signature image name are posted to
 * online_api/v3/Finalize. The save step fills imageName and savedFilePath, and the upload and
 * Finalize request read them, so the save must succeed first.
 */
package com.evravan.jewelflowpro.feature_order;

import app.actions2.AwsS3Uploader;
import app.base.BaseActivity;
import app.order.listeners.OrderSubmitCallback;
import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToolbarHelper;
import app.util3.AppLogger;
import app.util3.AppSession;
import app.util3.ShareImageUtil;
import network.ApiClient;
import urls.UrlBuilder;
import text.UrlJoiner;
import callback.UploadCallback;
import api.ApiConfig;
import prefs.PreferenceStore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.FormField;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class SignaturePadActivity extends BaseActivity {

    /**
     * Set on each save; used as the uploaded object's name and as signature_image_name in the
     * Finalize request.
     */
    public String imageName;
    public final ArrayList<FormField> attachments = new ArrayList<>();
    public SignaturePad signaturePad;
    public TextView clearButton, saveButton;
    /**
     * Path of the last saved JPEG, valid only after a successful save.
     */
    public String savedFilePath;
    public HashMap<String, String> extraParams;
    public String pendingText = "";
    public ArrayList<String> stringList;

    public ApiConfig apiConfig;
    public PreferenceStore sessionStore;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_pad);

        new ToolbarHelper().setup(this, null, "Please sign to confirm the order");

        // extraParams stays null when the launching intent has no "map" extra; imageUpload allows
        // for that.
        if (getIntent() != null)
            extraParams = (HashMap<String, String>) getIntent().getSerializableExtra("map");

        apiConfig = new ApiConfig(this);
        sessionStore = new PreferenceStore(this,"jewelflow");

        signaturePad = findViewById(R.id.signature_pad);
        clearButton = findViewById(R.id.clearButton);
        saveButton = findViewById(R.id.saveButton);

        // All three callbacks are empty, so signing events change nothing here.
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
            }

            @Override
            public void onSigned() {
            }

            @Override
            public void onClear() {
            }
        });


        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clear() also marks the pad empty again.
                signaturePad.clear();
            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap signatureBitmap = signaturePad.getSignatureBitmap();
                // The upload below reads savedFilePath and imageName from the save. If the save
                // fails, a toast is shown and nothing is uploaded.
                if (!addJpgSignatureToGallery(signatureBitmap)) {
                    Toast.makeText(SignaturePadActivity.this, "Unable to store the signature", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The loader stays up through the upload. It is closed here only on failure,
                // cancel or error, and left up when the upload succeeds.
                LoaderDialog.getInstance().showLoading(SignaturePadActivity.this);
                UploadCallback transferListener = new UploadCallback() {
                    @Override
                    public void onSuccess() {
                        // Only a successful upload goes on to the Finalize request.
                        imageUpload();
                    }

                    @Override
                    public void onStateChanged(TransferState state) {
                        // Other transfer states leave the loader showing.
                        if (state == TransferState.FAILED || state == TransferState.CANCELED) {
                            LoaderDialog.getInstance().dismiss(SignaturePadActivity.this);
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        LoaderDialog.getInstance().dismiss(SignaturePadActivity.this);
                    }
                };

                AwsS3Uploader uploader = new AwsS3Uploader(SignaturePadActivity.this, transferListener);

                File imageFile = new File(savedFilePath);

                Uri imgUri = ShareImageUtil.getUriForFile(SignaturePadActivity.this, imageFile);
                // Target folder is the session base URL joined with
                // /uploads/order_signature_images; the object is named imageName.
                String url = UrlJoiner.buildUrl(new StringBuilder(), AppSession.getInstance().baseUrl, "/uploads/order_signature_images");
                uploader.uploadImage(
                        imgUri,
                        url,
                        imageName);
            }
        });
    }

    /**
     * Returns true only after the JPEG is written and scanned. An IOException returns false,
     * including FileNotFoundException when the folder is missing.
     */
    private boolean addJpgSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            // The name embeds the current time in milliseconds; a value of 1700 gives
            // Signature_1700.jpg.
            imageName = String.format("Signature_%d.jpg", System.currentTimeMillis());
            AppLogger.logDebug("image_name", imageName);
            File photo = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SignaturePad"), String.format("Signature_%d.jpg", System.currentTimeMillis()));
            // The result of mkdirs is not checked. If the folder cannot be created, opening the
            // file in saveBitmapToJPG throws and the method returns false.
            photo.getParentFile().mkdirs();

            // A new ARGB_8888 bitmap of the same size is filled white and the signature drawn on
            // it. JPEG keeps no alpha channel, so this flattens the pad's transparent areas to
            // white before compression.
            Bitmap resizedBitmap = Bitmap.createBitmap(
                    signature.getWidth(),
                    signature.getHeight(),
                    Bitmap.Config.ARGB_8888);

            // create a canvas
            Canvas canvas = new Canvas(resizedBitmap);

            // Fill the canvas with white pixels
            canvas.drawColor(Color.WHITE);

            // Draw the original bitmap onto the canvas
            canvas.drawBitmap(signature, 0, 0, null);

            // Write the new Bitmap into the file
            saveBitmapToJPG(resizedBitmap, photo);

            scanMediaFile(photo);
            savedFilePath = String.valueOf(photo);
            AppLogger.logDebug("image_path", savedFilePath);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Asks the media scanner to index the new file by broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE
     * with a file Uri.
     */
    private void scanMediaFile(File photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Writes the bitmap as a JPEG at quality 80 out of 100. An IOException from opening or closing
     * the file propagates to addJpgSignatureToGallery.
     */
    private void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        OutputStream stream = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }

    /**
     * Runs only after a successful upload. Intent parameters are copied first, so the
     * signature_image_name put afterwards replaces any entry of that key from the intent.
     */
    void imageUpload() {
        String imageName = this.imageName;
        String url = UrlBuilder.buildApiUrl(apiConfig, new StringBuilder().append(apiConfig.baseUrl), "online_api/v3/Finalize");
        HashMap<String, String> mParams = new HashMap<>();

        if (extraParams != null )
            mParams.putAll(extraParams);

        mParams.put("signature_image_name", imageName);

        // OrderSubmitCallback, given this activity, handles the Finalize response.
        ApiClient.postWithLoading(SignaturePadActivity.this,url,mParams,1,false,"Finalize","Finalize", new OrderSubmitCallback(SignaturePadActivity.this));
    }
}
