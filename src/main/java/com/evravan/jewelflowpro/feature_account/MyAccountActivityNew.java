/*
 * Builds the account and settings screen: onCreate inflates the view binding, reads the launch
 * source and the KAM flag, and attaches a click handler to each row. onResume registers a local
 * broadcast receiver for Bluetooth status and calls updateAllViews, which colours every row and
 * shows or hides it from the login state, the app settings and the per-instance setting fields.
 * Rows that talk to the server go through static helpers that take the activity, build a URL from
 * dbHelper, post with ApiClient.postTimed and hand the reply to a response listener. Two inner
 * dialog classes handle adding a session and picking one, and both store the dialog they show in
 * sessionNameDialog. The KAM launch source overwrites five setting fields in onCreate, before
 * onResume first reads them.
 */
package com.evravan.jewelflowpro.feature_account;

import app.dispatch.ActivityCallback;


import binding.MyAccountBinding;

import listeners.AddSessionResponseListener;
import app.fullscreen2.DismissDialogClickListener;
import listeners.ConsumerModeResponseListener;
import listeners.DeleteAccountResponseListener;
import listeners.PasswordInputListener;
import listeners.PriceTypeResponseListener;
import listeners.RestartDialogListener;
import listeners.SaveServerConfigListener;
import listeners.SelectStoreListener;
import listeners.SettingNoListener;
import listeners.SettingYesListener;
import listeners.ShareButtonListener;
import listeners.SortCloseListener;
import listeners.SortDismissListener;
import listeners.SortSelectionListener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.App;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_bluetooth.BluetoothScannerActivity;
import com.evravan.jewelflowpro.feature_drarorix.CheckoutFavourite;
import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_order.AllOrders;
import com.evravan.jewelflowpro.feature_order.AllorderNewActivity;
import com.evravan.jewelflowpro.feature_other.WebViewActivity;
import com.evravan.jewelflowpro.feature_store.StoreEdit;
import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesignListing;
import com.evravan.jewelflowpro.reward.ui.RewardsActivity;
import com.evravan.jewelflowpro.utils.app_widget.OfflinePosModeWidget;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import app.base.BaseActivity;
import app.base.PrefsStore;
import app.util.SystemApiHelper;
import app.config2.ThemeConfig;
import app.config.RemoteConfigHelper;
import network.ApiClient;
import urls.UrlBuilder;
import util.MapFactory;
import api.ApiConfig;
import theme.ThemeColors;
import prefs.NetworkChecker;
import prefs.PreferenceStore;
import app.picker.ChoiceListAdapter;
import sortlist.SortListAdapter;
import callbacks.ItemClickCallback;
import app.catalogue.model.MatrixParams;
import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.ToastHelper;
import app.ble.BaseBluetoothManager;
import files.CacheFileUtils;
import app.util3.AppLogger;
import app.util3.AppSession;
import app.util3.AppHelpers;
import app.util3.AppUtils;
import app.util3.CrashReportFactory;
import app.util3.SessionManager;
import app.util3.ShareImageUtil;
import app.util3.ViewUtils;

/**
 * Account screen activity; most fields are public and several helpers are static with an activity
 * parameter, so the listener classes built here can reach the binding, dbHelper and the setting
 * fields.
 */
public class MyAccountActivityNew extends BaseActivity {

    /**
     * Used as the MatrixParams id, as the PendingIntent request code and as the "no widgets
     * placed" count, so changing it affects all three.
     */
    public static final int ZERO_ID = 0;

    /**
     * Assigned first in onCreate; updateConnectionStatus and updateAllViews write through it, so
     * neither may run before inflation.
     */
    public MyAccountBinding binding;
    /**
     * Its baseUrl is the prefix of every request URL built in this activity and its inner dialogs.
     */
    public ApiConfig dbHelper;
    public MyAccountActivityNew activityContext;
    /**
     * Holds the order-type bottom sheet from the orders row; the POS mode handler uses its own
     * local sheet and leaves this field untouched.
     */
    public BottomSheetDialog bottomSheetDialog;
    /**
     * Behaviour of the order-type sheet, taken from the sheet's parent container once the content
     * view is set.
     */
    public BottomSheetBehavior<View> bottomSheetBehavior;

    /**
     * Holds the AlertDialog last shown by AddSessionDialog or SessionListDialog; the add-session
     * submit handler cancels whatever this holds.
     */
    public androidx.appcompat.app.AlertDialog sessionNameDialog;

    /**
     * Rebuilt from scratch on each orders tap and passed to the picker adapter, so its order is
     * the order the options appear in.
     */
    public final ArrayList<String> orderTypeList = new ArrayList<>();
    /**
     * Computed once in onCreate and read by the orders handler; it does not change when the login
     * state changes while the screen stays open.
     */
    public boolean isKamModuleEnabled = false;
    /**
     * Filled each time the share dialog opens, preferring user_invite_share_text when it is
     * non-empty and share_app_text otherwise.
     */
    public String shareAppText;
    /**
     * Starts empty and is only assigned when a referral code exists and the referral setting is
     * Yes, so after that it keeps its last value for later openings of the dialog.
     */
    public String referralText = "";

    /**
     * Launch source; stays "home" unless the intent carries a non-empty "from" extra.
     */
    public String fromSource = "home";

    /**
     * These initialisers run when the instance is constructed, before onCreate, so they capture
     * the app settings as they were then; onCreate may overwrite them for a KAM launch.
     */
    public String posScannerSetting = AppSession.getInstance().getAppSettings().get("show_pos_scanner_in_cart");
    public String userPreferencesSetting = AppSession.getInstance().getAppSettings().get("has_user_preferences");
    public String runningStylesSetting = AppSession.getInstance().getAppSettings().get("show_running_styles_in_app_myaccount");
    public String showCurrencySetting = AppSession.getInstance().getAppSettings().get("show_currency");
    /**
     * Only this setting gets a fallback: a missing show_cp_sp_for_users key becomes "No", which
     * keeps the price type row hidden.
     */
    public String cpSpVisibleSetting = AppSession.getInstance().getAppSettings().get("show_cp_sp_for_users") != null ?
            AppSession.getInstance().getAppSettings().get("show_cp_sp_for_users") : "No";
    /**
     * Prefs store "jewelflow"; the consumer-mode switch keeps status_stcm here and the session
     * master row reads sessionname from it.
     */
    public PreferenceStore sessionPrefs;

    @Override
    public final int getStatusBarColor() { return ThemeColors.getColor("myaccount_bg_color"); }

