/*
 * Completes one order: onCreate reads the order parcel, sets up an image grid and posts a request
 * for the completion field list. buildFormFields turns the fields list into titled views and
 * registers each one in a per-type map keyed by field key. The submit button walks the same list
 * and stops at the first active required field that fails. It may then warn about weight, and
 * calls uploadImagesAndSubmit, which either uploads local images to S3 or calls submitOrder
 * directly. submitOrder reads each active field's value back from the per-type maps, so the views
 * must exist before submit. After a successful reply, OrderSubmitCallback finishes the screen with
 * RESULT_OK.
 */
package com.evravan.jewelflowpro.feature_kam;

import endpoints.ApiEndpoints;

import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;
import app.ui.dialogs.ToolbarHelper;


import app.config2.ThemeConfig;

import params.ParamsBuilder;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.diamond.ui.SpacingItemDecoration;
import app.picker.JewelImageAdapter;
import app.config.RemoteConfigHelper;
import app.util3.AppHelpers;
import app.util3.AppSession;
import app.util3.AppUtils;
import app.util3.DrawableFactory;
import app.util3.SessionManager;
import app.util3.ViewUtils;
import app.actions2.AwsS3Config;
import app.actions2.AwsS3Uploader;
import app.presenter.ButtonSelector;
import handlers.ButtonSelectListener;
import handlers.DatePickerListener;
import handlers.DropdownSelectListener;
import handlers.FetchFieldsCallback;
import attachments.ImageAttachment;
import model.UploadItem;
import callbacks.CategoryStoryBinding;
import network.ApiClient;
import api.ApiConfig;
import urls.UrlBuilder;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.EditTextPair;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.common.models.SlipDetailsParcel;
import com.evravan.jewelflowpro.common.models.SpinnerPair;
import com.evravan.jewelflowpro.common.models.SpinnerSelection;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state is shared between instance code and the static helpers buildFormFields,
 * uploadImagesAndSubmit and refreshImageAdapter. Those helpers take the activity as a parameter
 * and read or write its public fields directly.
 */
public class KamCompleteOrder extends BaseActivity {

    public static final int DEFAULT_CODE;

    /**
     * Grid of attached image thumbnails; its layout manager uses 5 columns on tablets and 3
     * otherwise.
     */
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    /**
     * Keys of the active fields, rebuilt on every submitOrder call; only keys present here are
     * sent to the server.
     */
    public ArrayList<String> fieldKeys;
    /**
     * Adapter for the image grid; it is null until onCreate creates it, which is why
     * refreshImageAdapter checks for null first.
     */
    public JewelImageAdapter imageAdapter;
    public ApiConfig requestHelper;
    /**
     * Order being completed, read from the "order" intent extra. Its orderNo goes into the toolbar
     * title, its id is sent as kam_order_id, and its weight bounds drive the tolerance warning.
     */
    public SlipDetailsParcel kamOrder;
    public LinearLayout fieldContainer;
    public Button submitButton;
    /**
     * Recreated by each buildFormFields call; keys join a type name and the field index, such as
     * "Dropdown3" for a spinner built from the field at index 3.
     */
    public HashMap<String, Object> fieldViewMap;
    public TextView titleView;
    /**
     * Field definitions in list order. Form building and validation both walk this list by index,
     * and dependency hiding writes active=false and required="0" back into its entries.
     */
    public final ArrayList<FormField> fields = new ArrayList<>();
    /**
     * Each map from here on holds the views of one field type, keyed by FormField.key. submitOrder
     * probes them in a fixed order to decide how a key's value is read.
     */
    public final HashMap<String, MaterialEditText> textFields = new HashMap<>();
    /**
     * Quantity fields pair a number input with a unit spinner; submitOrder reads both through
     * getSelectedPair.
     */
    public final HashMap<String, SpinnerSelection> quantityFields = new HashMap<>();
    public final HashMap<String, EditTextPair> rangeTextFields = new HashMap<>();
    public final HashMap<String, SpinnerPair> rangeDropdownFields = new HashMap<>();
    /**
     * Date TextViews whose click handler is a DatePickerListener; a required date field passes
     * validation only when its text is non-empty.
     */
    public final HashMap<String, TextView> dateViews = new HashMap<>();
    /**
     * Spinner-mode Dropdown fields; dependency checks for later spinner fields look up earlier
     * entries here.
     */
    public final HashMap<String, Spinner> dropdownSpinners = new HashMap<>();
    /**
     * Button selectors, used both for single-select Dropdown fields in button mode and for
     * MultiselectDropdown fields, which have countMode set.
     */
    public final HashMap<String, ButtonSelector> buttonFields = new HashMap<>();
    /**
     * Title TextView per key for most field types; MultiselectDropdown, RangeTextfield and
     * RangeDropdown titles are not stored here.
     */
    public final HashMap<String, TextView> titleViews = new HashMap<>();
    public final HashMap<String, TextView> labelViews = new HashMap<>();
    public final HashMap<String, MaterialEditText> textAreas = new HashMap<>();

    /**
     * Both are 5; gridColumns is the value onCreate hands to JewelImageAdapter, separate from the
     * 3 or 5 columns chosen for the layout manager.
     */
    public final int gridColumnsWide;
    public final int gridColumns;

    /**
     * HTML snippet placed after the label of required fields through UrlBuilder.setJoinedText,
     * giving the title a red asterisk.
     */
    public final String requiredMarker;
    /**
     * Images attached to the completion; starts as an empty list at construction, and both
     * onCreate and refreshImageAdapter convert it into adapter items.
     */
    public ArrayList<ImageAttachment> localImages;
    /**
     * Size passed to setFloatingLabelTextSize on every generated text input. It is 37 by default
     * and lowered to 29 on tablets in onCreate, before the fields request is sent.
     */
    public int floatingLabelTextSize;

    static {
        DEFAULT_CODE = 0;
    }

    public KamCompleteOrder() {
        this.gridColumnsWide = 5;
        this.gridColumns = 5;
        this.requiredMarker = "<font color='#EE0000'>  *</font>";
        this.localImages = new ArrayList<>();
        this.floatingLabelTextSize = 37;
    }

