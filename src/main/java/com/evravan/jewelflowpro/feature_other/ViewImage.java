/*
 * Shows a QR code generated from the imgUrl intent extra, with a back button that finishes the
 * activity. onCreate inflates the layout, checks in turn that four views exist, builds a
 * HeadingBinding from them, and only then sets the content view. The encoded matrix is copied
 * pixel by pixel into a bitmap; if encoding throws WriterException, the image view gets a null
 * bitmap.
 */
package com.evravan.jewelflowpro.feature_other;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.WriterException;
import com.evravan.jewelflowpro.R;

import app.base.BaseActivity;
import bindings.HeadingBinding;

public class ViewImage extends BaseActivity {
    public HeadingBinding binding;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        Bitmap bitmap = null;
        View rootView = layoutInflater.inflate(R.layout.activity_view_image, null, false);

        // Bind the views by hand; a missing view aborts with its resource name
        int missingId = R.id.back_button;
        ImageButton backButton = (ImageButton) com.google.gson.internal.b_2.findViewByIdRecursive(rootView, R.id.back_button);
        if (backButton != null) {
            missingId = R.id.image;
            ImageView imageView = (ImageView) com.google.gson.internal.b_2.findViewByIdRecursive(rootView, R.id.image);
            if (imageView != null) {
                missingId = R.id.heading_layout;
                if (com.google.gson.internal.b_2.findViewByIdRecursive(rootView, R.id.heading_layout) != null) {
                    missingId = R.id.title;
                    if (com.google.gson.internal.b_2.findViewByIdRecursive(rootView, R.id.title) != null) {
                        // The cast requires the layout's root view to be a RelativeLayout.
                        RelativeLayout root = (RelativeLayout) rootView;
                        binding = new HeadingBinding(root, backButton, imageView, 8);
                        setContentView(root);

                        String imgUrl = getIntent().getStringExtra("imgUrl");
                        ImageView image = (ImageView) binding.image;
                        String url = imgUrl;

                        try {
                            // Encode the string as a QR code matrix
                            com.google.zxing.common.BitMatrix bitMatrix = androidx.lifecycle.i_2.encodeQrCode(url, com.google.zxing.BarcodeFormat.QR_CODE);
                            int width = bitMatrix.getWidth();
                            int height = bitMatrix.getHeight();

                            // Create a bitmap for the QR code
                            Bitmap qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                            // The bitmap has one pixel per matrix cell, so its size equals the
                            // matrix size with no scaling.
                            for (int x = 0; x < width; x++) {
                                for (int y = 0; y < height; y++) {
                                    // Set pixels to black or white based on the bitMatrix
                                    qrBitmap.setPixel(x, y, bitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                                }
                            }
                            bitmap = qrBitmap;
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                        image.setImageBitmap(bitmap);

                        ((ImageButton) binding.backButton).setOnClickListener(v -> finish());
                        // Returning here skips the throw below, which is reached only when one of
                        // the lookups came back null.
                        return;
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