    @Override
    public final String getStatusBarStyle() {
        // The style comes straight from the app setting, with no default applied here.
        return AppSession.getInstance().getAppSettings().get("myaccount_app_statusbar_color_mode");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Inflation must come before updateConnectionStatus below, because that call writes to
        // bluetoothStatusText through the binding.
        super.onCreate(savedInstanceState);
        binding = MyAccountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        activityContext = this;
        sessionPrefs = new PreferenceStore(this, "jewelflow");

        dbHelper = new ApiConfig(this);
        binding.mainLayout.setBackgroundColor(ThemeColors.getColor("myaccount_bg_color"));

        // Seeds the status label from the session flag; later changes arrive through
        // bluetoothStatusReceiver, which is registered only in onResume.
        updateConnectionStatus(AppSession.getInstance().isBluetoothConnectedFlag);

        // A missing extra keeps "home"; an extra that is present but null or empty is also turned
        // back into "home", so equalsIgnoreCase below never sees null.
        if (getIntent() != null && getIntent().hasExtra("from")) {
            fromSource = getIntent().getStringExtra("from");
            if (fromSource == null ||fromSource.isEmpty())
                fromSource = "home";
        }

        // Opened from the KAM module: hide the optional account features
        if(fromSource.equalsIgnoreCase("kam")){
            // These overrides feed updateAllViews: "hide" fails the "show" test for the Bluetooth
            // row, "0" hides user preferences, "No" hides running styles and currency, and "No"
            // hides the price type row.
            posScannerSetting = "hide";
            userPreferencesSetting = "0";
            runningStylesSetting = "No";
            showCurrencySetting = "No";
            cpSpVisibleSetting = "No";
        }


       binding.backButton.setOnClickListener(v -> onBackPressed());
       binding.loginLayout.setOnClickListener(v -> startActivity(new Intent(this, LoginActivity.class)));
       binding.registerLayout.setOnClickListener(v -> startActivity(new Intent(this, RegistrationActivity.class)));

        // KAM needs online_show_kam_module Yes and is_logged_in "1"; with show_kam_module_userwise
        // Yes the user's own flag must also be Yes. Example: userwise Yes and
        // show_kam_based_on_user null becomes "" then "No", so the flag ends false.
        if(AppSession.getInstance().getAppSettings().get("online_show_kam_module")
                .equalsIgnoreCase("yes")){
            if ("1".equals(AppSession.getInstance().getLoginData().get("is_logged_in")))  {
                isKamModuleEnabled = true;
                if
                (AppSession.getInstance().getAppSettings().get("show_kam_module_userwise").equalsIgnoreCase("yes")) {
                    HashMap<String,String> q = AppSession.getInstance().getLoginData();

                    String val = q.get("show_kam_based_on_user");

                    if (val == null) val = "";
                    if (val.length() == 0) val = "No";

                    isKamModuleEnabled = val.equalsIgnoreCase("Yes");
                }
            } else {
                isKamModuleEnabled = false;
            }
        }     else {
            isKamModuleEnabled = false;
        }

       // The first option is always App Order; the past-order, KAM and bulk-order titles follow
       // when enabled. More than one option opens a picker; a single option goes straight to a
       // listing.
       binding.ordersLayout.setOnClickListener(v -> {
            orderTypeList.clear();

            orderTypeList.add("App Order");

            String showPastOrder = AppSession.getInstance().getLoginData().get("show_past_order");
            if (showPastOrder == null) showPastOrder = "";
            // A missing or empty show_past_order counts as "0". Example: "1" with
            // show_syod_pastorder Yes adds the configured past-order title, giving at least two
            // options and so the picker.
            if((showPastOrder.length() == 0 ? "0" : showPastOrder)
                    .equalsIgnoreCase("1")
            &&AppSession.getInstance().getAppSettings().get("show_syod_pastorder")
                    .equalsIgnoreCase("Yes")

                    ){
                orderTypeList.add(AppUtils.capitalizeWords(AppSession.getInstance().getAppSettings().get("syod_pastorder_title")));
            }

            if(isKamModuleEnabled){
                orderTypeList.add(AppUtils.capitalizeWords(AppSession.getInstance().getAppSettings().get("kam_module_title")));
            }
            if(AppSession.getInstance().getAppSettings()
                    .get("online_show_bulk_order_module")
                    .equalsIgnoreCase("Yes")){
                orderTypeList.add(AppUtils.capitalizeWords(AppSession.getInstance().getAppSettings()
                        .get("bulk_order_module_title")));
            }

            // With one option the SYOD check below can still pass when show_syod_pastorder is Yes
            // but the user's show_past_order is not "1"; that opens the design listing instead of
            // the orders list.
            if (orderTypeList.size() > 1  ) {

                View sortView = getLayoutInflater().inflate(R.layout.sort_popup, null);
                TextView sortTiTle = sortView.findViewById(R.id.title_sort);
                LinearLayout sortMainBackground = sortView.findViewById(R.id.sort_main_lv);

                sortTiTle.setTextColor(ThemeColors.getColor("highlight_color"));
                sortMainBackground.setBackgroundColor(ThemeColors.getColor("sort_popup_bg_color"));
                sortTiTle.setText("All Order");


                RecyclerView allCategoryListView = sortView.findViewById(R.id.sort_list);
                allCategoryListView.setHasFixedSize(true);
                LinearLayoutManager lNew = new LinearLayoutManager(this);
                lNew.setOrientation(RecyclerView.VERTICAL);
                allCategoryListView.setLayoutManager(lNew);
                // The picker reuses the sort popup layout; a selection is handled by
                // SortSelectionListener, which receives this activity and so the orderTypeList it
                // reads from.
                allCategoryListView.setAdapter(new ChoiceListAdapter( orderTypeList,-1,false,new SortSelectionListener(this)));
                ImageView ivClose = sortView.findViewById(R.id.close_iv);
                ivClose.setColorFilter(ThemeColors.getColor("sort_fg_color"));
                ivClose.setVisibility(View.VISIBLE);
                ivClose.setOnClickListener(new SortCloseListener(this));
                bottomSheetDialog = new BottomSheetDialog(MyAccountActivityNew.this);
                bottomSheetDialog.setContentView(sortView);
                // The behaviour is read from sortView's parent, the container BottomSheetDialog
                // wraps the content in, so it only exists after setContentView.
                bottomSheetBehavior = BottomSheetBehavior.from((View) sortView.getParent());
                // Non-hideable, so a downward swipe cannot push the sheet into the hidden state;
                // it closes through the close icon or normal dialog dismissal.
                bottomSheetBehavior.setHideable(false);
                // On tablets the sheet opens at a 600 px peek height instead of the default.
                if(ViewUtils.getInstance().isTabletCheck(MyAccountActivityNew.this))
                    bottomSheetBehavior.setPeekHeight(600);
                ((View) sortView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                bottomSheetDialog.show();
                // Dismissal of the picker is reported to SortDismissListener with this activity.
                bottomSheetDialog.setOnDismissListener(new SortDismissListener(this));

            } else if(AppSession.getInstance().getAppSettings().get("show_syod_pastorder").equalsIgnoreCase("Yes")){
                startActivity(new Intent(MyAccountActivityNew.this,
                        SubmitYourOwnDesignListing.class));
            }  else {
                if(AppSession.getInstance().getAppSettings().get("all_order_listing_style")
                        .equalsIgnoreCase("new")) {

                    startActivity(new Intent(MyAccountActivityNew.this, AllorderNewActivity.class));
                }else {
                    startActivity(new Intent(MyAccountActivityNew.this, AllOrders.class));
                }
            }


        });

       binding.runningStylesLayout.setOnClickListener(v -> {
            // Running styles open the matrix screen over all past orders of the design master,
            // with ZERO_ID as the id.
            MatrixParams matrixParams = new MatrixParams(ZERO_ID);
            matrixParams.mode = "all_past_orders";
            matrixParams.title = "Running Style";
            matrixParams.whichMaster = "design_master";
            MatrixActivity.MatrixLauncher.launch(this, matrixParams);
        });
       binding.editProfileLayout.setOnClickListener(v -> startActivity(new Intent(this, EditProfile.class)));
       // Logs out and redraws this same screen in place rather than leaving it.
       binding.logoutLayout.setOnClickListener(v -> logoutAndReset(this));
       // POS mode asks Yes or No in a bottom sheet; both answer listeners get this activity and
       // the sheet, and the close label only dismisses it.
       binding.posModeLayout.setOnClickListener(v -> {
           View contentView = getLayoutInflater().inflate(R.layout.setting_dialog,
                   null);
           TextView title = contentView.findViewById(R.id.title);
           title.setText("Select Action");
           TextView ok = contentView.findViewById(R.id.open_session_btn_popup);
           ok.setText("Yes");
           TextView cancel = contentView.findViewById(R.id.cancel_session_dialog);
           cancel.setText("No");
           TextView close = contentView.findViewById(R.id.close_session_dialog);



           // Local sheet with the same name as the field; the field keeps the order-type picker.
           BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
           cancel.setOnClickListener(new SettingNoListener(this, bottomSheetDialog));
           ok.setOnClickListener(new SettingYesListener(this, bottomSheetDialog));
           close.setOnClickListener(new DismissDialogClickListener(bottomSheetDialog));

           bottomSheetDialog.setContentView(contentView);
           // Behaviour is read from the content's parent after setContentView, as in the order
           // picker, only to set the tablet peek height.
           BottomSheetBehavior mBottomSheetBehavior =
                   BottomSheetBehavior.from((View)
                           contentView.getParent());

           if(ViewUtils.getInstance().isTabletCheck(this))
               mBottomSheetBehavior.setPeekHeight(600);



           ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
           bottomSheetDialog.getWindow().addFlags(67108864);
           bottomSheetDialog.show();
       });

        // Requesting a pinned widget needs API 26 (O); on older devices the tap does nothing.
        binding.posWidgetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int[] widgetIds = AppWidgetManager.getInstance(activityContext).getAppWidgetIds(
                            new ComponentName(activityContext, OfflinePosModeWidget.class));
                    // Only when no instance of the widget is on the home screen does it set the
                    // static OfflinePosModeWidget.updateAction callback and ask the launcher to
                    // pin one; otherwise a toast reports it is already added.
                    if (widgetIds.length == ZERO_ID) {
                        OfflinePosModeWidget.updateAction = new
                                ActivityCallback(MyAccountActivityNew.this, 8);
                        AppWidgetManager appWidgetManager =
                                AppWidgetManager.getInstance(activityContext);
                        ComponentName myProvider = new ComponentName(activityContext,
                                OfflinePosModeWidget.class);
                        // If the launcher cannot pin widgets, the callback is still set but no
                        // request is made and no message is shown.
                        if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                            // The broadcast PendingIntent targets the widget provider;
                            // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on.
                            SystemApiHelper.requestPinWidget(appWidgetManager, myProvider,
                                    PendingIntent.getBroadcast(MyAccountActivityNew.this, ZERO_ID, new Intent(MyAccountActivityNew.this,
                                            OfflinePosModeWidget.class), PendingIntent.FLAG_IMMUTABLE));
                        }
                    } else {
                        Toast.makeText(MyAccountActivityNew.this, "Offline POS mode widget already added",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
       binding.sessionMasterLayout.setOnClickListener(view-> {
           // The user id is read when the row is tapped, so it follows the current login.
           String userId = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id");

           loadSessionMaster(this,userId);
       });
       binding.userPreferencesLayout.setOnClickListener(v -> startActivity(new Intent(this, CheckoutFavourite.class)));
       binding.changePasswordLayout.setOnClickListener(v -> startActivity(new Intent(this,  ChangePassword.class)));
       binding.currencyLayout.setOnClickListener(v -> {

            // Without loaded currencies only a toast is shown. Otherwise the picker opens with the
            // saved choice selected.
            if (AppSession.getInstance().currencies != null) {
                final Dialog dialog = new Dialog(activityContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                PrefsStore currencyPrefs =
                        new PreferenceStore(this, "jewelflow_currency_data");

                int unitSize = 0;
                // The default is the first currency whose label is "1", or 0 if none is; a saved
                // "currency" pref overrides it. Example: label "1" at index 2 and nothing saved
                // gives 2.
                if (AppSession.getInstance().currencies != null) {
                    for (int i = 0; i < AppSession.getInstance().currencies.size();
                         i++) {
                        if (AppSession.getInstance().currencies.get(i).label.equalsIgnoreCase("1")) {
                            unitSize = i;
                            break;
                        }
                    }

                    // The saved value is parsed as an int, so a non-numeric stored string throws
                    // NumberFormatException; the result is also stored in
                    // AppSession.currencyIndex.
                    unitSize = Integer.parseInt(currencyPrefs.getString(
                            "currency", String.valueOf(unitSize)));
                    AppSession.getInstance().currencyIndex = unitSize;
                }
                dialog.setContentView(R.layout.choice_country_customer_profile);

                TextView choiceTitle = (TextView) dialog.findViewById(R.id.choiceCountry);
                choiceTitle.setText("Select base currency");
                choiceTitle.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                choiceTitle.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));

                RecyclerView allCategoryListView = dialog.findViewById(R.id.countryListView);
                allCategoryListView.setHasFixedSize(true);
                allCategoryListView.setLayoutManager(new LinearLayoutManager(this));
                SortListAdapter currencyAdapter = new SortListAdapter();
                currencyAdapter.activity = MyAccountActivityNew.this;
                currencyAdapter.items = AppSession.getInstance().currencies;
                // The click callback gets the currency prefs and this dialog, so it can store the
                // new index and close the picker.
                currencyAdapter.listener = new ItemClickCallback(13, currencyPrefs, dialog);
                currencyAdapter.selectedPosition = unitSize;
                allCategoryListView.setAdapter(currencyAdapter);

                dialog.show();
            } else {
                ToastHelper.show(MyAccountActivityNew.this,1, "Currency data not found");

            }
        });
       // Asks for confirmation, then builds a plain-text request with the user's details and opens
       // a WhatsApp chat to the configured number with that text filled in.
       binding.changeDistributorLayout.setOnClickListener(v -> {
           AlertDialogBuilder alertBuilder = AlertDialogBuilder.create(this);
           alertBuilder.setTitle("Request to change Distributor", true);
           alertBuilder.setMessage(AppSession.getInstance().getAppSettings().get("request_to_change_distributor_confirmation_text"), true);
           alertBuilder.setPositiveButton(this.getString(R.string.yes), true);
           alertBuilder.setNegativeButton(this.getString(R.string.no), true);
           alertBuilder.showCloseButton = Boolean.FALSE;
           alertBuilder.setColors(
                   ThemeColors.getColor("btn_primary_color"),
                   ThemeColors.getColor("btn_primary_foreground_color"),
                   ThemeColors.getColor("btn_primary_color"),
                   ThemeColors.getColor("btn_primary_foreground_color"));
           alertBuilder.iconType = 4;
           alertBuilder.buttonListener = new AlertDialogBuilder.ButtonListener() {
               @Override public void onNegative() { /* cancel - do nothing */ }

               @Override
               public void onPositive() {
                   StringBuilder msg = new StringBuilder();
                   msg.append("I want to change my Distributor. Here are my details:").append("\n\n");
                   msg.append("Company Name: ").append(SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "company_name")).append("\n");
                   String city = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "city");
                   // City and current distributor lines are added only when the setting is
                   // non-empty; the other lines are always added, even if blank.
                   if (!city.isEmpty()) msg.append("City: ").append(city).append("\n");
                   msg.append("Contact Person Name: ").append(SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "full_name")).append("\n");
                   msg.append("Contact Number: ").append(SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "mobile_no")).append("\n");
                   String distributorName = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "distributor_name");
                   if (!distributorName.isEmpty()) msg.append("Current Distributor: ").append(distributorName);

                   String whatsappNum = AppSession.getInstance().getAppSettings().get("whatsapp_number");
                   if (whatsappNum == null) whatsappNum = "";
                   // Make sure the shared helper instance exists
                   if (com.google.gson.internal.b_2.sharedInstance == null) {
                       com.google.gson.internal.b_2.sharedInstance = new com.google.gson.internal.b_2(29);
                   }
                   String message = msg.toString();
                   // The number is what AppUtils.extractDigits returns for the setting; a null
                   // setting was turned into "" above, so this never sees null.
                   String phone = AppUtils.extractDigits(whatsappNum);
                   try {
                       Intent intent = new Intent(Intent.ACTION_VIEW);
                       // Under 10 characters shows "not found". Exactly 10 gets "+91" added:
                       // "1234567890" becomes "+911234567890". A 12-character value such as
                       // "441234567890" is used as is.
                       if (phone.length() >= 10) {
                           // Numbers without a country code are treated as Indian numbers
                           intent.setData(Uri.parse("http://api.whatsapp.com/send?phone="
                                   + (phone.length() <= 10 ? "+91".concat(phone) : phone)
                                   + "&text=" + Uri.encode(message)));
                           MyAccountActivityNew.this.startActivity(intent);
                           return;
                       }
                       ToastHelper.show(MyAccountActivityNew.this, 1, "Whats app Number not found");
                   } catch (Exception e) {
                       e.printStackTrace();
                       ToastHelper.show(MyAccountActivityNew.this, 1,
                               "Your device dosen't have the WhatsApp installed.Please Download WhatsApp to continue");
                   }
               }
           };
           alertBuilder.show();
       });
       // Only a real change of the stored flag sends a request: checked with "0" stored writes "1"
       // and posts status 1. If status_stcm was never stored (""), neither branch runs and nothing
       // is sent.
       binding.consumerModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
           String currentStatus = sessionPrefs.getString("status_stcm", "");
           if (isChecked) {
               if (currentStatus.equals("0")) {
                   // The preference is written before the request, so a failed request still
                   // leaves the new value stored locally.
                   sessionPrefs.putValue("status_stcm", "1");
                   updateConsumerMode(this, SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"), 1);
               }
           } else {
               if (currentStatus.equals("1")) {
                   sessionPrefs.putValue("status_stcm", "0");
                   updateConsumerMode(this, SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"), 0);
               }
           }
       });
       binding.shareAppLayout.setOnClickListener(view-> {
           androidx.appcompat.app.AlertDialog.Builder mBuilder = new androidx.appcompat.app.AlertDialog.Builder(MyAccountActivityNew.this);
           View mView = getLayoutInflater().inflate(R.layout.shar_app_dialog, null);
           mBuilder.setView(mView);
           androidx.appcompat.app.AlertDialog dialog = mBuilder.create();


           TextView shareTitle = (TextView) mView.findViewById(R.id.title_sort);
           TextView shareContent = (TextView) mView.findViewById(R.id.count_sort);
           TextView subTitle = (TextView) mView.findViewById(R.id.sub_title);
           TextView code = (TextView) mView.findViewById(R.id.codebox);
           ImageView ivClose = (ImageView) mView.findViewById(R.id.close_iv);
           LinearLayout referral_code_timer = (LinearLayout) mView.findViewById(R.id.referral_code_timer);

           // Locale.ROOT keeps upper-casing independent of the device language, so letters such as
           // i are not changed by locale-specific rules.
           shareTitle.setText(AppSession.getInstance().getAppSettings().get("menu_shareapp_title").toUpperCase(Locale.ROOT));
           shareContent.setText(AppSession.getInstance().getAppSettings().get("menu_shareapp_title_content").toUpperCase(Locale.ROOT));
           shareContent.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
           subTitle.setText(AppSession.getInstance().getAppSettings().get("menu_shareapp_subtitle_content"));
           subTitle.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
           shareContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
           subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
           // Both texts get 20 dp side padding; on tablets the subtitle is widened to 60 dp while
           // the content keeps 20.
           shareContent.setPadding(ViewUtils.getInstance().dimenToPixels(this,20), 0, ViewUtils.getInstance().dimenToPixels(this,20), 0);
           subTitle.setPadding(ViewUtils.getInstance().dimenToPixels(this,20), 0, ViewUtils.getInstance().dimenToPixels(this,20), 0);
           if(  ViewUtils.getInstance().isTabletCheck(MyAccountActivityNew.this)){
               shareContent.setPadding(ViewUtils.getInstance().dimenToPixels(this,20), 0, ViewUtils.getInstance().dimenToPixels(this,20), 0);
               subTitle.setPadding(ViewUtils.getInstance().dimenToPixels(this,60), 0, ViewUtils.getInstance().dimenToPixels(this,60), 0);
           }
           // The referral box is shown when a code exists; the setting check below can still hide
           // it, and when it is No the code text is hidden too.
           if (SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "referral_code").isEmpty()) {
               referral_code_timer.setVisibility(View.GONE);
           } else {
               referral_code_timer.setVisibility(View.VISIBLE);

           }

           code.setText(SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "referral_code"));

           code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);


           if (AppSession.getInstance().getAppSettings().get("menu_shareapp_show_referral_code").equalsIgnoreCase("No")) {
               referral_code_timer.setVisibility(View.GONE);
               code.setVisibility(View.GONE);
           }
           // The share text and referral text are kept in activity fields, not locals, and
           // ShareButtonListener receives this activity together with the dialog.
           if (AppSession.getInstance().getAppSettings().get("user_invite_share_text").isEmpty()) {
               shareAppText = AppSession.getInstance().getAppSettings().get("share_app_text");
           } else {
               shareAppText = AppSession.getInstance().getAppSettings().get("user_invite_share_text");
           }
           if (!SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "referral_code").isEmpty()) {
               if (AppSession.getInstance().getAppSettings().get("menu_shareapp_show_referral_code").equalsIgnoreCase("Yes"))
                   referralText = "Use Referral Code: ".concat(SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "referral_code"));
           }
           Button saveRl = (Button) mView.findViewById(R.id.guest_user_btn);
           saveRl.setText(AppSession.getInstance().getAppSettings().get("menu_shareapp_button_title"));
           saveRl.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
           saveRl.setBackgroundResource(R.drawable.grey_border_bg_with_theme_color);
           // SRC_IN tints the bordered drawable with the primary button colour while keeping its
           // shape.
           saveRl.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
           saveRl.setOnClickListener(new ShareButtonListener(this, dialog));
           ivClose.setOnClickListener(new DismissDialogClickListener(dialog));
           dialog.show();
       });
       binding.resetSettingsLayout.setOnClickListener(v -> {
           // Clears every value in the "jewelflowSettings" store at once; nothing is reloaded
           // here, only a toast confirms it.
           PreferenceStore settingsPrefs = new PreferenceStore(this, "jewelflowSettings");
           settingsPrefs.clearAll();
           ToastHelper.show(this,0, this.getString(R.string.advanced_settings_reset_message));
       });
       binding.termsLayout.setOnClickListener(v -> {
           Intent intent = new Intent(MyAccountActivityNew.this, WebViewActivity.class);
           intent.putExtra("title", "Terms & Conditions");
           // The page URL comes from app settings; the title is fixed text.
           intent.putExtra("url",
                   AppSession.getInstance().getAppSettings().get("terms_and_conditions"));
           startActivity(intent);
       });
       binding.privacyPolicyLayout.setOnClickListener(v -> {
           Intent intent = new Intent(MyAccountActivityNew.this, WebViewActivity.class);
           intent.putExtra("title", "Privacy Policy");
           intent.putExtra("url",
                   AppSession.getInstance().getAppSettings().get("privacy_policy"));
           startActivity(intent);
       });
       binding.bluetoothLayout.setOnClickListener(v -> {


           // When a scanner is connected the user must confirm before it is dropped; either way
           // the flow ends on the Bluetooth scanner screen.
           if (AppSession.getInstance().isBluetoothConnectedFlag) {
               AlertDialogBuilder alertBuilder = AlertDialogBuilder.create(activityContext);
               alertBuilder.setMessage("Are you sure you want to disconnect the device?", true);
               alertBuilder.setPositiveButton("Yes", true);
               alertBuilder.setNegativeButton("No", true);
               alertBuilder.showCloseButton = Boolean.FALSE;
               alertBuilder.setColors(ThemeColors.getColor("btn_primary_color"),
                       ThemeColors.getColor("btn_primary_foreground_color"),
                       ThemeColors.getColor("btn_primary_color"),
                       ThemeColors.getColor("btn_primary_foreground_color"));
               alertBuilder.iconType = 1;
               alertBuilder.buttonListener = new AlertDialogBuilder.ButtonListener() {
                   @Override public void onNegative() { /* cancel */ }
                   @Override
                   public void onPositive() {
                       App app = (App) getApplication();
                       // The Bluetooth manager is held in the Application's analytics field; if it
                       // is null the disconnect is skipped and the scanner still opens.
                       BaseBluetoothManager bluetoothManager = app.analytics;
                       if (bluetoothManager != null) bluetoothManager.disconnect();
                       startActivity(new Intent(MyAccountActivityNew.this, BluetoothScannerActivity.class));
                   }
               };
               alertBuilder.show();
           } else {
               Intent intent = new Intent(MyAccountActivityNew.this,
                       BluetoothScannerActivity.class);
               startActivity(intent);
           }

       });
       binding.feedbackLayout.setOnClickListener(v -> {
           Intent intent = new Intent(MyAccountActivityNew.this,
                   FeedbackActivity.class);
           // The feedback screen gets an empty message, the configured title and subtitle, and
           // markers for the source screen and feedback type.
           intent.putExtra("msg", "");
           intent.putExtra("title",
                   AppSession.getInstance().getAppSettings().get("general_feedback_alert_title_text"));
           intent.putExtra("subtitle",
                   AppSession.getInstance().getAppSettings().get("general_feedback_alert_subtitle_text"));
           intent.putExtra("fromcome", "myaccount");
           intent.putExtra("feedbackType", "general");
           startActivity(intent);
       });
       binding.deleteAccountLayout.setOnClickListener(v -> {
           AlertDialogBuilder alertBuilder = AlertDialogBuilder.create(this);
           alertBuilder.setTitle(this.getString(R.string.delete_account), true);
           alertBuilder.setMessage("Are you sure you want to delete this account?", true);
           alertBuilder.setPositiveButton(this.getString(R.string.yes), true);
           alertBuilder.setNegativeButton(this.getString(R.string.action_cancel), true);
           alertBuilder.showCloseButton = Boolean.FALSE;
           alertBuilder.setColors(
                   ThemeColors.getColor("btn_primary_color"),
                   ThemeColors.getColor("btn_primary_foreground_color"),
                   ThemeColors.getColor("btn_primary_color"),
                   ThemeColors.getColor("btn_primary_foreground_color"));
           alertBuilder.iconType = 4;
           alertBuilder.buttonListener = new AlertDialogBuilder.ButtonListener() {
               @Override public void onNegative() { /* cancel - do nothing */ }

               @Override
               public void onPositive() {
                   // The delete request carries the brand token, the current session id and the
                   // user id; DeleteAccountResponseListener handles whatever the server returns.
                   StringBuilder urlBuilder = new StringBuilder().append(dbHelper.baseUrl);
                   String url = UrlBuilder.buildUrl(dbHelper, urlBuilder,
                           "online_api/v3/Login/delete_account");

                   final HashMap<String, String> params = new HashMap<>();
                   params.put("company_code", ThemeConfig.getBrandToken());
                   params.put("session_id", AppSession.getInstance().sessionId);
                   params.put("user_id",
                           SessionManager.ConfigStore.resolveSetting(SessionManager.configStore,
                                   "user_id"));

                   ApiClient.postTimed(MyAccountActivityNew.this,
                           url,
                           params,
                           true,
                           "MyAccountActivity",
                           "delete account",
                           new DeleteAccountResponseListener(MyAccountActivityNew.this));
               }
           };
           alertBuilder.show();
       });
       binding.sessionLayout.setOnClickListener(new OpenSessionDialogListener(this));
       // Changing the price type is behind a password prompt that cannot be cancelled by tapping
       // outside but has a close button; the entry goes to PasswordInputListener.
       binding.priceTypeLayout.setOnClickListener(view-> {
           AlertDialogBuilder alertBuilder = AlertDialogBuilder.create(this);
           alertBuilder.setTitle("Password", true);
           alertBuilder.setMessage("", false);
           alertBuilder.setInput("Enter Password", "");
           alertBuilder.setPositiveButton(getString(R.string.action_ok), true);
           alertBuilder.cancelable = Boolean.FALSE;
           alertBuilder.inputType = AlertDialogBuilder.InputType.PASSWORD;
           alertBuilder.iconType = 5;
           alertBuilder.showCloseButton = Boolean.TRUE;
           alertBuilder.inputListener = new PasswordInputListener(this);
           alertBuilder.show();
       });
       binding.storeEditLayout.setOnClickListener(view1-> {
           Intent intent = new Intent(activityContext, StoreEdit.class);
           overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
           startActivity(intent);
       });
       // Shows the saved company code, server and folder from "jewelflow_App_data", with built-in
       // defaults when nothing is saved, and passes the three fields to SaveServerConfigListener
       // on Save.
       binding.serverConfigLayout.setOnClickListener(view1-> {

           AlertDialog.Builder dialogBuilder =
                   new AlertDialog.Builder(this);
           LayoutInflater inflater = this.getLayoutInflater();
           View dialogView = inflater.inflate(R.layout.server_config_dialog, null);
           dialogBuilder.setView(dialogView);

           AlertDialog alertDialog = dialogBuilder.create();


           TextView mOpenSessionDialog = dialogView.findViewById(R.id.select_store_popup);

           // The select-store label gets the dialog too, so its listener can close it.
           mOpenSessionDialog.setOnClickListener(new
                   SelectStoreListener(this, alertDialog));

           final EditText company_code_et = (EditText)
                   dialogView.findViewById(R.id.company_code_et);
           final EditText server_et = (EditText)
                   dialogView.findViewById(R.id.server_et);
           final EditText folder_et = (EditText)
                   dialogView.findViewById(R.id.folder_et);



           PrefsStore preferences = new PreferenceStore(this, "jewelflow_App_data");
           company_code_et.setText(preferences.getString("key_company_code", "DEMO"));

           server_et.setText
                   (preferences.getString("key_server", "https://api.example/"));
           folder_et.setText
                   (preferences.getString("key_folder", "online_api/v3/"));



           Button cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
           cancel.setOnClickListener(new DismissDialogClickListener(alertDialog));
           Button save = (Button) dialogView.findViewById(R.id.btn_save);
           save.setOnClickListener(new SaveServerConfigListener(this, company_code_et, server_et, folder_et,
                   alertDialog));

           alertDialog.show();
       });
       // Each tap writes a new log file with a random UUID name under the external cache "logs"
       // folder, so earlier shares are not overwritten.
       binding.shareLogsLayout.setOnClickListener(v -> {
           Context context = this;
           File logDir = new File(context.getExternalCacheDir(), "logs");
           if (!logDir.exists()) {
               logDir.mkdirs();
           }
           File logFile = new File(logDir, "session_log_" + UUID.randomUUID() + ".txt");
           if (!logFile.exists()) {
               try {
                   logFile.createNewFile();
               } catch (IOException e) {
                   // A file that cannot be created stops here with a RuntimeException instead of
                   // sharing nothing.
                   throw new RuntimeException(e);
               }
           }
           try {
               // The throwable is only used to build a report of device details; the in-memory log
               // buffer is appended after it.
               CacheFileUtils.appendText(logFile,
                       CrashReportFactory.buildCrashReport(context, new Throwable("Dummy Crash just to collect device detail")) + "\n\n\n\n");
               String s = AppLogger.getLogBuffer().toString();
               CacheFileUtils.appendText(logFile, s);
           } catch (IOException e) {
               // A write error only shows a toast; the share sheet still opens with whatever was
               // written.
               Toast.makeText(context, "Error while writing log file", Toast.LENGTH_SHORT).show();
           }
           // Make sure the shared helper instance exists
           if (com.google.gson.internal.b_2.sharedInstance == null) {
               com.google.gson.internal.b_2.sharedInstance = new com.google.gson.internal.b_2(29);
           }
           Intent shareIntent = new  Intent(Intent.ACTION_SEND);
           shareIntent.setType("text/plain");
           // The file is shared through the content Uri returned by ShareImageUtil.getUriForFile,
           // not as a raw file path.
           shareIntent.putExtra(Intent.EXTRA_STREAM, ShareImageUtil.getUriForFile(context, logFile));
           context.startActivity(Intent.createChooser(shareIntent, "Share log file"));
       });
       binding.rewardsLayout.setOnClickListener(v -> startActivity(new Intent(MyAccountActivityNew.this, RewardsActivity.class)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume; the receiver is a final field, so unregistering
        // always uses the same instance.
        if (bluetoothStatusReceiver != null) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothStatusReceiver);
        }
    }

    /**
     * Listens on the local broadcast bus for "BluetoothConnectionStatus"; a missing isConnected
     * extra counts as disconnected.
     */
    public final BroadcastReceiver bluetoothStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("BluetoothConnectionStatus".equals(intent.getAction())) {
                boolean isConnected = intent.getBooleanExtra("isConnected", false);
                updateConnectionStatus(isConnected);
            }
        }
    };

    /**
     * Sets the status text and picks the green or orange colour to match; it writes through
     * binding, so it needs the layout inflated.
     */
    public final void updateConnectionStatus(boolean isConnected) {
        if (isConnected) {
            binding.bluetoothStatusText.setText("Connected");
            binding.bluetoothStatusText.setTextColor(getResources().getColor(R.color.green_error_new));
        } else {
            binding.bluetoothStatusText.setText("Disconnected");
            binding.bluetoothStatusText.setTextColor(getResources().getColor(R.color.orange_error_new));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registering here rather than in onCreate means status changes are received again
        // whenever the screen comes back to the front.
        IntentFilter intentFilter = new IntentFilter("BluetoothConnectionStatus");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(bluetoothStatusReceiver, intentFilter);

        // Runs on each resume so rows follow login, settings or POS changes made on other screens.
        updateAllViews();

    }

    /**
     * Applies theme colours first, then sets row visibility. Later steps override earlier ones:
     * the setting-driven checks after the login branch can hide rows that branch showed.
     */
    public final void updateAllViews() {
        // SRC_IN recolours each round icon background with the primary colour; the icon itself
        // takes the foreground colour.
        binding.ordersIcon.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"),
                PorterDuff.Mode.SRC_IN);
        binding.ordersIcon.setColorFilter(ThemeColors.getColor("btn_primary_foreground_color"));
        binding.editProfileIcon.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"),
                PorterDuff.Mode.SRC_IN);
        binding.editProfileIcon.setColorFilter(ThemeColors.getColor("btn_primary_foreground_color"));
        binding.profileIcon.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"),
                PorterDuff.Mode.SRC_IN);
        binding.profileIcon.setColorFilter(ThemeColors.getColor("btn_primary_foreground_color"));
        binding.settingsIcon.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"),
                PorterDuff.Mode.SRC_IN);
        binding.settingsIcon.setColorFilter(ThemeColors.getColor("btn_primary_foreground_color"));
        binding.companyIcon.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"),
                PorterDuff.Mode.SRC_IN);
        binding.companyIcon.setColorFilter(ThemeColors.getColor("btn_primary_foreground_color"));
        binding.logoutIcon.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"),
                PorterDuff.Mode.SRC_IN);
        binding.logoutIcon.setColorFilter(ThemeColors.getColor("btn_primary_foreground_color"));
        binding.editProfileArrow.setVisibility(View.GONE);
        binding.changePasswordArrow.setVisibility(View.GONE);
        binding.preferencesArrow.setVisibility(View.GONE);
        binding.termsArrow.setVisibility(View.GONE);
        binding.privacyArrow.setVisibility(View.GONE);
        binding.shareAppArrow.setVisibility(View.GONE);
        binding.distributorArrow.setVisibility(View.GONE);
        binding.rewardsArrow.setVisibility(View.GONE);
        binding.deleteAccountArrow.setVisibility(View.GONE);
        binding.feedbackArrow.setVisibility(View.GONE);
        binding.currencyArrow.setVisibility(View.GONE);
        binding.ordersArrow.setVisibility(View.GONE);
        binding.storeEditArrow.setVisibility(View.GONE);

        binding.welcomeText.setTextColor(ThemeColors.getColor("myaccount_welcome_title_fg_color"));
        binding.companyNameText.setTextColor(ThemeColors.getColor("myaccount_section_title_text_fg_color"));
        binding.backButton.setColorFilter(ThemeColors.getColor("myaccount_welcome_title_fg_color"));
        binding.accountSectionTitle.setTextColor(ThemeColors.getColor("myaccount_section_title_text_fg_color"));
        binding.accountSectionTitle.setBackgroundColor(ThemeColors.getColor("myaccount_bg_color"));
        binding.aboutSectionTitle.setTextColor(ThemeColors.getColor("myaccount_section_title_text_fg_color"));
        binding.aboutSectionTitle.setBackgroundColor(ThemeColors.getColor("myaccount_bg_color"));
        binding.settingsSectionTitle.setTextColor(ThemeColors.getColor("myaccount_section_title_text_fg_color"));
        binding.settingsSectionTitle.setBackgroundColor(ThemeColors.getColor("myaccount_bg_color"));

        binding.profileCard.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        binding.contentLayout.setBackgroundColor(ThemeColors.getColor("myaccount_bg_color"));

        binding.ordersLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.accountLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.logoutLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.registerLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.runningStylesLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.editProfileLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));

        binding.settingsCard.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        binding.aboutCard.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        binding.optionsCard.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));


        binding.activeSessionLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.userPreferencesLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.storeEditLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.changePasswordLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.currencyLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.deleteAccountLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.priceTypeLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.defaultPriceValue.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.distributorLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.termsLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.feedbackLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.resetSettingsLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.bluetoothLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.privacyLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.shareAppLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.guideLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.posModeLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.posWidgetLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.rewardsLabel.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));

        binding.sessionMasterLayout.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        binding.userPreferencesLayout.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        binding.changePasswordLayout.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        binding.currencyLayout.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        binding.appGuideLayout.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        binding.changeDistributorLayout.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        binding.posWidgetLayout.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        binding.posModeLayout.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        binding.shareAppLayout.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        binding.storeEditLayout.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        binding.feedbackLayout.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        binding.deleteAccountLayout.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        binding.resetSettingsLayout.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        binding.termsLayout.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        binding.privacyPolicyLayout.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        binding.serverConfigLayout.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        binding.shareLogsLayout.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));


        binding.bluetoothLayout.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        binding.rewardsLayout.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));





        // The row shows only for client types "2" and "3"; the default price text is still filled
        // in, upper-cased, when the row stays hidden.
        if(cpSpVisibleSetting.equalsIgnoreCase("Yes")){
            if(SessionManager.ConfigStore.getClientType().equalsIgnoreCase("2")|| SessionManager.ConfigStore.getClientType().equalsIgnoreCase("3"))
                binding.priceTypeLayout.setVisibility(View.VISIBLE);
            else
                binding.priceTypeLayout.setVisibility(View.GONE);
            binding.defaultPriceValue.setText( SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "default_price_visible").toUpperCase());
        } else {
            binding.priceTypeLayout.setVisibility(View.GONE);
        }



        // Logged in: login and register give way to the account rows, and optional rows follow
        // their settings.
        if (SessionManager.ConfigStore.isLoggedIn()) {
            binding.loginLayout.setVisibility(View.GONE);
            binding.registerLayout.setVisibility(View.GONE);

            // A missing show_past_order counts as "0" and hides both the orders and running styles
            // rows.
            if(SessionManager.ConfigStore.getSettingOr("show_past_order", "0").equalsIgnoreCase("0")) {
                binding.ordersLayout.setVisibility(View.GONE);
                binding.runningStylesLayout.setVisibility(View.GONE);
            } else {
                binding.ordersLayout.setVisibility(View.VISIBLE);
                binding.runningStylesLayout.setVisibility(View.VISIBLE);

            }

            binding.editProfileLayout.setVisibility(View.VISIBLE);
            binding.logoutLayout.setVisibility(View.VISIBLE);

            binding.welcomeText.setText(this.getString(R.string.hellostr) +  SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "full_name"));
            binding.companyNameText.setVisibility(View.VISIBLE);
            binding.companyNameText.setText( SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "company_name"));
            binding.welcomeText.setTextColor(ThemeColors.getColor("myaccount_welcome_title_fg_color"));
            binding.companyNameText.setTextColor(ThemeColors.getColor("myaccount_section_title_text_fg_color"));

            // Feedback is only switched on here; nothing in this method hides it again.
            if (AppSession.getInstance().getAppSettings().get("show_general_feedback").equalsIgnoreCase("Yes")) {
                binding.feedbackLayout.setVisibility(View.VISIBLE);
                binding.feedbackLabel.setText( AppSession.getInstance().getAppSettings().get("general_feedback_title_text"));
            }

            if (AppSession.getInstance().getAppSettings().get("show_delete_account_myaccount_page_in_app").equalsIgnoreCase("Yes")) {
                binding.deleteAccountLayout.setVisibility(View.VISIBLE);
                binding.deleteAccountLabel.setText( AppSession.getInstance().getAppSettings().get("show_delete_account_button_title"));
            } else {
                binding.deleteAccountLayout.setVisibility(View.GONE);
            }

            // preferencesSection is first set by the change-password setting; the user preferences
            // and currency checks later only turn it on, so it shows if any of the three rows
            // does.
            if(AppSession.getInstance().getAppSettings().get("show_change_password_button").equalsIgnoreCase("Yes")){
                binding.preferencesSection.setVisibility(View.VISIBLE);
                binding.changePasswordLayout.setVisibility(View.VISIBLE);
            }else {
                binding.preferencesSection.setVisibility(View.GONE);
                binding.changePasswordLayout.setVisibility(View.GONE);
            }

            if(userPreferencesSetting.equalsIgnoreCase("1")){

                binding.preferencesSection.setVisibility(View.VISIBLE);
                binding.userPreferencesLayout.setVisibility(View.VISIBLE);

            } else {

                binding.userPreferencesLayout.setVisibility(View.GONE);

            }
            if(SessionManager.ConfigStore.getSettingOr("store_locator_edit_store", "0").equalsIgnoreCase("1")) {
                binding.storeEditLayout.setVisibility(View.VISIBLE);
            } else {
                binding.storeEditLayout.setVisibility(View.GONE);
            }


            // Hidden in both login branches, so the distributor row never shows after this method
            // runs.
            binding.changeDistributorLayout.setVisibility(View.GONE);
            if (AppSession.getInstance().getAppSettings().get("show_my_rewards_option_myaccount_app").equalsIgnoreCase("Yes")) {
                binding.rewardsLayout.setVisibility(View.VISIBLE);
                binding.rewardsLabel.setText(AppSession.getInstance().getAppSettings().get("my_rewards_title_myaccount_app"));
            } else {
                binding.rewardsLayout.setVisibility(View.GONE);
            }
        } else {
            binding.loginLayout.setVisibility(View.VISIBLE);
             // Register is only turned on here, never hidden in this branch.
             if (AppSession.getInstance().getAppSettings().get("show_register_button").equalsIgnoreCase("Yes"))
                 binding.registerLayout.setVisibility(View.VISIBLE);
            binding.ordersLayout.setVisibility(View.GONE);
            binding.runningStylesLayout.setVisibility(View.GONE);
            binding.editProfileLayout.setVisibility(View.GONE);
            binding.logoutLayout.setVisibility(View.GONE);
            binding.preferencesSection.setVisibility(View.GONE);
            binding.welcomeText.setText(this.getString(R.string.welcome_text));

            binding.companyNameText.setVisibility(View.VISIBLE);


            binding.changePasswordLayout.setVisibility(View.GONE);
            binding.deleteAccountLayout.setVisibility(View.GONE);
            binding.userPreferencesLayout.setVisibility(View.GONE);
            binding.changeDistributorLayout.setVisibility(View.GONE);
            binding.rewardsLayout.setVisibility(View.GONE);
        }
        // Terms and privacy are only hidden here, never shown again, so a hide stays in place
        // until the activity is recreated.
        if (AppSession.getInstance().getAppSettings().get("show_terms_and_conditions_in_app").equalsIgnoreCase("No"))
            binding.termsLayout.setVisibility(View.GONE);
        if (AppSession.getInstance().getAppSettings().get("show_privacy_policy_in_app").equalsIgnoreCase("No"))
            binding.privacyPolicyLayout.setVisibility(View.GONE);


        // The scanner row needs the "show" setting, API 29 (Q) or later, and a logged-in user;
        // failing any of the three hides it.
        if (posScannerSetting.equalsIgnoreCase("show") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && SessionManager.ConfigStore.isLoggedIn()) {
            binding.bluetoothLayout.setVisibility(View.VISIBLE);
        } else {
            binding.bluetoothLayout.setVisibility(View.GONE);
        }

        // The About title is dropped only when terms, privacy and the app guide are all set to No.
        if (AppSession.getInstance().getAppSettings().get("show_terms_and_conditions_in_app").equalsIgnoreCase("No") &&AppSession.getInstance().getAppSettings().get("show_privacy_policy_in_app").equalsIgnoreCase("No") &&AppSession.getInstance().getAppSettings().get("show_app_guide").equalsIgnoreCase("No"))
            binding.aboutSectionTitle.setVisibility(View.GONE);
        // This runs after the login branch, so a "no" setting hides running styles even for users
        // whose show_past_order is on.
        if (runningStylesSetting.equalsIgnoreCase("no")) {
            binding.runningStylesLayout.setVisibility(View.GONE);

        }
        else{
            binding.runningStylesLabel.setText(AppSession.getInstance().getAppSettings().get("running_styles_title_in_app_myaccount"));
        }
        if (showCurrencySetting.equalsIgnoreCase("no")) {
            binding.currencyLayout.setVisibility(View.GONE);
        } else {
            // Currency forces the preferences section on, whether or not the user is logged in.
            binding.preferencesSection.setVisibility(View.VISIBLE);
            binding.currencyLayout.setVisibility(View.VISIBLE);
        }
        binding.resetSettingsLayout.setVisibility(View.GONE);
        // Only salespersons get the session master row; the label adds the stored session name, or
        // nothing if none is stored.
        if (SessionManager.ConfigStore.getUserType().equalsIgnoreCase("salesperson")) {
            binding.sessionMasterLayout.setVisibility(View.VISIBLE);
            binding.activeSessionLabel.setText(this.getString(R.string.active_session) + sessionPrefs.getString("sessionname", ""));
        }
        PreferenceStore _sm = new PreferenceStore(this, "jewelflow");
        // POS mode rows appear only when offline_status in "jewelflow" is Yes; an empty stored
        // mode is shown as "No".
        if(_sm.getString("offline_status","No").equalsIgnoreCase("Yes")){
            binding.posModeLayout.setVisibility(View.VISIBLE);
            if(   new NetworkChecker(this).getPosMode().isEmpty())
                binding.posModeValue.setText("No");
            else
                binding.posModeValue.setText(  new NetworkChecker(this).getPosMode());
            // The widget row needs API 26 (O), matching the check in its click handler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                binding.posWidgetLayout.setVisibility(View.VISIBLE);
            }
        }

        binding.userPreferencesLabel.setText(AppUtils.capitalizeWords(AppSession.getInstance().getAppSettings().get("user_preferences_title")));
        // With the mpin password style the change-password label switches to the MPIN text.
        if (AppSession.getInstance().getAppSettings().get("register_password_style").equalsIgnoreCase(
                "mpin" ))
            binding.changePasswordLabel.setText(this.getString(R.string.mpin_option));
        // Creates the shared AppHelpers instance on first use only.
        if (AppHelpers.instance == null) {
            AppHelpers.instance = new AppHelpers();
        }
        // Developer options stay hidden
        binding.serverConfigLayout.setVisibility(View.GONE);
        binding.shareLogsLayout.setVisibility(View.GONE);


        // The version text is built from resource strings plus fixed version and build parts and
        // handed to RemoteConfigHelper.appendToView with the label.
        RemoteConfigHelper.appendToView(
                new StringBuilder().append(this.getString(R.string.version_text)).append("2025.5.3 (").append(this.getString(R.string.build_text)),
                "122)",
                binding.versionText
        );
    }

    /**
     * Static so listeners can call it with the activity; it makes sure SessionManager.config
     * exists before logging out, then hides the account rows, zeroes counters and redraws.
     */
    public static void logoutAndReset(MyAccountActivityNew activity){
        if (SessionManager.config == null) SessionManager.config = new SessionManager();
        SessionManager.logout(activity);
        activity.binding.ordersLayout.setVisibility(View.GONE);
        activity.binding.runningStylesLayout.setVisibility(View.GONE);
        activity.binding.editProfileLayout.setVisibility(View.GONE);
        activity.binding.logoutLayout.setVisibility(View.GONE);
        activity.binding.loginLayout.setVisibility(View.VISIBLE);
        if (AppSession.getInstance().getAppSettings().get("show_register_button").equalsIgnoreCase("Yes")) {
            activity.binding.registerLayout.setVisibility(View.VISIBLE);
        }
        // updateAllViews never touches the consumer mode switch, so after logout it stays hidden
        // until the activity is rebuilt.
        activity.binding.consumerModeSwitch.setVisibility(View.GONE);
        activity.binding.changePasswordLayout.setVisibility(View.GONE);
        activity.binding.deleteAccountLayout.setVisibility(View.GONE);
        activity.binding.userPreferencesLayout.setVisibility(View.GONE);

        activity.binding.sessionMasterLayout.setVisibility(View.GONE);

        activity.binding.posModeLayout.setVisibility(View.GONE);
        activity.binding.posWidgetLayout.setVisibility(View.GONE);

        // Cart and shortlist counts drop to 0, and the stored referral code is cleared so the
        // share dialog hides the referral box.
        AppSession.getInstance().cartCount = 0L;
        AppSession.getInstance().shortlistCount = 0L;
        AppSession.getInstance().getLoginData().put("referral_code", "");
        // The reset cart count is passed on as the string "0".
        androidx.lifecycle.i_2.setCartCount("" + AppSession.getInstance().cartCount);
        // Redrawing last lets the logged-out branch of updateAllViews settle every row the steps
        // above changed.
        activity.updateAllViews();


    }


    /**
     * Posts the user id, status as "1" or "0" and the brand token to the consumer mode endpoint;
     * ConsumerModeResponseListener gets the activity to act on the reply.
     */
    public static void updateConsumerMode(MyAccountActivityNew activity,
                                            String userid, int status) {
        StringBuilder urlBuilder = new StringBuilder().append(activity.dbHelper.baseUrl);
        String url = UrlBuilder.buildUrl(activity.dbHelper, urlBuilder, "online_api/v3/ConsumerMode");

        final HashMap<String, String> params = UrlBuilder.mapOf("user_id", userid);
        params.put("status", String.valueOf(status));
        params.put("company_code", ThemeConfig.getBrandToken());

        ApiClient.postTimed(activity, url, params,
                true,
                "MyAccountActivity",
                "ConsumerMode",
                new ConsumerModeResponseListener(activity));
    }


    /**
     * Asks the server for the user's sessions; MyAccountResponseHandler takes the reply with the
     * activity so it can open the session dialogs.
     */
    public static void loadSessionMaster(MyAccountActivityNew mainContext, String userId){

        StringBuilder urlBuilder = new StringBuilder().append(mainContext.dbHelper.baseUrl);
        String url = UrlBuilder.buildUrl(mainContext.dbHelper, urlBuilder, "online_api/v3/Session_Master");

        final HashMap<String, String> params = UrlBuilder.mapOf("user_id", userId);
        params.put("company_code", ThemeConfig.getBrandToken());
        ApiClient.postTimed (mainContext, url, params,
                true,
                "MyAccountActivity",
                "Session_Master",
                new MyAccountResponseHandler(mainContext));

    }


    /**
     * Only the exact string "Yes" turns POS mode on; any other value, "yes" included, stores "No"
     * with false.
     */
    public static void applyPosModeAndPromptRestart(MyAccountActivityNew activity,String value) {

        if (value.equals("Yes")) {
            new NetworkChecker(activity).setPosMode("Yes", true);

        } else {
            new NetworkChecker(activity).setPosMode("No", false);

        }

        // Clears login status, user id, name and password in the "jewelflow" store, so the user is
        // logged out when the app restarts in the new mode.
        PreferenceStore sm = new PreferenceStore(activity, "jewelflow");
        sm.setLoginStatus("0");
        sm.setUserId("");
        sm.setUserName("");
        sm.setUserPassword("");

        final View dialogVeiw;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        dialogVeiw = inflater
                .inflate(
                        R.layout.app_restart_dialog,
                        null);
        builder.setView(dialogVeiw);
        AlertDialog dialog = builder.create();

        TextView btProceed = dialogVeiw.findViewById(R.id.ok_tw);
        TextView title = dialogVeiw.findViewById(R.id.title);
        TextView message = dialogVeiw.findViewById(R.id.message);
        title.setText("App Restart Required");
        message.setText("You need to restart the app for the new mode to take effect. Kindly please restart the app.");

        btProceed.setOnClickListener(new RestartDialogListener(activity, dialog));

        // The cancel icon is hidden so the proceed button, handled by RestartDialogListener, is
        // the way out of the dialog.
        dialogVeiw.findViewById(R.id.cancel_iv).setVisibility(View.GONE);
        dialog.show();

    }


    /**
     * The request sends the type lowercased ("SP" becomes "sp"), while PriceTypeResponseListener
     * gets the type as it was passed in.
     */
    public static void updatePriceType(MyAccountActivityNew activity, String type) {

        StringBuilder urlBuilder = new StringBuilder().append(activity.dbHelper.baseUrl);
        String url = UrlBuilder.buildUrl(activity.dbHelper, urlBuilder, "online_api/v3/UserDefaultPriceType/update_cp_sp");

        final HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        params.put("session_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        // Sent as an empty value; it is always included in the request.
        params.put("string_random_internal", "");
        params.put("price_type", type.toLowerCase());
        params.put("company_code", ThemeConfig.getBrandToken());

        ApiClient.postTimed(activity, url, params,
                true,
                "UserDefaultPriceType/update_cp_sp",
                "update_cp_sp",
                new PriceTypeResponseListener(activity, type));
    }


    /**
     * Dialog that asks for a session name and adds it to the user's sessions.
     */
    public final class AddSessionDialog extends Dialog implements View.OnClickListener {
        /**
         * The session name input; the submit handler checks it with UrlBuilder.isEmpty before
         * anything is sent.
         */
        public final EditText sessionNameInput;

        /**
         * Builds a separate AlertDialog from the session-name layout, stores it in
         * sessionNameDialog and shows it at the end of construction.
         */
        public AddSessionDialog(Context context) {
            super(context);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            View view = getLayoutInflater().inflate(R.layout.dialog_session_name, null);
            builder.setView(view);
            setTitle(MyAccountActivityNew.this.getString(R.string.create_new_session));
            this.sessionNameInput = (EditText) view.findViewById(R.id.et_session_input);
            TextView titleView = (TextView) view.findViewById(R.id.tv_session_dialog_title);
            TextView submitView = (TextView) view.findViewById(R.id.tv_session_save);
            titleView.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            submitView.setTextColor(ThemeColors.getColor("nav_bar_bg_color"));
            titleView.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
            titleView.setText(MyAccountActivityNew.this.getString(R.string.create_new_session));
            submitView.setOnClickListener(v -> {
                MyAccountActivityNew activity = MyAccountActivityNew.this;
                if (UrlBuilder.isEmpty(sessionNameInput)) {
                    ToastHelper.show(context, 0, activity.getString(R.string.session_name_required));
                } else {
                    String userId = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id");
                    String sessionName = sessionNameInput.getText().toString();
                    StringBuilder urlBuilder = new StringBuilder().append(activity.dbHelper.baseUrl);
                    String url = UrlBuilder.buildUrl(activity.dbHelper, urlBuilder, "online_api/v3/Session_Master/addToSession");
                    // Sends user id, session name and brand token to the add-to-session endpoint;
                    // AddSessionResponseListener gets the activity and user id to handle the
                    // reply.
                    HashMap<String, String> params = MapFactory.hashMapOf("user_id", userId, "session_name", sessionName);
                    params.put("company_code", ThemeConfig.getBrandToken());
                    ApiClient.postTimed(activity, url, params, true, "MyAccountActivity", "addToSession",
                            new AddSessionResponseListener(activity, userId));
                }
                // Runs whether or not the name was empty, so an empty name shows the toast and
                // also closes the dialog.
                activity.sessionNameDialog.cancel();
            });
            (MyAccountActivityNew.this.sessionNameDialog = builder.create()).show();
        }

        @Override
        public final void onClick(View view) {}
    }

    /**
     * Dialog listing the user's sessions with a search filter.
     */
    public final class SessionListDialog extends Dialog implements View.OnClickListener {
        /**
         * Keeps a direct reference to the outer activity for the item click listeners that receive
         * this dialog.
         */
        public final MyAccountActivityNew myAccountActivity = MyAccountActivityNew.this;
        /**
         * Stays null when the constructor gets a null list; the search watcher relies on the
         * empty-view check so it does not use it then.
         */
        public SimpleAdapter adapter = null;
        public final TextWatcher searchWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {}

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Only filter while the list is shown
                if (SessionListDialog.this.emptyView.getVisibility() == View.GONE) {
                    SessionListDialog.this.adapter.getFilter().filter(sequence);
                }
            }
        };
        public final EditText searchInput;
        public final TextView emptyView;
        public final ListView sessionListView;

        /**
         * Each list entry is a map whose "session_name" and "time_stamp" values fill the two lines
         * of a row; a null list shows the empty view instead.
         */
        public SessionListDialog(Context context, ArrayList list) {
            super(context);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            View view = getLayoutInflater().inflate(R.layout.dialog_session_list, null);
            builder.setView(view);
            setTitle(MyAccountActivityNew.this.getString(R.string.select_session));
            searchInput = (EditText) view.findViewById(R.id.et_session_input);
            TextView titleView = (TextView) view.findViewById(R.id.tv_session_dialog_title);
            TextView closeView = (TextView) view.findViewById(R.id.tv_session_action);
            emptyView = (TextView) view.findViewById(R.id.tv_session_empty);
            titleView.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            closeView.setTextColor(ThemeColors.getColor("nav_bar_bg_color"));
            titleView.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
            titleView.setText(MyAccountActivityNew.this.getString(R.string.select_session));
            searchInput.addTextChangedListener(searchWatcher);
            sessionListView = (ListView) view.findViewById(R.id.lv_sessions);
            if (list == null) {
                sessionListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                sessionListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                sessionListView.setAdapter(adapter = new SimpleAdapter(context, list, android.R.layout.simple_list_item_2,
                        new String[]{"session_name", "time_stamp"}, new int[]{android.R.id.text1, android.R.id.text2}));
                // Tapping a session is handled by MyAccountSessionItemClickListener, which
                // receives this dialog.
                sessionListView.setOnItemClickListener(new MyAccountSessionItemClickListener(this));
            }
            // The title-bar action goes to MyAccountNewSessionClickListener with this dialog; the
            // shown AlertDialog then replaces sessionNameDialog.
            closeView.setOnClickListener(new MyAccountNewSessionClickListener(this));
            (MyAccountActivityNew.this.sessionNameDialog = builder.create()).show();
        }

        @Override
        public final void onClick(View view) {}

        @Override
        public final void onStop() {
            // Detaches the search watcher from the input when the dialog stops, so it no longer
            // gets text changes.
            TextWatcher watcher = searchWatcher;
            searchInput.removeTextChangedListener(watcher);
        }
    }
}
