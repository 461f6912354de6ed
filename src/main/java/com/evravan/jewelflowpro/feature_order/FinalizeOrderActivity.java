/*
 * Builds a server-described order form, gathers what the user enters and sends it as a placed
 * order, as an order-session create or edit, or as a map for ReviewOrderActivity. onCreate reads
 * the launch extras to pick the mode and requests the field list. buildFormFields expects
 * formFields to be filled and turns each definition into views, registering them in maps keyed by
 * short code. submitOrder walks fieldOrder through those maps, uploads any visiting card images,
 * then hands the parameter map to updateSession or placeOrder. Location, retailer and distributor
 * choices come from background requests whose callbacks write AppSession lists and replace spinner
 * adapters.
 */
package com.evravan.jewelflowpro.feature_order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.i_2;

import api.ApiConfig;
import attachments.ImageAttachment;
import app.base.BaseActivity;
import common.BatchItemCallback;
import kotlin.collections.CollectionsKt;
import app.config2.ThemeConfig;
import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;
import app.ui.dialogs.ToolbarHelper;
import app.order.listeners.AddClientClickListener;
import app.order.listeners.AddRetailerClickListener;
import app.order.listeners.CallbackDispatcher;
import app.order.listeners.CancelDialogClickListener;
import app.order.listeners.CardImageUploadCallback;
import app.order.listeners.CityTypeSelectListener;
import app.order.listeners.CountryCodeWatcher;
import app.order.listeners.DependentFieldSelectListener;
import app.order.listeners.DialogConfirmListener;
import app.order.listeners.DialogDismissListener;
import app.order.listeners.DismissDialogClickListener;
import app.order.listeners.FieldVisibilityCallback;
import app.order.listeners.FinalizeOrderResponseListener;
import app.order.listeners.FormSubmitListener;
import app.order.listeners.ItemSelectClickListener;
import app.order.listeners.MultiItemSelectClickListener;
import app.order.listeners.OrderFieldsResponseListener;
import app.order.listeners.PhotoClickListener;
import app.order.listeners.PrimaryItemSelectListener;
import app.order.listeners.PrimaryTypeSelectListener;
import app.order.listeners.RetailerSelectListener;
import app.order.listeners.RetailerTouchListener;
import app.order.listeners.SearchClientClickListener;
import app.order.listeners.SecondaryItemSelectListener;
import app.order.listeners.SecondaryTypeSelectListener;
import app.order.listeners.SelectedItemRemover;
import app.order.listeners.TertiaryItemSelectListener;
import app.order.listeners.TertiaryTypeSelectListener;
import app.order.listeners.TestToastClickListener;
import app.order.listeners.VisitingCardBackListener;
import app.order.listeners.ZoomImageClickListener;
import network.ApiClient;
import params.ParamsBuilder;
import app.dispatch2.ImagePickerBuilder;
import prefs.NetworkChecker;
import prefs.PreferenceStore;
import app.presenter.ButtonSelector;
import app.config.RemoteConfigHelper;
import theme.ThemeColors;
import model.UploadItem;
import uploadresults.CardUploadCompletion;
import app.actions2.AwsS3Config;
import app.actions2.AwsS3Uploader;
import urls.UrlBuilder;
import app.util3.ApiUtils;
import app.util3.AppHelpers;
import app.util3.AppLogger;
import app.util3.AppSession;
import app.util3.AppUtils;
import app.util3.DrawableFactory;
import app.util3.SessionCartStore;
import app.util3.SessionManager;
import app.util3.ViewUtils;
import widgets.MultiSelectView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CityOption;
import com.evravan.jewelflowpro.common.models.Credential;
import com.evravan.jewelflowpro.common.models.DesignViewHolder;
import com.evravan.jewelflowpro.common.models.EditTextPair;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.common.models.ItemInfo;
import com.evravan.jewelflowpro.common.models.MultiSelectListHolder;
import com.evravan.jewelflowpro.common.models.NamedItem;
import com.evravan.jewelflowpro.common.models.Order;
import com.evravan.jewelflowpro.common.models.RetailerInfo;
import com.evravan.jewelflowpro.common.models.SpinnerPair;
import com.evravan.jewelflowpro.common.models.StringPair;
import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity;
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is shared between the form builder, the submit path, the static helpers below and the
 * listener objects that are given this activity. An input control's value reaches submitOrder only
 * through the short-code maps, the retailer, distributor and client id fields, or
 * visitingCardViews. The static helpers read and write these public fields directly.
 */
