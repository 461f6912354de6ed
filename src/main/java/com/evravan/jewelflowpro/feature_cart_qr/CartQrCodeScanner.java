/*
 * Collects QR code values, scanned by the camera or typed in, into a list with the newest first,
 * and on Done posts them one by one to the cart add-by-scan endpoint; in
 * "product_search_via_qrcode" mode each code instead opens a full-screen product view. onCreate
 * builds the binding by hand and themes the toolbar and segment tabs, then wires the decoder
 * callback, the manual input, the scan-mode switch and the swipe helper. Scanned text goes
 * barcodeCallback → handleScannedCode → addScannedItem, which share scannedItems and the adapter.
 * selectedTable, set by the tabs, feeds both the search launch and the cart request, and the
 * camera is started only through startCameraIfPermitted.
 */
package com.evravan.jewelflowpro.feature_cart_qr;


import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.login.LoginListAdapter;

import api.ApiConfig;
import app.config2.ThemeConfig;
import app.ui.dialogs.ToastHelper;
import app.util3.SessionManager;
import com.android.volley.VolleyError;
import network.ApiClient;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseActivity;

import databinding.CartQrCodeScannerBinding;

import app.ui.dialogs.AlertDialogBuilder;

import urls.UrlBuilder;

import stories.ActivityStoriesBinding;

import theme.ThemeColors;

import app.util3.AppSession;
import app.util3.PermissionMessages;
import app.util3.ViewUtils;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Bracketed;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Collections;
import java.util.List;

public class  CartQrCodeScanner extends BaseActivity {

    /**
     * Built by hand in onCreate, so it is null before then; every listener and callback below
     * reads views through it.
     */
    public CartQrCodeScannerBinding binding;
    /**
     * Supplies baseUrl for the cart request and is created in onCreate, so Done can only be
     * pressed after it exists.
     */
    public ApiConfig helper;
    /**
     * Created in onCreate after continuous decoding is registered and used by barcodeCallback for
     * each accepted scan.
     */
    public com.google.zxing.client.android.BeepManager beepHandler;

    /**
     * "inventory_master" matches the barcode tab, which is styled as active at start; the design
     * tab switches it to "design_master". It is sent as both design_inventory and order_from, and
     * as the search table.
     */
    public String selectedTable = "inventory_master";
    /**
     * Created lazily by the first addScannedItem call, so it stays null while the list is empty.
     */
    public LoginListAdapter scannedItemsAdapter;
    /**
     * Newest code at index 0. The adapter is handed this same list object, so changes need only a
     * notify call and not a copy.
     */
    public final ArrayList<String> scannedItems = new ArrayList<>();

    /**
     * Fallback position in the tab-split scan text when the configured index is past the last
     * field.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Together with lastScannedText this debounces repeated reads of the same code, which
     * continuous decoding delivers many times a second.
     */
    public long lastScanMillis = 0;
    public long currentScanMillis = 0;
    public String lastScannedText;
    /**
     * Must match the check in onRequestPermissionsResult; any other code there closes the screen.
     */
    public final int permissionRequestCode = 56775;
    /**
     * Read from the "mode" intent extra and set to "" when absent, so later equalsIgnoreCase calls
     * have a value to work on.
     */
    public String mode;

