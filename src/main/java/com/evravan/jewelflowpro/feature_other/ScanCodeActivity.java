/*
 * Runs a continuous, QR-only camera scanner in one of two modes picked from the launching intent.
 * In CODE_SCANNER mode the first accepted code is trimmed and returned to the caller with the
 * fieldCode it passed in. In any other mode one tab-separated field of the scanned text is used as
 * an order number and posted to the order details endpoint, with OrderLookupResponseListener
 * handling the reply. Each onResume goes through ensureCameraPermission before the scanner
 * resumes, and onPause pauses it.
 */
package com.evravan.jewelflowpro.feature_other;

import androidx.core.content.ContextCompat;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Bracketed;
import com.evravan.jewelflowpro.feature_syod.DismissDialogListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import api.ApiConfig;
import app.base.BaseActivity;
import app.ui.dialogs.ToolbarHelper;
import endpoints.ApiEndpoints;
import com.google.zxing.client.android.BeepManager;
import network.ApiClient;
import params.ParamsBuilder;
import urls.UrlBuilder;
import app.util3.AppSession;
import app.util3.SessionManager;
import app.util3.PermissionMessages;

public class ScanCodeActivity extends BaseActivity {
    public DecoratedBarcodeView barcodeView; // Use DecoratedBarcodeView
    public final int permissionRequestCode = 56775;
    public BeepManager feedbackHelper;

    /**
     * The last accepted code and the time it was accepted; together they let a repeat of the same
     * code through only after four seconds.
     */
    public String lastScannedCode;
    public long lastScanTime = 0;
    public long scanTimestamp = 0;
    public ApiConfig apiHelper;
    public static final int FIRST_INDEX = 0;
    /**
     * Defaults to ORDER_DETAIL; any value other than CODE_SCANNER leads to an order lookup.
     */
    public String mode = "ORDER_DETAIL";
    public String fieldCode = "";

    /**
     * With the camera granted it resumes the scanner view; otherwise it shows a dialog that cannot
     * be cancelled, whose Allow access button goes to CameraPermissionClickListener and whose
     * Close button goes to DismissDialogListener.
     */
    public final void ensureCameraPermission() {
        if ( ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            barcodeView.resume();
        } else  if ( ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") !=PackageManager.PERMISSION_GRANTED) {
            Bracketed permMsg = PermissionMessages.buildPhotoPermissionMessage(true);

            new AlertDialog.Builder(this)
                    .setMessage(permMsg.label)
                    .setPositiveButton("Allow access", new CameraPermissionClickListener(this))
                    .setNegativeButton("Close", new DismissDialogListener()).setCancelable(false).show();
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);

        Intent intent = getIntent();

            // Missing extras fall back to ORDER_DETAIL and an empty field code, so mode is not
            // null when the scan callback compares it.
            if(intent != null) {
                mode = intent.getStringExtra("mode");
                fieldCode = intent.getStringExtra("fieldCode");
            if (mode == null) {
                mode = "ORDER_DETAIL";
            }
            if(fieldCode == null){
                fieldCode = "";
            }
        }
        ToolbarHelper toolbarHelper = new ToolbarHelper();
        toolbarHelper.setUpToolbar(ScanCodeActivity.this, null, "Scan QRCode");
        apiHelper = new ApiConfig(ScanCodeActivity.this);
        // Initialize DecoratedBarcodeView
        barcodeView = findViewById(R.id.barcode_scanner);
        // Decoding is limited to QR codes, so other barcode formats in view produce no result.
        List<BarcodeFormat> formats = Collections.singletonList(BarcodeFormat.QR_CODE);
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        barcodeView.getBarcodeView().getCameraSettings().setAutoFocusEnabled(true);
        barcodeView.getBarcodeView().getCameraSettings().setContinuousFocusEnabled(true);
        // Set the callback to handle barcode scanning results
        barcodeView.decodeContinuous(scanCallback);

        feedbackHelper = new BeepManager(ScanCodeActivity.this);
    }

    public final BarcodeCallback scanCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            scanTimestamp = System.currentTimeMillis();
            String scannedCode = result.getText();
            // A code is accepted when it differs from the last accepted one or at least 4000 ms
            // have passed since then; the same code seen 2500 ms later is ignored, but 4100 ms
            // later it beeps and is handled again.
            if (scannedCode != null &&
                    (!scannedCode.equals(lastScannedCode) || (scanTimestamp - lastScanTime >= 4000))) {

                feedbackHelper.playBeepSoundAndVibrate();
                lastScanTime = System.currentTimeMillis();
                lastScannedCode = result.getText();
                barcodeView.setStatusText(lastScannedCode);
                String scannedCodeToReturn = lastScannedCode.trim();
                // Setting RESULT_OK and finishing ends scanning after a single code in this mode.
                if(mode.equals("CODE_SCANNER")) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("scannedCode", scannedCodeToReturn );
                    returnIntent.putExtra("fieldCode", fieldCode);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }else {
                    int offlineScanIndex = 0;
                    // The column holding the order number comes from the offline_scan_object_index
                    // setting; a missing or non-numeric setting falls back to column 0.
                    try {
                        offlineScanIndex = Integer.parseInt(AppSession.getInstance().settings.get("offline_scan_object_index"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        offlineScanIndex = 0;
                    }
                    // Fields are split on tabs; with index 2, A\tB\tC\tD gives C, while A\tB has
                    // too few fields and falls back to A.
                    String[] orderData = lastScannedCode.split("\t");
                    String orderNo = null;
                    if (orderData.length > offlineScanIndex) {
                        orderNo = orderData[offlineScanIndex];
                    } else {
                        orderNo = orderData[FIRST_INDEX];
                    }
                    StringBuilder urlBuilder = new StringBuilder();
                    urlBuilder.append(apiHelper.baseUrl);
                    // The URL is the base URL extended by ApiEndpoints.appendBasePath with
                    // online_api/v3/, then joined with the append_kam_path_folder setting and
                    // /get_order_details_by_order_no.
                    String url = UrlBuilder.join(urlBuilder,
                            ApiEndpoints.appendBasePath(apiHelper, urlBuilder, "online_api/v3/").settings.get("append_kam_path_folder"),
                            "/get_order_details_by_order_no");
                    HashMap<String, String> params = new HashMap<>();
                    ParamsBuilder.putFromSession(SessionManager.configStore, "user_id", params, "user_id", "company_code");
                    params.put("client_master_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "client_id"));
                    // is_karigar is yes only when the session user type equals the
                    // user_role_id_for_karigar setting, ignoring case.
                    if (SessionManager.ConfigStore.getUserType().equalsIgnoreCase(AppSession.getInstance().settings.get("user_role_id_for_karigar"))) {
                        params.put("is_karigar", "yes");
                    } else {
                        params.put("is_karigar", "no");
                    }
                    params.put("order_no", orderNo);
                    params.put("string_random_internal", "");
                    ApiClient.postWithLoading(ScanCodeActivity.this, url, params, 2, false, "KamScan", "get_order_details_by_order_no", new OrderLookupResponseListener(ScanCodeActivity.this));
                }
            }
        }
        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };

    @Override
    public final void onResume() {
        super.onResume();

        // Start the camera preview and barcode scanning
        ensureCameraPermission();
    }

    @Override
    public final void onPause() {
        super.onPause();

        barcodeView.pause(); // Pause the camera and barcode scanning
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted result for this request code retries the camera; any other request code,
        // an empty result or a denial finishes the activity.
        if (requestCode == permissionRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ensureCameraPermission();
        } else {
            finish();
        }
    }
}
