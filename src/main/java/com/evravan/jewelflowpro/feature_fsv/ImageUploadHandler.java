/*
 * Handles the server's reply to an image upload started from a FullScreenActivity. A reply whose
 * "ack" is "1" is recorded in the shared AppSession list of uploaded images, and its paths are
 * applied to the product on the pager's current page. Every success or error path ends by
 * dismissing the LoaderDialog, which this callback never shows itself.
 */
package com.evravan.jewelflowpro.feature_fsv;

import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import network.ApiClient;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.UploadedImage;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImageUploadHandler implements ApiClient.RequestCallback {

    public final FullScreenActivity activity;
    /**
     * Copied onto the UploadedImage that a successful reply creates.
     */
    public final String imageId;

    public ImageUploadHandler(FullScreenActivity activity, String imageId) {
        this.activity = activity;
        this.imageId = imageId;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        final FullScreenActivity activity = this.activity;
        
        try {
            JSONObject object = new JSONObject(response);
            // A server "error" takes precedence over "msg", and either toast is shown whatever the
            // ack value turns out to be.
            if (object.has("error"))
            {
                ToastHelper.show(activity, 1, object.getString("error"));
            }
            else if (object.has("msg"))
            {
                ToastHelper.show(activity, 1, object.getString("msg"));
            }

            // If "ack" or any of the four path fields is missing, getString throws a
            // JSONException, and nothing is recorded or applied.
            if (object.getString("ack").equalsIgnoreCase("1"))
            {
                String img_name = object.getString("img_name");
                String img_path_thumb = object.getString("img_path_thumb");
                String img_path_large = object.getString("img_path_large");
                String img_path_big = object.getString("img_path");

                // Only the name and the large path are kept in the session record; the thumb and
                // full paths go only to the product.
                UploadedImage item = new UploadedImage();
                item.imageId = imageId;
                item.imageName = img_name;
                item.largeImagePath = img_path_large;

                AppSession.getInstance().uploadedImages.add(item);

                // The product is re-read from the pager position at the time of the reply, so it
                // is the page visible then, not necessarily the one visible when the upload began.
                FullScreenActivity.ProductPagerAdapter adapter = (FullScreenActivity.ProductPagerAdapter) activity.viewPager.getAdapter();
                activity.currentProduct = adapter.getProductAt(activity.viewPager.getCurrentItem());

                if (activity.currentProduct != null) {
                    activity.currentProduct.updateImages(img_path_big, img_path_thumb, img_name);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Placed after the try/catch so that it also runs when parsing fails.
        LoaderDialog.getInstance().dismiss(activity);
    }

    @Override
    public final void onError(VolleyError error) {
        LoaderDialog.getInstance().dismiss(activity);
    }
}