    public final com.journeyapps.barcodescanner.BarcodeCallback barcodeCallback = new com.journeyapps.barcodescanner.BarcodeCallback() {
        @Override
        public void barcodeResult(com.journeyapps.barcodescanner.BarcodeResult result) {
            currentScanMillis = System.currentTimeMillis();
            // A result is handled if its text differs from the last handled text or 4000 ms have
            // passed. Example: code X handled and stamped at t=1000, X seen again at t=3000 gives
            // 2000 < 4000 and is ignored; at t=5200 it gives 4200 and is handled again.
            if (result.getText() != null &&
                    (!result.getText().equals(lastScannedText) || ((currentScanMillis - lastScanMillis) >= 4000))) {


                beepHandler.playBeepSoundAndVibrate();

                int index = 0;
                try {
                    // Any failure here, such as a missing setting or non-numeric text, is caught
                    // and leaves the index at 0, the first field.
                    index = Integer.parseInt(AppSession.getInstance().settings.get("offline_scan_object_index"));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                String scannedText = result.getText();

                // Example: "A1\tB2\tC3" with index 1 gives "B2"; with index 5, three parts are not
                // enough, so the first field "A1" is used.
                String[] parts = scannedText.split("\t"); // "\t" = tab delimiter
                String selectedText;

                if (parts.length > index) {
                    selectedText = parts[index];
                } else {
                    selectedText = parts[DEFAULT_INDEX];  }

                binding.barcodeScanner.setStatusText(selectedText);
                // Search mode opens the product view and clears the list; otherwise the code goes
                // to the duplicate check and the list.
                if (mode!=null && mode.equalsIgnoreCase("product_search_via_qrcode")) {
                    FullScreenActivity.launchWithImage(CartQrCodeScanner.this, "product_search_via_qrcode", selectedText, selectedText, selectedTable, true);
                    scannedItems.clear();
                } else {handleScannedCode(CartQrCodeScanner.this, selectedText);}
                // The stamp is taken after handling, so the 4000 ms window runs from the end of
                // the previous handling, and the full unsplit text is what the next comparison
                // uses.
                lastScanMillis=System.currentTimeMillis();
                lastScannedText=scannedText;
            }
        }
        @Override
        public void possibleResultPoints(List list) {}
    };

    /**
     * Rejects duplicates only when the scan column setting equals "barcode_no" (any case); in
     * every other column setting the same code can be listed many times.
     */
    public static void handleScannedCode(CartQrCodeScanner activity, String text) {
        if (AppSession.getInstance().settings.get("offline_scan_table_columnname").equalsIgnoreCase("barcode_no")) {
            // Exact, case-sensitive string match against the codes already listed.
            if (activity.scannedItems.contains(text)) {
                // Duplicate scan → stop scanner and show alert
                activity.binding.barcodeScanner.pause();

                AlertDialogBuilder alertDialog = AlertDialogBuilder.create(activity);

                alertDialog.setTitle(activity.getString(R.string.duplicate_item_scanned), true);
                alertDialog.setMessage(
                        activity.getString(R.string.item) + text +
                                activity.getString(R.string.duplicate_item_scanned_details), true);
                alertDialog.setPositiveButton(activity.getString(R.string.ok), true);
                alertDialog.cancelable = Boolean.FALSE;
                alertDialog.iconType = 4;
                // Dismissal restarts the camera, which re-shows the permission prompt if access
                // was revoked in the meantime.
                alertDialog.dismissListener = () -> activity.startCameraIfPermitted();
                alertDialog.show();

            } else {
                // First time scanning this item

                activity.addScannedItem(text);
            }
        } else {
            // Normal mode: just allow duplicates
            activity.addScannedItem(text);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void addScannedItem(String text) {
        // Inserting at 0 keeps the newest code on top, so the oldest sits at size()-1, where
        // addScannedToCart starts.
        scannedItems.add(0,text);   //works like latest first

        // After the first item the adapter already holds this list, so a full refresh shows the
        // new row.
        if (scannedItemsAdapter != null) {
            scannedItemsAdapter.notifyDataSetChanged();
        } else {

            // The first item builds the adapter with the navigation bar colours and attaches it to
            // the list.
            int primaryColor = ThemeColors.getColor("nav_bar_bg_color");
            int secondaryColor = ThemeColors.getColor("nav_bar_foreground_color");
            scannedItemsAdapter = new LoginListAdapter();
            scannedItemsAdapter.items = scannedItems;
            scannedItemsAdapter.bgColor = primaryColor;
            scannedItemsAdapter.fgColor = secondaryColor;

            binding.scannedList.setAdapter(scannedItemsAdapter);
        }
    }

    /**
     * Done: the listed codes go into the cart one after another, oldest first, through the same
     * add-by-scan call as the POS scanner; a refused code shows the server's message. The screen
     * closes after the last answer, and the cart reloads on its resume.
     */
    public final void addScannedToCart(ActivityStoriesBinding buttonHelper, int index) {
        // Stop point: the index counts down from the oldest item to 0, and -1 closes the screen.
        // Example: three codes give requests for 2, 1 and 0, then finish; an empty list finishes
        // at once.
        if (index < 0) {
            buttonHelper.activity.finish();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("design_inventory", selectedTable);
        params.put("table", "temp_cart");
        params.put("mode", "only_main_product");
        params.put("user_id", SessionManager.getSetting("user_id"));
        params.put("type_of_user", "normal_user");
        // The parameter name is the configured scan column and its value is the code at this
        // index.
        params.put(AppSession.getInstance().settings.get("offline_scan_table_columnname"), scannedItems.get(index));
        params.put("order_from", selectedTable);
        params.put("auto_add", "1");
        // The next item is sent only from inside this callback, so the requests run one after
        // another and never overlap.
        ApiClient.postTimed(this, helper.baseUrl + "online_api/v3/Cart/AddToCartScan", params, true, "CartQrCodeScanner", "AddToCartScan", new ApiClient.RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Any ack other than "1" shows the "error" field if present, else "msg";
                    // processing continues with the next item either way.
                    if (!json.optString("ack").equals("1")) {
                        ToastHelper.show(CartQrCodeScanner.this, 1, json.has("error") ? json.getString("error") : json.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed still moves on to the next item.
                    e.printStackTrace();
                }
                addScannedToCart(buttonHelper, index - 1);
            }

            @Override
            public void onError(VolleyError error) {
                // A network error shows nothing and moves on, so that code is left out of the cart
                // without a message.
                addScannedToCart(buttonHelper, index - 1);
            }
        });
    }

    /**
     * Converts dp to pixels for the current screen and truncates. Example: 8 dp at density 2.0
     * gives 16 px.
     */
    public final int toDp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    // Looks up a view of the inflated layout and fails when it is missing
    private static View requireView(View root, int id) {
        View found = com.google.gson.internal.b_2.findViewByIdRecursive(root, id);
        // Fails at onCreate, naming the missing view's resource, instead of a later null
        // dereference inside a listener.
        if (found == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return found;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the root must be a RelativeLayout for the cast below to
        // succeed.
        View root = getLayoutInflater().inflate(R.layout.activity_cart_qr_code_scanner, null, false);
        MaterialEditText manualInput = (MaterialEditText) requireView(root, R.id.et_data_input);
        ImageButton backButton = (ImageButton) requireView(root, R.id.cart_qr_back_button);
        LinearLayout listContainer = (LinearLayout) requireView(root, R.id.cart_qr_list_container);
        LinearLayout segmentLayout = (LinearLayout) requireView(root, R.id.ll_segment_container);
        LinearLayout actionButtonLayout = (LinearLayout) requireView(root, R.id.cart_qr_action_button_layout);
        Button designButton = (Button) requireView(root, R.id.btn_tab_design);
        Button barcodeButton = (Button) requireView(root, R.id.btn_tab_inventory);
        RelativeLayout rootLayout = (RelativeLayout) root;
        DecoratedBarcodeView barcodeScanner = (DecoratedBarcodeView) requireView(root, R.id.barcode_autoscan);
        RecyclerView scannedList = (RecyclerView) requireView(root, R.id.cart_qr_scanned_list);
        SwitchMaterial scanModeSwitch = (SwitchMaterial) requireView(root, R.id.switch_turn_on_camera);
        LinearLayout toolbar = (LinearLayout) requireView(root, R.id.cart_qr_toolbar);
        TextView titleText = (TextView) requireView(root, R.id.cart_qr_title_text);
        com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.cart_qr_hint);
        // The views must be passed in the order the binding constructor expects.
        binding = new CartQrCodeScannerBinding(rootLayout, manualInput, backButton, listContainer, segmentLayout,
                actionButtonLayout, designButton, barcodeButton, barcodeScanner, scannedList, scanModeSwitch,
                toolbar, titleText);
        setContentView(binding.root);

        if(getIntent().getStringExtra("mode")!=null)
        {
            mode = getIntent().getStringExtra("mode");

        }

        if (mode == null) {

            mode="";
        }
        if(mode!=null && mode.equalsIgnoreCase("product_search_via_qrcode"))
        {
            binding.titleText.setText("Scan Product QRCode");}
        else{binding.titleText.setText(getString(R.string.qrcode_scanner));}

        binding.toolbar.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        binding.titleText.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        binding.backButton.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"));
        binding.backButton.setOnClickListener(v -> {
            finish();
        });



        // The Done button exists only outside search mode, since search mode never fills the list.
        if( ! mode.equalsIgnoreCase("product_search_via_qrcode")) {

            LinearLayout dynamicLayout = binding.actionButtonLayout;
            // Passed to addScannedToCart, which finishes through its activity field after the last
            // request.
            ActivityStoriesBinding buttonHelper = new ActivityStoriesBinding(this);

// Create TextView styled like a button
            TextView btnDone = new TextView(this);
            btnDone.setText("Done");
            btnDone.setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"));
            btnDone.setPadding(toDp(8), 0, toDp(8), 0);
            btnDone.setGravity(Gravity.CENTER);

// Set TextAppearance
            btnDone.setTextAppearance(this, R.style.TextAppearance_App_Button);
            btnDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

// Layout params
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    toDp(35)
            );

            int secondary_btn_bg_color = ThemeColors.getColor("nav_secondary_bar_button_bg");
            int secondary_btn_border_color = ThemeColors.getColor("nav_secondary_bar_button_border");

            // Makes sure a shared ViewUtils exists before the tablet check runs.
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            if (ViewUtils.isTabletCheck(this)) {
                btnParams.rightMargin = toDp(8);
            } else {
                btnParams.rightMargin = toDp(6);
            }

            btnDone.setLayoutParams(btnParams);
            GradientDrawable border = new GradientDrawable();
            border.setColor(secondary_btn_bg_color);

        // border thickness & color
            border.setStroke(2, secondary_btn_border_color);

            border.setCornerRadius(toDp(4));
            btnDone.setBackground(border);

// Handle click
            btnDone.setOnClickListener(v -> addScannedToCart(buttonHelper, scannedItems.size() - 1));

// Set tag for reference
            btnDone.setTag(getString(R.string.done));

// Add to layout
            dynamicLayout.addView(btnDone);
        }

        helper = new ApiConfig(this);

        // Only QR codes are decoded; other barcode formats produce no result.
        List<com.google.zxing.BarcodeFormat> formats = Collections.singletonList(com.google.zxing.BarcodeFormat.QR_CODE);
        binding.barcodeScanner.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        binding.barcodeScanner.getBarcodeView().getCameraSettings().setAutoFocusEnabled(true);
        binding.barcodeScanner.getBarcodeView().getCameraSettings().setContinuousFocusEnabled(true);

        // Registers the callback only; the camera itself is started from onResume through
        // startCameraIfPermitted.
        binding.barcodeScanner.decodeContinuous(barcodeCallback);

        beepHandler = new com.google.zxing.client.android.BeepManager(this);

// ---------- SETUP ----------

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.scannedList.setLayoutManager(layoutManager);
        binding.scannedList.setHasFixedSize(true);

        // Left swipes on list rows are handled by SwipeCallback; the list contents are not changed
        // by a swipe.
        ItemTouchHelper.SimpleCallback swipeCallback = new SwipeCallback(this);
        ItemTouchHelper swipeTouchHelper = new ItemTouchHelper(swipeCallback);
        // Attaching again to the same list does nothing; a previous list loses the helper first.
        swipeTouchHelper.attachToRecyclerView(binding.scannedList);

        // In search mode the scanned list is hidden, as scans open a product view instead.
        if(mode!=null && mode.equalsIgnoreCase("product_search_via_qrcode")){binding.listContainer.setVisibility(View.GONE);}


        binding.segmentLayout.setVisibility(View.VISIBLE);

// Inactive tab (unselected parent)
        int border_color =  ThemeColors.getColor("menu_segment_inactive_bg");
        GradientDrawable unselected_outline = new GradientDrawable();
        unselected_outline.setStroke(0, border_color);   // border width + color
        unselected_outline.setCornerRadius(15f);          // rounded edges
        unselected_outline.setColor(border_color);
        binding.segmentLayout.setBackground(unselected_outline);

        // The barcode tab starts styled as active, matching the "inventory_master" default.
        binding.barcodeButton.setText(R.string.barcode_no_field);
        binding.barcodeButton.setTextColor(ThemeColors.getColor("menu_segment_active_fg"));
        int secondary_btn_bg_color = ThemeColors.getColor("menu_segment_active_bg");
        GradientDrawable background = new GradientDrawable();
        background.setColor(secondary_btn_bg_color);
        background.setCornerRadius(15f);          // rounded edges
        binding.barcodeButton.setBackground(background);


        binding.designButton.setText(R.string.design);
        binding.designButton.setTextColor(ThemeColors.getColor("menu_segment_inactive_fg"));
        binding.designButton.setBackgroundColor(Color.TRANSPARENT);

        // Switching tabs swaps the styles and selectedTable only; codes already listed stay and
        // are sent with whichever table is selected when Done is pressed.
        binding.barcodeButton.setOnClickListener(view -> {
            binding.barcodeButton.setTextColor(ThemeColors.getColor("menu_segment_active_fg"));
            int secondary_btn_bg_color_design = ThemeColors.getColor("menu_segment_active_bg");
            GradientDrawable background1 = new GradientDrawable();
            background1.setColor(secondary_btn_bg_color_design);
            background1.setCornerRadius(15f);          // rounded edges
            binding.barcodeButton.setBackground(background1);

            // Reset design

            binding.designButton.setBackground(null);
            binding.designButton.setTextColor(ThemeColors.getColor("menu_segment_inactive_fg"));
            binding.designButton.setBackgroundColor(Color.TRANSPARENT);

            selectedTable = "inventory_master";
        });

        binding.designButton.setOnClickListener(v -> {

            binding.designButton.setTextColor(ThemeColors.getColor("menu_segment_active_fg"));
            int secondary_btn_bg_color_design = ThemeColors.getColor("menu_segment_active_bg");
            GradientDrawable background1 = new GradientDrawable();
            background1.setColor(secondary_btn_bg_color_design);
            background1.setCornerRadius(15f);          // rounded edges
            binding.designButton.setBackground(background1);

            // Reset barcode_no
            binding.barcodeButton.setBackground(null);
            binding.barcodeButton.setTextColor(ThemeColors.getColor("menu_segment_inactive_fg"));
            binding.barcodeButton.setBackgroundColor(Color.TRANSPARENT);
            selectedTable = "design_master";
        });

        // Typed text takes the same route as a scan but skips the debounce and the tab splitting.
        // The field is cleared on every Done action, even when empty, and true consumes the
        // action; other actions return false to keep default handling.
        binding.manualInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {


                if(!UrlBuilder.isEmpty(binding.manualInput)){


                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(binding.root.getWindowToken(), 0);
                    if(mode!=null && mode.equalsIgnoreCase("product_search_via_qrcode")) {
                        String selectedText;
                        selectedText = binding.manualInput.getText().toString();
                        FullScreenActivity.launchWithImage(CartQrCodeScanner.this, "product_search_via_qrcode", selectedText, selectedText, selectedTable, true);
                        scannedItems.clear();
                    }
                    else{ handleScannedCode(this, binding.manualInput.getText().toString()); }
                }

                binding.manualInput.clearFocus();
                binding.manualInput.setText("");
                return true;
            }
            return false;
        });

        // Checked shows the scanner and starts the camera; unchecked forces the keyboard open for
        // typing and pauses the camera.
        binding.scanModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Show scanner, hide keyboard input
                binding.manualInput.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(binding.root.getWindowToken(), 0);
                binding.barcodeScanner.setVisibility(View.VISIBLE);
                startCameraIfPermitted();
            } else {
                // Show keyboard input, hide scanner
                binding.manualInput.setVisibility(View.VISIBLE);
                binding.manualInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                binding.barcodeScanner.setVisibility(View.GONE);
                binding.barcodeScanner.pause();
            }
        });



    }


    @Override
    public final void onPause() {
        super.onPause();
        // Releases the camera whenever the screen leaves the foreground; onResume restarts it.
        binding.barcodeScanner.pause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, an empty result or a different request code closes the screen.
        if (requestCode == permissionRequestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCameraIfPermitted();
        } else {
            finish(); // Close when permission is denied
        }
    }
    @Override
    public final void onResume() {
        super.onResume();
        // The camera is resumed whatever the switch state; with the switch off, the typed-input
        // field is also shown and the keyboard is forced open.
        startCameraIfPermitted();
        if (!binding.scanModeSwitch.isChecked()) {
            binding.manualInput.setVisibility(View.VISIBLE);
            binding.manualInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }



    public final void startCameraIfPermitted() {
        // With access granted the camera resumes; otherwise a non-cancelable dialog offers to
        // request it, and Close leaves the camera off.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            binding.barcodeScanner.resume();
        } else if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            Bracketed permissionContent = PermissionMessages.buildPhotoPermissionMessage(true);

            new AlertDialog.Builder(this)
                    .setMessage(permissionContent.label)
                    .setPositiveButton("Allow access", (dialog, which) ->
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, permissionRequestCode))
                    .setNegativeButton("Close", (dialog, which) -> dialog.dismiss())
                    .setCancelable(false)
                    .show();
        }
    }



}
