/*
 * Turns the server's reply to a scanned-code order lookup into a SlipDetailsParcel and opens the
 * order tracking screen with it, or shows the server's error in a dialog. Each listener is bound
 * to one ScanCodeActivity and drives that activity's barcode preview and permission flow. Only
 * onSuccess does any work, because onStart and onError are empty. Parsing and the error dialog
 * share one try block, so any JSON failure ends the call with a printed stack trace and no change
 * on screen.
 */
package com.evravan.jewelflowpro.feature_other;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.SlipDetailsParcel;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;

import network.ApiClient;

import org.json.JSONObject;

import theme.ThemeColors;

import app.ui.dialogs.AlertDialogBuilder;

public final class OrderLookupResponseListener implements ApiClient.RequestCallback {
    /**
     * Screen that launches the tracking activity, holds barcodeView and receives the permission
     * call after an error is acknowledged.
     */
    public final ScanCodeActivity activity;

    public OrderLookupResponseListener(ScanCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {}

    /**
     * The ack check and the error check are independent. A reply that carries ack "1" with an
     * order_list and also an error key starts the tracking screen and then shows the error dialog.
     */
    @Override
    public final void onSuccess(final String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("ack")) {
                String ack = jsonObject.getString("ack");
                // Only the exact string "1" passes here, since case plays no part for a digit. Any
                // other ack, such as "0", skips order parsing without any message.
                if (ack.equalsIgnoreCase("1")) {
                    if (jsonObject.has("order_list")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("order_list");
                        // Keys read with getString and no has() check are required. If any one is
                        // missing, JSONObject throws, the catch block takes the exception, no
                        // screen opens, and the error check below is skipped too.
                        SlipDetailsParcel slipDetails = new SlipDetailsParcel();
                        slipDetails.id = (jsonObject1.getString("id"));
                        slipDetails.orderNoPrefix = (jsonObject1.getString("order_no_prefix"));
                        slipDetails.orderNo = (jsonObject1.getString("order_no"));
                        slipDetails.orderNoSuffix = (jsonObject1.getString("order_no_suffix"));
                        slipDetails.catId = (jsonObject1.getString("cat_id"));
                        // Optional keys fall back to an empty string, so the parcel holds no null
                        // for them.
                        slipDetails.catName = jsonObject1.has("cat_name") ?
                                jsonObject1.getString("cat_name") : "";
                        slipDetails.orderDate = (jsonObject1.getString("order_date"));
                        slipDetails.clientDueDate = (jsonObject1.getString("client_due_date"));
                        slipDetails.karigarDueDate = (jsonObject1.getString("karigar_due_date"));
                        slipDetails.vendorCompanyName = (jsonObject1.getString("vendor_company_name"));
                        slipDetails.vendorId = (jsonObject1.getString("vendor_id"));
                        slipDetails.clientMasterId = (jsonObject1.getString("client_master_id"));
                        slipDetails.orderStatusId = (jsonObject1.getString("order_status_id"));
                        slipDetails.karigarStatusId = (jsonObject1.getString("karigar_status_id"));
                        slipDetails.referenceNo = (jsonObject1.getString("reference_no"));
                        slipDetails.quantity = (jsonObject1.getString("quantity"));
                        slipDetails.unitOfMeasurement = (jsonObject1.getString("unit_of_measurement"));
                        slipDetails.narration = (jsonObject1.getString("narration"));
                        slipDetails.fromWt = (jsonObject1.getString("from_wt"));
                        slipDetails.toWt = (jsonObject1.getString("to_wt"));
                        slipDetails.deviceType = (jsonObject1.getString("device_type"));
                        slipDetails.isInOrderDefaultStatus = (jsonObject1.getString("is_in_Order_Default_status"));
                        slipDetails.isInKarigarDefaultStatus = (jsonObject1.getString("is_in_karigar_Default_status"));
                        slipDetails.orderStatusName = (jsonObject1.getString("order_status_name"));
                        slipDetails.karigarStatusName = (jsonObject1.getString("karigar_status_name"));
                        slipDetails.showShareButton = (jsonObject1.getString("show_share_button"));
                        slipDetails.showDefaultOrder = (jsonObject1.getString("show_default_order"));
                        slipDetails.userName = jsonObject1.has("user_name") ? jsonObject1.getString("user_name") : "";
                        slipDetails.companyName = jsonObject1.has("company_name") ? jsonObject1.getString("company_name") : "";
                        slipDetails.placeByWhom = jsonObject1.has("place_by_whom") ? jsonObject1.getString("place_by_whom") : "";
                        slipDetails.karigarCompletionDate = jsonObject1.has("karigar_completion_date") ? jsonObject1.getString("karigar_completion_date") : "";
                        // Missing weight variation percentages default to "0", not to an empty
                        // string like the other optional fields.
                        slipDetails.wtVariationPercentLower = jsonObject1.has("wt_variation_percent_lower") ? jsonObject1.getString("wt_variation_percent_lower") : "0";
                        slipDetails.wtVariationPercentUpper = jsonObject1.has("wt_variation_percent_upper") ? jsonObject1.getString("wt_variation_percent_upper") : "0";
                        slipDetails.orderStatusBadgeBgColor = (jsonObject1.getString("order_status_badge_bg_color"));
                        slipDetails.orderStatusBadgeFgColor = (jsonObject1.getString("order_status_badge_fg_color"));
                        slipDetails.imagePath = jsonObject1.has("image_path") ? jsonObject1.getString("image_path") : "";
                        slipDetails.thumbImagePath = jsonObject1.has("thumb_image_path") ? jsonObject1.getString("thumb_image_path") : "";
                        // The images, selected_value and status_log arrays are also required. Each
                        // array is fetched again on every pass, and an empty array adds nothing.
                        // Entries keep the server's order.
                        for (int i = 0; i < jsonObject1.getJSONArray("images").length(); i++) {
                            slipDetails.names.add(jsonObject1.getJSONArray("images").getString(i));
                        }
                        // Each selected_value entry becomes one ItemDetail. A missing field_id,
                        // field_name, field_value or short_code in any entry aborts the whole
                        // lookup.
                        for (int i = 0; i < jsonObject1.getJSONArray("selected_value").length(); i++) {
                            JSONObject jsonObject2 = jsonObject1.getJSONArray("selected_value").getJSONObject(i);
                            SlipDetailsParcel.ItemDetail item = new SlipDetailsParcel.ItemDetail();
                            item.fieldId = (jsonObject2.getString("field_id"));
                            item.fieldName = (jsonObject2.getString("field_name"));
                            item.fieldValue = (jsonObject2.getString("field_value"));
                            item.shortCode = (jsonObject2.getString("short_code"));
                            slipDetails.itemDetails.add(item);
                        }
                        // Status log rows become ItemSummary objects in array order, with no
                        // sorting done here.
                        for (int i = 0; i < jsonObject1.getJSONArray("status_log").length(); i++) {
                            JSONObject jsonObject2 = jsonObject1.getJSONArray("status_log").getJSONObject(i);
                            SlipDetailsParcel.ItemSummary summary = new SlipDetailsParcel.ItemSummary();
                            summary.createdDate = (jsonObject2.getString("created_date"));
                            summary.orderStatus = (jsonObject2.getString("order_status"));
                            summary.statusId = (jsonObject2.getString("status_id"));
                            summary.type = (jsonObject2.getString("type"));
                            slipDetails.itemSummaries.add(summary);
                        }
                        // client_details is skipped when it is absent or when the server sends it
                        // as a string, for example "", instead of an object. A present but empty
                        // object also leaves profile untouched.
                        if (jsonObject1.has("client_details") && !(jsonObject1.get("client_details") instanceof String)) {
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("client_details");
                            if (jsonObject2.length() > 0) {
                                slipDetails.profile.id = (jsonObject2.getString("id"));
                                slipDetails.profile.companyName = (jsonObject2.getString("company_name"));
                                slipDetails.profile.mobileNo = jsonObject2.getString("mobile_no");
                                slipDetails.profile.mobileCountryCode = jsonObject2.getString("mobile_country_code");
                                slipDetails.profile.officialEmailId = jsonObject2.getString("official_email_id");
                            }
                        }
                        // Only presence is checked here, so the value must be a JSON object for
                        // getJSONObject to succeed.
                        if (jsonObject1.has("vendor_details")) {
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("vendor_details");
                            slipDetails.contact.id = (jsonObject2.getString("id"));
                            slipDetails.contact.vendorCode = jsonObject2.getString("vendor_code");
                            slipDetails.contact.vendorCompanyName = jsonObject2.getString("vendor_company_name");
                            slipDetails.contact.vendorName = jsonObject2.getString("vendor_name");
                            slipDetails.contact.countryCode = jsonObject2.getString("country_code");
                            slipDetails.contact.vendorMobileNo = jsonObject2.getString("vendor_mobile_no");
                            slipDetails.contact.vendorEmailId = jsonObject2.getString("vendor_email_id");
                        }
                        // The parcel travels as the "order" extra, and the order status id is also
                        // sent on its own as a plain string under "statusID".
                        Intent intent = new Intent(this.activity, KamOrderTrackingActivity.class);
                        intent.putExtra("order", slipDetails);
                        intent.putExtra("statusID", slipDetails.orderStatusId);
                        activity.startActivity(intent);
                    }
                }
            }
            // This check still runs after a successful navigation. A reply with neither ack "1"
            // nor an error key produces no visible result.
            if (jsonObject.has("error")) {
                String errorMsg = jsonObject.getString("error");
                // Scanning is paused before the dialog appears. The positive button is the only
                // path in this listener that calls back into the activity afterwards.
                activity.barcodeView.pause();
                AlertDialogBuilder alertDialog = AlertDialogBuilder.create(activity);

                alertDialog.setTitle("", false);
                alertDialog.setMessage(errorMsg, true);

                alertDialog.setPositiveButton("Ok", true);
                alertDialog.setNegativeButton("No", false);
                alertDialog.showCloseButton = Boolean.FALSE;

                alertDialog.setColors(ThemeColors.getThemeColor("btn_primary_color"),
                        ThemeColors.getThemeColor("btn_primary_foreground_color"),
                        ThemeColors.getThemeColor("btn_primary_color"),
                        ThemeColors.getThemeColor("btn_primary_foreground_color"));
                alertDialog.iconType = 4;

                // The negative callback does nothing, so the preview stays paused. Ok hands
                // control to ensureCameraPermission on the activity.
                alertDialog.buttonListener = new AlertDialogBuilder.ButtonListener() {

                    @Override
                    public final void onNegative() {}

                    @Override
                    public final void onPositive() {
                        activity.ensureCameraPermission();
                    }
                };
                alertDialog.show();
            }
        }
        catch (Exception e) {
            // Every JSONException, and any other exception from parsing, intent building or dialog
            // setup, ends here, and the user sees nothing.
            e.printStackTrace();
        }
    }

    /**
     * Failures that Volley reports are ignored, so neither a dialog nor a navigation follows.
     */
    @Override
    public final void onError(VolleyError error) {}

}
