/*
 * Builds a product add-or-edit form at run time from field definitions fetched from the server,
 * then gathers what the user entered into POST parameters. onCreate reads the mode, product id and
 * category from the intent, sets up the image grid and the submit button, and issues the field
 * request, whose reply goes to ProductRequestCallback. buildFormFields turns fieldDefinitions into
 * views and files each view in a per-type map keyed by field key. submitProduct walks the active
 * definitions and looks each key up in those maps. In add mode it hands images and parameters to
 * UploadProductActivity; in update mode it queues resized uploads of a new local image, or reuses
 * the server image and posts through uploadProduct.
 */
package com.evravan.jewelflowpro.feature_product;

import app.base.BaseActivity;
import app.config2.ThemeConfig;
import app.config.RemoteConfigHelper;
import app.diamond.ui.SpacingItemDecoration;
import app.dispatch.MultiTaskCallback;
import app.picker.JewelImageAdapter;
import app.presenter.ButtonSelector;
import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;
import app.ui.dialogs.ToolbarHelper;
import app.util3.AppHelpers;
import app.util3.AppLogger;
import app.util3.AppSession;
import app.util3.AppUtils;
import app.util3.DrawableFactory;
import app.util3.SessionManager;
import app.util3.ShareImageUtil;
import app.util3.ViewUtils;
import app.util4.CommonUtils;
import urls.UrlBuilder;
import network.ApiClient;
import app.actions2.AwsS3Uploader;
import product.ui.listeners.DatePickerClickListener;
import product.ui.listeners.DropdownItemClickListener;
import product.ui.listeners.DropdownSpinnerAdapter;
import product.ui.listeners.ImagePickerListener;
import product.ui.listeners.ProductRequestCallback;
import product.ui.listeners.ProductTextWatcher;
import product.ui.listeners.SaveProductClickListener;
import product.ui.listeners.SpinnerItemSelectedListener;


import model.UploadItem;

import androidx.core.content.ContextCompat;

import params.ParamsBuilder;


import theme.ThemeColors;