    /**
     * Reads the order, styles the screen, builds the image grid and fires the fields request. The
     * form views are not built here, yet the submit listener set at the end depends on them being
     * registered in the per-type maps by the time it is tapped.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete);
        if (getIntent().hasExtra("order")) {
            this.kamOrder = (SlipDetailsParcel) getIntent().getParcelableExtra("order");
        }
        // The toolbar title is the component_order string followed directly by the order number,
        // with no separator added here.
        String title = getString(R.string.component_order) + this.kamOrder.orderNo;
        new ToolbarHelper().setup(this, null, title);
        requestHelper = new ApiConfig(this);
        ((LinearLayout) findViewById(R.id.activityLayout)).setBackgroundColor(ThemeConfig.getColor("login_register_bg_color"));
        ((NestedScrollView) findViewById(R.id.nested_scroll_view)).setBackgroundColor(ThemeConfig.getColor("login_register_bg_color"));
        ((TextView) findViewById(R.id.photo_title)).setTextColor(ThemeConfig.getColor("login_register_fg_color"));
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(6, -1));
        // ViewUtils.instance is created lazily before isTabletCheck is used; the same guard is
        // repeated further down.
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        this.layoutManager = ViewUtils.isTabletCheck(this) ? new GridLayoutManager(this, 5) : new GridLayoutManager(this, 3);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setVisibility(View.VISIBLE);
        // Each local image becomes an ImageItem with an empty second argument, its own name and
        // two true flags; refreshImageAdapter repeats exactly this conversion.
        ArrayList<ImageAttachment> jfLocalImages = this.localImages;
        ArrayList<ImageItem> jfImages = new ArrayList<>();
        int k = 0;
        int size = jfLocalImages.size();
        while (k < size) {
            jfImages.add(new ImageItem(jfLocalImages.get(k), "", jfLocalImages.get(k).name, true, true));
            k++;
        }
        ImageOptionsCallback imageOptionsCallback = new ImageOptionsCallback(this);
        this.imageAdapter = new JewelImageAdapter(jfImages, gridColumns, imageOptionsCallback, true, -1);
        this.recyclerView.setAdapter(this.imageAdapter);
        this.titleView = (TextView) findViewById(R.id.customTitle);
        this.fieldContainer = (LinearLayout) findViewById(R.id.fieldsContainer);
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        // Tablets use a smaller floating label size. This runs before the fields request, so every
        // input built afterwards picks up 29 instead of 37.
        if (ViewUtils.isTabletCheck(this)) {
            this.floatingLabelTextSize = 29;
        }
        // The fields URL is assembled from the base URL, the "online_api/v3/" segment passed to
        // ApiEndpoints.appendPath, the "append_kam_path_folder" setting and
        // "/fetch_completion_fields_list". submitOrder builds its URL the same way with a
        // different last segment.
        StringBuilder kam_its = new StringBuilder();
        kam_its.append(this.requestHelper.baseUrl);
        String kam_its2 = UrlBuilder.buildPath(kam_its, ApiEndpoints.appendPath(this.requestHelper, kam_its, "online_api/v3/").settings.get("append_kam_path_folder"), "/fetch_completion_fields_list");
        // Posts with an empty parameter map; FetchFieldsCallback holds this activity and receives
        // the reply.
        ApiClient.postTimed(this, kam_its2, new HashMap<>(), true, "customOrder", "Kam/fetch_completion_fields_list", new FetchFieldsCallback(this));
        ((CardView) findViewById(R.id.bottom_toolbar_container)).setBackgroundColor(ThemeConfig.getColor("fsv_bottom_toolbar_bg_color"));
        ((LinearLayout) findViewById(R.id.sticky_toolbar_container)).setBackgroundColor(ThemeConfig.getColor("fsv_bottom_toolbar_bg_color"));
        this.submitButton = (Button) findViewById(R.id.btn_submit);
        this.submitButton.setTextColor(ThemeConfig.getColor("btn_primary_foreground_color"));
        // SRC_IN keeps the shape of the button's existing background drawable and replaces only
        // its colour with the primary button colour.
        this.submitButton.getBackground().setColorFilter(ThemeConfig.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        // Clicking runs the required-field check below; only when it ends with valid true do the
        // weight check and the upload start.
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // valid starts false and is overwritten by each checked field, so its final value
                // is whatever the last evaluated active field set. With an empty fields list, or
                // only inactive fields, it stays false and nothing is submitted.
                boolean valid = false;
                int i = 0;
                // Each failing branch sets valid false and breaks. Checking therefore stops at the
                // first invalid field, and only that field gets an error, focus or toast.
                while (true) {
                    if (i >= KamCompleteOrder.this.fields.size()) {
                        break;
                    }
                    // Inactive fields, including those hidden by dependency rules in
                    // buildFormFields, are skipped and never block submission.
                    if (KamCompleteOrder.this.fields.get(i).active) {
                        if (KamCompleteOrder.this.fields.get(i).type.equalsIgnoreCase("Textfield") && KamCompleteOrder.this.fields.get(i).required.equalsIgnoreCase("1")) {
                            if (KamCompleteOrder.this.fields.get(i).validation.equalsIgnoreCase("email_send_mail")) {
                                String email = KamCompleteOrder.this.textFields.get(KamCompleteOrder.this.fields.get(i).key).getText().toString();
                                if (email == null || email.equals("")) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(KamCompleteOrder.this.getString(R.string.error_field_required));
                                    sb.append(" ");
                                    // The required-field message plus a space is handed with the
                                    // label, the view, the list and the index to
                                    // RemoteConfigHelper.setErrorAndGet. The FormField it returns
                                    // supplies the key of the text field that takes focus.
                                    KamCompleteOrder.this.textFields.get(((FormField) RemoteConfigHelper.setErrorAndGet(sb, KamCompleteOrder.this.fields.get(i).label, KamCompleteOrder.this.textFields.get(KamCompleteOrder.this.fields.get(i).key), KamCompleteOrder.this.fields, i)).key).requestFocus();
                                    valid = false;
                                    break;
                                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                                    KamCompleteOrder.this.textFields.get(KamCompleteOrder.this.fields.get(i).key).setError(KamCompleteOrder.this.getString(R.string.error_invalid_email));
                                    KamCompleteOrder.this.textFields.get(KamCompleteOrder.this.fields.get(i).key).requestFocus();
                                    valid = false;
                                    break;
                                } else {
                                    valid = true;
                                }
                            } else if (UrlBuilder.isEmptyField(KamCompleteOrder.this.textFields.get(KamCompleteOrder.this.fields.get(i).key))) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(KamCompleteOrder.this.getString(R.string.error_field_required));
                                sb.append(" ");
                                KamCompleteOrder.this.textFields.get(((FormField) RemoteConfigHelper.setErrorAndGet(sb, KamCompleteOrder.this.fields.get(i).label, KamCompleteOrder.this.textFields.get(KamCompleteOrder.this.fields.get(i).key), KamCompleteOrder.this.fields, i)).key).requestFocus();
                                valid = false;
                                break;
                            } else {
                                valid = true;
                            }
                        } else if (KamCompleteOrder.this.fields.get(i).type.equalsIgnoreCase("quantity_with_unit") && KamCompleteOrder.this.fields.get(i).required.equalsIgnoreCase("1")) {
                            // A quantity field with no entry in quantityFields fails without any
                            // message or focus change.
                            if (KamCompleteOrder.this.quantityFields.get(KamCompleteOrder.this.fields.get(i).key) == null) {
                                valid = false;
                                break;
                            } else if (UrlBuilder.isEmptyField(KamCompleteOrder.this.quantityFields.get(KamCompleteOrder.this.fields.get(i).key).editText)) {
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append(KamCompleteOrder.this.getString(R.string.error_field_required));
                                sb2.append(" ");
                                KamCompleteOrder.this.quantityFields.get(((FormField) RemoteConfigHelper.setErrorAndGet(sb2, KamCompleteOrder.this.fields.get(i).label, KamCompleteOrder.this.quantityFields.get(KamCompleteOrder.this.fields.get(i).key).editText, KamCompleteOrder.this.fields, i)).key).editText.requestFocus();
                                valid = false;
                                break;
                            } else {
                                valid = true;
                            }
                        } else if (KamCompleteOrder.this.fields.get(i).type.equalsIgnoreCase("Dropdown") && KamCompleteOrder.this.fields.get(i).required.equalsIgnoreCase("1")) {
                            // Required dropdowns are checked only when the selection setting is
                            // "button" or "buttonflow". In spinner mode this branch counts the
                            // field as valid, since a spinner always has some item selected.
                            if (AppSession.getInstance().settings.get("oms_app_catalogue_selection_based_on").equalsIgnoreCase("button") || AppSession.getInstance().settings.get("oms_app_catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                                // In button mode a Dropdown fails only when its selector exists
                                // and its selected value is the empty string; the toast names the
                                // field's label.
                                if (KamCompleteOrder.this.buttonFields.get(KamCompleteOrder.this.fields.get(i).key) != null && KamCompleteOrder.this.buttonFields.containsKey(KamCompleteOrder.this.fields.get(i).key) && KamCompleteOrder.this.buttonFields.get(KamCompleteOrder.this.fields.get(i).key).getSelectedValue().equalsIgnoreCase("")) {
                                    ToastHelper.show(KamCompleteOrder.this, 1, KamCompleteOrder.this.getString(R.string.mandatory) + " " + KamCompleteOrder.this.fields.get(i).label);
                                    valid = false;
                                    break;
                                }
                            }
                            valid = true;
                        } else if (KamCompleteOrder.this.fields.get(i).type.equalsIgnoreCase("RangeTextfield") && KamCompleteOrder.this.fields.get(i).required.equalsIgnoreCase("1")) {
                            // Both ends are checked separately so each empty side gets its own
                            // error. When both are empty the "to" input requests focus last and
                            // ends up focused.
                            EditTextPair editTextPair = KamCompleteOrder.this.rangeTextFields.get(KamCompleteOrder.this.fields.get(i).key);
                            if (!editTextPair.areFilled()) {
                                if (editTextPair.fromEditText.getText().toString().trim().equalsIgnoreCase("")) {
                                    editTextPair.fromEditText.setError(KamCompleteOrder.this.getString(R.string.choose_a_value) + KamCompleteOrder.this.fields.get(i).label);
                                    editTextPair.fromEditText.requestFocus();
                                }
                                if (editTextPair.toEditText.getText().toString().trim().equalsIgnoreCase("")) {
                                    editTextPair.toEditText.setError(KamCompleteOrder.this.getString(R.string.please_enter_to) + KamCompleteOrder.this.fields.get(i).label);
                                    editTextPair.toEditText.requestFocus();
                                }
                                valid = false;
                                break;
                            }
                            valid = true;
                        } else {
                            // The placeholder items "From" and "To", added at index 0 by
                            // buildFormFields, are what the checks below compare against.
                            if (KamCompleteOrder.this.fields.get(i).type.equalsIgnoreCase("RangeDropdown") && KamCompleteOrder.this.fields.get(i).required.equalsIgnoreCase("1")) {
                                SpinnerPair spinnerPair = KamCompleteOrder.this.rangeDropdownFields.get(KamCompleteOrder.this.fields.get(i).key);
                                if (!spinnerPair.isSelectionValid()) {
                                    // Only one toast is shown: a missing minimum is reported
                                    // first, and a missing maximum only when the minimum is
                                    // already set.
                                    if (spinnerPair.fromSpinner.getSelectedItem().equals("From")) {
                                        ToastHelper.show(KamCompleteOrder.this, 1, KamCompleteOrder.this.getString(R.string.mandatory) + " " + KamCompleteOrder.this.fields.get(i).label + KamCompleteOrder.this.getString(R.string.min_value_is_required));
                                    } else if (spinnerPair.toSpinner.getSelectedItem().equals("To")) {
                                        ToastHelper.show(KamCompleteOrder.this, 1, KamCompleteOrder.this.getString(R.string.mandatory) + " " + KamCompleteOrder.this.fields.get(i).label + KamCompleteOrder.this.getString(R.string.max_value_is_required));
                                    }
                                    valid = false;
                                    break;
                                }
                                valid = true;
                            } else if (KamCompleteOrder.this.fields.get(i).type.equalsIgnoreCase("date_picker") && KamCompleteOrder.this.fields.get(i).required.equalsIgnoreCase("1")) {
                                TextView dateView = KamCompleteOrder.this.dateViews.get(KamCompleteOrder.this.fields.get(i).key);
                                if (dateView == null || dateView.getText().toString().isEmpty()) {
                                    valid = false;
                                    break;
                                }
                                valid = true;
                            } else {
                                // Field types with no required check, and all non-required fields,
                                // count as valid.
                                valid = true;
                            }
                        }
                    }
                    i++;
                }
                if (valid) {
                    // The tolerance check runs only when a field keyed exactly "weight" exists and
                    // has text.
                    if (KamCompleteOrder.this.textFields.containsKey("weight")) {
                        String weight = KamCompleteOrder.this.textFields.get("weight").getText().toString();
                        if (weight != null && !weight.equals("")) {
                            // Warn when the entered weight is outside the order's tolerance range; the order is still submitted once the dialog closes.
                            double weightVal = Double.parseDouble(AppUtils.toDecimalString(weight));
                            double fromWeight = Double.parseDouble(AppUtils.toDecimalString(KamCompleteOrder.this.kamOrder.fromWt));
                            double fromWeight2 = Double.parseDouble(AppUtils.toDecimalString(KamCompleteOrder.this.kamOrder.fromWt));
                            // The lower bound is fromWt reduced by wtVariationPercentLower
                            // percent: fromWt 10 with 5 gives 10 - 5*10/100 = 9.5.
                            double minWeight2 = fromWeight - Double.parseDouble(AppUtils.toDecimalString(KamCompleteOrder.this.kamOrder.wtVariationPercentLower)) * fromWeight2 / 100.0d;
                            // A percentage above 100 would push the bound below zero, so it is
                            // clamped at 0; fromWt 10 with 150 gives -5, stored as 0.
                            double minWeight = minWeight2 < 0.0d ? 0.0d : minWeight2;
                            double toWeight = Double.parseDouble(AppUtils.toDecimalString(KamCompleteOrder.this.kamOrder.toWt));
                            double toWeight2 = Double.parseDouble(AppUtils.toDecimalString(KamCompleteOrder.this.kamOrder.toWt));
                            // The upper bound is toWt raised by wtVariationPercentUpper percent:
                            // toWt 12 with 10 gives 10*12/100 + 12 = 13.2. With these numbers a
                            // weight of 9 triggers the low warning and 14 the high one.
                            double maxWeight = Double.parseDouble(AppUtils.toDecimalString(KamCompleteOrder.this.kamOrder.wtVariationPercentUpper)) * toWeight2 / 100.0d + toWeight;
                            // Both comparisons are strict, so a weight exactly at 9.5 or 13.2
                            // raises no warning.
                            if (minWeight > weightVal) {
                                // The warning only informs the user: the dialog cannot be
                                // cancelled, and its dismiss listener still calls
                                // uploadImagesAndSubmit, so an out-of-range weight never blocks
                                // completion.
                                AlertDialogBuilder alertDialog = AlertDialogBuilder.create(KamCompleteOrder.this);
                                alertDialog.setTitle("", false);
                                alertDialog.setMessage(KamCompleteOrder.this.getString(R.string.low_weight_restriction), true);
                                alertDialog.setPositiveButton("OK", true);
                                alertDialog.cancelable = Boolean.FALSE;
                                alertDialog.iconType = 4;
                                alertDialog.dismissListener = new AlertDialogBuilder.DismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        KamCompleteOrder.uploadImagesAndSubmit(KamCompleteOrder.this);
                                    }
                                };
                                alertDialog.show();
                                // Returning here keeps the final uploadImagesAndSubmit call below
                                // from also running while the dialog is showing.
                                return;
                            } else if (weightVal > maxWeight) {
                                AlertDialogBuilder alertDialog2 = AlertDialogBuilder.create(KamCompleteOrder.this);
                                alertDialog2.setTitle("", false);
                                alertDialog2.setMessage(KamCompleteOrder.this.getString(R.string.high_weight_restriction), true);
                                alertDialog2.setPositiveButton("OK", true);
                                alertDialog2.cancelable = Boolean.FALSE;
                                alertDialog2.iconType = 4;
                                alertDialog2.dismissListener = new AlertDialogBuilder.DismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        KamCompleteOrder.uploadImagesAndSubmit(KamCompleteOrder.this);
                                    }
                                };
                                alertDialog2.show();
                                return;
                            }
                        }
                    }
                    // Reached when the weight is inside the range, is empty, or when there is no
                    // weight field at all.
                    KamCompleteOrder.uploadImagesAndSubmit(KamCompleteOrder.this);
                }
            }
        });
    }

    /**
     * Builds one titled block per FormField into fieldContainer, in list order, with the widget
     * chosen by the field's type; unknown types add nothing. Each block goes into its per-type map
     * under FormField.key and into fieldViewMap under type and index. A field with dependsOn is
     * checked only against selectors built earlier in the list. It is hidden, made inactive and
     * made optional when their selection differs from dependsOnValue. titleView and fieldContainer
     * must already be set by onCreate.
     */
    public static void buildFormFields(KamCompleteOrder order) {
        String dependsOnValue;
        String dependsOnValue2;
        String dependsOnValue3;
        // fieldViewMap is recreated on each call, while the final per-type maps only gain or
        // overwrite entries.
        order.fieldViewMap = new HashMap<>();
        for (int i = 0; i < order.fields.size(); i++) {
            if (order.fields.get(i).type.equalsIgnoreCase("Textfield")) {
                TextView textTitle = new TextView(order);
                // LayoutParams(-1, -2) means MATCH_PARENT width and WRAP_CONTENT height, as for
                // every title below; the 20-pixel top margin separates the blocks.
                LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(-1, -2);
                titleLayoutParams.setMargins(0, 20, 0, 0);
                textTitle.setLayoutParams(titleLayoutParams);
                // Required fields get requiredMarker appended after the label; optional fields
                // show the plain label.
                if (order.fields.get(i).required.equalsIgnoreCase("1")) {
                    UrlBuilder.setJoinedText(new StringBuilder(), order.fields.get(i).label, order.requiredMarker, textTitle);
                } else {
                    textTitle.setText(order.fields.get(i).label);
                }
                RemoteConfigHelper.styleText(textTitle, 14.0f, "kam_cell_title_fg_color", 0.8f);
                order.fieldContainer.addView(textTitle);
                order.titleViews.put(order.fields.get(i).key, textTitle);
                MaterialEditText editText = new MaterialEditText(order);
                editText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                editText.setTextSize(16.0f);
                editText.setFloatingLabelText(order.fields.get(i).label);
                editText.setPaddingValues(10, 0, 0);
                editText.setFloatingLabel(0);
                editText.setFloatingLabelTextSize(order.floatingLabelTextSize);
                editText.setAccentTypeface(order.titleView.getTypeface());
                editText.setTypeface(order.titleView.getTypeface());
                editText.setPrimaryColor(ThemeConfig.getColor("login_register_fg_color"));
                editText.setBaseColor(ThemeConfig.getColor("login_register_fg_color"));
                editText.setUnderlineColor(ThemeConfig.getColor("login_register_fg_color"));
                editText.setHighlightLineColor(ThemeConfig.getColor("login_register_fg_color"));
                editText.setFocusColor(ThemeConfig.getColor("login_register_fg_color"));
                editText.setMetTextColor(ThemeConfig.getColor("login_register_fg_color"));
                editText.setSingleLine();
                // A saved value pre-fills the input, but non-empty options are applied a few steps
                // later and replace it with options[0].
                if (order.fields.get(i).value != null && !order.fields.get(i).value.isEmpty()) {
                    editText.setText(order.fields.get(i).value);
                }
                // Input type 2 is TYPE_CLASS_NUMBER, used for "number" and "mobile_number"
                // validation; every other field gets 1, TYPE_CLASS_TEXT.
                if (order.fields.get(i).validation != null && (order.fields.get(i).validation.equalsIgnoreCase("number") || order.fields.get(i).validation.equalsIgnoreCase("mobile_number"))) {
                    editText.setInputType(2);
                } else {
                    editText.setInputType(1);
                }
                // ParamsBuilder.setFieldKey receives the key, the index and an empty suffix; the
                // range inputs further down pass "_from" and "_to" in that slot.
                ParamsBuilder.setFieldKey(new StringBuilder(), order.fields.get(i).key, i, "", editText);
                if (order.fields.get(i).options != null && order.fields.get(i).options.size() > 0) {
                    editText.setText(order.fields.get(i).options.get(0));
                }
                // The input is hidden when dependsOn and dependsOnValue are both set, a button
                // selector for dependsOn already exists, and its selected value differs from
                // dependsOnValue ignoring case. Setting active false and required "0" keeps the
                // field out of both validation and submitOrder.
                if (order.fields.get(i).dependsOn != null && !order.fields.get(i).dependsOn.isEmpty() && (dependsOnValue3 = order.fields.get(i).dependsOnValue) != null && !dependsOnValue3.isEmpty() && order.buttonFields.containsKey(order.fields.get(i).dependsOn) && !order.buttonFields.get(order.fields.get(i).dependsOn).getSelectedValue().equalsIgnoreCase(order.fields.get(i).dependsOnValue)) {
                    editText.setVisibility(View.GONE);
                    order.fields.get(i).active = false;
                    order.fields.get(i).required = "0";
                }
                // The input is registered and added to the layout even when hidden; only its
                // visibility differs.
                order.fieldViewMap.put("Textfield" + i, editText);
                order.textFields.put(order.fields.get(i).key, editText);
                order.fieldContainer.addView(editText);
            } else if (order.fields.get(i).type.equalsIgnoreCase("quantity_with_unit")) {
                TextView textTitle2 = new TextView(order);
                LinearLayout.LayoutParams titleLayoutParams2 = new LinearLayout.LayoutParams(-1, -2);
                titleLayoutParams2.setMargins(0, 20, 0, 0);
                textTitle2.setLayoutParams(titleLayoutParams2);
                if (order.fields.get(i).required.equalsIgnoreCase("1")) {
                    UrlBuilder.setJoinedText(new StringBuilder(), order.fields.get(i).label, order.requiredMarker, textTitle2);
                } else {
                    textTitle2.setText(order.fields.get(i).label);
                }
                RemoteConfigHelper.styleText(textTitle2, 14.0f, "kam_cell_title_fg_color", 0.8f);
                order.fieldContainer.addView(textTitle2);
                order.titleViews.put(order.fields.get(i).key, textTitle2);
                RelativeLayout quantityLayout = new RelativeLayout(order);
                quantityLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                MaterialEditText editText2 = new MaterialEditText(order);
                editText2.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
                editText2.setTextSize(16.0f);
                editText2.setFloatingLabelText(order.fields.get(i).label);
                editText2.setPaddingValues(10, 0, 0);
                editText2.setFloatingLabel(0);
                editText2.setFloatingLabelTextSize(order.floatingLabelTextSize);
                editText2.setAccentTypeface(order.titleView.getTypeface());
                editText2.setTypeface(order.titleView.getTypeface());
                editText2.setSingleLine();
                // Quantity inputs always use TYPE_CLASS_NUMBER, whatever the field's validation
                // says.
                editText2.setInputType(2);
                ParamsBuilder.setFieldKey(new StringBuilder(), order.fields.get(i).key, i, "", editText2);
                editText2.setPrimaryColor(ThemeConfig.getColor("login_register_fg_color"));
                editText2.setBaseColor(ThemeConfig.getColor("login_register_fg_color"));
                editText2.setUnderlineColor(ThemeConfig.getColor("login_register_fg_color"));
                editText2.setHighlightLineColor(ThemeConfig.getColor("login_register_fg_color"));
                editText2.setFocusColor(ThemeConfig.getColor("login_register_fg_color"));
                editText2.setMetTextColor(ThemeConfig.getColor("login_register_fg_color"));
                if (order.fields.get(i).value != null && !order.fields.get(i).value.isEmpty()) {
                    editText2.setText(order.fields.get(i).value);
                }
                quantityLayout.addView(editText2);
                // The spinner is sized, given an adapter and added only when the field has
                // options. Otherwise it is still created and stored in the SpinnerSelection but
                // never placed in the layout.
                Spinner spinner = new Spinner(order);
                if (order.fields.get(i).options != null && order.fields.get(i).options.size() > 0) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(order, android.R.layout.simple_spinner_dropdown_item, order.fields.get(i).options);
                    ViewUtils.ThemeSetup.getInstance();
                    // The 80 by 40 size and the 3 top margin are passed through
                    // ViewUtils.dimenToPixels before use.
                    int spinnerWidth = ViewUtils.dimenToPixels(order, 80);
                    ViewUtils.ThemeSetup.getInstance();
                    RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(spinnerWidth, ViewUtils.dimenToPixels(order, 40));
                    ViewUtils.ThemeSetup.getInstance();
                    spinnerParams.setMargins(0, ViewUtils.dimenToPixels(order, 3), 0, 0);
                    // Rule 21 is RelativeLayout.ALIGN_PARENT_END, so the unit spinner sits at the
                    // end edge on top of the full-width input.
                    spinnerParams.addRule(21);
                    spinner.setLayoutParams(spinnerParams);
                    spinner.setAdapter(adapter);
                    spinner.setBackground(ContextCompat.getDrawable(order, R.drawable.spinner_border));
                    // The first unit is preselected; the field's value and preselect are not
                    // applied to the unit.
                    spinner.setSelection(0);
                    UrlBuilder.tagView(new StringBuilder(), order.fields.get(i).key, i, "", spinner);
                    quantityLayout.addView(spinner);
                }
                SpinnerSelection spinnerSelection = new SpinnerSelection(editText2, spinner, order.fields.get(i).options);
                order.quantityFields.put(order.fields.get(i).key, spinnerSelection);
                order.fieldViewMap.put("quantity_with_unit" + i, spinnerSelection);
                order.fieldContainer.addView(quantityLayout);
            } else if (order.fields.get(i).type.equalsIgnoreCase("Dropdown")) {
                if (AppSession.getInstance().settings.get("oms_app_catalogue_selection_based_on").equalsIgnoreCase("button") || AppSession.getInstance().settings.get("oms_app_catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                    TextView textTitle3 = new TextView(order);
                    LinearLayout.LayoutParams titleLayoutParams3 = new LinearLayout.LayoutParams(-1, -2);
                    titleLayoutParams3.setMargins(0, 20, 0, 0);
                    textTitle3.setLayoutParams(titleLayoutParams3);
                    if (order.fields.get(i).required.equalsIgnoreCase("1")) {
                        UrlBuilder.setJoinedText(new StringBuilder(), order.fields.get(i).label, order.requiredMarker, textTitle3);
                    } else {
                        textTitle3.setText(order.fields.get(i).label);
                    }
                    RemoteConfigHelper.styleText(textTitle3, 14.0f, "kam_cell_title_fg_color", 0.8f);
                    order.fieldContainer.addView(textTitle3);
                    order.titleViews.put(order.fields.get(i).key, textTitle3);
                    // Initial selection priority, lowest to highest, is options[0], then
                    // preselect, then value; each later non-empty source overrides the one before.
                    String value = "";
                    if (order.fields.get(i).options != null && order.fields.get(i).options.size() > 0) {
                        value = order.fields.get(i).options.get(0);
                    }
                    if (order.fields.get(i).preselect != null && !order.fields.get(i).preselect.isEmpty()) {
                        value = order.fields.get(i).preselect;
                    }
                    if (order.fields.get(i).value != null && !order.fields.get(i).value.isEmpty()) {
                        value = order.fields.get(i).value;
                    }
                    ButtonSelector buttonField = ButtonSelector.create(order);
                    buttonField.height = -200;
                    buttonField.layoutType = 36665;
                    buttonField.gridMode = 36662;
                    buttonField.setItems(order.fields.get(i).options);
                    buttonField.singleSelectMode = true;
                    buttonField.selectedValue = value;
                    buttonField.setColors(ThemeConfig.getColor("button_unselected_bg_color"), ThemeConfig.getColor("btn_primary_color"), ThemeConfig.getColor("button_unselected_fg_color"), ThemeConfig.getColor("btn_primary_foreground_color"), ThemeConfig.getColor("button_unselected_border_color"), ThemeConfig.getColor("btn_primary_color"));
                    // Flow mode is turned on only for the "buttonflow" setting.
                    buttonField.isButtonFlowMode = AppSession.getInstance().settings.get("oms_app_catalogue_selection_based_on").equalsIgnoreCase("buttonflow");
                    buttonField.itemSelectListener = new ButtonSelectListener(order, order.fields.get(i));
                    // The selector is registered before the dependency check below, so it stays in
                    // buttonFields even when hidden.
                    order.buttonFields.put(order.fields.get(i).key, buttonField);
                    order.fieldContainer.addView(buttonField.buildRecyclerView());
                    // The same hiding rule as for text fields, here hiding both the title and the
                    // selector's RecyclerView.
                    if (order.fields.get(i).dependsOn != null && !order.fields.get(i).dependsOn.isEmpty() && (dependsOnValue2 = order.fields.get(i).dependsOnValue) != null && !dependsOnValue2.isEmpty() && order.buttonFields.containsKey(order.fields.get(i).dependsOn) && !order.buttonFields.get(order.fields.get(i).dependsOn).getSelectedValue().equalsIgnoreCase(order.fields.get(i).dependsOnValue)) {
                        textTitle3.setVisibility(View.GONE);
                        buttonField.recyclerView.setVisibility(View.GONE);
                        order.fields.get(i).active = false;
                        order.fields.get(i).required = "0";
                    }
                    order.fieldViewMap.put("Buttons" + i, buttonField);
                } else {
                    TextView textTitle4 = new TextView(order);
                    LinearLayout.LayoutParams titleLayoutParams4 = new LinearLayout.LayoutParams(-1, -2);
                    titleLayoutParams4.setMargins(0, 20, 0, 0);
                    textTitle4.setLayoutParams(titleLayoutParams4);
                    if (order.fields.get(i).required.equalsIgnoreCase("1")) {
                        UrlBuilder.setJoinedText(new StringBuilder(), order.fields.get(i).label, order.requiredMarker, textTitle4);
                    } else {
                        textTitle4.setText(order.fields.get(i).label);
                    }
                    RemoteConfigHelper.styleText(textTitle4, 14.0f, "kam_cell_title_fg_color", 0.8f);
                    order.fieldContainer.addView(textTitle4);
                    order.titleViews.put(order.fields.get(i).key, textTitle4);
                    // The spinner index is preselect's position, then value's position if value is
                    // set; indexOf gives -1 for a missing entry, which is reset to 0. With options
                    // [A, B, C], preselect "B" gives 1, but a value "Z" then gives -1, so the
                    // spinner lands on A rather than B.
                    int selectedIndex = 0;
                    if (order.fields.get(i).preselect != null && !order.fields.get(i).preselect.isEmpty()) {
                        selectedIndex = order.fields.get(i).options.indexOf(order.fields.get(i).preselect);
                    }
                    if (order.fields.get(i).value != null && !order.fields.get(i).value.isEmpty()) {
                        selectedIndex = order.fields.get(i).options.indexOf(order.fields.get(i).value);
                    }
                    if (selectedIndex < 0) {
                        selectedIndex = 0;
                    }
                    Spinner dropdown = new Spinner(order);
                    ArrayAdapter<String> adapter2 = new ArrayAdapter<>(order, android.R.layout.simple_spinner_dropdown_item, order.fields.get(i).options);
                    ViewUtils.ThemeSetup.getInstance();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, ViewUtils.dimenToPixels(order, 40));
                    layoutParams.setMargins(0, 10, 0, 0);
                    dropdown.setLayoutParams(layoutParams);
                    dropdown.setAdapter(adapter2);
                    dropdown.setSelection(selectedIndex);
                    DrawableFactory.getInstance();
                    dropdown.setBackground(DrawableFactory.createAltIconBadgeLayer(order, ThemeConfig.getColor("login_register_bg_color"), ThemeConfig.getColor("login_register_fg_color"), ThemeConfig.getColor("login_register_fg_color")));
                    // The tag is the key followed by the index, so key "metal" at index 2 gives
                    // "metal2".
                    dropdown.setTag(order.fields.get(i).key + i);
                    dropdown.setOnItemSelectedListener(new DropdownSelectListener(order, order.fields.get(i)));
                    order.fieldViewMap.put("Dropdown" + i, dropdown);
                    // Spinner mode compares against earlier spinners in dropdownSpinners using
                    // exact equals, where the button path ignores case. This spinner is put into
                    // the map only afterwards, so it is never compared with itself.
                    if (order.fields.get(i).dependsOn != null && !order.fields.get(i).dependsOn.isEmpty() && (dependsOnValue = order.fields.get(i).dependsOnValue) != null && !dependsOnValue.isEmpty() && order.dropdownSpinners.containsKey(order.fields.get(i).dependsOn) && !order.dropdownSpinners.get(order.fields.get(i).dependsOn).getSelectedItem().equals(order.fields.get(i).dependsOnValue)) {
                        textTitle4.setVisibility(View.GONE);
                        dropdown.setVisibility(View.GONE);
                        order.fields.get(i).active = false;
                        order.fields.get(i).required = "0";
                    }
                    order.dropdownSpinners.put(order.fields.get(i).key, dropdown);
                    order.fieldContainer.addView(dropdown);
                }
            } else if (order.fields.get(i).type.equalsIgnoreCase("TextArea")) {
                TextView textTitle5 = new TextView(order);
                LinearLayout.LayoutParams titleLayoutParams5 = new LinearLayout.LayoutParams(-1, -2);
                titleLayoutParams5.setMargins(0, 20, 0, 0);
                textTitle5.setLayoutParams(titleLayoutParams5);
                if (order.fields.get(i).required.equalsIgnoreCase("1")) {
                    UrlBuilder.setJoinedText(new StringBuilder(), order.fields.get(i).label, order.requiredMarker, textTitle5);
                } else {
                    textTitle5.setText(order.fields.get(i).label);
                }
                RemoteConfigHelper.styleText(textTitle5, 14.0f, "kam_cell_title_fg_color", 0.8f);
                order.fieldContainer.addView(textTitle5);
                order.titleViews.put(order.fields.get(i).key, textTitle5);
                MaterialEditText textArea = new MaterialEditText(order);
                textArea.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                ViewUtils.ThemeSetup.getInstance();
                // The minimum height of 90 is passed through ViewUtils.dimenToPixels.
                textArea.setMinHeight(ViewUtils.dimenToPixels(order, 90));
                textArea.setTextSize(16.0f);
                textArea.setFloatingLabelText(order.fields.get(i).label);
                ParamsBuilder.setFieldKey(new StringBuilder(), order.fields.get(i).key, i, "", textArea);
                textArea.setFloatingLabel(0);
                textArea.setFloatingLabelTextSize(order.floatingLabelTextSize);
                textArea.setPaddingValues(10, 0, 0);
                textArea.setFocusColor(ThemeConfig.getColor("kam_cell_title_fg_color"));
                textArea.setMetTextColor(ThemeConfig.getColor("kam_cell_title_fg_color"));
                textArea.setHideUnderline(true);
                DrawableFactory.getInstance();
                int borderColor = ThemeConfig.getColor("matrix_fsv_textfield_border_color");
                int backgroundColor = ThemeConfig.getColor("matrix_fsv_textfield_bg_color");
                ViewUtils.ThemeSetup.getInstance();
                int radiusPx = ViewUtils.dimenToPixels(order, 2);
                ViewUtils.ThemeSetup.getInstance();
                textArea.setBackground(DrawableFactory.createBorderedRect(order, borderColor, backgroundColor, radiusPx, ViewUtils.dimenToPixels(order, 1)));
                textArea.setAccentTypeface(order.titleView.getTypeface());
                textArea.setTypeface(order.titleView.getTypeface());
                // 8388611 is Gravity.START.
                textArea.setGravity(8388611);
                // fieldViewMap stores the text area's tag, not the view, under the key
                // ParamsBuilder.buildKey returns for the index and "TextArea".
                order.fieldViewMap.put(ParamsBuilder.buildKey(i, "TextArea"), textArea.getTag());
                order.textAreas.put(order.fields.get(i).key, textArea);
                order.fieldContainer.addView(textArea);
            } else if (order.fields.get(i).type.equalsIgnoreCase("Label")) {
                TextView label = new TextView(order);
                LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(-1, -2);
                labelLayoutParams.setMargins(0, 20, 0, 0);
                label.setLayoutParams(labelLayoutParams);
                if (order.fields.get(i).options != null && order.fields.get(i).options.size() > 0) {
                    label.setText(order.fields.get(i).options.get(0));
                }
                label.setTextSize(16.0f);
                label.setTextColor(ContextCompat.getColor(order, R.color.black_textcolor));
                order.fieldContainer.addView(label);
                order.labelViews.put(order.fields.get(i).key, label);
                order.fieldViewMap.put("Label" + i, label);
            } else if (order.fields.get(i).type.equalsIgnoreCase("date_picker")) {
                TextView textTitle6 = new TextView(order);
                LinearLayout.LayoutParams titleLayoutParams6 = new LinearLayout.LayoutParams(-1, -2);
                titleLayoutParams6.setMargins(0, 20, 0, 0);
                textTitle6.setLayoutParams(titleLayoutParams6);
                if (order.fields.get(i).required.equalsIgnoreCase("1")) {
                    UrlBuilder.setJoinedText(new StringBuilder(), order.fields.get(i).label, order.requiredMarker, textTitle6);
                } else {
                    textTitle6.setText(order.fields.get(i).label);
                }
                RemoteConfigHelper.styleText(textTitle6, 14.0f, "kam_cell_title_fg_color", 0.8f);
                order.fieldContainer.addView(textTitle6);
                order.titleViews.put(order.fields.get(i).key, textTitle6);
                TextView dateView = new TextView(order);
                dateView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                if (order.fields.get(i).options != null && order.fields.get(i).options.size() > 0) {
                    dateView.setText(order.fields.get(i).options.get(0));
                }
                dateView.setTextSize(16.0f);
                ViewUtils.ThemeSetup.getInstance();
                int verticalPadding = ViewUtils.dimenToPixels(order, 8);
                ViewUtils.ThemeSetup.getInstance();
                dateView.setPadding(10, verticalPadding, 0, ViewUtils.dimenToPixels(order, 8));
                dateView.setTextColor(ContextCompat.getColor(order, R.color.black_textcolor));
                dateView.setBackgroundResource(R.drawable.boottom_border);
                dateView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_calendar, 0);
                dateView.setOnClickListener(new DatePickerListener(order, dateView));
                order.dateViews.put(order.fields.get(i).key, dateView);
                order.fieldContainer.addView(dateView);
                order.fieldViewMap.put("date_picker" + i, dateView);
            } else if (order.fields.get(i).type.equalsIgnoreCase("MultiselectDropdown")) {
                TextView textTitle7 = new TextView(order);
                LinearLayout.LayoutParams titleLayoutParams7 = new LinearLayout.LayoutParams(-1, -2);
                titleLayoutParams7.setMargins(0, 20, 0, 0);
                textTitle7.setLayoutParams(titleLayoutParams7);
                if (order.fields.get(i).required.equalsIgnoreCase("1")) {
                    UrlBuilder.setJoinedText(new StringBuilder(), order.fields.get(i).label, order.requiredMarker, textTitle7);
                } else {
                    textTitle7.setText(order.fields.get(i).label);
                }
                textTitle7.setTextColor(ThemeConfig.getColor("kam_cell_title_fg_color"));
                textTitle7.setAlpha(0.8f);
                textTitle7.setTextSize(14.0f);
                order.fieldContainer.addView(textTitle7);
                // selectedValues starts as this new empty list, so nothing is preselected;
                // preselect and value are not applied.
                ArrayList<String> selectedList = new ArrayList<>();
                ButtonSelector buttonField2 = ButtonSelector.create(order);
                buttonField2.height = 48;
                buttonField2.layoutType = 36665;
                buttonField2.gridMode = 36662;
                buttonField2.setItems(order.fields.get(i).options);
                buttonField2.selectedValues = selectedList;
                buttonField2.setColors(ThemeConfig.getColor("button_unselected_bg_color"), ThemeConfig.getColor("btn_primary_color"), ThemeConfig.getColor("button_unselected_fg_color"), ThemeConfig.getColor("btn_primary_foreground_color"), ThemeConfig.getColor("button_unselected_border_color"), ThemeConfig.getColor("btn_primary_color"));
                buttonField2.countMode = true;
                order.buttonFields.put(order.fields.get(i).key, buttonField2);
                order.fieldContainer.addView(buttonField2.buildRecyclerView());
                order.fieldViewMap.put("Label" + i, buttonField2);
            } else if (order.fields.get(i).type.equalsIgnoreCase("RangeTextfield")) {
                TextView textTitle8 = new TextView(order);
                LinearLayout.LayoutParams titleLayoutParams8 = new LinearLayout.LayoutParams(-1, -2);
                titleLayoutParams8.setMargins(0, 20, 0, 0);
                textTitle8.setLayoutParams(titleLayoutParams8);
                if (order.fields.get(i).required.equalsIgnoreCase("1")) {
                    UrlBuilder.setJoinedText(new StringBuilder(), order.fields.get(i).label, order.requiredMarker, textTitle8);
                } else {
                    textTitle8.setText(order.fields.get(i).label);
                }
                textTitle8.setTextColor(ThemeConfig.getColor("kam_cell_title_fg_color"));
                textTitle8.setAlpha(0.8f);
                textTitle8.setTextSize(14.0f);
                order.fieldContainer.addView(textTitle8);
                LinearLayout rangeLayout = new LinearLayout(order);
                // Orientation 0 is HORIZONTAL and gravity 16 is CENTER_VERTICAL.
                rangeLayout.setOrientation(0);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
                layoutParams2.setMargins(0, 0, 0, 15);
                layoutParams2.gravity = 16;
                rangeLayout.setGravity(16);
                rangeLayout.setLayoutParams(layoutParams2);
                MaterialEditText minEditText = new MaterialEditText(order);
                UrlBuilder.applyWeightedLayout(0, -2, 1.0f, minEditText, 16.0f);
                minEditText.setHint(order.getString(R.string.from_text));
                minEditText.setFloatingLabelText(order.getString(R.string.from_text));
                minEditText.setPaddingValues(10, 0, 0);
                minEditText.setFloatingLabel(2);
                minEditText.setFloatingLabelTextSize(order.floatingLabelTextSize);
                minEditText.setAccentTypeface(order.titleView.getTypeface());
                minEditText.setSingleLine();
                // 8194 is TYPE_CLASS_NUMBER combined with TYPE_NUMBER_FLAG_DECIMAL, so entries
                // such as 12.5 are accepted.
                minEditText.setInputType(8194);
                ParamsBuilder.setFieldKey(new StringBuilder(), order.fields.get(i).key, i, "_from", minEditText);
                minEditText.setPrimaryColor(ThemeConfig.getColor("login_register_fg_color"));
                minEditText.setBaseColor(ThemeConfig.getColor("login_register_fg_color"));
                minEditText.setUnderlineColor(ThemeConfig.getColor("login_register_fg_color"));
                minEditText.setHighlightLineColor(ThemeConfig.getColor("login_register_fg_color"));
                minEditText.setFocusColor(ThemeConfig.getColor("login_register_fg_color"));
                minEditText.setMetTextColor(ThemeConfig.getColor("login_register_fg_color"));
                rangeLayout.addView(minEditText);
                TextView dashLabel = new TextView(order);
                ViewGroup.MarginLayoutParams dashParams = UrlBuilder.createMarginParams(-2, -2);
                int dashMargin = ViewUtils.dimenToPixels(order, 8);
                ViewUtils.ThemeSetup.getInstance();
                dashParams.setMargins(dashMargin, 0, ViewUtils.dimenToPixels(order, 8), 0);
                dashLabel.setText("-");
                dashLabel.setLayoutParams(dashParams);
                dashLabel.setTextColor(order.getResources().getColor(R.color.black));
                rangeLayout.addView(dashLabel);
                MaterialEditText maxEditText = new MaterialEditText(order);
                UrlBuilder.applyWeightedLayout(0, -2, 1.0f, maxEditText, 16.0f);
                maxEditText.setHint(order.getString(R.string.to_text));
                maxEditText.setFloatingLabelText(order.getString(R.string.to_text));
                maxEditText.setPaddingValues(10, 0, 0);
                maxEditText.setFloatingLabel(2);
                maxEditText.setFloatingLabelTextSize(order.floatingLabelTextSize);
                maxEditText.setAccentTypeface(order.titleView.getTypeface());
                maxEditText.setSingleLine();
                maxEditText.setInputType(8194);
                ParamsBuilder.setFieldKey(new StringBuilder(), order.fields.get(i).key, i, "_to", maxEditText);
                maxEditText.setPrimaryColor(ThemeConfig.getColor("login_register_fg_color"));
                maxEditText.setBaseColor(ThemeConfig.getColor("login_register_fg_color"));
                maxEditText.setUnderlineColor(ThemeConfig.getColor("login_register_fg_color"));
                maxEditText.setHighlightLineColor(ThemeConfig.getColor("login_register_fg_color"));
                maxEditText.setFocusColor(ThemeConfig.getColor("login_register_fg_color"));
                maxEditText.setMetTextColor(ThemeConfig.getColor("login_register_fg_color"));
                rangeLayout.addView(maxEditText);
                order.fieldContainer.addView(rangeLayout);
                EditTextPair rangeEditTextPair = new EditTextPair(minEditText, maxEditText);
                // fieldViewMap gets only the from input's tag.
                order.fieldViewMap.put(ParamsBuilder.buildKey(i, "RangeTextfield"), minEditText.getTag());
                order.rangeTextFields.put(order.fields.get(i).key, rangeEditTextPair);
            } else if (order.fields.get(i).type.equalsIgnoreCase("RangeDropdown")) {
                TextView textTitle9 = new TextView(order);
                LinearLayout.LayoutParams titleLayoutParams9 = new LinearLayout.LayoutParams(-1, -2);
                titleLayoutParams9.setMargins(0, 20, 0, 0);
                textTitle9.setLayoutParams(titleLayoutParams9);
                if (order.fields.get(i).required.equalsIgnoreCase("1")) {
                    UrlBuilder.setJoinedText(new StringBuilder(), order.fields.get(i).label, order.requiredMarker, textTitle9);
                } else {
                    textTitle9.setText(order.fields.get(i).label);
                }
                RemoteConfigHelper.styleText(textTitle9, 14.0f, "kam_cell_title_fg_color", 0.8f);
                order.fieldContainer.addView(textTitle9);
                LinearLayout rangeLayout2 = new LinearLayout(order);
                rangeLayout2.setOrientation(0);
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
                layoutParams3.setMargins(0, 10, 0, 15);
                layoutParams3.gravity = 16;
                rangeLayout2.setGravity(16);
                rangeLayout2.setLayoutParams(layoutParams3);
                Spinner minSpinner = new Spinner(order);
                ArrayList<String> minList = new ArrayList<>();
                minList.add("From");
                minList.addAll(order.fields.get(i).options);
                ArrayAdapter<String> minAdapter = new ArrayAdapter<>(order, android.R.layout.simple_spinner_dropdown_item, minList);
                ViewUtils.ThemeSetup.getInstance();
                LinearLayout.LayoutParams minParams = new LinearLayout.LayoutParams(-1, ViewUtils.dimenToPixels(order, 40), 1.0f);
                minParams.setMargins(0, 10, 0, 4);
                minSpinner.setLayoutParams(minParams);
                minSpinner.setAdapter(minAdapter);
                DrawableFactory.getInstance();
                minSpinner.setBackground(DrawableFactory.createAltIconBadgeLayer(order, ThemeConfig.getColor("login_register_bg_color"), ThemeConfig.getColor("login_register_fg_color"), ThemeConfig.getColor("login_register_fg_color")));
                UrlBuilder.tagView(new StringBuilder(), order.fields.get(i).key, i, "_min", minSpinner);
                rangeLayout2.addView(minSpinner);

                // The middle TextView holds a single space, with margins of 4 on each side passed
                // through dimenToPixels, as a gap between the spinners.
                TextView dashLabel2 = new TextView(order);
                ViewGroup.MarginLayoutParams dashParams2 = UrlBuilder.createMarginParams(-2, -2);
                int gapMargin = ViewUtils.dimenToPixels(order, 4);
                ViewUtils.ThemeSetup.getInstance();
                dashParams2.setMargins(gapMargin, 0, ViewUtils.dimenToPixels(order, 4), 0);
                dashLabel2.setText(" ");
                dashLabel2.setLayoutParams(dashParams2);
                dashLabel2.setTextColor(order.getResources().getColor(R.color.black));
                rangeLayout2.addView(dashLabel2);
                Spinner maxSpinner = new Spinner(order);
                ArrayList<String> maxList = new ArrayList<>();
                maxList.add("To");
                maxList.addAll(order.fields.get(i).options);
                ArrayAdapter<String> maxAdapter = new ArrayAdapter<>(order, android.R.layout.simple_spinner_dropdown_item, maxList);
                ViewUtils.ThemeSetup.getInstance();
                LinearLayout.LayoutParams maxParams = new LinearLayout.LayoutParams(-1, ViewUtils.dimenToPixels(order, 40), 1.0f);
                maxParams.setMargins(0, 10, 0, 4);
                maxSpinner.setLayoutParams(maxParams);
                maxSpinner.setAdapter(maxAdapter);
                DrawableFactory.getInstance();
                maxSpinner.setBackground(DrawableFactory.createAltIconBadgeLayer(order, ThemeConfig.getColor("login_register_bg_color"), ThemeConfig.getColor("login_register_fg_color"), ThemeConfig.getColor("login_register_fg_color")));
                UrlBuilder.tagView(new StringBuilder(), order.fields.get(i).key, i, "_max", maxSpinner);
                rangeLayout2.addView(maxSpinner);
                order.fieldContainer.addView(rangeLayout2);
                // SpinnerPair's isSelectionValid and getRangeLabel are what validation and
                // submitOrder use.
                SpinnerPair rangeSpinnerPair = new SpinnerPair(minSpinner, maxSpinner);
                order.rangeDropdownFields.put(order.fields.get(i).key, rangeSpinnerPair);
                order.fieldViewMap.put("RangeDropdown" + i, rangeSpinnerPair);
            }
        }
    }

    /**
     * Shows the upload loader, then either starts one S3 upload per local image or, with no
     * images, calls submitOrder("@@") at once. On the upload path this method returns without
     * calling submitOrder, and the generated names go with the shared CategoryStoryBinding. The
     * loader is dismissed later by OrderSubmitCallback.
     */
    public static void uploadImagesAndSubmit(KamCompleteOrder order) {
        LoaderDialog.getInstance().showLoadingWithMessage(order, order.getString(R.string.uplodaing_image));
        // A null or empty localImages list skips uploading entirely.
        if (order.localImages != null && order.localImages.size() != 0) {
            ArrayList<UploadItem> pendingImages2 = new ArrayList<>();
            // The upload path is the session's screenshot bucket name, "/", then
            // "uploads/kam_order_images/completed", joined through UrlBuilder.
            String apiSuburl = UrlBuilder.buildPath(new StringBuilder(), AppSession.getInstance().screenshotBucketName, "/");
            String urlEndpoint = UrlBuilder.combine(apiSuburl, "uploads/kam_order_images/completed");
            String imageNames = "";
            for (int i2 = 0; i2 < order.localImages.size(); i2++) {
                if (AppHelpers.instance == null) {
                    AppHelpers.instance = new AppHelpers();
                }
                int randomNum = AppHelpers.randomSixDigitNumber();
                // Each file name is "android_", the user_id setting, "-", the number from
                // AppHelpers.randomSixDigitNumber and ".jpeg". For user_id 42 and number 123456
                // that gives "android_42-123456.jpeg".
                String fileName = "android_" + SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id") + "-" + randomNum + ".jpeg";
                // The running name list, the new name and "@@" are passed to
                // RemoteConfigHelper.concat3 to build the string handed to the callback.
                imageNames = RemoteConfigHelper.concat3(imageNames, fileName, "@@");
                // Each UploadItem keeps the image's parsed Uri, its generated name and the shared
                // upload path.
                pendingImages2.add(new UploadItem(Uri.parse(order.localImages.get(i2).uri), fileName, urlEndpoint));
            }
            // One callback instance is shared by every upload and holds the full name list.
            CategoryStoryBinding awsUploadCallback = new CategoryStoryBinding(order, imageNames);
            // All uploads are started inside this loop. Each one gets its item, the whole pending
            // list and the shared callback through AwsS3Config.createUploadItem.
            for (UploadItem pendingImage : pendingImages2) {
                new AwsS3Uploader(order, AwsS3Config.createUploadItem(pendingImage, pendingImages2, awsUploadCallback)).uploadImage(pendingImage.uri, pendingImage.awsPath, pendingImage.filename);
            }
            return;
        }
        // With no images the order is submitted with "@@" as its images value.
        order.submitOrder("@@");
    }

    /**
     * Rebuilds the grid's items from localImages with the same ImageItem conversion as onCreate
     * and hands them to updateItems. It does nothing before onCreate has created the adapter.
     */
    public static void refreshImageAdapter(KamCompleteOrder order) {
        if (order.imageAdapter != null) {
            ArrayList<ImageAttachment> jfLocalImages = order.localImages;
            ArrayList<ImageItem> jfImages = new ArrayList<>();
            int i = 0;
            int size = jfLocalImages.size();
            while (i < size) {
                jfImages.add(new ImageItem(jfLocalImages.get(i), "", jfLocalImages.get(i).name, true, true));
                i++;
            }
            order.imageAdapter.updateItems(jfImages);
        }
    }

    /**
     * Posts the completion with company_code from ThemeConfig.getBrandToken, kam_order_id, the
     * images string, and then one or more entries per active field. Each key is looked up in the
     * per-type maps in a fixed order: text, quantity, spinner, buttons, text area, label, range
     * text, range dropdown, date. The first map that holds the key decides how its value is read.
     * The reply goes to OrderSubmitCallback.
     */
    public final void submitOrder(String images) {
        StringBuilder kam_its = new StringBuilder();
        kam_its.append(this.requestHelper.baseUrl);
        // The URL is assembled the same way as the fields request in onCreate, ending in
        // "/complete_kam_order".
        String kam_its2 = UrlBuilder.buildPath(kam_its, ApiEndpoints.appendPath(this.requestHelper, kam_its, "online_api/v3/").settings.get("append_kam_path_folder"), "/complete_kam_order");
        HashMap hashMap = new HashMap();
        hashMap.put("company_code", ThemeConfig.getBrandToken());
        hashMap.put("kam_order_id", this.kamOrder.id);
        hashMap.put("images", images);
        // Rebuilt on each call from the active flags, so fields hidden by dependency rules are
        // left out of the request.
        this.fieldKeys = new ArrayList<>();
        for (int i = 0; i < this.fields.size(); i++) {
            if (this.fields.get(i).active) {
                this.fieldKeys.add(this.fields.get(i).key);
            }
        }
        for (int i2 = 0; i2 < this.fieldKeys.size(); i2++) {
            if (this.textFields.containsKey(this.fieldKeys.get(i2))) {
                ParamsBuilder.putFieldValue(this.textFields.get(this.fieldKeys.get(i2)), hashMap, this.fieldKeys.get(i2));
            } else if (this.quantityFields.containsKey(this.fieldKeys.get(i2))) {
                String[] selectionArray = this.quantityFields.get(this.fieldKeys.get(i2)).getSelectedPair();
                hashMap.put(this.fieldKeys.get(i2), selectionArray[0]);
                // Every quantity field writes the same "unit_of_measurement" key, so with two
                // quantity fields the later one's unit is the one sent.
                hashMap.put("unit_of_measurement", selectionArray[1]);
            } else if (this.dropdownSpinners.containsKey(this.fieldKeys.get(i2))) {
                hashMap.put(this.fieldKeys.get(i2), this.dropdownSpinners.get(this.fieldKeys.get(i2)).getSelectedItem().toString());
            } else if (this.buttonFields.containsKey(this.fieldKeys.get(i2))) {
                // Single-select buttons send getSelectedValue. Multi-select (countMode) sends the
                // selections joined by commas, such as "Gold,Silver", and sends nothing for the
                // key when none are selected.
                if (!this.buttonFields.get(this.fieldKeys.get(i2)).countMode) {
                    hashMap.put(this.fieldKeys.get(i2), this.buttonFields.get(this.fieldKeys.get(i2)).getSelectedValue());
                } else if (this.buttonFields.get(this.fieldKeys.get(i2)).selectedValues != null && this.buttonFields.get(this.fieldKeys.get(i2)).selectedValues.size() > 0) {
                    ArrayList<String> selectedValuesList = this.buttonFields.get(this.fieldKeys.get(i2)).selectedValues;
                    String commaSeparatedValues = TextUtils.join(",", selectedValuesList);
                    hashMap.put(this.fieldKeys.get(i2), commaSeparatedValues);
                }
            } else if (this.textAreas.containsKey(this.fieldKeys.get(i2))) {
                ParamsBuilder.putFieldValue(this.textAreas.get(this.fieldKeys.get(i2)), hashMap, this.fieldKeys.get(i2));
            } else if (this.labelViews.containsKey(this.fieldKeys.get(i2))) {
                hashMap.put(this.fieldKeys.get(i2), this.labelViews.get(this.fieldKeys.get(i2)).getText().toString());
            } else if (this.rangeTextFields.containsKey(this.fieldKeys.get(i2))) {
                String[] fromToText = this.rangeTextFields.get(this.fieldKeys.get(i2)).getTexts();
                hashMap.put("from_" + this.fieldKeys.get(i2), fromToText[0]);
                hashMap.put("to_" + this.fieldKeys.get(i2), fromToText[1]);
            } else if (this.rangeDropdownFields.containsKey(this.fieldKeys.get(i2))) {
                hashMap.put(this.fieldKeys.get(i2), this.rangeDropdownFields.get(this.fieldKeys.get(i2)).getRangeLabel());
            } else if (this.dateViews.containsKey(this.fieldKeys.get(i2))) {
                hashMap.put(this.fieldKeys.get(i2), this.dateViews.get(this.fieldKeys.get(i2)).getText().toString());
            }
        }
        OrderSubmitCallback orderSubmitCallback = new OrderSubmitCallback(this);
        ApiClient.postTimed(this, kam_its2, hashMap, false, "Custom Order", "complete_kam_order", orderSubmitCallback);
    }

    /**
     * Handles the completion reply for the activity it holds. Both onSuccess and onError dismiss
     * the loader shown by uploadImagesAndSubmit; onError shows nothing else.
     */
    public static final class OrderSubmitCallback implements ApiClient.RequestCallback {
        private final KamCompleteOrder activity;

        public OrderSubmitCallback(KamCompleteOrder activity) {
            this.activity = activity;
        }

        @Override
        public void onStart() {
        }

        /**
         * Reads "ack", "msg" and, on failure, "error" from the JSON reply. An ack other than "1"
         * shows the error text as a toast and leaves the form open. An ack of "1" shows msg in a
         * non-cancelable dialog whose dismissal finishes the activity.
         */
        @Override
        public void onSuccess(String response) {
            LoaderDialog.getInstance().dismiss(this.activity);
            try {
                JSONObject responseObj = new JSONObject(response);
                String status = responseObj.getString("ack");
                // getString throws JSONException for a missing key, so any missing key, including
                // msg on a failed reply, ends in the catch below, which only prints the stack
                // trace.
                String message = responseObj.getString("msg");
                if (!status.equals("1")) {
                    String errorMsg = responseObj.getString("error");
                    ToastHelper.show(this.activity, 1, errorMsg);
                    return;
                }
                AlertDialogBuilder alert = AlertDialogBuilder.create(this.activity);
                alert.setTitle("", false);
                alert.setMessage(message, true);
                alert.setPositiveButton("OK", true);
                alert.cancelable = Boolean.FALSE;
                // Closing this dialog is what finishes the activity, through OrderDismissListener.
                alert.dismissListener = new OrderDismissListener(this);
                alert.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * On a request failure the loader closes, no message is shown, and the user stays on the
         * form.
         */
        @Override
        public void onError(VolleyError statusCode) {
            LoaderDialog.getInstance().dismiss(this.activity);
        }

        /**
         * Runs after the success dialog closes, holding the callback in order to reach its
         * activity.
         */
        public static final class OrderDismissListener implements AlertDialogBuilder.DismissListener {
            private final OrderSubmitCallback callback;

            public OrderDismissListener(OrderSubmitCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onDismiss() {
                // Sets both dirty flags on the shared AppSession before leaving the screen.
                AppSession.getInstance().orderListDirty = true;
                AppSession.getInstance().dashboardDirty = true;
                Intent result = new Intent();
                result.putExtra("action", true);
                // A result code of -1 is RESULT_OK, returned with the extra "action" set to true
                // before the activity finishes.
                this.callback.activity.setResult(-1, result);
                this.callback.activity.finish();
            }
        }
    }
}