public class FinalizeOrderActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Short codes in the order submitOrder visits them. Both of its routes iterate this list, so
     * it must be set before the submit button is pressed. For each key, the first map in a fixed
     * chain that holds the key supplies the value, and a key found in no map adds nothing.
     */
    public ArrayList<String> fieldOrder;
    /**
     * Card images as ImageAttachment entries. submitOrder passes the list to ReviewOrderActivity.
     * When NetworkChecker reports no connection, it uploads each entry's uri and overwrites the
     * entry's name with the generated file name, so the list must be non-null whenever submitOrder
     * runs.
     */
    public ArrayList<ImageAttachment> visitingCards;
    /**
     * Registered in onCreate with a CallbackDispatcher. It is separate from selectionLauncher,
     * which handles the list-view picks.
     */
    public ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Created anew by each showImageOptions call and stored here together with its behavior,
     * replacing any previous pair.
     */
    public BottomSheetDialog bottomSheetDialog;
    public BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * Preferences file "jewelflow". onCreate and buildFormFields read the current session's card1
     * and card2 names from it, and placeOrder's success path resets the card values.
     */
    public PreferenceStore sessionStore;
    /**
     * Display names shown by the location spinners. Each list is rebuilt from the matching
     * AppSession list in the same order, so a spinner position indexes both the name here and the
     * id-bearing entry in AppSession.
     */
    public ArrayList<String> shippingCountryNames;
    public ArrayList<String> shippingStateNames;
    public ArrayList<String> shippingCityNames;
    public ArrayList<String> billingCountryNames;
    public ArrayList<String> billingStateNames;
    public ArrayList<String> billingCityNames;
    public ArrayAdapter<String> shippingCountryAdapter;
    public ArrayAdapter<String> shippingStateAdapter;
    public ArrayAdapter<String> shippingCityAdapter;
    public ArrayAdapter<String> billingStateAdapter;
    public ArrayAdapter<String> billingCityAdapter;
    public CustomSearchableSpinner shippingCountrySpinner;
    public CustomSearchableSpinner shippingStateSpinner;
    public CustomSearchableSpinner shippingCitySpinner;
    public CustomSearchableSpinner billingCountrySpinner;
    public LinearLayout fieldContainer;
    public CustomSearchableSpinner billingStateSpinner;
    public LinearLayout bottomToolbar;
    public CustomSearchableSpinner billingCitySpinner;
    /**
     * Maps keys from ParamsBuilder.tagKey(position, control type) to the tag given to each
     * control, plus the visiting card holder under two fixed keys. buildFormFields replaces the
     * whole map at the start of each run.
     */
    public HashMap<String, Object> fieldTags;
    public CustomSearchableSpinner retailerSpinner;
    public CustomSearchableSpinner distributorSpinner;
    /**
     * The most recent single-choice ButtonSelector created by buildFormFields. The same object is
     * also stored in multiSelectViews under its short code.
     */
    public ButtonSelector selectField;
    public ArrayAdapter<String> retailerAdapter;
    public Button placeOrderButton;
    public ArrayAdapter<String> distributorAdapter;
    public TextView headerView;
    public TextView clientNameView;
    public CountryCodePicker countryCodePicker;
    public ApiConfig apiConfig;
    /**
     * Activity-level option list. buildFormFields reads it for the default of button-style single
     * choices and for the initial entries of MultiselectDropdownListview fields, so it must be
     * non-null before those field types are built. placeOrder's feedback parsing replaces it once
     * per feedback field.
     */
    public ArrayList<String> controlValues;
    /**
     * Holds the visiting card holder under "visiting_card". buildFormFields clears the map before
     * adding to it, so it has at most one entry. submitOrder sends that holder's uri as card1 and
     * its thumbUri as card2.
     */
    public final HashMap<String, DesignViewHolder> visitingCardViews = new HashMap<>();
    /**
     * Set to 1 when the screen is launched with "from" set to "orders". In that mode most controls
     * are filled from AppSession's selectedOrder and locked, the visiting card block is not built,
     * and the submit button is hidden.
     */
    public int fromOrdersMode = 0;
    /**
     * Field definitions in display order. buildFormFields uses each position both in view tags and
     * as an index into selectedOrder.finalizeFields. placeOrder clears this list when a response
     * arrives and may refill it with feedback fields.
     */
    public final ArrayList<FormField> formFields = new ArrayList<>();
    /**
     * Short-code registries filled by buildFormFields, one per kind of control. Telephone fields
     * share textFields with plain text fields, and Label fields register nowhere. In orders mode
     * the read-only retailer and distributor texts also register nowhere, so submitOrder finds no
     * view for them.
     */
    public final HashMap<String, MaterialEditText> textFields;
    public final HashMap<String, TextView> dateViews;
    public final HashMap<String, EditTextPair> rangeTextFields;
    public final HashMap<String, SpinnerPair> rangeSpinners;
    public final HashMap<String, Spinner> dropdownSpinners;
    public final HashMap<String, ItemInfo> singleSelectViews;
    public final HashMap<String, ButtonSelector> multiSelectViews;
    /**
     * Caption TextViews by short code, kept apart from the input maps. submitOrder does not read
     * this map.
     */
    public final HashMap<String, TextView> labelViews;
    public final HashMap<String, MaterialEditText> textAreas;
    public final HashMap<String, TextView> clientMasterViews;
    public final HashMap<String, MultiSelectListHolder> multiSelectListViews;
    /**
     * Raw "from" extra. It is null when the extra is absent, which is why buildFormFields
     * null-checks it before each comparison.
     */
    public String fromSource;
    public String orderId;
    public String fromSession;
    /**
     * Set from the "mode" extra only when "fromsession" is present. The code treats "create" as a
     * create and any other value as an edit.
     */
    public String sessionMode;
    /**
     * The session being edited, or AppSession's currentSessionId outside session mode.
     * updateSession edits and removeVisitingCard send it as sess_id.
     */
    public String sessionId;
    public String fromWhere;
    /**
     * Location ids chosen for shipping and billing. buildFormFields sets shippingCountryId from
     * selectedCountryIndex and billingCountryId from customFields position 100. It then passes the
     * current values to fetchStates and fetchCities.
     */
    public String shippingCountryId;
    public String shippingStateId;
    public String billingCountryId;
    public String billingStateId;
    /**
     * Ids sent for the retailer and distributor dropdowns in place of the spinner text, because
     * those spinners show names. fetchRetailersOrDistributors resolves both against the lists it
     * fetches.
     */
    public String retailerId;
    public String distributorId;
    /**
     * Written by onActivityResult when a client comes back from another screen. submitOrder sends
     * it as client_user_id for the client_master field.
     */
    public String clientUserId;
    /**
     * Dial code and name code, read from the picker when the Telephone field is built. In session
     * mode submitOrder formats contact_person_number with them.
     */
    public String phoneCountryCode;
    public String phoneCountryNameCode;
    public String companyName;
    public String userName;
    /**
     * HTML appended after the caption of a required field. buildFormFields passes it to
     * UrlBuilder.appendLabel and, for the visiting card caption, to Html.fromHtml, which renders
     * it as a red asterisk after two spaces.
     */
    public final String requiredMarker;
    /**
     * The string "1" turns on the visiting card block in buildFormFields and the card1 and card2
     * parameters in submitOrder.
     */
    public String showVisitingCardFlag;
    /**
     * Decides only whether the visiting card caption carries the required marker. In
     * create-session mode onCreate may replace it with a separate setting.
     */
    public String visitingCardRequiredFlag;
    /**
     * Card state. The Name fields hold the server file names that are sent as card1 and card2, and
     * the Extra fields keep the names known at launch. The Path fields hold the local sources that
     * submitOrder uploads. submitOrder overwrites a Name with a freshly generated one whenever the
     * matching Path is non-empty.
     */
    public String frontCardName;
    public String frontCardExtra;
    public String backCardName;
    public String backCardExtra;
    public String frontCardPath;
    public String backCardPath;
    /**
     * Floating label size given to each MaterialEditText built here. It is 37 by default and 20 on
     * tablets or in landscape, and onCreate decides it once.
     */
    public int labelTextSize;
    public final int fieldFontSize;
    /**
     * Set to true only when submitOrder uploads a back card in session mode.
     */
    public boolean backCardChanged;
    /**
     * Receives results from the list-picker screen for the two list-view control types. It is
     * registered in the constructor, which runs before the activity reaches STARTED, as
     * registerForActivityResult requires.
     */
    public final ActivityResultLauncher<Intent> selectionLauncher;

    /**
     * Gives every String field a non-null "" start. Comparisons such as fromSession.equals("Yes")
     * in onCreate and submitOrder then work when no intent extra has overwritten the field.
     */
    public FinalizeOrderActivity() {
        new ArrayList<>();
        textFields = new HashMap<>();
        dateViews = new HashMap<>();
        rangeTextFields = new HashMap<>();
        rangeSpinners = new HashMap<>();
        new HashMap<>();
        dropdownSpinners = new HashMap<>();
        singleSelectViews = new HashMap<>();
        multiSelectViews = new HashMap<>();
        labelViews = new HashMap<>();
        textAreas = new HashMap<>();
        clientMasterViews = new HashMap<>();
        multiSelectListViews = new HashMap<>();
        fromSource = "";
        orderId = "";
        fromSession = "";
        sessionMode = "";
        sessionId = "";
        fromWhere = "";
        shippingCountryId = "";
        shippingStateId = "";
        billingCountryId = "";
        billingStateId = "";
        retailerId = "";
        distributorId = "";
        clientUserId = "";
        phoneCountryCode = "";
        phoneCountryNameCode = "";
        companyName = "";
        userName = "";
        requiredMarker = "<font color='#EE0000'>  *</font>";
        showVisitingCardFlag = "";
        visitingCardRequiredFlag = "";
        frontCardName = "";
        frontCardExtra = "";
        backCardName = "";
        backCardExtra = "";
        frontCardPath = "";
        backCardPath = "";
        labelTextSize = 37;
        fieldFontSize = 14;
        backCardChanged = false;
        // Receives the items picked on the list selection screen.
        selectionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {
            @Override
            public final void onActivityResult(Object result) {
                // A result without a data intent leaves every registered control untouched.
                Intent data = ((ActivityResult) result).getData();
                if (data != null) {
                    String controlType = data.getStringExtra("control_type");
                    String shortCode = data.getStringExtra("short_code");
                    ArrayList selectedItems = data.getParcelableArrayListExtra("selectedItem");
                    if (selectedItems == null) {
                        selectedItems = new ArrayList<>();
                    }
                    // The returned intent must carry control_type. The multi-list type is checked
                    // first, the single-select type second, and any other type is ignored.
                    boolean isMultiList = controlType.equalsIgnoreCase("MultiselectDropdownListview");
                    FinalizeOrderActivity activity = FinalizeOrderActivity.this;
                    if (isMultiList) {
                        // The holder is replaced wholesale with parallel id and name lists in the
                        // order the items were picked. Picking {id 7, name Ring} then {id 9, name
                        // Chain} gives ids [7, 9] and names [Ring, Chain]; the view shows both,
                        // and submitOrder later sends "7,9". An empty pick clears the holder, and
                        // a short code with no holder changes nothing.
                        MultiSelectListHolder holder = activity.multiSelectListViews.get(shortCode);
                        if (holder != null) {
                            ArrayList<String> ids = new ArrayList<>();
                            for (Object item : selectedItems) {
                                ids.add(((NamedItem) item).id);
                            }
                            holder.ids = ids;
                            ArrayList<String> names = new ArrayList<>();
                            for (Object item : selectedItems) {
                                names.add(((NamedItem) item).name);
                            }
                            holder.names = names;
                            holder.view.setItems(names);
                            return;
                        }
                    } else if (controlType.equalsIgnoreCase("SingleSelectDropdownListview")) {
                        ItemInfo info = activity.singleSelectViews.get(shortCode);
                        // Only the first picked item counts, and an empty pick keeps the previous
                        // id and text. submitOrder sends ItemInfo.value, while the text and the
                        // view show the name.
                        if (info != null && !selectedItems.isEmpty()) {
                            NamedItem item = (NamedItem) selectedItems.get(0);
                            info.value = item.id;
                            info.text = item.name;
                            info.view.setText(item.name);
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the form in plain checkout mode. Without "from" or "fromsession", onCreate takes
     * sessionId and the card names from AppSession and the preference store.
     */
    public static void openWithTotalPcs(FragmentActivity activity, String totalPcs) {
        Intent intent = new Intent(activity, FinalizeOrderActivity.class);
        intent.putExtra("totalPcs", totalPcs);
        activity.startActivity(intent);
    }

    /**
     * Opens an existing order read-only. A null orderId is left out of the intent, so onCreate
     * keeps "" and get_parameters is sent without voucher_id.
     */
    public static void openFromOrders(BaseActivity activity, String orderId) {
        Intent intent = new Intent(activity, FinalizeOrderActivity.class);
        intent.putExtra("from", "orders");
        if (orderId != null) {
            intent.putExtra("orderId", orderId);
        }
        activity.startActivity(intent);
    }

    /**
     * Opens edit mode for an order session. card1 and card2 seed the card names. When fromWhere is
     * non-null, onCreate replaces those names with the ones in the preference store and keeps
     * fromWhere for updateSession's success handler.
     */
    public static void openSessionEdit(Context context, String sessionId, String card1, String card2, String fromWhere) {
        Intent intent = new Intent(context, FinalizeOrderActivity.class);
        intent.putExtra("fromsession", "Yes");
        intent.putExtra("mode", "edit");
        intent.putExtra("session_id", sessionId);
        intent.putExtra("card1", card1);
        intent.putExtra("card2", card2);
        if (fromWhere != null) {
            intent.putExtra("fromwhere", fromWhere);
        }
        context.startActivity(intent);
    }

    /**
     * Shows a bottom sheet of image options for one card side. Only View Image and Cancel stay
     * visible; the gallery text, Reset Image and the close icon are hidden. The new dialog and its
     * behavior are stored on the activity, replacing any earlier pair.
     */
    public static void showImageOptions(FinalizeOrderActivity activity, String imagePath, String cardSide) {
        View bottomSheetView = activity.getLayoutInflater().inflate(R.layout.single_customdialog, null);
        TextView galleryOption = (TextView) bottomSheetView.findViewById(R.id.txt_one);
        TextView resetOption = (TextView) bottomSheetView.findViewById(R.id.txt_two);
        TextView viewImageOption = (TextView) bottomSheetView.findViewById(R.id.txt_three);
        TextView cancelOption = (TextView) bottomSheetView.findViewById(R.id.txtcancel);
        galleryOption.setVisibility(View.GONE);
        viewImageOption.setText("View Image");
        resetOption.setText("Reset Image");
        resetOption.setVisibility(View.GONE);
        resetOption.setOnClickListener(new DialogConfirmListener(activity, cardSide, imagePath));
        viewImageOption.setOnClickListener(new ZoomImageClickListener(activity, cardSide));
        cancelOption.setOnClickListener(new DismissDialogClickListener(activity));
        ImageView closeIcon = (ImageView) bottomSheetView.findViewById(R.id.ic_close);
        closeIcon.setColorFilter(ThemeColors.getColor("sort_fg_color"));
        closeIcon.setVisibility(View.GONE);
        closeIcon.setOnClickListener(new CancelDialogClickListener(activity));
        activity.bottomSheetDialog = new BottomSheetDialog(activity);
        activity.bottomSheetDialog.setContentView(bottomSheetView);
        // The parent exists only once setContentView has placed the layout in the sheet, so this
        // lookup must follow that call. BottomSheetBehavior.from throws if the parent carries no
        // bottom sheet behavior.
        activity.bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        // Tablets get a 600-pixel peek height. setPeekHeight takes pixels, so the visible share of
        // the sheet varies with screen density.
        if (ViewUtils.isTablet(activity)) {
            activity.bottomSheetBehavior.setPeekHeight(600);
        }
        ((View) bottomSheetView.getParent()).setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        activity.bottomSheetDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));
        activity.bottomSheetDialog.show();
        activity.bottomSheetDialog.setOnDismissListener(new DialogDismissListener(activity));
    }

    /**
     * Collects the form into a parameter map and sends it down one of three routes. It either
     * opens ReviewOrderActivity, starts a visiting card upload with the map, or calls
     * updateSession or placeOrder directly. Values come from the view maps in fieldOrder order,
     * and user_id comes from SessionManager's config store. It must run after buildFormFields and
     * on the main thread, because it reads the maps, fieldOrder and live views.
     */
    public static void submitOrder(FinalizeOrderActivity activity) {
        // The show_review_order_screen setting must be present. "Yes" selects the
        // ReviewOrderActivity route, which builds its own map and uploads nothing.
        boolean showReview = AppSession.getInstance().settings.get("show_review_order_screen").equalsIgnoreCase("Yes");
        SessionManager.ConfigStore store = SessionManager.configStore;
        ArrayList<FormField> formFields = activity.formFields;
        HashMap<String, ItemInfo> singleSelectViews = activity.singleSelectViews;
        HashMap<String, MultiSelectListHolder> multiSelectListViews = activity.multiSelectListViews;
        HashMap<String, SpinnerPair> rangeSpinners = activity.rangeSpinners;
        HashMap<String, EditTextPair> rangeTextFields = activity.rangeTextFields;
        HashMap<String, MaterialEditText> textAreas = activity.textAreas;
        HashMap<String, Spinner> dropdownSpinners = activity.dropdownSpinners;
        HashMap<String, ButtonSelector> multiSelectViews = activity.multiSelectViews;
        HashMap<String, MaterialEditText> textFields = activity.textFields;
        HashMap<String, DesignViewHolder> visitingCardViews = activity.visitingCardViews;
        HashMap<String, TextView> clientMasterViews = activity.clientMasterViews;
        if (showReview) {
            // On this route sales_person_id and device are sent even in session mode, and no
            // session mode keys are added.
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", SessionManager.ConfigStore.resolveSetting(store, "user_id"));
            params.put("sales_person_id", SessionManager.ConfigStore.resolveSetting(store, "user_id"));
            params.put("device", "android_mobile");
            // For each key, the first map that contains it wins, in this order: text field,
            // dropdown, client master, text area, button selector, range text, range dropdown,
            // list view, single select.
            for (int i = 0; i < activity.fieldOrder.size(); i++) {
                String key = activity.fieldOrder.get(i);
                if (textFields.containsKey(key)) {
                    switch (key) {
                        case "shipping_email_id":
                            textFields.get(key).getText().toString();
                            break;
                        case "shipping_mobile_no":
                            textFields.get(key).getText().toString();
                            break;
                        case "productinfo":
                            textFields.get(key).getText().toString();
                            break;
                        case "shipping_full_name":
                            textFields.get(key).getText().toString();
                            break;
                        default:
                            break;
                    }
                    // Telephone and plain text fields both end up here.
                    // ParamsBuilder.putFieldValue writes the field's text under the key in its own
                    // way.
                    ParamsBuilder.putFieldValue(textFields.get(key), params, key);
                } else if (dropdownSpinners.containsKey(key)) {
                    // The retailer and distributor spinners display names, so the stored ids are
                    // sent in place of getSelectedItem().
                    if (key.equalsIgnoreCase("retailer")) {
                        params.put("retailer", activity.retailerId);
                    } else if (key.equalsIgnoreCase("distributor")) {
                        params.put("distributor", activity.distributorId);
                    } else {
                        // Other dropdowns send the visible selected string, which requires the
                        // spinner to have a selected item. For a location spinner this is the
                        // name, not the id.
                        params.put(key, dropdownSpinners.get(key).getSelectedItem().toString());
                    }
                } else if (clientMasterViews.containsKey(key)) {
                    // The client picker sends the id taken in onActivityResult under
                    // client_user_id, not under its own short code.
                    if (key.equalsIgnoreCase("client_master")) {
                        params.put("client_user_id", activity.clientUserId);
                    }
                } else if (textAreas.containsKey(key)) {
                    ParamsBuilder.putFieldValue(textAreas.get(key), params, key);
                } else if (multiSelectViews.containsKey(key)) {
                    // Multi-choice selectors join their picks with commas, so [Gold, Silver] gives
                    // "Gold,Silver", and with no picks the key is left out entirely. Single-choice
                    // selectors send getSelectedValue().
                    if (multiSelectViews.get(key).countMode) {
                        ArrayList<String> selected = multiSelectViews.get(key).selectedValues;
                        if (selected != null && selected.size() > 0) {
                            params.put(key, TextUtils.join(",", selected));
                        }
                    } else {
                        params.put(key, multiSelectViews.get(key).getSelectedValue());
                    }
                } else if (rangeTextFields.containsKey(key)) {
                    // A range pair sends whatever label the pair object builds from its two views.
                    params.put(key, rangeTextFields.get(key).getRangeLabel());
                } else if (rangeSpinners.containsKey(key)) {
                    params.put(key, rangeSpinners.get(key).getRangeLabel());
                } else if (multiSelectListViews.containsKey(key)) {
                    // A limit of -1 means joinToString does not truncate, so every selected id is
                    // sent, comma-separated, with no prefix or suffix.
                    params.put(key, CollectionsKt.joinToString(multiSelectListViews.get(key).ids, ",", "", "", -1, "...", null));
                } else if (singleSelectViews.containsKey(key)) {
                    params.put(key, singleSelectViews.get(key).value);
                }
            }
            // A missing or empty client_type setting is sent as "1".
            String clientType = AppSession.getInstance().clientSettings.get("client_type");
            if (clientType == null) {
                clientType = "";
            }
            params.put("client_type", clientType.length() == 0 ? "1" : clientType);
            params.put("company_code", ThemeConfig.getBrandToken());
            // Label fields have no input, so each one sends its first configured value under its
            // short code; each Label therefore needs at least one control value. On this route
            // labels are added after the form values and win on a shared key, while the direct
            // route below does the reverse.
            for (int i = 0; i < formFields.size(); i++) {
                FormField formField = formFields.get(i);
                if (formField.controlType.equalsIgnoreCase("Label")) {
                    params.put(formField.shortCode, formField.controlValues.get(0));
                }
            }
            // The loop sees only the "visiting_card" holder. Its uri becomes card1 and its
            // thumbUri becomes card2, and a null side is left out.
            if (activity.showVisitingCardFlag.equals("1") && activity.showVisitingCardFlag.length() > 0) {
                for (Map.Entry<String, DesignViewHolder> entry : visitingCardViews.entrySet()) {
                    if (entry.getValue().uri != null) {
                        params.put("card1", String.valueOf(entry.getValue().uri));
                    }
                    if (entry.getValue().thumbUri != null) {
                        params.put("card2", String.valueOf(entry.getValue().thumbUri));
                    }
                }
            }
            // ReviewOrderActivity receives the map and the card list. Nothing is posted or
            // uploaded from this route.
            Intent intent = new Intent(activity, ReviewOrderActivity.class);
            intent.putParcelableArrayListExtra("visitingCard", activity.visitingCards);
            intent.putExtra("map", params);
            activity.startActivity(intent);
            return;
        }
        // Direct route, used when show_review_order_screen is not "Yes".
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SessionManager.ConfigStore.resolveSetting(store, "user_id"));
        // Session create sends mode create_session with an empty add_edit_mode. Any other session
        // mode is treated as an edit and adds sess_id. Outside session mode, sales_person_id and
        // device take the place of these keys.
        if (activity.fromSession.equals("Yes")) {
            if (activity.sessionMode.equals("create")) {
                params.put("mode", "create_session");
                params.put("add_edit_mode", "");
            } else {
                params.put("mode", "edit_session");
                params.put("add_edit_mode", "edit");
                params.put("sess_id", activity.sessionId);
            }
        } else {
            params.put("sales_person_id", SessionManager.ConfigStore.resolveSetting(store, "user_id"));
            params.put("device", "android_mobile");
        }
        // Labels go in first on this route, so a form field that shares a Label's short code
        // overwrites the label's value.
        for (int i = 0; i < formFields.size(); i++) {
            FormField formField = formFields.get(i);
            if (formField.controlType.equalsIgnoreCase("Label")) {
                params.put(formField.shortCode, formField.controlValues.get(0));
            }
        }
        for (int i = 0; i < activity.fieldOrder.size(); i++) {
            String key = activity.fieldOrder.get(i);
            if (textFields.containsKey(key)) {
                switch (key) {
                    case "shipping_email_id":
                        textFields.get(key).getText().toString();
                        break;
                    case "shipping_mobile_no":
                        textFields.get(key).getText().toString();
                        break;
                    case "productinfo":
                        textFields.get(key).getText().toString();
                        break;
                    case "shipping_full_name":
                        textFields.get(key).getText().toString();
                        break;
                    default:
                        break;
                }
                if (activity.fromSession.equals("Yes")) {
                    // In session mode the phone number is sent as "+<dial code>-<number>", where
                    // the number is what i_2.getCountryCode returns for the picker's name code. For example,
                    // dial code 91 gives "+91-" followed by that result.
                    if (key.equalsIgnoreCase("contact_person_number")) {
                        params.put(key, "+" + activity.phoneCountryCode + "-"
                                + i_2.getCountryCode(textFields.get(key).getText().toString(), activity.phoneCountryNameCode));
                    } else {
                        // Other text fields in session mode go through the same helper that is
                        // used outside session mode.
                        ParamsBuilder.putFieldValue(textFields.get(key), params, key);
                    }
                } else {
                    key.equalsIgnoreCase("contact_person_number");
                    ParamsBuilder.putFieldValue(textFields.get(key), params, key);
                }
            } else if (dropdownSpinners.containsKey(key)) {
                if (key.equalsIgnoreCase("retailer")) {
                    params.put("retailer", activity.retailerId);
                } else if (key.equalsIgnoreCase("distributor")) {
                    params.put("distributor", activity.distributorId);
                } else {
                    params.put(key, dropdownSpinners.get(key).getSelectedItem().toString());
                }
            } else if (clientMasterViews.containsKey(key)) {
                if (key.equalsIgnoreCase("client_master")) {
                    params.put("client_user_id", activity.clientUserId);
                }
            } else if (textAreas.containsKey(key)) {
                ParamsBuilder.putFieldValue(textAreas.get(key), params, key);
            } else if (multiSelectViews.containsKey(key)) {
                if (multiSelectViews.get(key).countMode) {
                    ArrayList<String> selected = multiSelectViews.get(key).selectedValues;
                    if (selected != null && selected.size() > 0) {
                        params.put(key, TextUtils.join(",", selected));
                    }
                } else {
                    params.put(key, multiSelectViews.get(key).getSelectedValue());
                }
            } else if (rangeTextFields.containsKey(key)) {
                params.put(key, rangeTextFields.get(key).getRangeLabel());
            } else if (rangeSpinners.containsKey(key)) {
                params.put(key, rangeSpinners.get(key).getRangeLabel());
            } else {
                // Date fields send the text of the hidden value view. buildFormFields seeds that
                // view with the raw stored value, not the dd-MMM-yyyy text shown to the user.
                HashMap<String, TextView> dateViews = activity.dateViews;
                if (dateViews.containsKey(key)) {
                    params.put(key, dateViews.get(key).getText().toString());
                } else if (multiSelectListViews.containsKey(key)) {
                    params.put(key, CollectionsKt.joinToString(multiSelectListViews.get(key).ids, ",", "", "", -1, "...", null));
                } else if (singleSelectViews.containsKey(key)) {
                    params.put(key, singleSelectViews.get(key).value);
                }
            }
        }
        String clientType = AppSession.getInstance().clientSettings.get("client_type");
        if (clientType == null) {
            clientType = "";
        }
        params.put("client_type", clientType.length() == 0 ? "1" : clientType);
        params.put("company_code", ThemeConfig.getBrandToken());
        if (activity.showVisitingCardFlag.equals("1") && activity.showVisitingCardFlag.length() > 0) {
            for (Map.Entry<String, DesignViewHolder> entry : visitingCardViews.entrySet()) {
                if (entry.getValue().uri != null) {
                    params.put("card1", String.valueOf(entry.getValue().uri));
                }
                if (entry.getValue().thumbUri != null) {
                    params.put("card2", String.valueOf(entry.getValue().thumbUri));
                }
            }
        }
        // The card URIs held by the visiting card holder become the local paths to upload. A side
        // with no URI keeps whatever path it held before.
        if (params.containsKey("card1")) {
            activity.frontCardPath = params.get("card1");
        }
        if (params.containsKey("card2")) {
            activity.backCardPath = params.get("card2");
        }
        // With neither card path set, nothing is uploaded. The map goes straight to updateSession
        // in session mode, or to placeOrder otherwise.
        String frontCheck = activity.frontCardPath;
        if (frontCheck == null || frontCheck.length() <= 0) {
            String backCheck = activity.backCardPath;
            if (backCheck == null || backCheck.length() <= 0) {
                if (activity.fromSession.equals("Yes")) {
                    activity.updateSession(params);
                    return;
                }
                activity.placeOrder(params);
                return;
            }
        }
        String front = activity.frontCardPath;
        String back = activity.backCardPath;
        // Each present side becomes a part named card1 or card2 with a generated file name:
        // "android_" + user_id + "-" + the number from AppHelpers.randomSixDigitNumber + ".jpeg".
        // User 42 and the number 583201 give "android_42-583201.jpeg". The name is also stored in
        // frontCardName or backCardName, which updateSession and placeOrder later send.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        if (front != null && !front.isEmpty()) {
            StringBuilder nameBuilder = new StringBuilder("android_").append(SessionManager.ConfigStore.resolveSetting(store, "user_id")).append("-");
            if (AppHelpers.instance == null) {
                AppHelpers.instance = new AppHelpers();
            }
            activity.frontCardName = nameBuilder.append(AppHelpers.randomSixDigitNumber()).append(".jpeg").toString();
            // The path string is opened as a File. The RequestBody created from it reads the file
            // only when the request body is written, so the file must still exist when the upload
            // thread runs.
            File file = new File(front);
            RequestBody fileBody = RequestBody.create(file, MediaType.get("multipart/form-data"));
            builder.addFormDataPart("card1", activity.frontCardName, fileBody);
        }
        if (back != null && !back.isEmpty()) {
            StringBuilder nameBuilder = new StringBuilder("android_").append(SessionManager.ConfigStore.resolveSetting(store, "user_id")).append("-");
            if (AppHelpers.instance == null) {
                AppHelpers.instance = new AppHelpers();
            }
            activity.backCardName = nameBuilder.append(AppHelpers.randomSixDigitNumber()).append(".jpeg").toString();
            // Only session mode records that the back card changed.
            if (activity.fromSession.equals("Yes")) {
                activity.backCardChanged = true;
            }
            File file = new File(back);
            RequestBody fileBody = RequestBody.create(file, MediaType.get("multipart/form-data"));
            builder.addFormDataPart("card2", activity.backCardName, fileBody);
        }
        builder.addFormDataPart("company_code", ThemeConfig.getBrandToken());
        // build() throws IllegalStateException when the body has no part.
        MultipartBody body = builder.build();
        // With a connection, the multipart body is posted to upload_visiting_card on a new thread.
        // The client uses 1-minute connect and write timeouts and a 30-second read timeout. The
        // loader is shown first, and VisitingCardUploadTask receives the client, the request and
        // the parameter map.
        if (new NetworkChecker(activity).isConnected()) {
            if (activity.frontCardName != null && !front.isEmpty() || activity.backCardName != null && !back.isEmpty()) {
                String baseUrl = activity.apiConfig.baseUrl;
                String uploadUrl = baseUrl + "online_api/v3/Finalize/upload_visiting_card?company_code=" + ThemeConfig.getBrandToken();
                OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                TimeUnit minutes = TimeUnit.MINUTES;
                clientBuilder.connectTimeout(1L, minutes);
                TimeUnit seconds = TimeUnit.SECONDS;
                clientBuilder.readTimeout(30L, seconds);
                clientBuilder.writeTimeout(1L, minutes);
                OkHttpClient client = clientBuilder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(uploadUrl);
                requestBuilder.method("POST", body);
                Request request = requestBuilder.build();
                LoaderDialog.getInstance().showLoading(activity);
                VisitingCardUploadTask uploadTask = new VisitingCardUploadTask(activity, client, request, params);
                new Thread(uploadTask).start();
                return;
            }
            // Reached when neither side has both a name and a non-empty path. The submit then
            // continues without an upload.
            if (activity.fromSession.equals("Yes")) {
                activity.updateSession(params);
                return;
            }
            activity.placeOrder(params);
            return;
        }
        // Without a connection, each visiting card attachment goes through AwsS3Uploader instead.
        // Names are "android_card" + user_id + "-" + a number + ".jpeg", and each name is followed
        // by "@@", so two cards named A and B give "A@@B@@". Each attachment's name is then
        // overwritten with its generated file name.
        if (activity.visitingCards.size() > 0) {
            ArrayList<UploadItem> pendingImages = new ArrayList<>();
            StringBuilder fileNames = new StringBuilder();
            for (int i = 0; i < activity.visitingCards.size(); i++) {
                StringBuilder nameBuilder = new StringBuilder("android_card").append(SessionManager.ConfigStore.resolveSetting(store, "user_id")).append("-");
                if (AppHelpers.instance == null) {
                    AppHelpers.instance = new AppHelpers();
                }
                String fileName = nameBuilder.append(AppHelpers.randomSixDigitNumber()).append(".jpeg").toString();
                fileNames.append(fileName);
                fileNames.append("@@");
                // Each attachment's uri string is parsed into a Uri. The upload location comes
                // from AppHelpers.getVisitingCardBaseUrl and is stored with the file name in an
                // UploadItem.
                Uri uri = Uri.parse(activity.visitingCards.get(i).uri);
                if (AppHelpers.instance == null) {
                    AppHelpers.instance = new AppHelpers();
                }
                String baseUrl = AppHelpers.getVisitingCardBaseUrl();
                pendingImages.add(new UploadItem(uri, fileName, baseUrl));
                ImageAttachment attachment = activity.visitingCards.get(i);
                attachment.name = fileName;
            }
            LoaderDialog.getInstance().showLoading(activity);
            String allFileNames = fileNames.toString();
            // One CardUploadCompletion receives the joined names and the map and is shared by all
            // the uploads. Each item's listener is built with the whole pending list and that
            // shared completion.
            CardUploadCompletion completion = new CardUploadCompletion(activity, allFileNames, params, 1);
            for (UploadItem pendingImage : pendingImages) {
                BatchItemCallback listener = AwsS3Config.createUploadItem(pendingImage, pendingImages, completion);
                new AwsS3Uploader(activity, listener).uploadImage(pendingImage.uri, pendingImage.awsPath, pendingImage.filename);
            }
            return;
        }
        // No connection and no attachments: the submit continues without any upload.
        if (activity.fromSession.equals("Yes")) {
            activity.updateSession(params);
            return;
        }
        activity.placeOrder(params);
    }

    /**
     * Returns the stored value of the first Dropdown field whose short code is "distributor" and
     * whose value is non-empty, or "" when no field matches.
     */
    public static String findDistributorId(FinalizeOrderActivity activity) {
        int i = 0;
        while (true) {
            ArrayList<FormField> formFields = activity.formFields;
            if (i >= formFields.size()) {
                return "";
            }
            if (formFields.get(i).controlType.equalsIgnoreCase("Dropdown") && formFields.get(i).shortCode.equalsIgnoreCase("distributor")
                    && formFields.get(i).value != null && !formFields.get(i).value.isEmpty()) {
                return formFields.get(i).value;
            }
            i++;
        }
    }

    /**
     * Runs the same search as findDistributorId for the "retailer" dropdown.
     * fetchRetailersOrDistributors uses the result as the fallback retailer for client type 4.
     */
    public static String findRetailerId(FinalizeOrderActivity activity) {
        int i = 0;
        while (true) {
            ArrayList<FormField> formFields = activity.formFields;
            if (i >= formFields.size()) {
                return "";
            }
            if (formFields.get(i).controlType.equalsIgnoreCase("Dropdown") && formFields.get(i).shortCode.equalsIgnoreCase("retailer")
                    && formFields.get(i).value != null && !formFields.get(i).value.isEmpty()) {
                return formFields.get(i).value;
            }
            i++;
        }
    }

    /**
     * Returns the caption of the first field with short code "distributor", whatever its control
     * type, or "Distributor" when the form has no such field.
     */
    public static String findDistributorLabel(FinalizeOrderActivity activity) {
        FormField distributorField = null;
        for (FormField formField : activity.formFields) {
            if (formField.shortCode.equalsIgnoreCase("distributor")) {
                distributorField = formField;
                break;
            }
        }
        if (distributorField != null) {
            return distributorField.label;
        }
        return "Distributor";
    }

    /**
     * Asks the server to drop one visiting card file from the current session, identified by the
     * file name and sessionId. User and company come from ParamsBuilder.putUserAndCompany, and the
     * response goes to FinalizeOrderResponseListener.
     */
    public static void removeVisitingCard(FinalizeOrderActivity activity, String fileName) {
        StringBuilder builder = new StringBuilder().append(activity.apiConfig.baseUrl);
        String url = UrlBuilder.buildUrl(activity.apiConfig, builder, "online_api/v3/Finalize/session_remove_visiting_card_image");
        HashMap<String, String> params = new HashMap<>();
        ParamsBuilder.putUserAndCompany(SessionManager.configStore, "user_id", params, "user_id", "company_code");
        params.put("file_name", fileName);
        params.put("sess_id", activity.sessionId);
        ApiClient.postTimed(activity, url, params, true, "remove Visiting card", "session_remove_visiting_card_image",
                new FinalizeOrderResponseListener(activity));
    }

    /**
     * Shows the image picker for one card side, with cropping and the gallery option off and at
     * most one image. CardImageUploadCallback receives the result together with the side.
     */
    public static void pickImage(FinalizeOrderActivity activity, String cardSide) {
        ImagePickerBuilder builder = new ImagePickerBuilder();
        builder.cropCameraImage = false;
        builder.showGalleryOption = false;
        builder.cropGalleryImage = false;
        builder.maxSelectionCount = 1;
        builder.listener = new CardImageUploadCallback(activity, cardSide);
        ViewUtils.ThemeSetup.applyDialogMessages(builder);
        ViewUtils.ThemeSetup.applyThemeColors(builder);
        builder.build().show(activity.getSupportFragmentManager(), "JfImagePicker");
    }

    /**
     * True when any field has short code "distributor", whatever its control type. In that case
     * buildFormFields skips the initial retailer fetch.
     */
    public final boolean hasDistributorField() {
        for (FormField formField : this.formFields) {
            if (formField.shortCode.equalsIgnoreCase("distributor")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == -1 && (requestCode == 3555 || requestCode == 3666) && intent != null && intent.getExtras() != null) {
            companyName = intent.getStringExtra("company_name");
            userName = intent.getStringExtra("usernane");
            clientUserId = intent.getStringExtra("client_user_id");
            UrlBuilder.setFormattedText(new StringBuilder().append(companyName).append(" ("), userName, ")", this.clientNameView);
            this.clientNameView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_finalise_order);
        sessionStore = new PreferenceStore(this, "jewelflow");
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        // labelTextSize drops from 37 to 20 on tablets or in landscape; either check alone is
        // enough.
        if (ViewUtils.isTablet(this)) {
            labelTextSize = 20;
        }
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        if (ViewUtils.isLandscape(this)) {
            labelTextSize = 20;
        }
        // The confirm_order_button_text setting is the default title. Orders mode and session mode
        // replace it below.
        String title = AppSession.getInstance().settings.get("confirm_order_button_text");
        if (getIntent() != null) {
            String from = getIntent().getStringExtra("from");
            fromSource = from;
            if (from != null && from.equalsIgnoreCase("orders")) {
                title = getString(R.string.update_order_button_text);
                fromOrdersMode = 1;
            }
            if (getIntent().hasExtra("orderId")) {
                orderId = getIntent().getStringExtra("orderId");
            }
            if (getIntent().hasExtra("totalPcs")) {
                getIntent().getStringExtra("totalPcs");
            }
            // Session launch requires the "mode" extra. Create only changes the title. Any other
            // mode is an edit that takes sess_id and the card names from the extras, with Name and
            // Extra set to the same value.
            if (getIntent().hasExtra("fromsession")) {
                fromSession = getIntent().getStringExtra("fromsession");
                sessionMode = getIntent().getStringExtra("mode");
                if (sessionMode.equals("create")) {
                    title = "Create Session";
                } else {
                    sessionId = getIntent().getStringExtra("session_id");
                    frontCardName = getIntent().getStringExtra("card1");
                    frontCardExtra = getIntent().getStringExtra("card1");
                    backCardName = getIntent().getStringExtra("card2");
                    backCardExtra = getIntent().getStringExtra("card2");
                    // When "fromwhere" is present, the stored session cards replace the names
                    // taken from the extras.
                    if (getIntent().hasExtra("fromwhere")) {
                        fromWhere = getIntent().getStringExtra("fromwhere");
                        frontCardName = sessionStore.getCard1();
                        frontCardExtra = sessionStore.getCard1();
                        backCardExtra = sessionStore.getCard2();
                        backCardName = sessionStore.getCard2();
                    }
                    title = "Edit Session";
                }
            } else {
                // Outside session mode the app's current session is used. Stored card names are
                // applied only when non-empty, so otherwise the "" defaults stay.
                sessionId = AppSession.getInstance().currentSessionId;
                if (!sessionStore.getCard1().isEmpty()) {
                    frontCardName = sessionStore.getCard1();
                    frontCardExtra = sessionStore.getCard1();
                }
                if (!sessionStore.getCard2().isEmpty()) {
                    backCardName = sessionStore.getCard2();
                    backCardExtra = sessionStore.getCard2();
                }
            }
        }
        SessionManager.ConfigStore store = SessionManager.configStore;
        // The visiting card settings are read after the intent so that the create-session override
        // below can see fromSession. The override applies only when its setting is non-empty.
        showVisitingCardFlag = SessionManager.ConfigStore.resolveSetting(store, "show_vc_finalise_fields");
        visitingCardRequiredFlag = SessionManager.ConfigStore.resolveSetting(store, "vc_finalise_fields_required");
        if (fromSession.equalsIgnoreCase("Yes")
                && !SessionManager.ConfigStore.resolveSetting(store, "vc_finalise_fields_create_session_required").isEmpty()) {
            visitingCardRequiredFlag = SessionManager.ConfigStore.resolveSetting(store, "vc_finalise_fields_create_session_required");
        }
        new ToolbarHelper().setupToolbar(this, null, title);
        apiConfig = new ApiConfig(this);
        headerView = (TextView) findViewById(R.id.txt_orderform);
        ((ScrollView) findViewById(R.id.mainscrollview)).setBackgroundColor(ThemeColors.getColor("login_register_bg_color"));
        fieldContainer = (LinearLayout) findViewById(R.id.container_layout);
        bottomToolbar = (LinearLayout) findViewById(R.id.bottom_toolbar);
        bottomToolbar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));
        StringBuilder builder = new StringBuilder().append(apiConfig.baseUrl);
        // get_parameters gets mode place_order unless this is a session. For a session,
        // create_session, or edit_session with sess_id, replaces it. voucher_id is added only in
        // orders mode with a non-empty orderId.
        String url = UrlBuilder.buildUrl(apiConfig, builder, "online_api/v3/Finalize/get_parameters");
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("client_type", SessionManager.ConfigStore.getClientType());
        params.put("user_id", SessionManager.ConfigStore.resolveSetting(store, "user_id"));
        if (fromOrdersMode == 1 && !orderId.isEmpty()) {
            params.put("voucher_id", orderId);
        }
        params.put("mode", "place_order");
        if (fromSession.equals("Yes")) {
            if (sessionMode.equals("create")) {
                params.put("mode", "create_session");
            } else {
                params.put("mode", "edit_session");
                params.put("sess_id", sessionId);
            }
        }
        ApiClient.postTimed(this, url, params, true, "Finalize", "get_parameters", new OrderFieldsResponseListener(this));
        // Registering here is allowed because the activity has not yet reached STARTED.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CallbackDispatcher(this, 0));
    }

    /**
     * Sends the session create or edit. Card names are added with ".jpg" rewritten to ".jpeg", so
     * "a.jpg" becomes "a.jpeg". The front name is added only when frontCardPath is non-null. The
     * loader left by the upload path is dismissed before the request is posted.
     */
    public final void updateSession(HashMap<String, String> params) {
        StringBuilder builder = new StringBuilder().append(apiConfig.baseUrl);
        String url = UrlBuilder.buildUrl(apiConfig, builder, "online_api/v3/Finalize/add_update_session");
        String front = frontCardName;
        if (front != null && front.length() > 0 && frontCardPath != null) {
            if (frontCardName.contains(".jpg")) {
                frontCardName = frontCardName.replace(".jpg", ".jpeg");
            }
            params.put("card1", frontCardName);
        }
        String back = backCardName;
        if (back != null && back.length() > 0) {
            if (backCardName.contains(".jpg")) {
                backCardName = backCardName.replace(".jpg", ".jpeg");
            }
            params.put("card2", backCardName);
        }
        LoaderDialog.getInstance().dismiss(this);
        ApiClient.postWithLoading(this, url, params, 1, true, "add session", "Finalize", new ApiClient.RequestCallback() {
            @Override
            public final void onStart() {}

            @Override
            public final void onSuccess(String response) {
                FinalizeOrderActivity activity = FinalizeOrderActivity.this;
                LoaderDialog.getInstance().dismiss(activity);
                try {
                    AppLogger.logDebug("finalise_response", response);
                    activity.formFields.clear();
                    JSONObject root = new JSONObject(response);
                    JSONObject finalResult = root.getJSONObject("final_result");
                    // Without an ack, the server's error text is shown if present, otherwise a
                    // generic message, and the screen stays open.
                    if (!root.has("ack")) {
                        if (root.has("error")) {
                            String error = root.getString("error");
                            ToastHelper.show(activity.getApplicationContext(), 1, error);
                            return;
                        }
                        ToastHelper.show(activity.getApplicationContext(), 1, activity.getString(R.string.request_not_completed));
                        return;
                    }
                    // An ack of "1" closes the screen once its handling succeeds. Editing the
                    // app's current session saves the returned id, name and cards to the
                    // preference store. fromWhere "SimmerEdit" finishes before the create
                    // handling; a create saves the new session and sets cartRefreshNeeded. Any
                    // other ack value does nothing.
                    if (root.getString("ack").equals("1")) {
                        if (activity.sessionMode.equals("edit") && AppSession.getInstance().currentSessionId.equals(activity.sessionId)) {
                            String id = finalResult.getString("id");
                            String sessionName = finalResult.getString("session_name");
                            String card1 = finalResult.getString("card1");
                            String card2 = finalResult.getString("card2");
                            activity.sessionStore.saveSession(id, sessionName, card1, card2);
                        }
                        if (activity.fromWhere.equals("SimmerEdit")) {
                            activity.finish();
                            return;
                        }
                        if (activity.sessionMode.equals("create")) {
                            String id = finalResult.getString("id");
                            String sessionName = finalResult.getString("session_name");
                            String card1 = finalResult.getString("card1");
                            String card2 = finalResult.getString("card2");
                            activity.sessionStore.saveSession(id, sessionName, card1, card2);
                            AppSession.getInstance().cartRefreshNeeded = true;
                        }
                        activity.finish();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onError(VolleyError error) {}
        });
    }

    /**
     * Copies the chosen retailer's contact name and number into the matching text fields; index
     * points into AppSession's retailers. A negative index or an empty list does nothing. A number
     * is split on "-": "+44-12345" gives "+44", which goes through AppUtils.toDecimalString and
     * parseInt to set the picker, and "12345" goes into the field. An empty or "+0" code falls
     * back to dial code 91, so a stored number needs a "-".
     */
    public final void fillContactFromRetailer(int index) {
        if (index >= 0 && AppSession.getInstance().retailers.size() > 0) {
            RetailerInfo retailer = AppSession.getInstance().retailers.get(index);
            HashMap<String, MaterialEditText> fields = textFields;
            if (fields.containsKey("contact_person_name")) {
                String contactName = retailer.contactName;
                if (contactName != null && !contactName.isEmpty()) {
                    fields.get("contact_person_name").setText(retailer.contactName);
                } else {
                    fields.get("contact_person_name").setText("");
                }
            }
            if (fields.containsKey("contact_person_number")) {
                String contactNumber = retailer.contactNumber;
                if (contactNumber != null && !contactNumber.isEmpty()) {
                    String[] parts = retailer.contactNumber.split("-");
                    String phoneCode = parts[0];
                    String phone = parts[1];
                    if (countryCodePicker != null) {
                        if (!phoneCode.isEmpty() && !phoneCode.equalsIgnoreCase("+0")) {
                            countryCodePicker.setCountryForPhoneCode(Integer.parseInt(AppUtils.toDecimalString(phoneCode)));
                        } else {
                            countryCodePicker.setCountryForPhoneCode(91);
                        }
                    }
                    fields.get("contact_person_number").setText(phone);
                    return;
                }
                fields.get("contact_person_number").setText("");
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void buildFormFields() {
        // A fresh tag map is created for each build.
        fieldTags = new HashMap<>();
        int i = 0;
        String marker;
        while (true) {
            int size = formFields.size();
            marker = requiredMarker;
            if (i >= size) {
                break;
            }
            FormField field = formFields.get(i);
            boolean isTextfield = field.controlType.equalsIgnoreCase("Textfield");
            // Breaking out of this block skips the rest of the current field.
            fieldBlock: {
                if (isTextfield) {
                    TextView label = new TextView(this);
                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
                    labelParams.setMargins(0, 10, 0, 0);
                    label.setLayoutParams(labelParams);
                    // A required field gets the red asterisk marker after its caption.
                    if (field.required.equalsIgnoreCase("1")) {
                        UrlBuilder.appendLabel(new StringBuilder(), field.label, marker, label);
                    } else {
                        label.setText(field.label);
                    }
                    RemoteConfigHelper.styleText(label, fieldFontSize, "login_register_fg_color", 0.8F);
                    fieldContainer.addView(label);
                    labelViews.put(field.shortCode, label);
                    MaterialEditText editText = new MaterialEditText(this);
                    editText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    editText.setTextSize(16.0F);
                    editText.setFloatingLabelText(field.label);
                    editText.setInnerPaddings(10, 0, 0);
                    editText.setFloatingLabel(0);
                    editText.setFloatingLabelTextSize(labelTextSize);
                    editText.setAccentTypeface(headerView.getTypeface());
                    editText.setTypeface(headerView.getTypeface());
                    editText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                    editText.setBaseColor(ThemeColors.getColor("login_register_fg_color"));
                    editText.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                    editText.setHelperTextColor(ThemeColors.getColor("login_register_fg_color"));
                    editText.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
                    editText.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                    editText.setSingleLine();
                    editText.clearFocus();
                    // Text precedence, where each step overwrites the one before: first the stored
                    // value; then, in orders mode, the order's value at the same position, or "-"
                    // if that lookup throws; otherwise the first control value, when one exists.
                    String value = field.value;
                    if (value != null && !value.isEmpty()) {
                        editText.setText(field.value);
                    }
                    String validation = field.validationOptions;
                    // Input types: 2 is the number class, used for number and mobile_number
                    // validation. 8193 is text with capitalised words, used for session_name. 1 is
                    // plain text.
                    if (validation != null && (validation.equalsIgnoreCase("number") || field.validationOptions.equalsIgnoreCase("mobile_number"))) {
                        editText.setInputType(2);
                    } else if (field.shortCode.equals("session_name")) {
                        editText.setInputType(8193);
                    } else {
                        editText.setInputType(1);
                    }
                    // The tag is built from the short code and position i by
                    // ParamsBuilder.setFieldTag, and fieldTags later stores it under tagKey(i,
                    // "Textfield").
                    ParamsBuilder.setFieldTag(new StringBuilder(), field.shortCode, i, "", editText);
                    if (fromSource != null && fromSource.equalsIgnoreCase("orders")) {
                        try {
                            editText.setText("" + AppSession.getInstance().selectedOrder.finalizeFields.get(i).value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            editText.setText("-");
                        }
                        editText.setFocusable(false);
                        editText.setEnabled(false);
                    } else if (field.controlValues.size() > 0) {
                        editText.setText(field.controlValues.get(0));
                        editText.setFocusable(true);
                        editText.setEnabled(true);
                    }
                    String dependsOn = field.dependsOn;
                    if (dependsOn != null && !dependsOn.isEmpty()) {
                        String dependsValue = field.dependsValue;
                        // A field that depends on a ButtonSelector built earlier is hidden when
                        // that selector's value differs from dependsValue, ignoring case. Hiding
                        // also sets visible to false and required to "0".
                        if (dependsValue != null && !dependsValue.isEmpty() && multiSelectViews.containsKey(field.dependsOn)
                                && !multiSelectViews.get(field.dependsOn).getSelectedValue().equalsIgnoreCase(field.dependsValue)) {
                            editText.setVisibility(View.GONE);
                            field.visible = false;
                            field.required = "0";
                        }
                    }
                    fieldTags.put(ParamsBuilder.tagKey(i, "Textfield"), editText.getTag());
                    textFields.put(field.shortCode, editText);
                    fieldContainer.addView(editText);
                } else if (field.controlType.equalsIgnoreCase("Telephone")) {
                    TextView label = new TextView(this);
                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
                    labelParams.setMargins(0, 10, 0, 0);
                    label.setLayoutParams(labelParams);
                    if (field.required.equalsIgnoreCase("1")) {
                        UrlBuilder.appendLabel(new StringBuilder(), field.label, marker, label);
                    } else {
                        label.setText(field.label);
                    }
                    RemoteConfigHelper.styleText(label, fieldFontSize, "login_register_fg_color", 0.8F);
                    fieldContainer.addView(label);
                    labelViews.put(field.shortCode, label);
                    // Telephone builds one row: a country code picker, then a number field with
                    // zero width and weight 8, so the field takes the space the picker leaves.
                    LinearLayout phoneRow = new LinearLayout(this);
                    phoneRow.setGravity(16);
                    phoneRow.setOrientation(LinearLayout.HORIZONTAL);
                    countryCodePicker = (CountryCodePicker) getLayoutInflater().inflate(R.layout.new_through_jfccp, null, false)
                            .findViewById(R.id.ccp);
                    countryCodePicker.setPadding(0, 6, 0, 0);
                    LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(-2, -2);
                    ViewUtils.ensureInstance();
                    pickerParams.topMargin = ViewUtils.dpToPx(this, 4);
                    countryCodePicker.setLayoutParams(pickerParams);
                    countryCodePicker.showNameCode(false);
                    countryCodePicker.setOnCountryChangeListener(new CountryCodeWatcher(this, field));
                    countryCodePicker.setFlagSize(40);
                    // The picker starts on the country_name_shortcode setting, and its name code
                    // and dial code are copied into phoneCountryNameCode and phoneCountryCode
                    // right away.
                    countryCodePicker.setCountryForNameCode(AppSession.getInstance().settings.get("country_name_shortcode"));
                    countryCodePicker.setContentColor(ThemeColors.getColor("login_register_fg_color"));
                    phoneCountryNameCode = countryCodePicker.getSelectedCountryNameCode();
                    phoneCountryCode = countryCodePicker.getSelectedCountryCode();
                    MaterialEditText editText = new MaterialEditText(this);
                    editText.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 8.0F));
                    editText.setHint(field.label);
                    ParamsBuilder.setFieldTag(new StringBuilder(), field.shortCode, i, "", editText);
                    editText.setFloatingLabelText(field.label);
                    editText.setFloatingLabel(0);
                    editText.setFloatingLabelTextSize(labelTextSize);
                    editText.setInputType(2);
                    editText.setAccentTypeface(headerView.getTypeface());
                    editText.setTypeface(headerView.getTypeface());
                    editText.setSingleLine();
                    editText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                    editText.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                    editText.setHelperTextColor(ThemeColors.getColor("login_register_fg_color"));
                    editText.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
                    editText.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                    textFields.put(field.shortCode, editText);
                    phoneRow.addView(countryCodePicker);
                    phoneRow.addView(editText);
                    fieldContainer.addView(phoneRow);
                    // In orders mode, if some finalize field's key equals this caption, the value
                    // at position i is shown. "+44-12345" sets the picker from "+44" and the field
                    // to "12345", while a value without "-" uses dial code 91 and the raw text.
                    // Any exception shows "-". The field is then locked and the picker is disabled
                    // and dimmed to 60% alpha.
                    if (fromSource != null && fromSource.equalsIgnoreCase("orders")) {
                        try {
                            boolean matched = false;
                            for (Order.FinalizeField orderField : AppSession.getInstance().selectedOrder.finalizeFields) {
                                if (orderField.key.equalsIgnoreCase(field.label)) {
                                    matched = true;
                                    break;
                                }
                            }
                            if (matched) {
                                if (AppSession.getInstance().selectedOrder.finalizeFields.get(i).value.contains("-")) {
                                    String[] parts = AppSession.getInstance().selectedOrder.finalizeFields.get(i).value.split("-");
                                    if (countryCodePicker != null) {
                                        countryCodePicker.setCountryForPhoneCode(Integer.parseInt(AppUtils.toDecimalString(parts[0])));
                                    }
                                    editText.setText(AppUtils.toDecimalString(parts[1]));
                                } else {
                                    if (countryCodePicker != null) {
                                        countryCodePicker.setCountryForPhoneCode(91);
                                    }
                                    editText.setText(AppSession.getInstance().selectedOrder.finalizeFields.get(i).value);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            editText.setText("-");
                        }
                        editText.setFocusable(false);
                        editText.setEnabled(false);
                        countryCodePicker.setEnabled(false);
                        countryCodePicker.setAlpha(0.6F);
                        countryCodePicker.setCcpClickable(false);
                    } else if (field.controlValues.size() >= 2) {
                        countryCodePicker.setCountryForPhoneCode(Integer.parseInt(AppUtils.toDecimalString(field.controlValues.get(0))));
                        editText.setText(field.controlValues.get(1));
                    }
                    editText.clearFocus();
                } else if (field.controlType.equalsIgnoreCase("Dropdown")) {
                    // Dropdowns are first sorted by caption. A caption containing shipping or
                    // billing country, state or city, matched case-insensitively and tested in
                    // that order, gets a location spinner before any short code rule applies.
                    if (field.label.toLowerCase().contains("shipping country")) {
                        TextView label = new TextView(this);
                        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
                        labelParams.setMargins(0, 20, 0, 0);
                        if (field.required.equalsIgnoreCase("1") || field.dependsOn != null && !field.dependsOn.isEmpty()) {
                            UrlBuilder.appendLabel(new StringBuilder(), field.label, marker, label);
                        } else {
                            label.setText(field.label);
                        }
                        UrlBuilder.styleLabel(label, labelParams, "login_register_fg_color", 0.8F);
                        fieldContainer.addView(label);
                        labelViews.put(field.shortCode, label);
                        shippingCountrySpinner = new CustomSearchableSpinner(this);
                        shippingCountryNames = new ArrayList<>();
                        // Country names come from AppSession's customFields, so spinner position j
                        // matches customFields entry j.
                        for (int j = 0; j < AppSession.getInstance().customFields.size(); j++) {
                            shippingCountryNames.add("" + AppSession.getInstance().customFields.get(j).name);
                        }
                        shippingCountryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, shippingCountryNames);
                        shippingCountryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(-1, -2);
                        spinnerParams.setMargins(0, 10, 0, 0);
                        shippingCountrySpinner.setLayoutParams(spinnerParams);
                        DrawableFactory.ensureInstance();
                        shippingCountrySpinner.setBackground(DrawableFactory.spinnerBackground(this, ThemeColors.getColor("login_register_bg_color"),
                                ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                        shippingCountrySpinner.setAdapter(shippingCountryAdapter);
                        UrlBuilder.tagSpinner(new StringBuilder(), field.shortCode, i, "", shippingCountrySpinner);
                        fieldTags.put(ParamsBuilder.tagKey(i, "Dropdown"), shippingCountrySpinner.getTag());
                        // selectedCountryIndex becomes the last customFields entry whose name
                        // equals the country_name setting, ignoring case. With no match it keeps
                        // its earlier value. The id at that index then becomes shippingCountryId.
                        for (int j = 0; j < AppSession.getInstance().customFields.size(); j++) {
                            if (AppSession.getInstance().customFields.get(j).name.equalsIgnoreCase(AppSession.getInstance().settings.get("country_name"))) {
                                AppLogger.logDebug("countselect", AppSession.getInstance().customFields.get(j).id + j);
                                AppSession.getInstance().selectedCountryIndex = j;
                            }
                        }
                        shippingCountrySpinner.setSelection(AppSession.getInstance().selectedCountryIndex);
                        shippingCountryId = AppSession.getInstance().customFields.get(AppSession.getInstance().selectedCountryIndex).id;
                        shippingCountrySpinner.setOnItemSelectedListener(new PrimaryTypeSelectListener(this));
                        dropdownSpinners.put(field.shortCode, shippingCountrySpinner);
                        fieldContainer.addView(shippingCountrySpinner);
                    } else if (field.label.toLowerCase().contains("shipping state")) {
                        TextView label = new TextView(this);
                        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
                        labelParams.setMargins(0, 20, 0, 0);
                        if (field.required.equalsIgnoreCase("1") || field.dependsOn != null && !field.dependsOn.isEmpty()) {
                            UrlBuilder.appendLabel(new StringBuilder(), field.label, marker, label);
                        } else {
                            label.setText(field.label);
                        }
                        UrlBuilder.styleLabel(label, labelParams, "login_register_fg_color", 0.8F);
                        fieldContainer.addView(label);
                        labelViews.put(field.shortCode, label);
                        shippingStateSpinner = new CustomSearchableSpinner(this);
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, field.controlValues);
                        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(-1, -2);
                        spinnerParams.setMargins(0, 10, 0, 0);
                        shippingStateSpinner.setLayoutParams(spinnerParams);
                        DrawableFactory.ensureInstance();
                        shippingStateSpinner.setBackground(DrawableFactory.spinnerBackground(this, ThemeColors.getColor("login_register_bg_color"),
                                ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                        shippingStateSpinner.setAdapter(adapter);
                        UrlBuilder.tagSpinner(new StringBuilder(), field.shortCode, i, "", shippingStateSpinner);
                        fieldTags.put(ParamsBuilder.tagKey(i, "Dropdown"), shippingStateSpinner.getTag());
                        shippingStateSpinner.setOnItemSelectedListener(new SecondaryTypeSelectListener(this));
                        dropdownSpinners.put(field.shortCode, shippingStateSpinner);
                        fieldContainer.addView(shippingStateSpinner);
                        // States load for the country id just set. The request uses target "0",
                        // whose callback fills shippingStateSpinner, so the spinner must be
                        // assigned before this call.
                        fetchStates(shippingCountryId, "0");
                    } else if (field.label.toLowerCase().contains("shipping city")) {
                        TextView label = new TextView(this);
                        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
                        labelParams.setMargins(0, 20, 0, 0);
                        if (field.required.equalsIgnoreCase("1") || field.dependsOn != null && !field.dependsOn.isEmpty()) {
                            UrlBuilder.appendLabel(new StringBuilder(), field.label, marker, label);
                        } else {
                            label.setText(field.label);
                        }
                        UrlBuilder.styleLabel(label, labelParams, "login_register_fg_color", 0.8F);
                        fieldContainer.addView(label);
                        labelViews.put(field.shortCode, label);
                        shippingCitySpinner = new CustomSearchableSpinner(this);
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, field.controlValues);
                        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(-1, -2);
                        spinnerParams.setMargins(0, 10, 0, 0);
                        shippingCitySpinner.setLayoutParams(spinnerParams);
                        DrawableFactory.ensureInstance();
                        shippingCitySpinner.setBackground(DrawableFactory.spinnerBackground(this, ThemeColors.getColor("login_register_bg_color"),
                                ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                        shippingCitySpinner.setAdapter(adapter);
                        UrlBuilder.tagSpinner(new StringBuilder(), field.shortCode, i, "", shippingCitySpinner);
                        fieldTags.put(ParamsBuilder.tagKey(i, "Dropdown"), shippingCitySpinner.getTag());
                        shippingCitySpinner.setOnItemSelectedListener(new TertiaryTypeSelectListener(this));
                        dropdownSpinners.put(field.shortCode, shippingCitySpinner);
                        fieldContainer.addView(shippingCitySpinner);
                        // Cities load for whatever shippingStateId holds at this point in the
                        // build.
                        fetchCities(shippingStateId, "0");
                    } else if (field.label.toLowerCase().contains("billing country")) {
                        TextView label = new TextView(this);
                        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
                        labelParams.setMargins(0, 20, 0, 0);
                        if (field.required.equalsIgnoreCase("1") || field.dependsOn != null && !field.dependsOn.isEmpty()) {
                            UrlBuilder.appendLabel(new StringBuilder(), field.label, marker, label);
                        } else {
                            label.setText(field.label);
                        }
                        UrlBuilder.styleLabel(label, labelParams, "login_register_fg_color", 0.8F);
                        fieldContainer.addView(label);
                        labelViews.put(field.shortCode, label);
                        billingCountrySpinner = new CustomSearchableSpinner(this);
                        billingCountryNames = new ArrayList<>();
                        for (int j = 0; j < AppSession.getInstance().customFields.size(); j++) {
                            billingCountryNames.add("" + AppSession.getInstance().customFields.get(j).name);
                        }
                        shippingCountryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, billingCountryNames);
                        shippingCountryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(-1, -2);
                        spinnerParams.setMargins(0, 10, 0, 0);
                        billingCountrySpinner.setLayoutParams(spinnerParams);
                        DrawableFactory.ensureInstance();
                        billingCountrySpinner.setBackground(DrawableFactory.spinnerBackground(this, ThemeColors.getColor("login_register_bg_color"),
                                ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                        billingCountrySpinner.setAdapter(shippingCountryAdapter);
                        UrlBuilder.tagSpinner(new StringBuilder(), field.shortCode, i, "", billingCountrySpinner);
                        fieldTags.put(ParamsBuilder.tagKey(i, "Dropdown"), billingCountrySpinner.getTag());
                        // Position 100 is preselected and the id at the same index is read, so
                        // customFields needs more than 100 entries when a billing country field
                        // exists.
                        billingCountrySpinner.setSelection(100);
                        billingCountryId = AppSession.getInstance().customFields.get(100).id;
                        billingCountrySpinner.setOnItemSelectedListener(new PrimaryItemSelectListener(this));
                        dropdownSpinners.put(field.shortCode, billingCountrySpinner);
                        fieldContainer.addView(billingCountrySpinner);
                    } else if (field.label.toLowerCase().contains("billing state")) {
                        // The billing state list is reset here because fetchStates with target "1"
                        // appends to AppSession's billingStates instead of creating the list.
                        AppSession.getInstance().billingStates = new ArrayList<>();
                        TextView label = new TextView(this);
                        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
                        labelParams.setMargins(0, 20, 0, 0);
                        if (field.required.equalsIgnoreCase("1") || field.dependsOn != null && !field.dependsOn.isEmpty()) {
                            UrlBuilder.appendLabel(new StringBuilder(), field.label, marker, label);
                        } else {
                            label.setText(field.label);
                        }
                        UrlBuilder.styleLabel(label, labelParams, "login_register_fg_color", 0.8F);
                        fieldContainer.addView(label);
                        labelViews.put(field.shortCode, label);
                        billingStateSpinner = new CustomSearchableSpinner(this);
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, field.controlValues);
                        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(-1, -2);
                        spinnerParams.setMargins(0, 10, 0, 0);
                        billingStateSpinner.setLayoutParams(spinnerParams);
                        DrawableFactory.ensureInstance();
                        billingStateSpinner.setBackground(DrawableFactory.spinnerBackground(this, ThemeColors.getColor("login_register_bg_color"),
                                ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                        billingStateSpinner.setAdapter(adapter);
                        UrlBuilder.tagSpinner(new StringBuilder(), field.shortCode, i, "", billingStateSpinner);
                        fieldTags.put(ParamsBuilder.tagKey(i, "Dropdown"), billingStateSpinner.getTag());
                        billingStateSpinner.setOnItemSelectedListener(new SecondaryItemSelectListener(this));
                        dropdownSpinners.put(field.shortCode, billingStateSpinner);
                        fieldContainer.addView(billingStateSpinner);
                        fetchStates(billingCountryId, "1");
                    } else if (field.label.toLowerCase().contains("billing city")) {
                        // The billing city list is reset for the same reason: fetchCities appends
                        // to it.
                        AppSession.getInstance().billingCities = new ArrayList<>();
                        TextView label = new TextView(this);
                        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
                        labelParams.setMargins(0, 20, 0, 0);
                        if (field.required.equalsIgnoreCase("1") || field.dependsOn != null && !field.dependsOn.isEmpty()) {
                            UrlBuilder.appendLabel(new StringBuilder(), field.label, marker, label);
                        } else {
                            label.setText(field.label);
                        }
                        UrlBuilder.styleLabel(label, labelParams, "login_register_fg_color", 0.8F);
                        fieldContainer.addView(label);
                        labelViews.put(field.shortCode, label);
                        billingCitySpinner = new CustomSearchableSpinner(this);
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, field.controlValues);
                        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(-1, -2);
                        spinnerParams.setMargins(0, 10, 0, 0);
                        billingCitySpinner.setLayoutParams(spinnerParams);
                        DrawableFactory.ensureInstance();
                        billingCitySpinner.setBackground(DrawableFactory.spinnerBackground(this, ThemeColors.getColor("login_register_bg_color"),
                                ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                        billingCitySpinner.setAdapter(adapter);
                        UrlBuilder.tagSpinner(new StringBuilder(), field.shortCode, i, "", billingCitySpinner);
                        fieldTags.put(ParamsBuilder.tagKey(i, "Dropdown"), billingCitySpinner.getTag());
                        billingCitySpinner.setOnItemSelectedListener(new TertiaryItemSelectListener(this));
                        dropdownSpinners.put(field.shortCode, billingCitySpinner);
                        fieldContainer.addView(billingCitySpinner);
                        fetchCities(billingStateId, "1");
                    } else if (!field.shortCode.toLowerCase().contains("retailer") && !field.label.toLowerCase().contains("customer")) {
                        if (field.shortCode.toLowerCase().contains("distributor")) {
                            // In orders mode the distributor field shows the order's value in a
                            // locked text field. With no finalize field matching the caption,
                            // nothing is added for this field.
                            if (fromOrdersMode == 1) {
                                Order.FinalizeField match = null;
                                for (Order.FinalizeField orderField : AppSession.getInstance().selectedOrder.finalizeFields) {
                                    if (orderField.key.equalsIgnoreCase(field.label)) {
                                        match = orderField;
                                        break;
                                    }
                                }
                                if (match == null) {
                                    break fieldBlock;
                                }
                                MaterialEditText editText = new MaterialEditText(this);
                                LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(-1, -2);
                                editParams.setMargins(0, 20, 0, 0);
                                editText.setLayoutParams(editParams);
                                editText.setTextSize(16.0F);
                                editText.setHint(field.label);
                                editText.setFloatingLabelText(field.label);
                                editText.setInnerPaddings(10, 0, 0);
                                editText.setFloatingLabel(1);
                                editText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                                editText.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                                editText.setHelperTextColor(ThemeColors.getColor("login_register_fg_color"));
                                editText.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
                                editText.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                                editText.setFloatingLabelTextSize(labelTextSize);
                                editText.setAccentTypeface(headerView.getTypeface());
                                editText.setTypeface(headerView.getTypeface());
                                editText.setSingleLine();
                                editText.setText(match.value);
                                editText.setInputType(1);
                                ParamsBuilder.setFieldTag(new StringBuilder(), field.shortCode, i, "", editText);
                                editText.setFocusable(false);
                                editText.setEnabled(false);
                                editText.clearFocus();
                                fieldContainer.addView(editText);
                            } else {
                                // The distributor list is reset and a "D" fetch is started. The
                                // names below are built from the list just reset, so the spinner
                                // starts empty until the fetch callback sets a new adapter.
                                AppSession.getInstance().distributors = new ArrayList<>();
                                fetchRetailersOrDistributors("D", "");
                                TextView label = new TextView(this);
                                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
                                labelParams.setMargins(0, 20, 0, 0);
                                if (field.required.equalsIgnoreCase("1") || field.dependsOn != null && !field.dependsOn.isEmpty()) {
                                    UrlBuilder.appendLabel(new StringBuilder(), field.label, marker, label);
                                } else {
                                    label.setText(field.label);
                                }
                                UrlBuilder.styleLabel(label, labelParams, "login_register_fg_color", 0.8F);
                                fieldContainer.addView(label);
                                labelViews.put(field.shortCode, label);
                                distributorSpinner = new CustomSearchableSpinner(this, "SELECT " + field.label.toUpperCase());
                                ArrayList<String> distributorNames = new ArrayList<>();
                                for (int j = 0; j < AppSession.getInstance().distributors.size(); j++) {
                                    distributorNames.add(AppSession.getInstance().distributors.get(j).getPassword());
                                }
                                distributorAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, distributorNames);
                                distributorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(-1, -2);
                                spinnerParams.setMargins(0, 10, 0, 15);
                                distributorSpinner.setLayoutParams(spinnerParams);
                                distributorSpinner.setTitle("Select " + field.label);
                                DrawableFactory.ensureInstance();
                                distributorSpinner.setBackground(DrawableFactory.spinnerBackground(this, ThemeColors.getColor("login_register_bg_color"),
                                        ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                                distributorSpinner.setAdapter(distributorAdapter);
                                UrlBuilder.tagSpinner(new StringBuilder(), field.shortCode, i, "", distributorSpinner);
                                fieldTags.put(ParamsBuilder.tagKey(i, "Dropdown"), distributorSpinner.getTag());
                                String defaultValue = field.defaultValue;
                                if (defaultValue != null && defaultValue.length() > 0) {
                                    String value = field.value;
                                    if (value != null && value.length() > 0 && AppSession.getInstance().distributors.size() > 0) {
                                        distributorId = field.value;
                                        while (true) {
                                            int position;
                                            if (AppSession.getInstance().distributors.size() > 0) {
                                                if (!distributorId.equalsIgnoreCase(AppSession.getInstance().distributors.get(0).getUsername())) {
                                                    i++;
                                                    continue;
                                                }
                                                position = i + 1;
                                            } else {
                                                position = 0;
                                            }
                                            distributorSpinner.setSelection(position);
                                            break;
                                        }
                                    }
                                }
                                distributorSpinner.setOnItemSelectedListener(new RetailerSelectListener(this));
                                dropdownSpinners.put(field.shortCode, distributorSpinner);
                                fieldContainer.addView(distributorSpinner);
                            }
                        } else if (field.shortCode.equalsIgnoreCase("client_master")) {
                            TextView label = new TextView(this);
                            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
                            labelParams.setMargins(0, 20, 0, 0);
                            label.setText(R.string.select_client);
                            label.setLayoutParams(labelParams);
                            label.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                            label.setAlpha(0.8F);
                            fieldContainer.addView(label);
                            labelViews.put(field.shortCode, label);
                            LinearLayout clientRow = new LinearLayout(this);
                            clientRow.setOrientation(LinearLayout.HORIZONTAL);
                            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                            rowParams.setMargins(0, 10, 0, 15);
                            rowParams.gravity = 16;
                            clientRow.setGravity(16);
                            clientRow.setLayoutParams(rowParams);
                            clientNameView = new TextView(this);
                            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(-1, -2, 1.0F);
                            clientNameView.setLayoutParams(nameParams);
                            clientNameView.setText(getString(R.string.select_client_caption));
                            clientNameView.setGravity(4);
                            clientNameView.setPadding(15, 18, 0, 0);
                            clientNameView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                            DrawableFactory.ensureInstance();
                            clientNameView.setBackground(DrawableFactory.spinnerBackground(this, ThemeColors.getColor("login_register_bg_color"),
                                    ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                            // Tags here are the short code followed by the position, so
                            // "client_master" at position 3 gives "client_master3".
                            clientNameView.setTag(field.shortCode + i);
                            clientNameView.setOnClickListener(new SearchClientClickListener(this));
                            Button addButton = new Button(this);
                            ViewUtils.ensureInstance();
                            // The Add button is 65 by 40 dp, converted to pixels with
                            // ViewUtils.dpToPx, with an 8 dp left margin.
                            int buttonWidth = ViewUtils.dpToPx(this, 65);
                            ViewUtils.ensureInstance();
                            int buttonHeight = ViewUtils.dpToPx(this, 40);
                            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
                            ViewUtils.ensureInstance();
                            buttonParams.setMargins(ViewUtils.dpToPx(this, 8), 0, 0, 0);
                            addButton.setLayoutParams(buttonParams);
                            addButton.setGravity(17);
                            ViewUtils.ensureInstance();
                            int horizontalPadding = ViewUtils.dpToPx(this, 4);
                            ViewUtils.ensureInstance();
                            addButton.setPadding(horizontalPadding, 0, ViewUtils.dpToPx(this, 4), 0);
                            addButton.setText("Add");
                            DrawableFactory.ensureInstance();
                            int borderColor = ThemeColors.getColor("nav_secondary_bar_button_border");
                            int backgroundColor = ThemeColors.getColor("nav_secondary_bar_button_bg");
                            ViewUtils.ensureInstance();
                            addButton.setBackground(DrawableFactory.roundedBackground(this, borderColor, backgroundColor, ViewUtils.dpToPx(this, 2), 2));
                            addButton.setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"));
                            addButton.setTypeface(addButton.getTypeface(), 1);
                            addButton.setTextSize(2, 14.0F);
                            addButton.setOnClickListener(new AddClientClickListener(this));
                            clientRow.addView(clientNameView);
                            clientRow.addView(addButton);
                            fieldTags.put(ParamsBuilder.tagKey(i, "Textview"), clientNameView.getTag());
                            clientMasterViews.put(field.shortCode, clientNameView);
                            fieldContainer.addView(clientRow);
                        } else if (!AppSession.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button")
                                && !AppSession.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                            TextView label = new TextView(this);
                            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
                            labelParams.setMargins(0, 20, 0, 0);
                            if (field.required.equalsIgnoreCase("1") || field.dependsOn != null && !field.dependsOn.isEmpty()) {
                                UrlBuilder.appendLabel(new StringBuilder(), field.label, marker, label);
                            } else {
                                label.setText(field.label);
                            }
                            UrlBuilder.styleLabel(label, labelParams, "login_register_fg_color", 0.8F);
                            fieldContainer.addView(label);
                            labelViews.put(field.shortCode, label);
                            // Spinner position precedence, where the last step wins: defaultValue,
                            // then in orders mode the order's value matched by caption, then the
                            // stored value. A value not in controlValues gives -1, which falls
                            // back to 0. With options [Yes, No], defaultValue No gives 1, and a
                            // stored value of Maybe then gives 0.
                            String defaultValue = field.defaultValue;
                            int indexOf;
                            if (defaultValue != null && !defaultValue.isEmpty()) {
                                indexOf = field.controlValues.indexOf(field.defaultValue);
                            } else {
                                indexOf = 0;
                            }
                            if (fromOrdersMode == 1 && AppSession.getInstance().selectedOrder.finalizeFields != null) {
                                for (Order.FinalizeField orderField : AppSession.getInstance().selectedOrder.finalizeFields) {
                                    if (orderField.key.equalsIgnoreCase(field.label)) {
                                        indexOf = field.controlValues.indexOf(orderField.value);
                                        break;
                                    }
                                }
                            }
                            String value = field.value;
                            if (value != null && !value.isEmpty()) {
                                indexOf = field.controlValues.indexOf(field.value);
                            }
                            if (indexOf < 0) {
                                indexOf = 0;
                            }
                            Spinner spinner = new Spinner(this);
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                                    android.R.layout.simple_spinner_dropdown_item, field.controlValues);
                            ViewUtils.ensureInstance();
                            int spinnerHeight = ViewUtils.dpToPx(this, 40);
                            LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(-1, spinnerHeight);
                            spinnerParams.setMargins(0, 10, 0, 0);
                            spinner.setLayoutParams(spinnerParams);
                            spinner.setAdapter(adapter);
                            spinner.setSelection(indexOf);
                            DrawableFactory.ensureInstance();
                            spinner.setBackground(DrawableFactory.spinnerBackground(this, ThemeColors.getColor("login_register_bg_color"),
                                    ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                            spinner.setTag(field.shortCode + i);
                            spinner.setOnItemSelectedListener(new DependentFieldSelectListener(this, field));
                            fieldTags.put(ParamsBuilder.tagKey(i, "Dropdown"), spinner.getTag());
                            String dependsOn = field.dependsOn;
                            // The dependency check compares against a dropdown spinner built
                            // earlier, using a case-sensitive equals on its selected item. On a
                            // mismatch both the caption and the spinner are hidden.
                            if (dependsOn != null && !dependsOn.isEmpty()) {
                                String dependsValue = field.dependsValue;
                                if (dependsValue != null && !dependsValue.isEmpty() && dropdownSpinners.containsKey(field.dependsOn)
                                        && !dropdownSpinners.get(field.dependsOn).getSelectedItem().equals(field.dependsValue)) {
                                    label.setVisibility(View.GONE);
                                    spinner.setVisibility(View.GONE);
                                    field.visible = false;
                                    field.required = "0";
                                }
                            }
                            dropdownSpinners.put(field.shortCode, spinner);
                            fieldContainer.addView(spinner);
                        } else {
                            TextView label = new TextView(this);
                            if (field.required.equalsIgnoreCase("1") || field.dependsOn != null && !field.dependsOn.isEmpty()) {
                                UrlBuilder.appendLabel(new StringBuilder(), field.label, marker, label);
                            } else {
                                label.setText(field.label);
                            }
                            label.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                            label.setAlpha(0.8F);
                            label.setPadding(0, 20, 0, 15);
                            fieldContainer.addView(label);
                            labelViews.put(field.shortCode, label);
                            ArrayList<String> options;
                            String selected;
                            // Selected value precedence, where the last step wins: the first
                            // control value (only when the activity-level controlValues list is
                            // non-empty), then defaultValue, then the stored value, then in orders
                            // mode the order's value matched by caption.
                            if (!this.controlValues.isEmpty() && (options = field.controlValues) != null && options.size() > 0) {
                                selected = field.controlValues.get(0);
                            } else {
                                selected = "";
                            }
                            String defaultValue = field.defaultValue;
                            if (defaultValue != null && !defaultValue.isEmpty()) {
                                selected = field.defaultValue;
                            }
                            String value = field.value;
                            if (value != null && !value.isEmpty()) {
                                selected = field.value;
                            }
                            if (fromOrdersMode == 1 && AppSession.getInstance().selectedOrder.finalizeFields != null) {
                                for (Order.FinalizeField orderField : AppSession.getInstance().selectedOrder.finalizeFields) {
                                    if (orderField.key.equalsIgnoreCase(field.label)) {
                                        selected = orderField.value;
                                        break;
                                    }
                                }
                            }
                            ButtonSelector selector = ButtonSelector.create(this);
                            selector.setFixedHeight(-200);
                            selector.useLinearLayout();
                            selector.useDefaultLayout();
                            selector.setItems(field.controlValues);
                            selector.singleSelectMode = true;
                            selector.selectedValue = selected;
                            selector.setColors(ThemeColors.getColor("button_unselected_bg_color"), ThemeColors.getColor("btn_primary_color"),
                                    ThemeColors.getColor("button_unselected_fg_color"), ThemeColors.getColor("btn_primary_foreground_color"),
                                    ThemeColors.getColor("button_unselected_border_color"), ThemeColors.getColor("btn_primary_color"));
                            selector.itemSelectListener = new FieldVisibilityCallback(this, field);
                            selectField = selector;
                            multiSelectViews.put(field.shortCode, selector);
                            String preselect = field.preselect;
                            // When preselect is "1", preselectValue is passed to setInputConfig
                            // before the recycler view is built.
                            if (preselect != null && preselect.equalsIgnoreCase("1")) {
                                String preselectValue = field.preselectValue;
                                selectField.setInputConfig("" + preselectValue, 1, true);
                            }
                            fieldContainer.addView(selectField.buildRecyclerView());
                            String dependsOn = field.dependsOn;
                            if (dependsOn != null && !dependsOn.isEmpty()) {
                                String dependsValue = field.dependsValue;
                                // Here the dependency check reads a ButtonSelector built earlier
                                // and compares ignoring case, hiding the caption and the
                                // selector's recycler view.
                                if (dependsValue != null && !dependsValue.isEmpty() && multiSelectViews.containsKey(field.dependsOn)
                                        && !multiSelectViews.get(field.dependsOn).getSelectedValue().equalsIgnoreCase(field.dependsValue)) {
                                    label.setVisibility(View.GONE);
                                    selectField.recyclerView.setVisibility(View.GONE);
                                    field.visible = false;
                                    field.required = "0";
                                }
                            }
                            // Orders mode locks the selector after it has been placed.
                            if (fromOrdersMode == 1) {
                                selectField.locked = true;
                            }
                        }
                    } else if (fromOrdersMode == 1) {
                        retailerId = field.value;
                        Order.FinalizeField match = null;
                        for (Order.FinalizeField orderField : AppSession.getInstance().selectedOrder.finalizeFields) {
                            if (orderField.key.equalsIgnoreCase(field.label)) {
                                match = orderField;
                                break;
                            }
                        }
                        if (match == null) {
                            break fieldBlock;
                        }
                        MaterialEditText editText = new MaterialEditText(this);
                        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(-1, -2);
                        editParams.setMargins(0, 20, 0, 0);
                        editText.setLayoutParams(editParams);
                        editText.setTextSize(16.0F);
                        editText.setHint(field.label);
                        editText.setFloatingLabelText(field.label);
                        editText.setInnerPaddings(10, 0, 0);
                        editText.setFloatingLabel(1);
                        editText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                        editText.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                        editText.setHelperTextColor(ThemeColors.getColor("login_register_fg_color"));
                        editText.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
                        editText.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                        editText.setFloatingLabelTextSize(labelTextSize);
                        editText.setAccentTypeface(headerView.getTypeface());
                        editText.setTypeface(headerView.getTypeface());
                        editText.setSingleLine();
                        editText.setText(match.value);
                        editText.setInputType(1);
                        ParamsBuilder.setFieldTag(new StringBuilder(), field.shortCode, i, "", editText);
                        editText.setFocusable(false);
                        editText.setEnabled(false);
                        editText.clearFocus();
                        fieldContainer.addView(editText);
                    } else {
                        // A normal retailer field: the shared retailer list is reset, and a
                        // retailer fetch starts here only when the form has no distributor field,
                        // passing the stored value as the preferred retailer. The names below come
                        // from the list just reset, so the spinner fills when that fetch returns.
                        retailerSpinner = new CustomSearchableSpinner(this, "SELECT " + field.label.toUpperCase());
                        AppSession.getInstance().retailers = new ArrayList<>();
                        if (!hasDistributorField()) {
                            String retailerValue = "";
                            String value = field.value;
                            if (value != null) {
                                retailerValue = value;
                            }
                            fetchRetailersOrDistributors("R", retailerValue);
                        }
                        TextView label = new TextView(this);
                        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
                        labelParams.setMargins(0, 20, 0, 0);
                        if (field.required.equalsIgnoreCase("1") || field.dependsOn != null && !field.dependsOn.isEmpty()) {
                            UrlBuilder.appendLabel(new StringBuilder(), field.label, marker, label);
                        } else {
                            label.setText(field.label);
                        }
                        label.setLayoutParams(labelParams);
                        label.setTextColor(ThemeColors.getColor("order_placed_subtitle_fg_color"));
                        fieldContainer.addView(label);
                        labelViews.put(field.shortCode, label);
                        ArrayList<String> retailerNames = new ArrayList<>();
                        for (int j = 0; j < AppSession.getInstance().retailers.size(); j++) {
                            retailerNames.add(AppSession.getInstance().retailers.get(j).getDisplayName());
                        }
                        LinearLayout retailerRow = new LinearLayout(this);
                        retailerRow.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                        rowParams.setMargins(0, 10, 0, 15);
                        rowParams.gravity = 16;
                        retailerRow.setGravity(16);
                        retailerRow.setLayoutParams(rowParams);
                        retailerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, retailerNames);
                        retailerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(-1, -2, 1.0F);
                        retailerSpinner.setLayoutParams(spinnerParams);
                        retailerSpinner.setTitle(getString(R.string.select) + field.label);
                        DrawableFactory.ensureInstance();
                        retailerSpinner.setBackground(DrawableFactory.spinnerBackground(this, ThemeColors.getColor("login_register_bg_color"),
                                ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                        retailerSpinner.setAdapter(retailerAdapter);
                        retailerSpinner.setTag(field.shortCode + i);
                        retailerSpinner.setOnItemSelectedListener(new CityTypeSelectListener(this));
                        Button addButton = new Button(this);
                        ViewUtils.ensureInstance();
                        int buttonWidth = ViewUtils.dpToPx(this, 65);
                        ViewUtils.ensureInstance();
                        int buttonHeight = ViewUtils.dpToPx(this, 40);
                        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
                        ViewUtils.ensureInstance();
                        buttonParams.setMargins(ViewUtils.dpToPx(this, 8), 0, 0, 0);
                        addButton.setLayoutParams(buttonParams);
                        addButton.setGravity(17);
                        ViewUtils.ensureInstance();
                        int horizontalPadding = ViewUtils.dpToPx(this, 4);
                        ViewUtils.ensureInstance();
                        addButton.setPadding(horizontalPadding, 0, ViewUtils.dpToPx(this, 4), 0);
                        addButton.setText(getString(R.string.add_capital));
                        DrawableFactory.ensureInstance();
                        int borderColor = ThemeColors.getColor("nav_secondary_bar_button_border");
                        int backgroundColor = ThemeColors.getColor("nav_secondary_bar_button_bg");
                        ViewUtils.ensureInstance();
                        addButton.setBackground(DrawableFactory.roundedBackground(this, borderColor, backgroundColor, ViewUtils.dpToPx(this, 2), 2));
                        addButton.setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"));
                        addButton.setTextSize(2, 14.0F);
                        addButton.setOnClickListener(new AddRetailerClickListener(this));
                        retailerRow.addView(retailerSpinner);
                        retailerRow.addView(addButton);
                        retailerSpinner.setOnTouchListener(new RetailerTouchListener(this));
                        retailerRow.setOnClickListener(new TestToastClickListener(this));
                        fieldTags.put(ParamsBuilder.tagKey(i, "Dropdown"), retailerSpinner.getTag());
                        dropdownSpinners.put(field.shortCode, retailerSpinner);
                        fieldContainer.addView(retailerRow);
                    }
                } else if (field.controlType.equalsIgnoreCase("SingleSelectDropdownListview")) {
                    TextView label = new TextView(this);
                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
                    labelParams.setMargins(0, 20, 0, 0);
                    if (field.required.equalsIgnoreCase("1") || field.dependsOn != null && !field.dependsOn.isEmpty()) {
                        UrlBuilder.appendLabel(new StringBuilder(), field.label, marker, label);
                    } else {
                        label.setText(field.label);
                    }
                    UrlBuilder.styleLabel(label, labelParams, "login_register_fg_color", 0.8F);
                    fieldContainer.addView(label);
                    labelViews.put(field.shortCode, label);
                    TextView selectionView = new TextView(this);
                    LinearLayout.LayoutParams selectionParams = new LinearLayout.LayoutParams(-1, -2);
                    selectionParams.setMargins(0, 10, 0, 15);
                    selectionView.setLayoutParams(selectionParams);
                    selectionView.setText("Select " + field.label);
                    selectionView.setGravity(16);
                    selectionView.setTextSize(2, 16.0F);
                    selectionView.setPadding(25, 0, 25, 0);
                    DrawableFactory.ensureInstance();
                    selectionView.setBackground(DrawableFactory.spinnerBackground(this, ThemeColors.getColor("login_register_bg_color"),
                            ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                    selectionView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                    selectionView.setTag(field.shortCode + i);
                    String defaultValue = field.defaultValue;
                    if (defaultValue != null && !defaultValue.isEmpty()) {
                        selectionView.setText(field.defaultValue);
                    }
                    String value = field.value;
                    if (value != null && !value.isEmpty()) {
                        selectionView.setText(field.value);
                    }
                    if (fromSource != null && fromSource.equalsIgnoreCase("orders")) {
                        try {
                            selectionView.setText(AppSession.getInstance().selectedOrder.finalizeFields.get(i).value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            selectionView.setText("Select");
                        }
                    }
                    if (fromOrdersMode != 1) {
                        selectionView.setOnClickListener(new ItemSelectClickListener(this, field));
                    }
                    String shortCode = field.shortCode;
                    String selectedText = selectionView.getText().toString();
                    // selectionLauncher later updates this ItemInfo through the same short code,
                    // and submitOrder sends its value.
                    singleSelectViews.put(shortCode, new ItemInfo(selectionView, selectedText));
                    fieldContainer.addView(selectionView);
                } else if (field.controlType.equalsIgnoreCase("TextArea")) {
                    TextView label = new TextView(this);
                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
                    labelParams.setMargins(0, 20, 0, 0);
                    if (field.required.equalsIgnoreCase("1") || field.dependsOn != null && !field.dependsOn.isEmpty()) {
                        UrlBuilder.appendLabel(new StringBuilder(), field.label, marker, label);
                    } else {
                        label.setText(field.label);
                    }
                    UrlBuilder.styleLabel(label, labelParams, "login_register_fg_color", 0.8F);
                    fieldContainer.addView(label);
                    labelViews.put(field.shortCode, label);
                    MaterialEditText textArea = new MaterialEditText(this);
                    LinearLayout.LayoutParams areaParams = new LinearLayout.LayoutParams(-1, -2);
                    areaParams.setMargins(0, 10, 0, 0);
                    textArea.setLayoutParams(areaParams);
                    textArea.setTag(field.shortCode + i);
                    ViewUtils.ensureInstance();
                    textArea.setMinHeight(ViewUtils.dpToPx(this, 90));
                    // 8388611 is Gravity.START and text alignment 2 is TEXT_START, so text starts
                    // at the leading edge.
                    textArea.setGravity(8388611);
                    textArea.setTextAlignment(2);
                    ViewUtils.ensureInstance();
                    int innerPadding = ViewUtils.dpToPx(this, 8);
                    ViewUtils.ensureInstance();
                    textArea.setInnerPaddings(innerPadding, ViewUtils.dpToPx(this, 8), 0);
                    textArea.setFloatingLabelTextSize(labelTextSize);
                    textArea.setFloatingLabel(0);
                    textArea.setAccentTypeface(headerView.getTypeface());
                    textArea.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
                    textArea.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                    textArea.setHideUnderline(true);
                    DrawableFactory.ensureInstance();
                    int borderColor = ThemeColors.getColor("matrix_fsv_textfield_border_color");
                    int backgroundColor = ThemeColors.getColor("matrix_fsv_textfield_bg_color");
                    ViewUtils.ensureInstance();
                    int radius = ViewUtils.dpToPx(this, 2);
                    ViewUtils.ensureInstance();
                    textArea.setBackground(DrawableFactory.roundedBackground(this, borderColor, backgroundColor, radius, ViewUtils.dpToPx(this, 1)));
                    textArea.clearFocus();
                    fieldTags.put(ParamsBuilder.tagKey(i, "TextArea"), textArea.getTag());
                    if (field.controlValues.size() > 0) {
                        textArea.setText(field.controlValues.get(0));
                    }
                    String value = field.value;
                    if (value != null && value.length() > 0) {
                        textArea.setText(field.value);
                    }
                    if (fromOrdersMode == 1 && AppSession.getInstance().selectedOrder.finalizeFields != null) {
                        for (Order.FinalizeField orderField : AppSession.getInstance().selectedOrder.finalizeFields) {
                            if (orderField.key.equalsIgnoreCase(field.label)) {
                                textArea.setText(orderField.value);
                                textArea.setFocusable(false);
                                textArea.setEnabled(false);
                                break;
                            }
                        }
                    }
                    textAreas.put(field.shortCode, textArea);
                    fieldContainer.addView(textArea);
                } else if (field.controlType.equalsIgnoreCase("Label")) {
                    TextView labelView = new TextView(this);
                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
                    labelParams.setMargins(0, 20, 0, 0);
                    labelView.setLayoutParams(labelParams);
                    labelView.setText(field.controlValues.get(0));
                    labelView.setTextSize(14.0F);
                    labelView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                    fieldContainer.addView(labelView);
                } else if (field.controlType.equalsIgnoreCase("MultiselectDropdown")) {
                    TextView label = new TextView(this);
                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
                    labelParams.setMargins(0, 20, 0, 0);
                    if (field.required.equalsIgnoreCase("1") || field.dependsOn != null && !field.dependsOn.isEmpty()) {
                        UrlBuilder.appendLabel(new StringBuilder(), field.label, marker, label);
                    } else {
                        label.setText(field.label);
                    }
                    UrlBuilder.styleLabel(label, labelParams, "login_register_fg_color", 0.8F);
                    fieldContainer.addView(label);
                    ArrayList<String> selectedValues = new ArrayList<>();
                    if (fromOrdersMode == 1 && AppSession.getInstance().selectedOrder.finalizeFields != null) {
                        for (Order.FinalizeField orderField : AppSession.getInstance().selectedOrder.finalizeFields) {
                            if (orderField.key.equalsIgnoreCase(field.label)) {
                                selectedValues.addAll(Arrays.asList(orderField.value.split(",")));
                                break;
                            }
                        }
                    }
                    ButtonSelector selector = ButtonSelector.create(this);
                    selector.setFixedHeight(48);
                    selector.useLinearLayout();
                    selector.useDefaultLayout();
                    selector.setItems(field.controlValues);
                    selector.selectedValues = selectedValues;
                    selector.setColors(ThemeColors.getColor("button_unselected_bg_color"), ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("button_unselected_fg_color"), ThemeColors.getColor("btn_primary_foreground_color"),
                            ThemeColors.getColor("button_unselected_border_color"), ThemeColors.getColor("btn_primary_color"));
                    selector.countMode = true;
                    String preselect = field.preselect;
                    // When preselect is "1", preselectValue is applied and resetSelectionMode is
                    // then called.
                    if (preselect != null && preselect.equalsIgnoreCase("1")) {
                        selector.setInputConfig("" + field.preselectValue, 1, true);
                        selector.resetSelectionMode();
                    }
                    multiSelectViews.put(field.shortCode, selector);
                    fieldContainer.addView(selector.buildRecyclerView());
                    if (fromOrdersMode == 1) {
                        selector.locked = true;
                    }
                } else if (field.controlType.equalsIgnoreCase("MultiselectDropdownListview")) {
                    ArrayList<String> ids = new ArrayList<>();
                    ArrayList<String> names = new ArrayList<>();
                    for (String item : this.controlValues) {
                        if (ApiUtils.INSTANCE.isValidJson(item)) {
                            try {
                                JSONObject itemObject = new JSONObject(item);
                                ids.add(itemObject.optString("id", ""));
                                names.add(itemObject.optString("name", ""));
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                    LinearLayout headerRow = new LinearLayout(this);
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                    rowParams.setMargins(0, 20, 0, 0);
                    headerRow.setOrientation(LinearLayout.HORIZONTAL);
                    headerRow.setLayoutParams(rowParams);
                    TextView label = new TextView(this);
                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
                    if (field.required.equalsIgnoreCase("1") || field.dependsOn != null && !field.dependsOn.isEmpty()) {
                        UrlBuilder.appendLabel(new StringBuilder(), field.label, marker, label);
                    } else {
                        label.setText(field.label);
                    }
                    label.setLayoutParams(labelParams);
                    label.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                    label.setAlpha(0.8F);
                    TextView addView = new TextView(this);
                    LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(-2, -2);
                    addView.setText("+ Add");
                    addView.setLayoutParams(addParams);
                    addView.setTextColor(ThemeColors.getColor("btn_primary_color"));
                    addView.setGravity(8388613);
                    addView.setTextAppearance(this, R.style.bottom_sheet_search_field_style);
                    addView.setTextSize(2, 14.0F);
                    headerRow.addView(label);
                    headerRow.addView(addView);
                    fieldContainer.addView(headerRow);
                    MultiSelectView multiSelectView = new MultiSelectView(this);
                    multiSelectView.init();
                    multiSelectView.setItems(names);
                    // The holder keeps ids and names in parallel lists. The remove listener and
                    // the add listener both receive it, and selectionLauncher replaces its lists
                    // by short code.
                    MultiSelectListHolder holder = new MultiSelectListHolder(multiSelectView, ids, names);
                    LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(-1, -2);
                    listParams.setMargins(0, 24, 0, 0);
                    multiSelectView.setLayoutParams(listParams);
                    ViewUtils.ensureInstance();
                    multiSelectView.setMinimumHeight(ViewUtils.dpToPx(this, 48));
                    DrawableFactory.ensureInstance();
                    multiSelectView.setBackground(DrawableFactory.roundedBackground(this, ThemeColors.getColor("login_register_fg_color"), 0, 4, 2));
                    multiSelectView.refresh();
                    fieldContainer.addView(multiSelectView);
                    multiSelectView.setOnRemoveListener(new SelectedItemRemover(holder));
                    addView.setOnClickListener(new MultiItemSelectClickListener(this, field, holder));
                    multiSelectListViews.put(field.shortCode, holder);
                } else if (field.controlType.equalsIgnoreCase("RangeTextfield")) {
                    TextView label = new TextView(this);
                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
                    labelParams.setMargins(0, 20, 0, 0);
                    if (field.required.equalsIgnoreCase("1") || field.dependsOn != null && !field.dependsOn.isEmpty()) {
                        UrlBuilder.appendLabel(new StringBuilder(), field.label, marker, label);
                    } else {
                        label.setText(field.label);
                    }
                    UrlBuilder.styleLabel(label, labelParams, "login_register_fg_color", 0.8F);
                    fieldContainer.addView(label);
                    LinearLayout rangeRow = new LinearLayout(this);
                    rangeRow.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                    rowParams.setMargins(0, 10, 0, 15);
                    rowParams.gravity = 16;
                    rangeRow.setGravity(16);
                    rangeRow.setLayoutParams(rowParams);
                    MaterialEditText minText = new MaterialEditText(this);
                    UrlBuilder.applyWeightedLayout(0, -2, 1.0F, minText, 16.0F);
                    minText.setHint(getString(R.string.min));
                    minText.setFloatingLabelText(getString(R.string.min));
                    minText.setInnerPaddings(10, 0, 0);
                    minText.setFloatingLabel(1);
                    minText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                    minText.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                    minText.setHelperTextColor(ThemeColors.getColor("login_register_fg_color"));
                    minText.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
                    minText.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                    minText.setFloatingLabelTextSize(labelTextSize);
                    minText.setAccentTypeface(headerView.getTypeface());
                    minText.setSingleLine();
                    minText.setInputType(8194);
                    minText.setTag(field.shortCode + i + "_min");
                    minText.clearFocus();
                    if (fromSource != null && fromSource.equalsIgnoreCase("orders")) {
                        try {
                            minText.setText("" + AppSession.getInstance().selectedOrder.finalizeFields.get(i).value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            minText.setText("-");
                        }
                        minText.setFocusable(false);
                        minText.setEnabled(false);
                    }
                    fieldTags.put(ParamsBuilder.tagKey(i, "Textfield"), minText.getTag());
                    rangeRow.addView(minText);
                    TextView separator = new TextView(this);
                    LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(-2, -2);
                    ViewUtils.ensureInstance();
                    int separatorMargin = ViewUtils.dpToPx(this, 8);
                    ViewUtils.ensureInstance();
                    separatorParams.setMargins(separatorMargin, 0, ViewUtils.dpToPx(this, 8), 0);
                    separator.setText("-");
                    separator.setLayoutParams(separatorParams);
                    separator.setTextColor(getResources().getColor(R.color.black));
                    rangeRow.addView(separator);
                    MaterialEditText maxText = new MaterialEditText(this);
                    UrlBuilder.applyWeightedLayout(0, -2, 1.0F, maxText, 16.0F);
                    maxText.setHint(getString(R.string.max));
                    maxText.setFloatingLabelText(getString(R.string.max));
                    maxText.setInnerPaddings(10, 0, 0);
                    maxText.setFloatingLabel(1);
                    maxText.setPrimaryColor(ThemeColors.getColor("login_register_fg_color"));
                    maxText.setUnderlineColor(ThemeColors.getColor("login_register_fg_color"));
                    maxText.setHelperTextColor(ThemeColors.getColor("login_register_fg_color"));
                    maxText.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
                    maxText.setMetTextColor(ThemeColors.getColor("login_register_fg_color"));
                    maxText.setFloatingLabelTextSize(labelTextSize);
                    maxText.setAccentTypeface(headerView.getTypeface());
                    maxText.setSingleLine();
                    maxText.setInputType(8194);
                    maxText.setTag(field.shortCode + i + "_max");
                    maxText.clearFocus();
                    if (fromSource != null && fromSource.equalsIgnoreCase("orders")) {
                        try {
                            maxText.setText("" + AppSession.getInstance().selectedOrder.finalizeFields.get(i).value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            maxText.setText("-");
                        }
                        maxText.setFocusable(false);
                        maxText.setEnabled(false);
                    }
                    fieldTags.put(ParamsBuilder.tagKey(i, "Textfield"), maxText.getTag());
                    rangeRow.addView(maxText);
                    fieldContainer.addView(rangeRow);
                    rangeTextFields.put(field.shortCode, new EditTextPair(minText, maxText));
                } else if (field.controlType.equalsIgnoreCase("RangeDropdown")) {
                    TextView label = new TextView(this);
                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
                    labelParams.setMargins(0, 20, 0, 0);
                    if (field.required.equalsIgnoreCase("1") || field.dependsOn != null && !field.dependsOn.isEmpty()) {
                        UrlBuilder.appendLabel(new StringBuilder(), field.label, marker, label);
                    } else {
                        label.setText(field.label);
                    }
                    UrlBuilder.styleLabel(label, labelParams, "login_register_fg_color", 0.8F);
                    fieldContainer.addView(label);
                    int fromIndex = 0;
                    int toIndex = 0;
                    if (fromOrdersMode == 1 && AppSession.getInstance().selectedOrder.finalizeFields != null) {
                        Order.FinalizeField match = null;
                        for (Order.FinalizeField orderField : AppSession.getInstance().selectedOrder.finalizeFields) {
                            if (orderField.key.equalsIgnoreCase(field.label)) {
                                match = orderField;
                                break;
                            }
                        }
                        if (match != null) {
                            try {
                                String fromValue = match.value.split("to")[0].trim();
                                int parsedFrom = field.controlValues.indexOf(fromValue) + 1;
                                String toValue = match.value.split("to")[1].trim();
                                int parsedTo = field.controlValues.indexOf(toValue) + 1;
                                fromIndex = parsedFrom;
                                toIndex = parsedTo;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    LinearLayout rangeRow = new LinearLayout(this);
                    rangeRow.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                    rowParams.setMargins(0, 10, 0, 15);
                    rowParams.gravity = 16;
                    rangeRow.setGravity(16);
                    rangeRow.setLayoutParams(rowParams);
                    Spinner fromSpinner = new Spinner(this);
                    ArrayList<String> fromItems = new ArrayList<>();
                    fromItems.add("From");
                    fromItems.addAll(field.controlValues);
                    ArrayAdapter<String> fromAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, fromItems);
                    ViewUtils.ensureInstance();
                    int fromHeight = ViewUtils.dpToPx(this, 40);
                    LinearLayout.LayoutParams fromParams = new LinearLayout.LayoutParams(-1, fromHeight, 1.0F);
                    fromParams.setMargins(0, 10, 0, 4);
                    fromSpinner.setLayoutParams(fromParams);
                    fromSpinner.setAdapter(fromAdapter);
                    DrawableFactory.ensureInstance();
                    fromSpinner.setBackground(DrawableFactory.spinnerBackground(this, ThemeColors.getColor("login_register_bg_color"),
                            ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                    // The spinner tags use the same "_min" and "_max" suffixes as the text range.
                    UrlBuilder.tagView(new StringBuilder(), field.shortCode, i, "_min", fromSpinner);
                    if (fromSource != null && fromSource.equalsIgnoreCase("orders")) {
                        fromSpinner.setSelection(fromIndex);
                        fromSpinner.setFocusable(false);
                        fromSpinner.setEnabled(false);
                    }
                    fieldTags.put(ParamsBuilder.tagKey(i, "Dropdown"), fromSpinner.getTag());
                    rangeRow.addView(fromSpinner);
                    TextView spacer = new TextView(this);
                    LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(-2, -2);
                    ViewUtils.ensureInstance();
                    int spacerMargin = ViewUtils.dpToPx(this, 4);
                    ViewUtils.ensureInstance();
                    spacerParams.setMargins(spacerMargin, 0, ViewUtils.dpToPx(this, 4), 0);
                    spacer.setText(" ");
                    spacer.setLayoutParams(spacerParams);
                    spacer.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                    rangeRow.addView(spacer);
                    Spinner toSpinner = new Spinner(this);
                    ArrayList<String> toItems = new ArrayList<>();
                    toItems.add("To");
                    toItems.addAll(field.controlValues);
                    ArrayAdapter<String> toAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, toItems);
                    ViewUtils.ensureInstance();
                    int toHeight = ViewUtils.dpToPx(this, 40);
                    LinearLayout.LayoutParams toParams = new LinearLayout.LayoutParams(-1, toHeight, 1.0F);
                    toParams.setMargins(0, 10, 0, 4);
                    toSpinner.setLayoutParams(toParams);
                    toSpinner.setAdapter(toAdapter);
                    DrawableFactory.ensureInstance();
                    toSpinner.setBackground(DrawableFactory.spinnerBackground(this, ThemeColors.getColor("login_register_bg_color"),
                            ThemeColors.getColor("login_register_fg_color"), ThemeColors.getColor("login_register_fg_color")));
                    UrlBuilder.tagView(new StringBuilder(), field.shortCode, i, "_max", toSpinner);
                    if (fromSource != null && fromSource.equalsIgnoreCase("orders")) {
                        toSpinner.setSelection(toIndex);
                        toSpinner.setFocusable(false);
                        toSpinner.setEnabled(false);
                    }
                    fieldTags.put(ParamsBuilder.tagKey(i, "Dropdown"), toSpinner.getTag());
                    rangeRow.addView(toSpinner);
                    fieldContainer.addView(rangeRow);
                    rangeSpinners.put(field.shortCode, new SpinnerPair(fromSpinner, toSpinner));
                } else if (field.controlType.equalsIgnoreCase("Datepicker")) {
                    TextView label = new TextView(this);
                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
                    labelParams.setMargins(0, 20, 0, 0);
                    label.setText(field.label);
                    label.setTextSize(14.0F);
                    if (field.required.equalsIgnoreCase("1") || field.dependsOn != null && !field.dependsOn.isEmpty()) {
                        UrlBuilder.appendLabel(new StringBuilder(), field.label, marker, label);
                    } else {
                        label.setText(field.label);
                    }
                    UrlBuilder.styleLabel(label, labelParams, "login_register_fg_color", 0.8F);
                    fieldContainer.addView(label);
                    TextView dateValueView = new TextView(this);
                    TextView datePickerView = new TextView(this);
                    ViewUtils.ensureInstance();
                    int pickerHeight = ViewUtils.dpToPx(this, 40);
                    LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(-1, pickerHeight);
                    pickerParams.setMargins(0, 10, 0, 0);
                    datePickerView.setLayoutParams(pickerParams);
                    datePickerView.setHint(getString(R.string.select) + " Date");
                    datePickerView.setHintTextColor(ThemeColors.getColor("login_register_fg_color"));
                    if (!field.value.equalsIgnoreCase("0000-00-00")) {
                        datePickerView.setText(i_2.reformatDate("yyyy-MM-dd", "dd-MMM-yyyy", field.value));
                        dateValueView.setText(field.value);
                        datePickerView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                    } else {
                        datePickerView.setText(getString(R.string.select) + field.label);
                        datePickerView.setTextColor(ThemeColors.getColorWithAlpha("login_register_fg_color", 0.8F));
                    }
                    datePickerView.setGravity(16);
                    datePickerView.setTextSize(2, 16.0F);
                    datePickerView.setTag(field.shortCode + i);
                    datePickerView.setSingleLine();
                    DrawableFactory.ensureInstance();
                    datePickerView.setBackground(DrawableFactory.fieldBackground(this, ThemeColors.getColor("login_register_bg_color"),
                            ThemeColors.getColor("login_register_fg_color")));
                    datePickerView.setPadding(25, 0, 25, 0);
                    fieldTags.put(ParamsBuilder.tagKey(i, "Textfield"), datePickerView.getTag());
                    // The picker listener receives both views: the hidden one that submitOrder
                    // reads and the visible one.
                    datePickerView.setOnClickListener(new DeliveryDatePickerListener(this, dateValueView, datePickerView));
                    dateViews.put(field.shortCode, dateValueView);
                    fieldContainer.addView(datePickerView);
                }
            }
            i++;
        }
        // The visiting card block is built only outside orders mode and only when the setting is
        // "1". One holder serves both sides: icon and title are the front image and its Remove
        // text, and image and subtitle are the back ones. path and url are the front and back
        // names, and uri and thumbUri start as null; submitOrder sends them as card1 and card2.
        if (fromOrdersMode != 1 && showVisitingCardFlag.equals("1") && showVisitingCardFlag.length() > 0) {
            ViewUtils.ensureInstance();
            int imagePadding = ViewUtils.dpToPx(this, 4);
            DesignViewHolder holder = new DesignViewHolder();
            TextView cardLabel = new TextView(this);
            LinearLayout.LayoutParams cardLabelParams = new LinearLayout.LayoutParams(-1, -2);
            ViewUtils.ensureInstance();
            cardLabelParams.setMargins(0, ViewUtils.dpToPx(this, 8), 0, 0);
            cardLabel.setTextSize(2, 14.0F);
            cardLabel.setTextAppearance(this, R.style.card_field_label_style);
            String requiredFlag = visitingCardRequiredFlag;
            if (requiredFlag != null && requiredFlag.equalsIgnoreCase("1")) {
                cardLabel.setText(Html.fromHtml("Add Visiting Card" + marker));
            } else {
                cardLabel.setText("Add Visiting Card");
            }
            UrlBuilder.styleLabel(cardLabel, cardLabelParams, "login_register_fg_color", 0.8F);
            fieldContainer.addView(cardLabel);
            LinearLayout cardRow = new LinearLayout(this);
            cardRow.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout frontColumn = new LinearLayout(this);
            frontColumn.setOrientation(LinearLayout.VERTICAL);
            frontColumn.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1.0F));
            ImageView frontImage = new ImageView(this);
            ViewUtils.ensureInstance();
            int frontHeight = ViewUtils.dpToPx(this, 100);
            LinearLayout.LayoutParams frontParams = new LinearLayout.LayoutParams(-1, frontHeight);
            frontParams.setMargins(0, 20, 8, 0);
            frontImage.setLayoutParams(frontParams);
            frontImage.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
            ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
            frontImage.setScaleType(scaleType);
            frontImage.setBackgroundResource(R.drawable.empty_image_dotted);
            frontImage.setImageResource(R.drawable.ic_action_add);
            frontImage.setOnClickListener(new PhotoClickListener(this, holder));
            frontColumn.addView(frontImage);
            TextView frontRemove = new TextView(this);
            LinearLayout.LayoutParams frontRemoveParams = new LinearLayout.LayoutParams(-1, -2);
            ViewUtils.ensureInstance();
            int frontRemoveTop = ViewUtils.dpToPx(this, 6);
            ViewUtils.ensureInstance();
            frontRemoveParams.setMargins(0, frontRemoveTop, 0, ViewUtils.dpToPx(this, 4));
            frontRemove.setText(getString(R.string.remove));
            frontRemove.setTextSize(2, 14.0F);
            frontRemove.setLayoutParams(frontRemoveParams);
            // -65536 is opaque red (0xFFFF0000).
            frontRemove.setTextColor(-65536);
            frontRemove.setGravity(17);
            frontRemove.setVisibility(View.GONE);
            frontRemove.setOnClickListener(new FrontImageRemoveListener(this, holder, frontRemove));
            frontColumn.addView(frontRemove);
            cardRow.addView(frontColumn);
            LinearLayout backColumn = new LinearLayout(this);
            backColumn.setOrientation(LinearLayout.VERTICAL);
            backColumn.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1.0F));
            ImageView backImage = new ImageView(this);
            ViewUtils.ensureInstance();
            int backHeight = ViewUtils.dpToPx(this, 100);
            LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(-1, backHeight, 1.0F);
            backParams.setMargins(8, 20, 0, 0);
            backImage.setLayoutParams(backParams);
            backImage.setBackgroundResource(R.drawable.empty_image_dotted);
            backImage.setImageResource(R.drawable.ic_action_add);
            backImage.setScaleType(scaleType);
            backImage.setOnClickListener(new VisitingCardBackListener(this, holder));
            backColumn.addView(backImage);
            TextView backRemove = new TextView(this);
            LinearLayout.LayoutParams backRemoveParams = new LinearLayout.LayoutParams(-1, -2);
            ViewUtils.ensureInstance();
            int backRemoveTop = ViewUtils.dpToPx(this, 6);
            ViewUtils.ensureInstance();
            backRemoveParams.setMargins(0, backRemoveTop, 0, ViewUtils.dpToPx(this, 4));
            backRemove.setText(getString(R.string.remove));
            backRemove.setTextSize(2, 14.0F);
            backRemove.setLayoutParams(backRemoveParams);
            backRemove.setTextColor(-65536);
            backRemove.setGravity(17);
            backRemove.setVisibility(View.GONE);
            backRemove.setOnClickListener(new BackImageRemoveListener(this, holder, backRemove));
            backColumn.addView(backRemove);
            cardRow.addView(backColumn);
            fieldContainer.addView(cardRow);
            boolean isSession = fromSession.equals("Yes");
            HashMap<String, DesignViewHolder> cardViews = this.visitingCardViews;
            // Session edit shows the existing cards: Glide loads AppHelpers' URL for each name,
            // and the matching Remove text is revealed.
            if (isSession) {
                if (sessionMode.equals("edit")) {
                    String front = frontCardName;
                    if (front != null && front.length() > 0) {
                        if (AppHelpers.instance == null) {
                            AppHelpers.instance = new AppHelpers();
                        }
                        String frontUrl = AppHelpers.getVisitingCardUrl(this, frontCardName);
                        Glide.with(this).load(frontUrl).into(frontImage);
                        frontRemove.setVisibility(View.VISIBLE);
                    }
                    String back = backCardName;
                    if (back != null && back.length() > 0) {
                        if (AppHelpers.instance == null) {
                            AppHelpers.instance = new AppHelpers();
                        }
                        String backUrl = AppHelpers.getVisitingCardUrl(this, backCardName);
                        Glide.with(this).load(backUrl).into(backImage);
                        backRemove.setVisibility(View.VISIBLE);
                    }
                    cardViews.clear();
                    holder.icon = frontImage;
                    holder.uri = null;
                    holder.title = frontRemove;
                    holder.image = backImage;
                    holder.thumbUri = null;
                    holder.subtitle = backRemove;
                    holder.path = frontCardName;
                    holder.url = backCardName;
                } else {
                    // In create mode, path and url are not set on the holder.
                    cardViews.clear();
                    holder.icon = frontImage;
                    holder.uri = null;
                    holder.title = frontRemove;
                    holder.image = backImage;
                    holder.thumbUri = null;
                    holder.subtitle = backRemove;
                }
            } else {
                // Outside session mode, a currentSessionId other than "0" shows the stored session
                // cards and copies their names into frontCardName and backCardName.
                if (!AppSession.getInstance().currentSessionId.equals("0")) {
                    if (!sessionStore.getCard1().equals("")) {
                        sessionStore.getCard1();
                        frontCardName = sessionStore.getCard1();
                        if (AppHelpers.instance == null) {
                            AppHelpers.instance = new AppHelpers();
                        }
                        String frontUrl = AppHelpers.getVisitingCardUrl(this, frontCardName);
                        Glide.with(this).load(frontUrl).into(frontImage);
                        frontRemove.setVisibility(View.VISIBLE);
                    }
                    if (!sessionStore.getCard2().equals("")) {
                        backCardName = sessionStore.getCard2();
                        if (AppHelpers.instance == null) {
                            AppHelpers.instance = new AppHelpers();
                        }
                        String backUrl = AppHelpers.getVisitingCardUrl(this, backCardName);
                        Glide.with(this).load(backUrl).into(backImage);
                        backRemove.setVisibility(View.VISIBLE);
                    }
                }
                cardViews.clear();
                holder.icon = frontImage;
                holder.uri = null;
                holder.title = frontRemove;
                holder.image = backImage;
                holder.thumbUri = null;
                holder.subtitle = backRemove;
                holder.path = frontCardName;
                holder.url = backCardName;
            }
            // Both side keys point to the same holder, which is also the single visiting_card
            // entry that submitOrder reads.
            fieldTags.put("VisitingCard100_front", holder);
            fieldTags.put("VisitingCard100_back", holder);
            cardViews.put("visiting_card", holder);
        }
        // The button text follows the mode: Create, Update or Place Order. Orders mode hides the
        // button and the toolbar, so the read-only form has no submit.
        placeOrderButton = (Button) findViewById(R.id.saved_order_button);
        if (fromSession.equals("Yes")) {
            if (sessionMode.equals("create")) {
                placeOrderButton.setText("Create");
            } else {
                placeOrderButton.setText("Update");
            }
        } else {
            placeOrderButton.setText("Place Order");
        }
        placeOrderButton.setAllCaps(true);
        placeOrderButton.setBackgroundResource(R.drawable.bt_order_place);
        // SRC_IN tints the button drawable with the primary colour while keeping its shape.
        placeOrderButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        placeOrderButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        placeOrderButton.setOnClickListener(new FormSubmitListener(this));
        if (fromSource != null && fromSource.equalsIgnoreCase("orders")) {
            bottomToolbar.setVisibility(View.GONE);
            placeOrderButton.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the cities of stateId and fills the shipping spinner (target "0") or the billing
     * spinner. An empty array changes nothing. The billing list must already exist because this
     * method appends to it; buildFormFields creates it before the billing request.
     */
    public final void fetchCities(String stateId, final String target) {
        StringBuilder builder = new StringBuilder().append(apiConfig.baseUrl);
        String url = UrlBuilder.buildUrl(apiConfig, builder, "online_api/v3/UserRegistration/get_loc_data");
        HashMap<String, String> params = UrlBuilder.newMap("table", "cities");
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("id", stateId);
        ApiClient.postTimed(this, url, params, false, "Finalize", "fetchCity", new ApiClient.RequestCallback() {
            @Override
            public final void onStart() {}

            @Override
            public final void onSuccess(String response) {
                try {
                    JSONArray cityArray = new JSONArray(response);
                    if (cityArray.length() <= 0) {
                        return;
                    }
                    // shippingCities is recreated whatever the target is.
                    AppSession.getInstance().shippingCities = new ArrayList<>();
                    for (int j = 0; j < cityArray.length(); j++) {
                        JSONObject cityObject = cityArray.getJSONObject(j);
                        // A one-element response adds a "Select" entry with id "0" to the shipping
                        // list, then the city to the target list. A longer response puts "Select"
                        // at position 0 of the target list and, from element 1 on, each city at
                        // the same position, so spinner position j maps to response element j.
                        if (cityArray.length() == 1) {
                            CityOption selectOption = new CityOption();
                            selectOption.id = "0";
                            selectOption.name = "Select";
                            AppSession.getInstance().shippingCities.add(selectOption);
                            CityOption cityOption = new CityOption();
                            cityOption.id = cityObject.getString("id");
                            cityOption.name = cityObject.getString("name");
                            if (target.equals("0")) {
                                AppSession.getInstance().shippingCities.add(cityOption);
                            } else {
                                AppSession.getInstance().billingCities.add(cityOption);
                            }
                        } else if (j == 0) {
                            CityOption selectOption = new CityOption();
                            selectOption.id = "0";
                            selectOption.name = "Select";
                            if (target.equals("0")) {
                                AppSession.getInstance().shippingCities.add(selectOption);
                            } else {
                                AppSession.getInstance().billingCities.add(selectOption);
                            }
                        } else {
                            CityOption cityOption = new CityOption();
                            cityOption.id = cityObject.getString("id");
                            cityOption.name = cityObject.getString("name");
                            if (target.equals("0")) {
                                AppSession.getInstance().shippingCities.add(cityOption);
                            } else {
                                AppSession.getInstance().billingCities.add(cityOption);
                            }
                        }
                    }
                    FinalizeOrderActivity activity = FinalizeOrderActivity.this;
                    // The spinner's adapter is replaced, so its previous selection is lost.
                    if (target.contains("0")) {
                        activity.shippingCityNames = new ArrayList<>();
                        for (int j = 0; j < AppSession.getInstance().shippingCities.size(); j++) {
                            activity.shippingCityNames.add("" + AppSession.getInstance().shippingCities.get(j).name);
                        }
                        activity.shippingCityAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item,
                                activity.shippingCityNames);
                        activity.shippingCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        activity.shippingCitySpinner.setAdapter(activity.shippingCityAdapter);
                        return;
                    }
                    activity.billingCityNames = new ArrayList<>();
                    for (int j = 0; j < AppSession.getInstance().billingCities.size(); j++) {
                        activity.billingCityNames.add("" + AppSession.getInstance().billingCities.get(j).name);
                    }
                    activity.billingCityAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, activity.billingCityNames);
                    activity.billingCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    activity.billingCitySpinner.setAdapter(activity.billingCityAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onError(VolleyError error) {}
        });
    }

    /**
     * Loads retailers ("R") or distributors ("D") for the current distributorId and refreshes the
     * matching spinner. The retailer list is cleared before the request is sent. A non-empty
     * retailerValue names the retailer to preselect.
     */
    public final void fetchRetailersOrDistributors(final String type, final String retailerValue) {
        StringBuilder builder = new StringBuilder().append(apiConfig.baseUrl);
        String url = UrlBuilder.buildUrl(apiConfig, builder, "online_api/v3/");
        if (type.equalsIgnoreCase("R")) {
            url = url.concat("Finalize/get_retailer");
            AppSession.getInstance().retailers.clear();
        } else if (type.equalsIgnoreCase("D")) {
            url = url.concat("Finalize/get_distributor");
        }
        HashMap<String, String> params = new HashMap<>();
        SessionManager.ConfigStore store = SessionManager.configStore;
        params.put("client_type", SessionManager.ConfigStore.getClientType());
        params.put("user_id", SessionManager.ConfigStore.resolveSetting(store, "user_id"));
        params.put("distributor_client_master_id", distributorId);
        ApiClient.postTimed(this, url, params, false, "Finalized", "Finalize/get-retailer-distributor", new ApiClient.RequestCallback() {
            @Override
            public final void onStart() {}

            @Override
            public final void onSuccess(String response) {
                FinalizeOrderActivity activity = FinalizeOrderActivity.this;
                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("final_result");
                    if (jsonArray.length() > 0) {
                        if (type.equalsIgnoreCase("R")) {
                            // retailerId takes retailerValue. For client type 4 with an empty
                            // value, it takes the form's stored retailer when distributorId equals
                            // the form's stored distributor.
                            activity.retailerId = retailerValue;
                            if (retailerValue == null) {
                                activity.retailerId = "";
                            }
                            if (retailerValue.isEmpty()) {
                                String clientType = AppSession.getInstance().clientSettings.get("client_type");
                                if (clientType == null) {
                                    clientType = "";
                                }
                                if ((clientType.length() == 0 ? "1" : clientType).equalsIgnoreCase("4")
                                        && activity.distributorId.equalsIgnoreCase(FinalizeOrderActivity.findDistributorId(activity))) {
                                    activity.retailerId = FinalizeOrderActivity.findRetailerId(activity);
                                }
                            }
                            AppSession.getInstance().retailers.clear();
                            // selectedIndex is the last entry whose id matches retailerId,
                            // ignoring case, or 0, and retailerId is then reset to that entry's
                            // id. With ids [3, 17, 22], retailerId 17 gives index 1, while an
                            // unknown id moves to 3 at index 0.
                            int selectedIndex = 0;
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                RetailerInfo retailer = new RetailerInfo();
                                retailer.id = jsonObject.getString("id");
                                retailer.name = jsonObject.getString("name");
                                retailer.city = jsonObject.optString("city");
                                retailer.contactName = jsonObject.optString("contact_person_name");
                                retailer.contactNumber = jsonObject.optString("contact_person_number");
                                AppSession.getInstance().retailers.add(retailer);
                                if (activity.retailerId.equalsIgnoreCase(jsonObject.getString("id"))) {
                                    selectedIndex = j;
                                }
                            }
                            ArrayList<String> retailerNames = new ArrayList<>();
                            for (int j = 0; j < AppSession.getInstance().retailers.size(); j++) {
                                retailerNames.add(AppSession.getInstance().retailers.get(j).name);
                            }
                            activity.retailerAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, retailerNames);
                            activity.retailerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            activity.retailerSpinner.setAdapter(activity.retailerAdapter);
                            activity.retailerId = AppSession.getInstance().retailers.get(selectedIndex).id;
                            activity.retailerSpinner.setSelection(selectedIndex);
                            // The picked retailer's contact details are copied into the form.
                            activity.fillContactFromRetailer(selectedIndex);
                            String clientType = AppSession.getInstance().clientSettings.get("client_type");
                            if (clientType == null) {
                                clientType = "";
                            }
                            // Client type 4 re-enables the spinner. Orders mode then disables it,
                            // because that check comes last.
                            if ((clientType.length() == 0 ? "1" : clientType).equalsIgnoreCase("4")) {
                                CustomSearchableSpinner spinner = activity.retailerSpinner;
                                if (spinner != null) {
                                    spinner.setEnabled(true);
                                }
                            }
                            if (activity.fromOrdersMode == 1) {
                                activity.retailerSpinner.setEnabled(false);
                                return;
                            }
                        } else if (type.equalsIgnoreCase("D")) {
                            // distributorId takes the form's stored distributor when one exists
                            // and otherwise keeps its value. The last entry with a matching id
                            // gives the selection, and an empty id becomes the first entry's id.
                            // The selection is applied only in orders mode or for client types 2
                            // and 4.
                            AppSession.getInstance().distributors.clear();
                            for (int j = 0; j < activity.formFields.size(); j++) {
                                if (activity.formFields.get(j).controlType.equalsIgnoreCase("Dropdown")
                                        && activity.formFields.get(j).shortCode.equalsIgnoreCase("distributor")
                                        && activity.formFields.get(j).value != null && activity.formFields.get(j).value.length() > 0) {
                                    activity.distributorId = activity.formFields.get(j).value;
                                    break;
                                }
                            }
                            int selectedIndex = 0;
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                Credential distributor = new Credential();
                                distributor.username = jsonObject.getString("id");
                                distributor.password = jsonObject.getString("name");
                                AppSession.getInstance().distributors.add(distributor);
                                if (activity.distributorId.equalsIgnoreCase(jsonObject.getString("id"))) {
                                    selectedIndex = j;
                                }
                            }
                            ArrayList<String> distributorNames = new ArrayList<>();
                            for (int j = 0; j < AppSession.getInstance().distributors.size(); j++) {
                                distributorNames.add(AppSession.getInstance().distributors.get(j).password);
                            }
                            activity.distributorAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, distributorNames);
                            activity.distributorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            if (activity.distributorId.isEmpty()) {
                                activity.distributorId = AppSession.getInstance().distributors.get(0).username;
                            }
                            activity.distributorSpinner.setAdapter(activity.distributorAdapter);
                            if (activity.fromOrdersMode == 1) {
                                activity.distributorSpinner.setEnabled(false);
                                activity.distributorSpinner.setSelection(selectedIndex);
                            }
                            String clientType = AppSession.getInstance().clientSettings.get("client_type");
                            if (clientType == null) {
                                clientType = "";
                            }
                            if (clientType.length() == 0) {
                                clientType = "1";
                            }
                            if (!clientType.equalsIgnoreCase("4") && !clientType.equalsIgnoreCase("2")) {
                                return;
                            }
                            if (activity.distributorId.isEmpty()) {
                                activity.distributorSpinner.setSelection(0);
                                return;
                            }
                            activity.distributorSpinner.setSelection(selectedIndex);
                            return;
                        }
                    } else {
                        CustomSearchableSpinner spinner = activity.retailerSpinner;
                        if (spinner != null) {
                            spinner.setSelection(0);
                            CountryCodePicker picker = activity.countryCodePicker;
                            if (picker != null) {
                                picker.setCountryForPhoneCode(91);
                            }
                            if (activity.textFields.containsKey("contact_person_name")) {
                                activity.textFields.get("contact_person_name").setText("");
                            }
                            if (activity.textFields.containsKey("contact_person_number")) {
                                activity.textFields.get("contact_person_number").setText("");
                                return;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    String clientType = "";
                    String storedType = AppSession.getInstance().clientSettings.get("client_type");
                    if (storedType != null) {
                        clientType = storedType;
                    }
                    if ((clientType.length() == 0 ? "1" : clientType).equalsIgnoreCase("4") && type.equalsIgnoreCase("R")) {
                        CustomSearchableSpinner spinner = activity.retailerSpinner;
                        if (spinner != null) {
                            spinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item,
                                    new ArrayList<String>()));
                            activity.retailerSpinner.setEnabled(false);
                        }
                    }
                }
            }

            @Override
            public final void onError(VolleyError error) {
                Context context = FinalizeOrderActivity.this;
                ToastHelper.show(context, 0, context.getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Loads the states of countryId into the shipping spinner (target containing "0") or the
     * billing spinner. Position 0 holds a "Select" entry with key "1", and each later position j
     * takes its id and name from response element j. shippingStates is recreated whatever the
     * target, and billingStates must already exist.
     */
    public final void fetchStates(String countryId, final String target) {
        StringBuilder builder = new StringBuilder().append(apiConfig.baseUrl);
        String url = UrlBuilder.buildUrl(apiConfig, builder, "online_api/v3/UserRegistration/get_loc_data");
        HashMap<String, String> params = UrlBuilder.newMap("table", "states");
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("id", countryId);
        ApiClient.postTimed(this, url, params, false, "Finalize", "fetchState", new ApiClient.RequestCallback() {
            @Override
            public final void onStart() {}

            @Override
            public final void onSuccess(String response) {
                try {
                    JSONArray stateArray = new JSONArray(response);
                    if (stateArray.length() <= 0) {
                        return;
                    }
                    AppSession.getInstance().shippingStates = new ArrayList<>();
                    for (int j = 0; j < stateArray.length(); j++) {
                        if (j == 0) {
                            StringPair selectOption = new StringPair();
                            selectOption.key = "1";
                            selectOption.value = "Select";
                            if (target.contains("0")) {
                                AppSession.getInstance().shippingStates.add(selectOption);
                            } else {
                                AppSession.getInstance().billingStates.add(selectOption);
                            }
                        } else {
                            JSONObject stateObject = stateArray.getJSONObject(j);
                            StringPair state = new StringPair();
                            state.key = stateObject.getString("id");
                            state.value = stateObject.getString("name");
                            if (target.contains("0")) {
                                AppSession.getInstance().shippingStates.add(state);
                            } else {
                                AppSession.getInstance().billingStates.add(state);
                            }
                        }
                    }
                    FinalizeOrderActivity activity = FinalizeOrderActivity.this;
                    if (target.contains("0")) {
                        activity.shippingStateNames = new ArrayList<>();
                        for (int j = 0; j < AppSession.getInstance().shippingStates.size(); j++) {
                            activity.shippingStateNames.add("" + AppSession.getInstance().shippingStates.get(j).value);
                        }
                        activity.shippingStateAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item,
                                activity.shippingStateNames);
                        activity.shippingStateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        activity.shippingStateSpinner.setAdapter(activity.shippingStateAdapter);
                        return;
                    }
                    activity.billingStateNames = new ArrayList<>();
                    for (int j = 0; j < AppSession.getInstance().billingStates.size(); j++) {
                        activity.billingStateNames.add("" + AppSession.getInstance().billingStates.get(j).value);
                    }
                    activity.billingStateAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, activity.billingStateNames);
                    activity.billingStateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    activity.billingStateSpinner.setAdapter(activity.billingStateAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onError(VolleyError error) {
                Context context = FinalizeOrderActivity.this;
                ToastHelper.show(context, 0, context.getString(R.string.request_failed_try_again));
            }
        });
    }

    /**
     * Posts the finished order. background_order_processing "Yes" sends it to
     * update_session_user_id, and any other value sends it to Finalize; the setting must be
     * present. Card names go in with ".jpg" rewritten to ".jpeg". Client type 2 sends client_id as
     * retailer and type 3 sends it as distributor, overwriting any value from the form.
     */
    public final void placeOrder(HashMap<String, String> params) {
        String url;
        if (AppSession.getInstance().settings.get("background_order_processing").equalsIgnoreCase("Yes")) {
            StringBuilder builder = new StringBuilder().append(apiConfig.baseUrl);
            url = UrlBuilder.buildUrl(apiConfig, builder, "online_api/v3/Finalize/update_session_user_id");
        } else {
            StringBuilder builder = new StringBuilder().append(apiConfig.baseUrl);
            url = UrlBuilder.buildUrl(apiConfig, builder, "online_api/v3/Finalize");
        }
        String front = frontCardName;
        if (front != null && !front.isEmpty()) {
            if (frontCardName.contains(".jpg")) {
                frontCardName = frontCardName.replace(".jpg", ".jpeg");
            }
            params.put("card1", frontCardName);
        }
        String back = backCardName;
        if (back != null && !back.isEmpty()) {
            if (backCardName.contains(".jpg")) {
                backCardName = backCardName.replace(".jpg", ".jpeg");
            }
            params.put("card2", backCardName);
        }
        boolean isRetailer = SessionManager.ConfigStore.getClientType().equals("2");
        SessionManager.ConfigStore store = SessionManager.configStore;
        if (isRetailer) {
            params.put("retailer", SessionManager.ConfigStore.resolveSetting(store, "client_id"));
        } else if (SessionManager.ConfigStore.getClientType().equals("3")) {
            params.put("distributor", SessionManager.ConfigStore.resolveSetting(store, "client_id"));
        }
        ApiClient.postWithLoading(this, url, params, 1, true, "Finalize", "Finalize", new ApiClient.RequestCallback() {
            @Override
            public final void onStart() {}

            @Override
            public final void onSuccess(String response) {
                FinalizeOrderActivity activity = FinalizeOrderActivity.this;
                try {
                    AppLogger.logDebug("finalise_response", response);
                    // formFields is cleared here and reused to carry feedback fields to
                    // FeedbackActivity.
                    activity.formFields.clear();
                    JSONObject root = new JSONObject(response);
                    if (!root.has("ack")) {
                        if (root.has("error")) {
                            String error = root.getString("error");
                            ToastHelper.show(activity.getApplicationContext(), 1, error);
                            return;
                        }
                        ToastHelper.show(activity.getApplicationContext(), 1, activity.getString(R.string.request_not_completed));
                        return;
                    }
                    // On an ack of "1", the stored session cards and paths are reset and the
                    // current session cart is removed before any navigation. Other ack values
                    // leave the screen as it is.
                    if (root.getString("ack").equals("1")) {
                        PreferenceStore store = new PreferenceStore(activity, "jewelflow");
                        store.setCard1("0");
                        store.setCard2("");
                        store.setFrontPath("");
                        store.setBackPath("");
                        SessionCartStore.removeCurrentSessionCart();
                        // With show_order_feedback "Yes", order_id and voucher_no are saved, and
                        // the feedback_data fields are parsed into formFields and passed to
                        // FeedbackActivity. Each field gets its own new control value list.
                        // Without feedback_data, no screen is opened.
                        if (AppSession.getInstance().settings.get("show_order_feedback").equalsIgnoreCase("Yes")) {
                            if (root.has("order_id")) {
                                activity.orderId = root.getString("order_id");
                            }
                            if (root.has("voucher_no")) {
                                String voucherNo = root.getString("voucher_no");
                                activity.sessionStore.putString("kam_feedback_Voucher", voucherNo);
                            }
                            if (root.has("feedback_data") && !root.getString("feedback_data").isEmpty()) {
                                for (int j = 0; j < root.getJSONArray("feedback_data").length(); j++) {
                                    JSONObject feedbackObject = root.getJSONArray("feedback_data").getJSONObject(j);
                                    FormField feedbackField = new FormField();
                                    feedbackField.label = feedbackObject.getString("field_name");
                                    feedbackField.shortCode = feedbackObject.getString("short_code");
                                    feedbackField.required = feedbackObject.getString("required_field");
                                    feedbackField.controlType = feedbackObject.getString("control_type");
                                    JSONArray valueArray = feedbackObject.getJSONArray("control_value");
                                    activity.controlValues = new ArrayList<>();
                                    for (int k = 0; k < valueArray.length(); k++) {
                                        String controlValue = valueArray.getString(k);
                                        activity.controlValues.add(controlValue);
                                    }
                                    feedbackField.controlValues = activity.controlValues;
                                    feedbackField.validationOptions = feedbackObject.getString("validation_options");
                                    activity.formFields.add(feedbackField);
                                }
                                activity.sessionStore.putString("kam_feedback_order", activity.orderId);
                                Intent intent = new Intent(activity, FeedbackActivity.class);
                                intent.putExtra("fromcome", "order");
                                intent.putExtra("title", root.getString("title"));
                                intent.putExtra("subtitle", root.getString("subtitle"));
                                intent.putExtra("distributor_country_code",
                                        root.optString("distributor_primary_mobile_no_country_code"));
                                intent.putExtra("distributor_mobile_number",
                                        root.optString("distributor_primary_mobile_no"));
                                intent.putExtra("FeedbackParam", activity.formFields);
                                activity.startActivity(intent);
                                return;
                            }
                        } else if (AppSession.getInstance().settings.get("show_order_feedback").equalsIgnoreCase("No")) {
                            activity.sessionStore.putString("kam_feedback_order", activity.orderId);
                            Intent intent = new Intent(activity, FeedbackActivity.class);
                            intent.putExtra("fromcome", "order");
                            intent.putExtra("title", root.getString("title"));
                            intent.putExtra("subtitle", root.getString("subtitle"));
                            intent.putExtra("orderUrl", root.optString("order_url"));
                            intent.putExtra("distributor_country_code",
                                    root.optString("distributor_primary_mobile_no_country_code"));
                            intent.putExtra("distributor_mobile_number",
                                    root.optString("distributor_primary_mobile_no"));
                            intent.putExtra("FeedbackParam", activity.formFields);
                            activity.startActivity(intent);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onError(VolleyError error) {}
        });
    }
}