import api.ApiConfig;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.EditTextPair;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.common.models.SpinnerPair;
import com.evravan.jewelflowpro.common.models.SpinnerSelection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUpdateProductActivity extends BaseActivity {
    /**
     * Passed as the last argument to each unit spinner's DropdownSpinnerAdapter in the
     * quantity_with_unit branch of buildFormFields.
     */
    public static final int DEFAULT_ZERO = 0;
    public TextView fontReferenceView;
    public LinearLayout formContainer;
    public ApiConfig requestHelper;
    public RecyclerView imagesRecyclerView;
    public Button submitButton;
    public GridLayoutManager imageGridLayoutManager;
    public JewelImageAdapter imageAdapter;
    /**
     * Defaults to add, and onCreate replaces it with the intent's mode extra. Only a
     * case-insensitive match of update switches the title, the image limits, the edit parameters
     * of the field request and the update path of submitProduct. Any other value takes the add
     * paths everywhere.
     */
    public String mode = "add";
    public String productId = "";
    public final ArrayList<ImageItem> imageItems = new ArrayList<>();
    /**
     * Both counts start at 10, and onCreate drops them to 1 in update mode. maxImageCount is the
     * value passed to the image adapter and shown in the hint text, so it must be settled before
     * the adapter is built in onCreate.
     */
    public int minImageCount = 10;
    public int maxImageCount = 10;
    /**
     * Stays at the string 0 when the intent carries no cat_id extra. It is sent as cat_id both
     * when fetching the field list and when submitting the product.
     */
    public String categoryId = "0";
    public String uploadedImageNames = "";
    /**
     * Disposed in onDestroy, so anything added to it is released when the screen is destroyed.
     */
    public final io.reactivex.rxjava3.disposables.CompositeDisposable requestQueue = new io.reactivex.rxjava3.disposables.CompositeDisposable();

    /**
     * Server-relative image paths that prefill the image grid at the end of buildFormFields. Each
     * path is joined to the session's cdn setting to form the display address, and is also passed
     * to the item as-is.
     */
    public final ArrayList<String> imagePaths = new ArrayList<>();
    ///////  ADD UPDATE PRODUCT FIELDS PROPERTIES
    public final ArrayList<FormField> fieldDefinitions = new ArrayList<>();
    /**
     * Together with fieldDefinitions, these maps are the form's shared state, one map per control
     * type, each keyed by the field key. buildFormFields fills them. submitProduct checks them in
     * this declared order and reads the value from the first map that holds the key. The
     * parent-child checks in buildFormFields look a parent up in these maps, so a parent only
     * counts if it was built earlier in the definition list.
     */
    public final HashMap<String, MaterialEditText> textFieldsByKey = new HashMap<>();
    public final HashMap<String, SpinnerSelection> quantityFieldsByKey = new HashMap<>();
    public final HashMap<String, EditTextPair> rangeTextFieldsByKey = new HashMap<>();
    public final HashMap<String, SpinnerPair> rangeSpinnersByKey = new HashMap<>();
    public final HashMap<String, TextView> dateViewsByKey = new HashMap<>();
    public final HashMap<String, Spinner> dropdownSpinnersByKey = new HashMap<>();
    public final HashMap<String, ButtonSelector> buttonSelectorsByKey = new HashMap<>();
    public final HashMap<String, TextView> fieldTitleViewsByKey = new HashMap<>();
    public final HashMap<String, TextView> labelViewsByKey = new HashMap<>();
    public final HashMap<String, MaterialEditText> textAreasByKey = new HashMap<>();
    /**
     * Floating label size given to every MaterialEditText the form creates. onCreate lowers it to
     * 29 on tablets before the fields are requested.
     */
    public int floatingLabelTextSize = 37;
    public final int fieldMarginDp = 6;
    /**
     * HTML suffix placed after the label of any field that is required or has a parent, and
     * rendered through UrlBuilder.setHtmlText.
     */
    public final String requiredMarkerHtml = "<font color='#EE0000'>  *</font>";

    /**
     * Set by updateMfgCodeVisibility to match whether the mfg_code field is shown. It stays false
     * until that method runs with a mfg_code text field present.
     */
    public boolean mfgCodeVisible = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_update_product);
        requestHelper = new ApiConfig(this);

        // Both extras are optional. productId is read only when a mode extra is present; without
        // one, productId keeps its empty default and the screen runs in add mode.
        if (getIntent() != null && getIntent().hasExtra("cat_id"))
            this.categoryId = getIntent().getStringExtra("cat_id");
        if (getIntent() != null && getIntent().hasExtra("mode")) {
            mode = getIntent().getStringExtra("mode");
            productId = getIntent().getStringExtra("productId");
        }

        String title = getString(R.string.add_product_title);
        // Update mode allows a single image. These limits are set before the hint text and the
        // adapter below read maxImageCount.
        if (mode.equalsIgnoreCase("update")) {
            title = getString(R.string.update_product);
            minImageCount = 1;
            maxImageCount = 1;
        }

        new ToolbarHelper().setup(this, null, title);

        // Images Recycler View Setup
        imagesRecyclerView = findViewById(R.id.listView);
        ((TextView) findViewById(R.id.noImagesTextView)).setText(getString(R.string.you_can_add_up_to) + maxImageCount + getString(R.string.images_suffix));
        imagesRecyclerView.setHasFixedSize(true);
        imagesRecyclerView.addItemDecoration(new SpacingItemDecoration(6, -1));
        // ViewUtils.instance is created on demand before the static isTabletCheck call, and the
        // same guard appears again further down. A tablet gets a 5-column image grid and a phone
        // gets 3.
        if (ViewUtils.instance == null)
            ViewUtils.instance = new ViewUtils();
        if (ViewUtils.isTabletCheck(this))
            imageGridLayoutManager = new GridLayoutManager(this, 5);
        else
            imageGridLayoutManager = new GridLayoutManager(this, 3);

        imagesRecyclerView.setLayoutManager(imageGridLayoutManager);
        imagesRecyclerView.setVisibility(View.VISIBLE);
        // The adapter starts with an empty list and is capped at maxImageCount. Image picks go
        // through ImagePickerListener. buildFormFields replaces the items when imagePaths holds
        // prefilled images.
        imageAdapter = new JewelImageAdapter(new ArrayList<>(), maxImageCount, new ImagePickerListener(this), true, -1);
        imagesRecyclerView.setAdapter(imageAdapter);

        // Button Setup
        submitButton = findViewById(R.id.btAddProduct);
        if (mode.equalsIgnoreCase("update")) {
            submitButton.setText(getString(R.string.update_product));
        }
        submitButton.setOnClickListener(new SaveProductClickListener(this));
        // fontReferenceView supplies the typeface copied onto every MaterialEditText, and
        // formContainer receives every generated view. buildFormFields reads both, along with
        // floatingLabelTextSize, so all three are settled before the field request is issued.
        fontReferenceView = findViewById(R.id.genericFontTextView);
        // Add Update Product Form Fields Setup
        formContainer = findViewById(R.id.buttonLayoutContainer);
        if (ViewUtils.instance == null)
            ViewUtils.instance = new ViewUtils();
        if (ViewUtils.isTabletCheck(this))
            floatingLabelTextSize = 29;
        // Api call for form fields
        fetchProductFieldsApi(categoryId);
        // Runs after submitButton has been assigned, because styling sets that button's text color
        // and background.
        styleUiElements();
    }

    /**
     * UI Styling
     **/
    private void styleUiElements() {
        findViewById(R.id.bodyLayout).setBackgroundColor(ThemeColors.getColor("body_background"));
        findViewById(R.id.buttonBar).setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));
        ((TextView) findViewById(R.id.noImagesTextView)).setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
        submitButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        if (DrawableFactory.instance == null)
            DrawableFactory.instance = new DrawableFactory();
        submitButton.setBackground(DrawableFactory.roundedBackground(this, ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_color"), 4, 2));
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        requestQueue.dispose();
    }

    /**********************
     *  ADD UPDATE PRODUCT FORM FIELDS
     **********************/
    /**
     * Api call to fetch add update product field parameters.
     * <p>
     *
     * @param catId {@code String} category_id
     *              Post Params company_code,user_id,cat_id,mode,design_master_id
     */
    private void fetchProductFieldsApi(String catId) {
        // Builds the endpoint address from the configured base URL held by requestHelper.
        final String url = UrlBuilder.buildUrl(requestHelper, new StringBuilder().append(requestHelper.baseUrl), "online_api/v3/ManageProduct/fetch_fields_list");
        HashMap<String, String> paramsMap = UrlBuilder.mapOf("cat_id", catId);
        paramsMap.put("company_code", ThemeConfig.getBrandToken());
        paramsMap.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        // The screen's update mode is sent to the server as mode=edit, together with productId as
        // design_master_id. Add mode sends neither key.
        if (mode.equalsIgnoreCase("update")) {
            paramsMap.put("mode", "edit");
            paramsMap.put("design_master_id", productId);
        }
        // The reply is handed to a ProductRequestCallback that holds this activity. This method
        // returns without waiting for it.
        ApiClient.postTimed(this, url, paramsMap, true, "AddUpdateProductActivity", "ManageProduct/fetch_fields_list", new ProductRequestCallback(this));

    }


    /**
     * Builds the form views for every field definition.
     */
    public static void buildFormFields(AddUpdateProductActivity activity) {
        // Walks fieldDefinitions in order and appends views straight to formContainer, so list
        // order is screen order. The method only adds views and map entries and removes nothing,
        // so it expects an empty container and empty maps. Types are matched ignoring case. A
        // definition whose type matches none of the branches gets no view and no map entry.
        for (int i = 0; i < activity.fieldDefinitions.size(); i++) {
            final FormField fieldDef = activity.fieldDefinitions.get(i);
            if (fieldDef.type.equalsIgnoreCase("Textfield")) {

                // TitleView
                TextView titleView = new TextView(activity);
                ViewGroup.MarginLayoutParams titleParams = UrlBuilder.marginParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleParams.setMargins(0, ViewUtils.dpToPx(activity, activity.fieldMarginDp), 0, 0);
                titleView.setLayoutParams(titleParams);
                // A field gets the red marker when required equals 1, or when it has any non-empty
                // parentKey, so child fields are marked even when their required flag is 0. Every
                // branch that builds a title applies the same test.
                if (fieldDef.required.equalsIgnoreCase("1") || (fieldDef.parentKey != null && !fieldDef.parentKey.isEmpty())) {      // If it is a required field OR it is has a parent
                    UrlBuilder.setHtmlText(new StringBuilder(), fieldDef.label, activity.requiredMarkerHtml, titleView);
                } else {
                    titleView.setText(fieldDef.label);
                }
                titleView.setTextSize(14);
                titleView.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                ViewUtils.ThemeSetup.getInstance();
                titleView.setPadding(0, ViewUtils.dpToPx(activity, activity.fieldMarginDp), 0, 10);
                titleView.setAlpha(0.8f);
                activity.formContainer.addView(titleView);
                // updateMfgCodeVisibility looks titles up in fieldTitleViewsByKey to hide or show
                // them together with their field.
                activity.fieldTitleViewsByKey.put(fieldDef.key, titleView);


                MaterialEditText editText = new MaterialEditText(activity);
                editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                editText.setTextSize(16);
                editText.setFloatingLabelText(fieldDef.label);
                editText.u(10,0,0);
                editText.setFloatingLabel(0);
                editText.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                editText.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                editText.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                editText.s(ThemeColors.getColor("kam_cell_title_fg_color"));
                editText.t(ThemeColors.getColor("kam_cell_title_fg_color"));
                editText.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));

                editText.setFloatingLabelTextSize(activity.floatingLabelTextSize);

                editText.setAccentTypeface(activity.fontReferenceView.getTypeface());
                editText.setTypeface(activity.fontReferenceView.getTypeface());

                editText.setSingleLine();
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // Value precedence for a text field: prefilledValue is written first, then
                // options[0], then a non-empty inputValue, and the last write wins. With
                // prefilledValue 5.2, options [1] and an empty inputValue, the field shows 1.
                if (fieldDef.prefilledValue != null && !fieldDef.prefilledValue.isEmpty())  // If editing forms pre-filled data
                    editText.setText(fieldDef.prefilledValue);
                //Depending on validation key set the input type
                if (fieldDef.validation != null && (fieldDef.validation.equalsIgnoreCase("number") || fieldDef.validation.equalsIgnoreCase("mobile_number")))
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                else
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);

                // The tag is the key followed by the definition's list index, so key gross_wt at
                // index 3 is tagged gross_wt3.
                editText.setTag(fieldDef.key + i);
                if (fieldDef.options != null && fieldDef.options.size() > 0) {
                    editText.setText(fieldDef.options.get(0));
                }

                if (fieldDef.inputValue != null && !fieldDef.inputValue.isEmpty())
                    editText.setText(fieldDef.inputValue);

                // Hide the field and make it non mandatory when the parent's selected value differs
                if (fieldDef.parentKey != null && !fieldDef.parentKey.isEmpty() && fieldDef.parentValue != null && !fieldDef.parentValue.isEmpty()) {
                    if (activity.buttonSelectorsByKey.containsKey(fieldDef.parentKey)) {
                        if (!activity.buttonSelectorsByKey.get(fieldDef.parentKey).getSelectedValue().equalsIgnoreCase(fieldDef.parentValue)) {
                            editText.setVisibility(View.GONE);
                            fieldDef.active = false;
                            fieldDef.required = "0";
                        }
                    }
                }
                activity.textFieldsByKey.put(fieldDef.key, editText);
                activity.formContainer.addView(editText);
            }



            //////////  Quantity  //////////
            else if (fieldDef.type.equalsIgnoreCase("quantity_with_unit")) {
                // TitleView
                TextView titleView = new TextView(activity);
                ViewGroup.MarginLayoutParams titleParams = UrlBuilder.marginParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleParams.setMargins(0, ViewUtils.dpToPx(activity, activity.fieldMarginDp), 0, 0);
                titleView.setLayoutParams(titleParams);
                if (fieldDef.required.equalsIgnoreCase("1") || (fieldDef.parentKey != null && !fieldDef.parentKey.isEmpty())) {      // If it is a required field OR it is has a parent
                    UrlBuilder.setHtmlText(new StringBuilder(), fieldDef.label, activity.requiredMarkerHtml, titleView);
                } else {
                    titleView.setText(fieldDef.label);
                }
                titleView.setTextSize(14);
                titleView.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                titleView.setAlpha(0.8f);
                ViewUtils.ThemeSetup.getInstance();
                titleView.setPadding(0, ViewUtils.dpToPx(activity, activity.fieldMarginDp), 0, 10);
                activity.formContainer.addView(titleView);
                activity.fieldTitleViewsByKey.put(fieldDef.key, titleView);
                // Quantity and Unit Flow
                RelativeLayout rowLayout = new RelativeLayout(activity);
                rowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // Quantity (Material Edit Text)
                MaterialEditText editTextPart = new MaterialEditText(activity);
                editTextPart.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                editTextPart.setTextSize(16);
                editTextPart.setFloatingLabelText(fieldDef.label);
                editTextPart.u(10,0,0);
                editTextPart.setFloatingLabel(0);
                editTextPart.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                editTextPart.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                editTextPart.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                editTextPart.s(ThemeColors.getColor("kam_cell_title_fg_color"));
                editTextPart.t(ThemeColors.getColor("kam_cell_title_fg_color"));
                editTextPart.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                editTextPart.setFloatingLabelTextSize(activity.floatingLabelTextSize);
                editTextPart.setAccentTypeface(activity.fontReferenceView.getTypeface());
                editTextPart.setTypeface(activity.fontReferenceView.getTypeface());
                editTextPart.setSingleLine();
                // Quantity takes digits only. A Textfield with number validation also accepts a
                // decimal point.
                editTextPart.setInputType(InputType.TYPE_CLASS_NUMBER);
                editTextPart.setImeOptions(EditorInfo.IME_ACTION_DONE);
                editTextPart.setTag(fieldDef.key + i);

                // A non-empty inputValue, written second, overrides prefilledValue here.
                if (fieldDef.prefilledValue != null && !fieldDef.prefilledValue.isEmpty())
                    editTextPart.setText(fieldDef.prefilledValue);
                if (fieldDef.inputValue != null && !fieldDef.inputValue.isEmpty())
                    editTextPart.setText(fieldDef.inputValue);
                rowLayout.addView(editTextPart);

                // Unit (Spinner)
                Spinner spinnerPart = new Spinner(activity);
                // The unit spinner gets an adapter, layout and a place in the row only when
                // options exist. Otherwise it is created but not added to the row, yet it is still
                // stored in the SpinnerSelection below. It is 80dp wide and 40dp high, pinned to
                // the end of the RelativeLayout, and sits over the right part of the full-width
                // quantity field.
                if (fieldDef.options != null && fieldDef.options.size() > 0) {
                    DropdownSpinnerAdapter setUnitAdapter = new DropdownSpinnerAdapter(activity, android.R.layout.simple_spinner_dropdown_item, fieldDef.options, DEFAULT_ZERO);
                    ViewUtils.ThemeSetup.getInstance();
                    int unitWidth = ViewUtils.dpToPx(activity, 80);
                    ViewUtils.ThemeSetup.getInstance();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(unitWidth, ViewUtils.dpToPx(activity, 40));
                    ViewUtils.ThemeSetup.getInstance();
                    params.setMargins(0, ViewUtils.dpToPx(activity, 3), 0, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_END);
                    spinnerPart.setLayoutParams(params);
                    spinnerPart.setAdapter(setUnitAdapter);
                    DrawableFactory.getInstance();
                    spinnerPart.setBackground(DrawableFactory.spinnerBackground(activity, ThemeColors.getColor("kam_form_bg_color"), ThemeColors.getColor("kam_form_bg_color"), ThemeColors.getColor("kam_cell_title_fg_color")));
                    spinnerPart.setSelection(0);
                    spinnerPart.setTag(fieldDef.key + i);
                    rowLayout.addView(spinnerPart);
                }
                // Store reference
                activity.quantityFieldsByKey.put(fieldDef.key, new SpinnerSelection(editTextPart, spinnerPart, fieldDef.options));
                // The SpinnerSelection pairs the quantity edit text with the unit spinner, and
                // submitProduct reads both through getSelectedPair.
                activity.formContainer.addView(rowLayout);
            }




            ///////// Dropdown ///////
            else if (fieldDef.type.equalsIgnoreCase("Dropdown")) {
                // When the catalogue_selection_based_on setting is button or buttonflow (ignoring
                // case), dropdowns become single-select ButtonSelector grids; any other value
                // gives a Spinner. This choice decides which map the field lands in, and so which
                // branch of submitProduct reads it.
                if (!AppSession.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") &&
                        !AppSession.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                    // TitleView
                    TextView titleView = new TextView(activity);
                    ViewGroup.MarginLayoutParams titleParams = UrlBuilder.marginParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    titleParams.setMargins(0, ViewUtils.dpToPx(activity, activity.fieldMarginDp), 0, 0);
                    ViewUtils.ThemeSetup.getInstance();
                    titleView.setPadding(0, ViewUtils.dpToPx(activity, activity.fieldMarginDp), 0, 10);
                    titleView.setLayoutParams(titleParams);
                    // Convert HTML to Spannable (supports red for *)
                    if (fieldDef.required.equalsIgnoreCase("1") || (fieldDef.parentKey != null && !fieldDef.parentKey.isEmpty())) {      // If it is a required field OR it is has a parent
                        UrlBuilder.setHtmlText(new StringBuilder(), fieldDef.label, activity.requiredMarkerHtml, titleView);
                    } else {
                        titleView.setText(fieldDef.label);
                    }
                    RemoteConfigHelper.styleText(titleView, 14, "kam_cell_title_fg_color", 0.8f);
                    activity.formContainer.addView(titleView);
                    activity.fieldTitleViewsByKey.put(fieldDef.key, titleView);
                    /////////////////////////////////////////////
                    int selectedPosition = 0;

                    // Selection precedence is the reverse of the Textfield branch: prefilledValue
                    // is checked last and beats inputValue. With options [Gold, Silver, Rose],
                    // inputValue Silver and prefilledValue Rose, the position is 2. A value not
                    // found in options gives -1, which the check below turns into 0.
                    if (fieldDef.inputValue != null && !fieldDef.inputValue.isEmpty()) {
                        selectedPosition = fieldDef.options.indexOf(fieldDef.inputValue);
                    }
                    if (fieldDef.prefilledValue != null && !fieldDef.prefilledValue.isEmpty()) { // If editing set already selected value
                        selectedPosition = fieldDef.options.indexOf(fieldDef.prefilledValue);
                    }

                    if (selectedPosition < 0) selectedPosition = 0;

                    Spinner spinner = new Spinner(activity);
                    // The adapter lists fieldDef.options directly, so the selected item that
                    // submitProduct sends is the option string itself.
                    ArrayAdapter<String> inputSpinnerKey = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, fieldDef.options);
                    ViewUtils.ThemeSetup.getInstance();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewUtils.dpToPx(activity, 40));
                    params.setMargins(0, 10, 0, 0);
                    spinner.setLayoutParams(params);
                    spinner.setAdapter(inputSpinnerKey);
                    spinner.setSelection(selectedPosition);
                    DrawableFactory.getInstance();
                    spinner.setBackground(DrawableFactory.spinnerBackground(activity, ThemeColors.getColor("kam_form_bg_color"), ThemeColors.getColor("kam_cell_title_fg_color"), ThemeColors.getColor("kam_cell_title_fg_color")));
                    spinner.setTag(fieldDef.key + i);
                    spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(activity, fieldDef));
                    //   Initially Hide spinner to handle parent child hierarchy
                    if (fieldDef.parentKey != null && !fieldDef.parentKey.isEmpty() && fieldDef.parentValue != null && !fieldDef.parentValue.isEmpty()) {
                        if (activity.dropdownSpinnersByKey.containsKey(fieldDef.parentKey)) {
                            if (!activity.dropdownSpinnersByKey.get(fieldDef.parentKey).getSelectedItem().equals(fieldDef.parentValue)) {
                                titleView.setVisibility(View.GONE);
                                spinner.setVisibility(View.GONE);
                                fieldDef.active = false;
                                fieldDef.required = "0"; // To make parent child hierarchy dependency fields as non mandatory permanently
                            }
                        }
                    }
                    activity.dropdownSpinnersByKey.put(fieldDef.key, spinner);
                    activity.formContainer.addView(spinner);
                } else {
                    // TitleView
                    TextView titleView = new TextView(activity);
                    ViewGroup.MarginLayoutParams titleParams = UrlBuilder.marginParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    titleParams.setMargins(0, ViewUtils.dpToPx(activity, activity.fieldMarginDp), 0, 0);
                    ViewUtils.ThemeSetup.getInstance();
                    titleView.setPadding(0, ViewUtils.dpToPx(activity, activity.fieldMarginDp), 0, 10);
                    titleView.setLayoutParams(titleParams);
                    // Convert HTML to Spannable (supports red for *)
                    if (fieldDef.required.equalsIgnoreCase("1") || (fieldDef.parentKey != null && !fieldDef.parentKey.isEmpty())) {      // If it is a required field OR it is has a parent
                        UrlBuilder.setHtmlText(new StringBuilder(), fieldDef.label, activity.requiredMarkerHtml, titleView);
                    } else {
                        titleView.setText(fieldDef.label);
                    }
                    RemoteConfigHelper.styleText(titleView, 14, "kam_cell_title_fg_color", 0.8f);
                    activity.formContainer.addView(titleView);
                    activity.fieldTitleViewsByKey.put(fieldDef.key, titleView);

                    // Button-mode default: options[0], then a non-empty inputValue, then a
                    // non-empty prefilledValue, and the last one wins. Unlike the spinner path, a
                    // value that is not in options is still assigned as the selected value.
                    String selectedOption = "";
                    if (fieldDef.options != null && fieldDef.options.size() > 0)
                        selectedOption = fieldDef.options.get(0);     // Default to the first option
                    if (fieldDef.inputValue != null && !fieldDef.inputValue.isEmpty()) {
                        selectedOption = fieldDef.inputValue;
                    }
                    if (fieldDef.prefilledValue != null && !fieldDef.prefilledValue.isEmpty()) { // If editing set already selected value
                        selectedOption = fieldDef.prefilledValue;
                    }

                    // Items, selection mode, colors and the click listener are all assigned before
                    // buildRecyclerView creates the view added to the form. After that,
                    // recyclerView is only padded and possibly hidden.
                    ButtonSelector buttonSelector = ButtonSelector.create(activity);
                    buttonSelector.height = -200;
                    buttonSelector.layoutType = 36665;
                    buttonSelector.gridMode = 36662;
                    buttonSelector.setItems(fieldDef.options);
                    buttonSelector.singleSelectMode = true;
                    buttonSelector.selectedValue = selectedOption;
                    buttonSelector.setColors(ThemeColors.getColor("button_unselected_bg_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("button_unselected_fg_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("button_unselected_border_color"), ThemeColors.getColor("btn_primary_color"));
                    buttonSelector.itemSelectListener = new DropdownItemClickListener(activity, fieldDef);
                    activity.buttonSelectorsByKey.put(fieldDef.key, buttonSelector);
                    activity.formContainer.addView(buttonSelector.buildRecyclerView());
                    ViewUtils.ThemeSetup.getInstance();
                    buttonSelector.recyclerView.setPadding(0, 0, 0, ViewUtils.dpToPx(activity, 3));
                    //   Initially Hide spinner to handle parent child hierarchy
                    if (fieldDef.parentKey != null && !fieldDef.parentKey.isEmpty() && fieldDef.parentValue != null && !fieldDef.parentValue.isEmpty()) {
                        if (activity.buttonSelectorsByKey.containsKey(fieldDef.parentKey)) {
                            if (!activity.buttonSelectorsByKey.get(fieldDef.parentKey).getSelectedValue().equalsIgnoreCase(fieldDef.parentValue)) {
                                titleView.setVisibility(View.GONE);
                                buttonSelector.recyclerView.setVisibility(View.GONE);
                                fieldDef.active = false;
                                fieldDef.required = "0"; // To make parent child hierarchy dependency fields as non mandatory permanently
                            }
                        }
                    }
                }
            }



            //////////  TextArea  //////////
            else if (fieldDef.type.equalsIgnoreCase("TextArea")) {
                // TitleView
                TextView titleView = new TextView(activity);
                ViewGroup.MarginLayoutParams titleParams = UrlBuilder.marginParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleParams.setMargins(0, ViewUtils.dpToPx(activity, activity.fieldMarginDp), 0, 0);
                titleView.setLayoutParams(titleParams);
                // Convert HTML to Spannable (supports red for *)

                if (fieldDef.required.equalsIgnoreCase("1") || (fieldDef.parentKey != null && !fieldDef.parentKey.isEmpty())) {      // If it is a required field OR it is has a parent
                    UrlBuilder.setHtmlText(new StringBuilder(), fieldDef.label, activity.requiredMarkerHtml, titleView);
                } else {
                    titleView.setText(fieldDef.label);
                }
                titleView.setTextSize(14);
                titleView.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                ViewUtils.ThemeSetup.getInstance();
                titleView.setPadding(0, ViewUtils.dpToPx(activity, activity.fieldMarginDp), 0, 10);
                titleView.setAlpha(0.8f);
                activity.formContainer.addView(titleView);
                activity.fieldTitleViewsByKey.put(fieldDef.key, titleView);
                MaterialEditText editText = new MaterialEditText(activity);
                editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ViewUtils.ThemeSetup.getInstance();
                // A text area is at least 90dp high, has no single-line limit, is start-aligned,
                // and is drawn on a bordered rounded background with the underline hidden.
                editText.setMinHeight(ViewUtils.dpToPx(activity, 90));

                editText.setTextSize(16);
                editText.setFloatingLabelText(fieldDef.label);
                editText.setTag(fieldDef.key + i);

                editText.setFloatingLabel(0);
                editText.setFloatingLabelTextSize(activity.floatingLabelTextSize);
                editText.u(10, 0, 0);
                editText.setAccentTypeface(activity.fontReferenceView.getTypeface());
                editText.setTypeface(activity.fontReferenceView.getTypeface());
                editText.setGravity(Gravity.START);
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                editText.t(ThemeColors.getColor("kam_cell_title_fg_color"));
                editText.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                editText.setHideUnderline(true);
                DrawableFactory.getInstance();
                int borderColor = ThemeColors.getColor("matrix_fsv_textfield_border_color");
                int backgroundColor = ThemeColors.getColor("matrix_fsv_textfield_bg_color");
                ViewUtils.ThemeSetup.getInstance();
                int cornerRadius = ViewUtils.dpToPx(activity, 2);
                ViewUtils.ThemeSetup.getInstance();
                editText.setBackground(DrawableFactory.roundedBackground(activity, borderColor,
                        backgroundColor, cornerRadius, ViewUtils.dpToPx(activity, 1)));
                // Only inputValue prefills a text area. prefilledValue and options are not read,
                // and this branch has no parent check.
                if (fieldDef.inputValue != null && !fieldDef.inputValue.isEmpty())
                    editText.setText(fieldDef.inputValue);

                activity.textAreasByKey.put(fieldDef.key, editText);
                activity.formContainer.addView(editText);
            }


            //////////  Label  //////////
            else if (fieldDef.type.equalsIgnoreCase("Label")) {
                // FieldTitleView
                TextView label = new TextView(activity);
                ViewGroup.MarginLayoutParams labelParams = UrlBuilder.marginParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                labelParams.setMargins(0, ViewUtils.dpToPx(activity, activity.fieldMarginDp), 0, 10);
                ViewUtils.ThemeSetup.getInstance();
                label.setPadding(0, ViewUtils.dpToPx(activity, activity.fieldMarginDp), 0, 10);
                label.setLayoutParams(labelParams);
                // A Label shows options[0] as fixed text. If the field is active at submit time,
                // that text is sent under its key.
                if (fieldDef.options != null && fieldDef.options.size() > 0) {
                    label.setText(fieldDef.options.get(0));
                }
                label.setTextSize(16);
                label.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                activity.formContainer.addView(label);
                activity.labelViewsByKey.put(fieldDef.key, label);
            }


            //////////  DatePicker  //////////
            else if (fieldDef.type.equalsIgnoreCase("date_picker")) {

                TextView titleView = new TextView(activity);
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                // Required field logic
                if (fieldDef.required.equalsIgnoreCase("1") || (fieldDef.parentKey != null && !fieldDef.parentKey.isEmpty())) {
                    UrlBuilder.setHtmlText(new StringBuilder(), fieldDef.label, activity.requiredMarkerHtml, titleView);
                } else {
                    titleView.setText(fieldDef.label);
                }

                ViewUtils.ThemeSetup.getInstance();
                titleParams.setMargins(0, ViewUtils.dpToPx(activity, activity.fieldMarginDp), 0, 10);
                titleView.setTextSize(14);
                titleView.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                ViewUtils.ThemeSetup.getInstance();
                titleView.setPadding(0, ViewUtils.dpToPx(activity, activity.fieldMarginDp), 0, 10);
                titleView.setAlpha(0.8f);

                activity.formContainer.addView(titleView);
                activity.fieldTitleViewsByKey.put(fieldDef.key, titleView);

                TextView dateView = new TextView(activity);

                ViewGroup.MarginLayoutParams params = UrlBuilder.marginParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, ViewUtils.dpToPx(activity, 12)); // 12dp bottom space
                dateView.setLayoutParams(params);

                // Set initial text
                if (fieldDef.options != null && fieldDef.options.size() > 0) {
                    // The date text starts as options[0] and is replaced by a non-empty
                    // inputValue. Taps go to a DatePickerClickListener that holds this TextView,
                    // and submitProduct sends whatever text the view shows.
                    dateView.setText(fieldDef.options.get(0));
                }
                if (fieldDef.inputValue != null && !fieldDef.inputValue.isEmpty())
                    dateView.setText(fieldDef.inputValue);


                // Styling
                dateView.setTextSize(16);
                ViewUtils.ThemeSetup.getInstance();
                int paddingStart = ViewUtils.dpToPx(activity, 8);
                ViewUtils.ThemeSetup.getInstance();
                int paddingTop = ViewUtils.dpToPx(activity, 8);
                ViewUtils.ThemeSetup.getInstance();
                int paddingEnd = ViewUtils.dpToPx(activity, 8);
                ViewUtils.ThemeSetup.getInstance();
                dateView.setPadding(paddingStart, paddingTop, paddingEnd, ViewUtils.dpToPx(activity, 8));
                dateView.setTextColor(ContextCompat.getColor(activity, R.color.date_text_color));

                // Background drawable
                dateView.setBackgroundResource(R.drawable.bg_date_picker);
                DrawableFactory.getInstance();
                dateView.setBackground(DrawableFactory.roundedBackground(activity, ThemeColors.getColor("kam_cell_title_fg_color"),
                        ThemeColors.getColor("kam_form_bg_color"), 2, 2));

                // Drawable at the end
                dateView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_date_field_end,
                        0
                );

                dateView.setOnClickListener(new DatePickerClickListener(activity, dateView));

                activity.dateViewsByKey.put(fieldDef.key, dateView);
                activity.formContainer.addView(dateView);
            }



            //////////  MultiselectDropdown  //////////
            else if (fieldDef.type.equalsIgnoreCase("MultiselectDropdown")) {

                TextView titleView = new TextView(activity);
                ViewGroup.MarginLayoutParams titleParams = UrlBuilder.marginParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleParams.setMargins(0, ViewUtils.dpToPx(activity, activity.fieldMarginDp), 0, 10);
                titleView.setLayoutParams(titleParams);
                // Convert HTML to Spannable (supports red for *)
                if (fieldDef.required.equalsIgnoreCase("1") || (fieldDef.parentKey != null && !fieldDef.parentKey.isEmpty())) {      // If it is a required field OR it is has a parent
                    UrlBuilder.setHtmlText(new StringBuilder(), fieldDef.label, activity.requiredMarkerHtml, titleView);
                } else {
                    titleView.setText(fieldDef.label);
                }
                ViewUtils.ThemeSetup.getInstance();
                titleView.setPadding(0, ViewUtils.dpToPx(activity, activity.fieldMarginDp), 0, 10);
                titleView.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                titleView.setAlpha(0.8f);
                titleView.setTextSize(14);
                activity.formContainer.addView(titleView);

                // MultiselectDropdown uses a ButtonSelector in count mode. Its selectedValues list
                // starts empty and is not prefilled from inputValue or prefilledValue.
                // submitProduct joins the list with commas, so Ring and Chain are sent as
                // Ring,Chain.
                final ArrayList<String> mSelected = new ArrayList<>();
                ButtonSelector buttonSelector = ButtonSelector.create(activity);
                buttonSelector.height = 48;
                buttonSelector.layoutType = 36665;
                buttonSelector.gridMode = 36662;
                buttonSelector.setItems(fieldDef.options);
                buttonSelector.selectedValues = mSelected;
                buttonSelector.setColors(ThemeColors.getColor("button_unselected_bg_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("button_unselected_fg_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("button_unselected_border_color"), ThemeColors.getColor("btn_primary_color"));
                buttonSelector.countMode = true;
                activity.buttonSelectorsByKey.put(fieldDef.key, buttonSelector);
                activity.formContainer.addView(buttonSelector.buildRecyclerView());
            }


            ////// RangeTextfield //////
            else if (fieldDef.type.equalsIgnoreCase("RangeTextfield")) {       // In this type there is no parent child type
                TextView titleView = new TextView(activity);
                ViewGroup.MarginLayoutParams titleParams = UrlBuilder.marginParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleParams.setMargins(0, ViewUtils.dpToPx(activity, activity.fieldMarginDp), 0, 0);
                titleView.setLayoutParams(titleParams);
                if (fieldDef.required.equalsIgnoreCase("1") || (fieldDef.parentKey != null && !fieldDef.parentKey.isEmpty())) {      // If it is a required field OR it is has a parent
                    UrlBuilder.setHtmlText(new StringBuilder(), fieldDef.label, activity.requiredMarkerHtml, titleView);
                } else {
                    titleView.setText(fieldDef.label);
                }
                titleView.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                titleView.setAlpha(0.8f);
                titleView.setTextSize(14);
                activity.formContainer.addView(titleView);
                // Horizontal LinearLayout to hold the EditTexts side by side
                LinearLayout rowLayout = new LinearLayout(activity);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL; // This helps vertical alignment
                rowLayout.setGravity(Gravity.CENTER_VERTICAL);  // Center children vertically
                rowLayout.setLayoutParams(params);
                // First EditText (from)
                MaterialEditText firstEdit = new MaterialEditText(activity);
                // Each half gets width 0 with weight 1, so the min and max fields split the row
                // evenly around the dash.
                UrlBuilder.applyWeightedLayout(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f, firstEdit, 16);
                firstEdit.setHint(activity.getString(R.string.min));
                firstEdit.setFloatingLabelText(activity.getString(R.string.min));
                firstEdit.u(10,0,0);
                firstEdit.setFloatingLabel(2);
                firstEdit.setFloatingLabelTextSize(activity.floatingLabelTextSize);
                firstEdit.setAccentTypeface(activity.fontReferenceView.getTypeface());
                firstEdit.setSingleLine();
                firstEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                firstEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                ParamsBuilder.setIndexedTag(new StringBuilder(), fieldDef.key, i, "_from", firstEdit);
                firstEdit.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                firstEdit.s(ThemeColors.getColor("kam_cell_title_fg_color"));
                firstEdit.t(ThemeColors.getColor("kam_cell_title_fg_color"));
                firstEdit.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                firstEdit.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                firstEdit.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                rowLayout.addView(firstEdit);
                // Dash TextView between edittexts
                TextView dashView = new TextView(activity);
                ViewGroup.MarginLayoutParams dashParams = UrlBuilder.marginParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int dashMarginStart = ViewUtils.dpToPx(activity, 8);
                ViewUtils.ThemeSetup.getInstance();
                dashParams.setMargins(dashMarginStart, 0, ViewUtils.dpToPx(activity, 8), 0); // left/right margin
                dashView.setText("-");
                dashView.setLayoutParams(dashParams);
                dashView.setTextColor(activity.getResources().getColor(R.color.darkgray));
                rowLayout.addView(dashView);
                // Second EditText (to)
                MaterialEditText secondEdit = new MaterialEditText(activity);
                UrlBuilder.applyWeightedLayout(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f, secondEdit, 16);
                secondEdit.setHint(activity.getString(R.string.max));
                secondEdit.setFloatingLabelText(activity.getString(R.string.max));
                secondEdit.u(10,0,0);
                secondEdit.setFloatingLabel(2);
                secondEdit.setFloatingLabelTextSize(activity.floatingLabelTextSize);
                secondEdit.setAccentTypeface(activity.fontReferenceView.getTypeface());
                secondEdit.setSingleLine();
                secondEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                secondEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                ParamsBuilder.setIndexedTag(new StringBuilder(), fieldDef.key, i, "_to", secondEdit);
                secondEdit.setPrimaryColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                secondEdit.s(ThemeColors.getColor("kam_cell_title_fg_color"));
                secondEdit.t(ThemeColors.getColor("kam_cell_title_fg_color"));
                secondEdit.setMetTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                secondEdit.setBaseColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                secondEdit.setUnderlineColor(ThemeColors.getColor("kam_cell_title_fg_color"));
                rowLayout.addView(secondEdit);

                // Prefill both values from the stored "from-to" range
                if (fieldDef.inputValue != null && !fieldDef.inputValue.isEmpty()) {
                    // inputValue holds a from-to pair split on hyphens. 2.5-4 fills 2.5 and 4; a
                    // plain 7 fills only the min field. 1-2-3 fills 1 and 2 and drops the rest. 5-
                    // gives a single piece, because split discards trailing empty strings.
                    String[] parts = fieldDef.inputValue.split("-");
                    if (parts.length >= 1 && parts[0] != null) {
                        firstEdit.setText(parts[0]);
                    }
                    if (parts.length >= 2 && parts[1] != null) {
                        secondEdit.setText(parts[1]);
                    }
                }

                activity.formContainer.addView(rowLayout);
                // Stored as an EditTextPair. submitProduct sends its two texts as from_<key> and
                // to_<key>, not under the key itself.
                EditTextPair inputTextKey = new EditTextPair(firstEdit, secondEdit);
                activity.rangeTextFieldsByKey.put(fieldDef.key, inputTextKey);
            }



            ///////// RangeDropdown ////////
            else if (fieldDef.type.equalsIgnoreCase("RangeDropdown")) {     // In this type there is no parent child type

                // TitleView
                TextView titleView = new TextView(activity);
                ViewGroup.MarginLayoutParams titleParams = UrlBuilder.marginParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleParams.setMargins(0, ViewUtils.dpToPx(activity, activity.fieldMarginDp), 0, 10);
                titleView.setLayoutParams(titleParams);
                // Convert HTML to Spannable (supports red for *)
                if (fieldDef.required.equalsIgnoreCase("1") || (fieldDef.parentKey != null && !fieldDef.parentKey.isEmpty())) {      // If it is a required field OR it is has a parent
                    UrlBuilder.setHtmlText(new StringBuilder(), fieldDef.label, activity.requiredMarkerHtml, titleView);
                } else {
                    titleView.setText(fieldDef.label);
                }
                RemoteConfigHelper.styleText(titleView, 14, "kam_cell_title_fg_color", 0.8f);
                activity.formContainer.addView(titleView);

                LinearLayout mainLayout = new LinearLayout(activity);
                mainLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mainLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                mainLayout.setGravity(Gravity.CENTER_VERTICAL);
                mainLayout.setLayoutParams(mainLayoutParams);

                Spinner firstSpinner = new Spinner(activity);
                // Each spinner puts a min or max placeholder at position 0, ahead of the options,
                // so options [1, 2, 3] become four entries with 1 at position 1. No saved
                // selection is restored here, so both spinners start on the placeholder.
                ArrayList<String> minArray = new ArrayList<>();
                minArray.add(activity.getString(R.string.min));
                minArray.addAll(fieldDef.options);
                ArrayAdapter<String> adapter1 = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, minArray);
                // Create layout params for width and height
                ViewUtils.ThemeSetup.getInstance();
                LinearLayout.LayoutParams mLayoutParamsFirstSpinner = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, // width
                        ViewUtils.dpToPx(activity, 40),        // height
                        1f);                                 // weight (to fill remaining space)
                mLayoutParamsFirstSpinner.setMargins(0, 10, 0, 4);
                firstSpinner.setLayoutParams(mLayoutParamsFirstSpinner);
                firstSpinner.setAdapter(adapter1);
                firstSpinner.setBackground(ContextCompat.getDrawable(activity, R.drawable.spinner_border));
                UrlBuilder.tagView(new StringBuilder(), fieldDef.key, i, "_min", firstSpinner);
                mainLayout.addView(firstSpinner);

                // Spacer between spinners
                TextView dashTextView = new TextView(activity);
                ViewGroup.MarginLayoutParams dashParams = UrlBuilder.marginParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int spacerMarginStart = ViewUtils.dpToPx(activity, 4);
                ViewUtils.ThemeSetup.getInstance();
                dashParams.setMargins(spacerMarginStart, 0, ViewUtils.dpToPx(activity, 4), 0); // left/right margin
                dashTextView.setText(" ");
                dashTextView.setLayoutParams(dashParams);
                dashTextView.setTextColor(ContextCompat.getColor(activity, R.color.darkgray));
                mainLayout.addView(dashTextView);

                Spinner secondSpinner = new Spinner(activity);

                ArrayList<String> maxArray = new ArrayList<>();
                maxArray.add(activity.getString(R.string.max));
                maxArray.addAll(fieldDef.options);


                ArrayAdapter<String> adapter2 = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, maxArray);
                ViewUtils.ThemeSetup.getInstance();
                LinearLayout.LayoutParams mLayoutParamsForSecondSpinner = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewUtils.dpToPx(activity, 40),
                        1f);
                mLayoutParamsForSecondSpinner.setMargins(0, 10, 0, 4);
                secondSpinner.setLayoutParams(mLayoutParamsForSecondSpinner);
                secondSpinner.setAdapter(adapter2);
                secondSpinner.setBackground(ContextCompat.getDrawable(activity, R.drawable.spinner_border));
                UrlBuilder.tagView(new StringBuilder(), fieldDef.key, i, "_max", secondSpinner);
                mainLayout.addView(secondSpinner);
                activity.formContainer.addView(mainLayout);
                // Store when field is Range Dropdown
                SpinnerPair quantityKey = new SpinnerPair(firstSpinner, secondSpinner);
                // submitProduct sends the pair as one value under the key, through getRangeLabel.
                activity.rangeSpinnersByKey.put(fieldDef.key, quantityKey);
            }
        }

        /////// To Calculate Net Weight
        if (activity.textFieldsByKey != null && !activity.textFieldsByKey.isEmpty() && activity.textFieldsByKey.containsKey("net_wt")) {
            // net_wt is made read-only whenever a net_wt text field exists. gross_wt then gets a
            // ProductTextWatcher with flag 1, and less_wt one with flag 0. Each watcher is
            // attached only if its field exists, and neither is attached when net_wt is absent.
            activity.textFieldsByKey.get("net_wt").setEnabled(false);

            if (activity.textFieldsByKey.containsKey("gross_wt"))
                activity.textFieldsByKey.get("gross_wt").addTextChangedListener(new ProductTextWatcher(activity, 1));


            if (activity.textFieldsByKey.containsKey("less_wt"))
                activity.textFieldsByKey.get("less_wt").addTextChangedListener(new ProductTextWatcher(activity, 0));
        }

            //////// To Prefill Images
            if (activity.imageAdapter != null && activity.imagePaths.size() > 0) {
                // Runs only when imagePaths has entries. imageItems is cleared first, so the
                // adapter receives exactly the prefilled set.
                activity.imageItems.clear();
                // Update mode keeps only the first path, matching the single-image limit set in
                // onCreate. Add mode keeps every path in order.
                if (activity.mode.equalsIgnoreCase("update")) {  // In update product only show one image
                    String localImagePath = activity.imagePaths.get(0);
                    // The display address is the session's cdn setting joined with the path, and
                    // the raw path is passed alongside it.
                    activity.imageItems.add(new ImageItem(null, UrlBuilder.join(new StringBuilder(), AppSession.getInstance().settings.get("cdn"), localImagePath), localImagePath, false, false));
                } else {        // prefill images in add product
                    for (String localImagePath : activity.imagePaths) {
                        activity.imageItems.add(new ImageItem(null, UrlBuilder.join(new StringBuilder(), AppSession.getInstance().settings.get("cdn"), localImagePath), localImagePath, false, false));
                    }
                }
                activity.imageAdapter.updateItems(activity.imageItems);
            }

    }


    /**
     * Hides the mfg_code field when the list holds two or more entries and shows it otherwise.
     *
     * @param selectedDistributorCodesList {@code ArrayList<String>} list whose size decides the visibility
     */
    public static void updateMfgCodeVisibility(AddUpdateProductActivity activity, ArrayList<?> selectedDistributorCodesList) {
        // Does nothing unless a mfg_code Textfield was built, and that branch also stores its
        // title, so the title lookups below find a view. Two or more entries hide the field, clear
        // its text, and make it inactive and optional, so submitProduct leaves it out and then
        // sends mfg_code empty. Zero or one entry shows it and forces it active with required 1,
        // even if its definition said 0.
        if (activity.textFieldsByKey != null && !activity.textFieldsByKey.isEmpty() && activity.textFieldsByKey.containsKey("mfg_code")) {
            ArrayList<FormField> fields = activity.fieldDefinitions;
            HashMap<String, TextView> fieldTitleViews = activity.fieldTitleViewsByKey;
            if (selectedDistributorCodesList.size() >= 2) {
                activity.textFieldsByKey.get("mfg_code").setText("");
                activity.textFieldsByKey.get("mfg_code").setVisibility(View.GONE);
                fieldTitleViews.get("mfg_code").setVisibility(View.GONE);
                for (FormField field : fields) {
                    if (field.key.equalsIgnoreCase("mfg_code")) {
                        field.active = false;
                        field.required = "0";
                    }
                }
                activity.mfgCodeVisible = false;
            } else {
                activity.textFieldsByKey.get("mfg_code").setVisibility(View.VISIBLE);
                fieldTitleViews.get("mfg_code").setVisibility(View.VISIBLE);
                for (FormField field : fields) {
                    if (field.key.equalsIgnoreCase("mfg_code")) {
                        field.active = true;
                        field.required = "1";
                    }
                }
                activity.mfgCodeVisible = true;
            }
        }
    }

    ///////// Submit Product //////////
    public static void submitProduct(AddUpdateProductActivity activity) {
        // Append post params dynamically
        HashMap<String, String> paramsMap = new HashMap<>();
        // Fixed parameters go in first. design_master_id is productId, and device_type is always
        // android.
        paramsMap.put("cat_id", activity.categoryId);
        paramsMap.put("company_code", ThemeConfig.getBrandToken());
        paramsMap.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        paramsMap.put("design_master_id", activity.productId);
        paramsMap.put("device_type", "android");
        // Collect the keys of all active fields
        ArrayList<String> requiredFieldKeys = new ArrayList<>();
        // Only definitions with active set are collected, so hidden parent-child fields and a
        // hidden mfg_code are not sent even if their views still hold text.
        for (int i = 0; i < activity.fieldDefinitions.size(); i++) {
            FormField field = activity.fieldDefinitions.get(i);
            if (field.active) {
                requiredFieldKeys.add(field.key);
            }
        }

        // For each active key, the first map that holds it decides how the value is read,
        // following the map declaration order. A key found in none of the maps adds nothing to the
        // request.
        for (int i = 0; i < requiredFieldKeys.size(); i++) {
            if (activity.textFieldsByKey.containsKey(requiredFieldKeys.get(i))) {
                ParamsBuilder.putText(activity.textFieldsByKey.get(requiredFieldKeys.get(i)), paramsMap, requiredFieldKeys.get(i));
            } else if (activity.quantityFieldsByKey.containsKey(requiredFieldKeys.get(i))) {
                // The unit is sent under the fixed name unit_of_measurement, not under the field
                // key.
                String[] qtyAndUnit = (activity.quantityFieldsByKey.get(requiredFieldKeys.get(i))).getSelectedPair();      // Index 0 is the quantity, index 1 is the unit
                paramsMap.put(requiredFieldKeys.get(i), qtyAndUnit[0]);  // To get quantity value
                paramsMap.put("unit_of_measurement", qtyAndUnit[1]);   // To get unit value
            } else if (activity.dropdownSpinnersByKey.containsKey(requiredFieldKeys.get(i))) {
                paramsMap.put(requiredFieldKeys.get(i), activity.dropdownSpinnersByKey.get(requiredFieldKeys.get(i)).getSelectedItem().toString());
            } else if (activity.buttonSelectorsByKey.containsKey(requiredFieldKeys.get(i))) {
                // Count-mode selectors (MultiselectDropdown) send their selected values joined by
                // commas, and send nothing when the list is null or empty. Single-select button
                // dropdowns send getSelectedValue.
                if (activity.buttonSelectorsByKey.get(requiredFieldKeys.get(i)).countMode) {
                    if (!(activity.buttonSelectorsByKey.get(requiredFieldKeys.get(i)).selectedValues == null || activity.buttonSelectorsByKey.get(requiredFieldKeys.get(i)).selectedValues.size() <= 0)) {
                        String selectedItems = TextUtils.join(",", activity.buttonSelectorsByKey.get(requiredFieldKeys.get(i)).selectedValues);
                        paramsMap.put(requiredFieldKeys.get(i), selectedItems);
                    }
                } else {
                    paramsMap.put(requiredFieldKeys.get(i), activity.buttonSelectorsByKey.get(requiredFieldKeys.get(i)).getSelectedValue());
                }
            } else if (activity.textAreasByKey.containsKey(requiredFieldKeys.get(i))) {
                ParamsBuilder.putText(activity.textAreasByKey.get(requiredFieldKeys.get(i)), paramsMap, requiredFieldKeys.get(i));
            } else if (activity.labelViewsByKey.containsKey(requiredFieldKeys.get(i))) {
                paramsMap.put(requiredFieldKeys.get(i), activity.labelViewsByKey.get(requiredFieldKeys.get(i)).getText().toString());
            } else if (activity.rangeTextFieldsByKey.containsKey(requiredFieldKeys.get(i))) {
                String[] fromTo = activity.rangeTextFieldsByKey.get(requiredFieldKeys.get(i)).getTexts();
                paramsMap.put("from_" + requiredFieldKeys.get(i), fromTo[0]);  // To get 'from' value
                paramsMap.put("to_" + requiredFieldKeys.get(i), fromTo[1]);  // To get 'to' value
            } else if (activity.rangeSpinnersByKey.containsKey(requiredFieldKeys.get(i))) { // To get min max from spinner (RangeDropdown) type
                paramsMap.put(requiredFieldKeys.get(i), activity.rangeSpinnersByKey.get(requiredFieldKeys.get(i)).getRangeLabel());
            } else if (activity.dateViewsByKey.containsKey(requiredFieldKeys.get(i))) {
                paramsMap.put(requiredFieldKeys.get(i), activity.dateViewsByKey.get(requiredFieldKeys.get(i)).getText().toString());
            }
        }

        // If nothing above added mfg_code, for example because the field is inactive or was never
        // built, it is sent as an empty string.
        if (!paramsMap.containsKey("mfg_code"))
            paramsMap.put("mfg_code", "");


        if (activity.mode.equalsIgnoreCase("update")) {  // Edit Product Mode
            // In the server-image branch, the loader shown here is dismissed by uploadProduct's
            // reply handlers. The upload branch instead passes the activity and the parameters to
            // MultiTaskCallback.
            LoaderDialog.getInstance().showLoading(activity);
            // Only the first image item decides the path. A local pick triggers the
            // resize-and-upload branch; otherwise the existing image's name is sent as design_file
            // and no upload happens.
            if (activity.imageItems.get(0).isLocalImage)  // New local image selected
            {
                ArrayList<UploadItem> pendingImages = new ArrayList<>();
                for (int k = 0; k < activity.imageItems.size(); k++) {
                    // Each image gets a fresh name built from the prefix and_prodImg_, a timestamp
                    // in the yy_MM_dd_HH_mm_ss pattern, a number from randomSixDigitNumber and the
                    // .jpeg ending. All four sizes of one image share this name and differ only in
                    // their upload folder.
                    StringBuilder nameBuilder = UrlBuilder.joinWithSeparator("and_prodImg_", androidx.lifecycle.i_2.formatDate("yy_MM_dd_HH_mm_ss", Calendar.getInstance()), "_");
                    if (AppHelpers.instance == null)
                        AppHelpers.instance = new AppHelpers();
                    String imageName = nameBuilder.append(AppHelpers.randomSixDigitNumber()).append(".jpeg").toString();
                    if (k == 0)
                        activity.uploadedImageNames = UrlBuilder.join(new StringBuilder(), activity.uploadedImageNames, imageName);
                    else
                        activity.uploadedImageNames = activity.uploadedImageNames + "@@" + imageName;

                    // Upload resized copies of each image
                    // Small image
                    final String uploadFor = UrlBuilder.join(new StringBuilder(), AppSession.getInstance().screenshotBucketName, "/uploads/design_uploads/small_image");
                    //Generate uri for single image
                    Uri smallImgUri = ShareImageUtil.getUriForFile(activity, activity.saveResizedImage(activity.imageItems.get(k).getLocalImageUri(), 150, imageName));
                    // Four resized copies are queued per image: 150 to small_image, 300 to
                    // thumb_image, 600 to large_image and 1600 to zoom_image, all under the
                    // session's screenshot bucket. saveResizedImage writes each size into its own
                    // cache subfolder, so the shared file name does not collide locally.
                    pendingImages.add(new UploadItem(smallImgUri, imageName, uploadFor));
                    // Thumb image
                    final String uploadFor1 = UrlBuilder.join(new StringBuilder(), AppSession.getInstance().screenshotBucketName, "/uploads/design_uploads/thumb_image");
                    //Generate uri for single image
                    Uri thumbImgUri = ShareImageUtil.getUriForFile(activity, activity.saveResizedImage(activity.imageItems.get(k).getLocalImageUri(), 300, imageName));
                    pendingImages.add(new UploadItem(thumbImgUri, imageName, uploadFor1));
                    // Large image
                    final String uploadFor2 = UrlBuilder.join(new StringBuilder(), AppSession.getInstance().screenshotBucketName, "/uploads/design_uploads/large_image");
                    //Generate uri for single image
                    Uri largeImgUri = ShareImageUtil.getUriForFile(activity, activity.saveResizedImage(activity.imageItems.get(k).getLocalImageUri(), 600, imageName));
                    pendingImages.add(new UploadItem(largeImgUri, imageName, uploadFor2));
                    // zoom image
                    final String uploadFor3 = UrlBuilder.join(new StringBuilder(), AppSession.getInstance().screenshotBucketName, "/uploads/design_uploads/zoom_image");
                    //Generate uri for single image
                    Uri zoomImgUri = ShareImageUtil.getUriForFile(activity, activity.saveResizedImage(activity.imageItems.get(k).getLocalImageUri(), 1600, imageName));
                    pendingImages.add(new UploadItem(zoomImgUri, imageName, uploadFor3));
                }
                // All queued uploads go out as one batch. MultiTaskCallback receives 4, the number
                // of uploads queued per image, along with the activity and the parameters
                // collected above.
                AwsS3Uploader.AwsS3UploaderBatch.uploadAll(activity, pendingImages, new MultiTaskCallback(4, activity, paramsMap));
            } else {
                // If existing image given (image is from server)
                paramsMap.put("design_file", activity.imageItems.get(0).name);
                activity.uploadProduct(paramsMap);
            }
        } else {    // Add Product Mode
            // Add mode uploads nothing here. The image items and the parameter map travel to
            // UploadProductActivity as extras, and this screen finishes, so going back does not
            // return to the form.
            Intent intent = new Intent(activity, UploadProductActivity.class);
            intent.putParcelableArrayListExtra("images_list", activity.imageItems);
            intent.putExtra("params", paramsMap);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Sets the difference of two values into the result field, or the first value when the difference is negative.
     * <p>
     *
     * @param firsMaterialtextVal  {@code String } value to subtract from
     * @param secondMaterialtextVal  {@code String } value to subtract
     * @param resultMaterialtextField  {@code MaterialEditText } field that receives the result
     */

    public static void updateDifferenceField(AddUpdateProductActivity activity, String firsMaterialtextVal, String secondMaterialtextVal, MaterialEditText resultMaterialtextField) {

        // Both inputs pass through AppUtils.toDecimalString before parsing. With 10.5 and 2.25 the
        // difference 8.25 is written. With 10.5 and 12 the difference -1.5 is negative, so 10.5 is
        // written instead. A difference of exactly 0 counts as non-negative and is written. The
        // written value goes through formatDecimalsWithDigits with the string 3.
        String leftSideStr = AppUtils.toDecimalString(firsMaterialtextVal);
        double leftVal = Double.parseDouble(leftSideStr);
        String rightSideStr = AppUtils.toDecimalString(secondMaterialtextVal);
        double rightVal = Double.parseDouble(rightSideStr);
        double resultVal = leftVal - rightVal;

        if (resultVal >= 0) {
            resultMaterialtextField.setText(com.google.gson.internal.b_2.formatDecimalsWithDigits("3", resultVal));
        }
        else {
            resultMaterialtextField.setText(com.google.gson.internal.b_2.formatDecimalsWithDigits("3", leftVal));
        }
    }



    /**
     * Posts the collected parameters to the updateProduct endpoint. An ack equal to 1 (a string,
     * compared ignoring case) flags products and catalogue as changed in AppSession, empties the
     * external cache directory where saveResizedImage wrote the resized copies, and finishes the
     * screen. A reply without that ack but with an error key shows the error as a toast.
     */
    public final void uploadProduct(final HashMap<String, String> params) {
        final String url = UrlBuilder.buildUrl(requestHelper, new StringBuilder().append(requestHelper.baseUrl), "online_api/v3/ManageProduct/updateProduct");
        ApiClient.postTimed(this, url, params, false, "add_product", "ManageProduct/updateProduct", new ApiClient.RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    if (result.has("ack") && result.getString("ack").equalsIgnoreCase("1")) {
                        AppSession.getInstance().productsChanged = true;
                        AppSession.getInstance().catalogueChanged = true;
                        // Clear the cache directory
                        CommonUtils.deleteRecursively(getExternalCacheDir(), false);
                        finish();
                    } else if (result.has("error")) {
                        ToastHelper.show(AddUpdateProductActivity.this, 0, result.getString("error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so the loader also closes for a reply that fails JSON
                // parsing or carries neither ack nor error.
                LoaderDialog.getInstance().dismiss(AddUpdateProductActivity.this);
            }

            @Override
            public void onError(VolleyError error) {
                // A network error only closes the loader. No message is shown and the screen stays
                // open.
                LoaderDialog.getInstance().dismiss(AddUpdateProductActivity.this);
            }
        });
    }

    /**
     * Resize the uri image as per required size
     * <p>
     *
     * @param uri  {@code Uri} Uri of the image
     *
     * @param imgSize {@code int} Resize the uri image as per required size
     * @param imageName {@code String} Image name
     *
     */
    public final File saveResizedImage(Uri uri, int imgSize, String imageName) {
        // The output path starts at the product folder under the external cache directory, and
        // UrlBuilder.concat adds small, thumb, large or zoom for sizes 150, 300, 600 and 1600. Any
        // other size leaves the path at the product folder itself. The result file is that folder,
        // a slash and imageName.
        String path;
        path = new StringBuilder().append(getExternalCacheDir().toString()).append(File.separator).append("product/").toString();
        if (imgSize == 150) {
            path = UrlBuilder.concat(path, "small");
        } else if (imgSize == 300) {
            path = UrlBuilder.concat(path, "thumb");
        } else if (imgSize == 600) {
            path = UrlBuilder.concat(path, "large");
        } else if (imgSize == 1600) {
            path = UrlBuilder.concat(path, "zoom");
        }

        // Creates the folder and any missing parents before the JPEG is written into it.
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        String resPath = RemoteConfigHelper.concat3(path, "/", imageName);

        // The source is first copied byte for byte into a timestamped file in the app's cache
        // directory, then decoded from there and deleted. The name has one-second resolution, so
        // calls within the same second reuse one file. Each call decodes its copy before returning,
        // so a later call can overwrite it.
        File directoryPath = getCacheDir();
        File imgFile = new File(directoryPath, "img_android_" + (System.currentTimeMillis() / 1000) + ".jpg");
        try {
            try (final FileOutputStream output = new FileOutputStream(imgFile)) {
                InputStream input = getContentResolver().openInputStream(uri);

                byte[] buffer = new byte[1024 * 8];
                int read;

                // Copies in 8192-byte chunks until read returns 0 or -1.
                while ((read = input.read(buffer)) > 0) {
                    output.write(buffer, 0, read);
                }

                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Decodes the full-size copy, then deletes it whether or not decoding worked. If no bitmap
        // came out, the source is decoded a second time straight from the content resolver.
        Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        imgFile.delete();
        if (bitmap == null) {
            try (InputStream direct = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(direct);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // When neither decode yields a bitmap, the File for resPath is returned and this call
        // writes nothing to it.
        if (bitmap == null)
            return new File(resPath);
        // Scales down only: if the longer side is below imgSize, the bitmap keeps its size. For
        // 1200x800 at 600 the ratio is 1.5, so width is 600 and height round(600 / 1.5) = 400. For
        // 800x1200 at 300 the ratio is about 0.667, so width is round(300 * 0.667) = 200 and
        // height 300. A square image takes the else branch and becomes imgSize on both sides.
        if (imgSize <= Math.max(bitmap.getWidth(), bitmap.getHeight())) {
            float aspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();

            int targetWidth = imgSize;
            int targetHeight = imgSize;

            if (bitmap.getWidth() > bitmap.getHeight()) {
                targetHeight = Math.round(targetWidth / aspectRatio);
            } else {
                targetWidth = Math.round(targetHeight * aspectRatio);
            }

            bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
        }
        // Save the scaled image to a file in the cache directory
        File originalFile = new File(resPath);
        try {
            FileOutputStream fos = new FileOutputStream(originalFile);
            // Written as JPEG at quality 90. A failure to open or write the file is logged under
            // FILE_CREATE, and the File is returned either way.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (FileNotFoundException ex) {
            AppLogger.logDebug("FILE_CREATE", "File not found: " + ex.getMessage());
        } catch (IOException ex) {
            AppLogger.logDebug("FILE_CREATE", "Error accessing file: " + ex.getMessage());
        }
        return originalFile;
    }

}
