/*
 * Receives the S3 upload result for an image picked on the full-screen screen. On failure,
 * cancellation or error it only dismisses the loader. On success it resolves the product on the
 * current page and posts the uploaded image name to the upload endpoint, and ImageUploadHandler
 * handles the response.
 */
package com.evravan.jewelflowpro.feature_fsv;

import api.ApiConfig;
import app.catalogue.model.CatalogueItem;
import app.fullscreen2.ProductPageFragment;
import params.ParamsBuilder;
import app.ui.dialogs.LoaderDialog;
import callback.UploadCallback;
import app.util3.AppSession;
import app.util3.SessionManager;
import attachments.ImageAttachment;
import urls.UrlBuilder;
import network.ApiClient;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import java.util.ArrayList;
import java.util.HashMap;

public final class ImageUploadCallback implements UploadCallback {
    public final ImageSelectionListener imageSelectionListener;
    public final ArrayList attachments;

    public ImageUploadCallback(ImageSelectionListener imageSelectionListener, ArrayList arrayList) {
        this.imageSelectionListener = imageSelectionListener;
        this.attachments = arrayList;
    }

    @Override
    public final void onStateChanged(TransferState state) {
        // Only the FAILED and CANCELED states dismiss the loader; progress states leave it
        // showing.
        if (state == TransferState.FAILED || state == TransferState.CANCELED) {
            LoaderDialog.getInstance().dismiss(this.imageSelectionListener.activity);
        }

    }

    @Override
    public final void onSuccess() {
        FullScreenActivity activity = this.imageSelectionListener.activity;
        FullScreenActivity.ProductPagerAdapter adapter = (FullScreenActivity.ProductPagerAdapter) activity.viewPager.getAdapter();
        // The product is taken from the page shown when the upload finishes, not from the page
        // shown when the image was picked.
        activity.currentProduct = adapter.getProductAt(activity.viewPager.getCurrentItem());
        ProductPageFragment currentProduct = activity.currentProduct;
        if (currentProduct != null) {
            CatalogueItem product = currentProduct.catalogueItem;
            // If there is no fragment or catalogue item, nothing is posted and this method leaves
            // the loader up.
            if (product != null) {
                String productId = product.masterId;
                String imageName = ((ImageAttachment) this.attachments.get(0)).name;
                ApiConfig apiConfig = new ApiConfig(activity);
                // The inventory-image endpoint takes priority when its setting is "Yes". The
                // design endpoint is used only when that setting is not "Yes" and the design
                // setting is. With neither set, the URL is "".
                String apiUrl = AppSession.getInstance().settings.get("allow_image_upload_from_app_im").equalsIgnoreCase("Yes")
                        ? UrlBuilder.appendPath(new StringBuilder(), apiConfig.baseUrl, "online_api/v3/Inventory_img/upload_img")
                        : AppSession.getInstance().settings.get("allow_image_upload_from_app_dm").equalsIgnoreCase("Yes")
                        ? UrlBuilder.appendPath(new StringBuilder(), apiConfig.baseUrl, "online_api/v3/Design_inventory_image_upload/upload_img")
                        : "";

                HashMap params = new HashMap<>();
                String whichMaster = activity.whichMaster;
                // The inventory master sends the id as inventory_id; any other table sends it as
                // product_id.
                if (whichMaster.equalsIgnoreCase("inventory_master")) {
                    params.put("inventory_id", productId);
                } else {
                    params.put("product_id", productId);
                }

                params.put("img_name", imageName);
                // Adds the session's user_id and company_code from the config store to the request
                // parameters.
                ParamsBuilder.addParams(SessionManager.configStore, "user_id", params, "user_id", "company_code");
                params.put("table", activity.whichMaster);
                ApiClient.postWithLoading(activity, apiUrl, params, 0, false, "Fsv", "/Inventory_img/upload_img", new ImageUploadHandler(activity, productId));
            }
        }

    }

    @Override
    public final void onError(Exception ex) {
        LoaderDialog.getInstance().dismiss(this.imageSelectionListener.activity);
    }
}
