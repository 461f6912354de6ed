/*
 * Turns the most recently stored push notification into an in-app response when this activity
 * starts. onCreate reads the notification type from PushNotificationStore and runs one branch.
 * Most branches read a typed payload, build a non-cancelable dialog from a shared layout, fill in
 * the title and body, and attach the action button and dismiss icon to listeners from
 * app.pushalert; the dialog's dismiss listener then ends the activity. Some branches skip the
 * dialog and open the target screen directly, either when a one-shot session flag is set or when
 * the app is not in the foreground. A video call notification for a logged-in user goes through
 * joinVideoRoom, which posts a join request and opens VideoCalling with the returned room.
 */
package com.evravan.jewelflowpro.feature_push_notification;

import app.base.BaseActivity;
import app.base.PrefsStore;
import app.config2.ThemeConfig;
import app.notifications.CatalogueNotificationData;
import app.notifications.FeaturedNotificationData;
import app.notifications.ImageNotificationData;
import app.notifications.NewOrderNotificationData;
import app.notifications.NewsNotificationData;
import app.notifications.OrderNotificationData;
import app.notifications.RequestNotificationData;
import app.notifications.RetailerNotificationData;
import app.notifications.RoomNotificationData;
import app.pushalert.HalfWidthLayoutListener;
import app.pushalert.AppNotificationSettingsClickListener;
import app.pushalert.CountryCodeChangeListener;
import app.pushalert.DismissClickListener;
import app.pushalert.DismissTrackRetryClickListener;
import app.pushalert.DismissTrackLaterClickListener;
import app.pushalert.DismissPushAlertClickListener;
import app.pushalert.DismissKamStatusAlertClickListener;
import app.pushalert.DismissMyCatalogueAlertClickListener;
import app.pushalert.DismissFeaturedAlertClickListener;
import app.pushalert.DismissFeaturedLoginAlertClickListener;
import app.pushalert.DismissTrackClickListener;
import app.pushalert.DismissTrackCancelClickListener;
import app.pushalert.DismissAndFinishClickListener;
import app.pushalert.MatrixFeaturedClickListener;
import app.pushalert.MatrixNavigateClickListener;
import app.pushalert.FinishOnDismissListener;
import app.pushalert.FinishOnDismissRetryListener;
import app.pushalert.FinishOnDismissNewsListener;
import app.pushalert.FinishOnDismissKamStatusListener;
import app.pushalert.FinishOnDismissEnablePushListener;
import app.pushalert.FinishOnDismissMyCatalogueListener;
import app.pushalert.FinishOnDismissFeaturedListener;
import app.pushalert.FinishOnDismissFeaturedLoginListener;
import app.pushalert.FinishOnDismissCancelListener;
import app.pushalert.FinishOnDismissLaterListener;
import app.pushalert.KamOrderTrackingClickListener;
import app.pushalert.MatrixCatalogueClickListener;
import app.pushalert.NewsUpdateClickListener;
import app.pushalert.OrderDetailClickListener;
import app.pushalert.AccessRequestClickListener;
import app.pushalert.RetailerListClickListener;
import app.pushalert.RoomSubmitClickListener;
import app.pushalert.ImageLayoutListener;

import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;

import app.window.SystemBarStyle;

import androidx.appcompat.app.AlertDialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.news.ui.NewsUpdatesActivity;
import com.evravan.jewelflowpro.video_calling.ui.VideoCalling;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import urls.UrlBuilder;

import theme.ThemeColors;

import network.ApiClient;

import api.ApiConfig;

import prefs.PersonalDataStore;
import prefs.PushNotificationStore;

import app.videocall.model.RoomData;

import app.util3.AppSession;
import app.util3.SessionManager;
import app.util3.ViewUtils;

/**
 * Shows the in-app alert for the last received push notification.
 */
public class PushAlertActivity extends BaseActivity {

    /**
     * Dialing code without a plus sign. It starts as "91" and onCreate overwrites it with the
     * picker's selected code when it builds the video call form.
     */
    public String countryCode = "91";
    /**
     * Copied from the "isAppInFg" intent extra in onCreate and left false when that extra is
     * absent. Only the NEWS_UPDATE branch reads it, to choose between an in-app dialog and opening
     * the news screen at once.
     */
    public boolean appInForeground = false;
    /**
     * Built in onCreate before any branch runs. joinVideoRoom reads its baseUrl, so that method
     * depends on onCreate having run first.
     */
    public ApiConfig apiConfig;
    /**
     * Opened on the "jewelflow_push_notification" store. Every branch reads the type from it, and
     * the branches that consume the notification call markHandled on it.
     */
    public PushNotificationStore pushStore;

    /**
     * Returns 0, which as an ARGB colour int is fully transparent.
     */
    @Override
    public int getStatusBarColor() { return 0; }

    @Override
    public SystemBarStyle getStatusBarMode() { return SystemBarStyle.DRAW_BEHIND_STATUS_BAR; }

    /**
     * Posts a join request for the given room. If the response has no "error" key, it opens
     * VideoCalling with a RoomData built from that response. The activity finishes after any
     * response or network error, so a caller must treat this as its last step. The name argument
     * goes only into the request; the display name stored in RoomData comes from the full_name
     * setting.
     */
    public final void joinVideoRoom(String roomCode, String name, String countryCode, String mobile) {
        StringBuilder builder = new StringBuilder().append(apiConfig.baseUrl);
        // Appends the endpoint path to the base URL through UrlBuilder, which also receives
        // apiConfig.
        String url = UrlBuilder.build(apiConfig, builder, "online_api/v3/JewelMeetV2/joinRoom");

        // Form fields for the request. company_code comes from the theme's brand token, and
        // isPresentor passes the vc_presentor setting through unchanged.
        HashMap<String, String> p = new HashMap<>();
        p.put("company_code", ThemeConfig.getBrandToken());
        p.put("room_code",    roomCode);
        p.put("user_name",    name);
        p.put("country_code", countryCode);
        p.put("user_mobile",  mobile);
        p.put("isPresentor",  SessionManager.ConfigStore.getSetting("vc_presentor"));

        // The callbacks below refer to this activity, so the loader they show and dismiss is tied
        // to it, and each ending path calls finish() on it.
        ApiClient.postTimed(this, url, p, false, "PushAlertActivity", "joinRoom", new ApiClient.RequestCallback() {
            @Override public void onStart() {
                // Shows a loader with a message that stays up until onSuccess or onError dismisses
                // it.
                LoaderDialog.getInstance().showLoadingWithMessage(PushAlertActivity.this, "Starting VideoCall");
            }

            @Override public void onSuccess(String response) {
                try {
                    // A body that is not a JSON object throws JSONException and lands in the catch
                    // below, which still lets the loader close and the activity finish.
                    JSONObject json = new JSONObject(response);
                    // The server reports a failure as an "error" member. Its text is shown as a
                    // toast and no call screen opens.
                    if (json.has("error")) {
                        ToastHelper.show(PushAlertActivity.this, 1, json.getString("error"));
                    } else {
                        String storedName = SessionManager.ConfigStore.getSetting("full_name");
                        // An empty stored name becomes the R.string.jewel text followed by "
                        // customer", so the call never starts with a blank display name.
                        if (storedName.isEmpty()) storedName = getString(R.string.jewel) + " customer";
                        String displayName = storedName;
                        // All fields except room_authority_participant_id and lock_status are read
                        // with getString, so each must be present; a missing one throws
                        // JSONException and skips the launch. lock_status defaults to "0", so only
                        // an explicit "1" marks the room locked. A missing participant id becomes
                        // an empty string through optString.
                        RoomData roomData = new RoomData(json.getString("id"), json.getString("room_id"),
                                json.getString("room_code"), json.getString("room_name"), json.getString("status"),
                                json.optString("room_authority_participant_id"), json.getString("room_authority_user_id"),
                                json.getString("participant_id"), json.getString("participant_type"),
                                json.getString("access_token"), json.optString("lock_status", "0").equals("1"),
                                displayName, "", "", true);
                        // VideoCalling starts before finish() runs below, so the call screen takes
                        // the place of this alert instead of returning to it.
                        Intent intent = new Intent(PushAlertActivity.this, VideoCalling.class);
                        intent.putExtra("room_data", roomData);
                        startActivity(intent);
                    }
                } catch (JSONException e) { e.printStackTrace(); }
                // Reached after the error toast, after a launch and after a caught JSONException
                // alike, so the loader closes before the activity ends.
                LoaderDialog.getInstance().dismiss(PushAlertActivity.this);
                finish();
            }

            // A network failure shows no message: the loader closes and the activity ends.
            @Override public void onError(VolleyError error) {
                LoaderDialog.getInstance().dismiss(PushAlertActivity.this);
                finish();
            }
        });
    }

    /**
     * Runs the whole flow in one pass. It reads the foreground flag, opens the push store, then
     * compares the stored type case-insensitively against a fixed list of names; any other type
     * falls through to a final branch that consumes the notification and exits. No layout is set
     * on the activity itself; everything visible is an AlertDialog, and the activity finishes
     * either directly or from the dialog's dismiss listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar from this window, so only the dialog appears on screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        apiConfig = new ApiConfig(this);

        // The extra is read only when present. A launch without it keeps appInForeground false,
        // and NEWS_UPDATE then opens its screen directly.
        if (getIntent() != null && getIntent().hasExtra("isAppInFg")) {
            appInForeground = getIntent().getBooleanExtra("isAppInFg", false);
        }

        // The branches below call getType on this store again each time instead of keeping the
        // value in a local.
        pushStore = new PushNotificationStore(this, "jewelflow_push_notification");
        // A "simple" notification needs no in-app UI: the activity closes at once and the store is
        // not touched.
        if (pushStore.getType().equalsIgnoreCase("simple")) {
            finish();
        } else if (pushStore.getType().equalsIgnoreCase("INFO")) {
            // The INFO payload carries an image URL, checked below, as well as the title and body.
            final ImageNotificationData infoData = pushStore.getData(ImageNotificationData.class);

            View dialogView = getLayoutInflater().inflate(R.layout.layout_alert_dialog_image_info, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this).setView(dialogView);
            // Not cancelable, so the back key and outside taps leave it open. Only the dismiss
            // icon closes it, and that dismissal fires the finish listener.
            dialogBuilder.setCancelable(false);
            AlertDialog dialog = dialogBuilder.create();
            // Shown before the tablet check, so the width override below applies to the window the
            // dialog already has.
            dialog.show();

            // ViewUtils keeps a lazily created shared instance, which is created here if no
            // earlier code has done so.
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            // On tablets the dialog width is set to 400 units converted to pixels by
            // dimenToPixels; phones keep the default dialog width. The current attributes are
            // copied first, so only the width changes.
            if (ViewUtils.instance.isTabletCheck(this)) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                layoutParams.width = ViewUtils.instance.dimenToPixels(this, 400);
                dialog.getWindow().setAttributes(layoutParams);
            }

            ImageView ivProductImage = dialogView.findViewById(R.id.ivProductImage);
            View imageContainer = dialogView.findViewById(R.id.productLayout);

            // The image is shown only for a URL that is non-null, non-empty and not the text
            // "null" in any letter case. For example, both "NULL" and "" hide the image view.
            if (infoData.imageUrl != null && !infoData.imageUrl.equalsIgnoreCase("null") && !infoData.imageUrl.isEmpty()) {
                ivProductImage.setVisibility(View.VISIBLE);
                // Sizing and loading wait for a global layout pass, when the container has
                // measured dimensions. ImageLayoutListener receives the payload to take the URL
                // from.
                imageContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ImageLayoutListener(this, imageContainer, ivProductImage, infoData));
            } else {
                ivProductImage.setVisibility(View.GONE);
            }

            TextView tvAlertTitle = dialogView.findViewById(R.id.tv_alert_title);
            TextView tvMessage = dialogView.findViewById(R.id.tv_message);
            tvAlertTitle.setText(infoData.title);
            tvMessage.setText(infoData.body);
            ((TextView) dialogView.findViewById(R.id.tv_view)).setVisibility(View.GONE);
            ImageView ivDismiss = dialogView.findViewById(R.id.iv_dismiss);
            // The close icon only dismisses the dialog. Ending the activity is left to the dismiss
            // listener set next, so every dismissal finishes it.
            ivDismiss.setOnClickListener(new DismissClickListener(dialog));
            dialog.setOnDismissListener(new FinishOnDismissListener(this));

            // Marked handled after the dialog is built, so the notification is consumed while its
            // dialog is still on screen.
            pushStore.markHandled();
        } else if (pushStore.getType().equalsIgnoreCase("NEWS_UPDATE")) {
            final NewsNotificationData newsData = pushStore.getData(NewsNotificationData.class);
            // Marked handled before the branch, so both the dialog path and the direct launch
            // consume it.
            pushStore.markHandled();

            // In the foreground the news appears as a dialog with a VIEW button. Otherwise the
            // news screen opens at once with the payload's newsId.
            if (appInForeground) {
                // Builds the dialog and sizes it for tablets the same way as INFO, but always
                // hides the image and shows the VIEW action.
                View dialogView = getLayoutInflater().inflate(R.layout.layout_alert_dialog_image_info, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this).setView(dialogView);
                dialogBuilder.setCancelable(false);
                AlertDialog dialog = dialogBuilder.create();
                dialog.show();

                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                if (ViewUtils.instance.isTabletCheck(this)) {
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(dialog.getWindow().getAttributes());
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    layoutParams.width = ViewUtils.instance.dimenToPixels(this, 400);
                    dialog.getWindow().setAttributes(layoutParams);
                }

                ImageView ivProductImage = dialogView.findViewById(R.id.ivProductImage);
                ivProductImage.setVisibility(View.GONE);
                TextView tvAlertTitle = dialogView.findViewById(R.id.tv_alert_title);
                TextView tvMessage = dialogView.findViewById(R.id.tv_message);
                tvAlertTitle.setText(newsData.title);
                tvMessage.setText(newsData.body);
                TextView tvView = dialogView.findViewById(R.id.tv_view);
                tvView.setVisibility(View.VISIBLE);
                tvView.setText("VIEW");
                // The VIEW action is given the whole news payload together with the dialog.
                tvView.setOnClickListener(new NewsUpdateClickListener(this, newsData, dialog));
                ImageView ivDismiss = dialogView.findViewById(R.id.iv_dismiss);
                ivDismiss.setOnClickListener(new DismissPushAlertClickListener(this, dialog));
                dialog.setOnDismissListener(new FinishOnDismissNewsListener(this));
            } else {
                // No dialog when the app is not in the foreground. finish() follows so this
                // activity does not stay beneath the news screen.
                NewsUpdatesActivity.start(this, newsData.newsId);
                finish();
            }
        } else if (pushStore.getType().equalsIgnoreCase("KAM_STATUS")) {
            final OrderNotificationData orderData = pushStore.getData(OrderNotificationData.class);

            // When openOrderTrackingAfterLogin is set, the flag is cleared first so it fires only once.
            // Tracking then opens directly, but only for a logged-in user, and the activity
            // finishes either way.
            if (AppSession.getInstance().openOrderTrackingAfterLogin) {
                AppSession.getInstance().openOrderTrackingAfterLogin = false;
                pushStore.markHandled();
                if ("1".equals(AppSession.getInstance().loginData.get("is_logged_in"))) {
                    Intent intent = new Intent(this, KamOrderTrackingActivity.class);
                    // Tracking opens in "GET_DATA" mode with the payload's orderId.
                    intent.putExtra("mode", "GET_DATA");
                    intent.putExtra("order_id", orderData.orderId);
                    startActivity(intent);
                }
                finish();
            } else {
                // Without the flag, the order update appears in the same image-free dialog. Its
                // VIEW button receives the whole order payload through
                // KamOrderTrackingClickListener.
                View dialogView = getLayoutInflater().inflate(R.layout.layout_alert_dialog_image_info, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this).setView(dialogView);
                dialogBuilder.setCancelable(false);
                AlertDialog dialog = dialogBuilder.create();
                dialog.show();

                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                if (ViewUtils.instance.isTabletCheck(this)) {
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(dialog.getWindow().getAttributes());
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    layoutParams.width = ViewUtils.instance.dimenToPixels(this, 400);
                    dialog.getWindow().setAttributes(layoutParams);
                }

                ImageView ivProductImage = dialogView.findViewById(R.id.ivProductImage);
                ivProductImage.setVisibility(View.GONE);
                TextView tvAlertTitle = dialogView.findViewById(R.id.tv_alert_title);
                TextView tvMessage = dialogView.findViewById(R.id.tv_message);
                tvAlertTitle.setText(orderData.title);
                tvMessage.setText(orderData.body);
                TextView tvView = dialogView.findViewById(R.id.tv_view);
                tvView.setVisibility(View.VISIBLE);
                tvView.setText("VIEW");
                tvView.setOnClickListener(new KamOrderTrackingClickListener(this, orderData, dialog));
                ImageView ivDismiss = dialogView.findViewById(R.id.iv_dismiss);
                ivDismiss.setOnClickListener(new DismissKamStatusAlertClickListener(this, dialog));
                dialog.setOnDismissListener(new FinishOnDismissKamStatusListener(this));
            }
        } else if (pushStore.getType().equalsIgnoreCase("ENABLE_PUSH")) {
            // ENABLE_PUSH uses its own layout and reads no payload. The title and message come
            // from the notification_prompt_title and notification_prompt_msg session settings.
            View dialogView = getLayoutInflater().inflate(R.layout.layout_alert_dialog_enable_push, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this).setView(dialogView);
            dialogBuilder.setCancelable(false);
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();

            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            if (ViewUtils.instance.isTabletCheck(this)) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                layoutParams.width = ViewUtils.instance.dimenToPixels(this, 400);
                dialog.getWindow().setAttributes(layoutParams);
            }

            ImageView ivDismiss = dialogView.findViewById(R.id.iv_dismiss);
            ImageView ivProductImage = dialogView.findViewById(R.id.ivProductImage);
            View imageContainer = dialogView.findViewById(R.id.productLayout);
            // The image container gets HalfWidthLayoutListener for its global layout pass, so the
            // image is arranged after the container has a measured size.
            imageContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new HalfWidthLayoutListener(imageContainer, ivProductImage));
            TextView tvAlertTitle = dialogView.findViewById(R.id.tv_alert_title);
            TextView tvMessage = dialogView.findViewById(R.id.tv_message);
            tvAlertTitle.setText(AppSession.getInstance().settings.get("notification_prompt_title"));
            tvMessage.setText(AppSession.getInstance().settings.get("notification_prompt_msg"));
            final TextView tvView = dialogView.findViewById(R.id.tv_view);
            // The action text takes the theme's primary button colour; its label comes from the
            // layout.
            tvView.setTextColor(ThemeColors.get("btn_primary_color"));
            tvView.setOnClickListener(new AppNotificationSettingsClickListener(this, dialog));
            ivDismiss.setOnClickListener(new DismissClickListener(dialog));
            dialog.setOnDismissListener(new FinishOnDismissEnablePushListener(this));
            // Marked handled once the dialog is fully wired.
            pushStore.markHandled();

        } else if (pushStore.getType().equalsIgnoreCase("VC")) {
            // Room payload. Its roomCode is used either for an immediate join or to prefill the
            // form below.
            RoomNotificationData vcData = pushStore.getData(RoomNotificationData.class);

            // A logged-in user joins at once with the stored name, mobile and country code.
            // substring(1) drops the first character of the stored code, so "+91" becomes "91".
            if ("1".equals(AppSession.getInstance().loginData.get("is_logged_in"))) {
                joinVideoRoom(vcData.roomCode,
                        SessionManager.ConfigStore.getSetting("full_name"),
                        SessionManager.ConfigStore.getSetting("country_code").substring(1),
                        SessionManager.ConfigStore.getSetting("mobile_no"));
            } else {
                // Any other user gets a form, cancelable by default, to enter the room code, name
                // and mobile before joining.
                String prefillRoomCode = vcData.roomCode;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View dialogView = this.getLayoutInflater().inflate(R.layout.layout_dialog_video_call, null);
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();

                // The header colours follow the theme's navigation bar foreground and background.
                TextView tv_header = dialogView.findViewById(R.id.tv_header);
                tv_header.setTextColor(ThemeColors.get("nav_bar_foreground_color"));
                tv_header.setBackgroundColor(ThemeColors.get("nav_bar_bg_color"));
                EditText edRoomCode = dialogView.findViewById(R.id.ed_roomCode);
                EditText edName = dialogView.findViewById(R.id.ed_name);
                EditText edMobile = dialogView.findViewById(R.id.ed_mobile);
                LinearLayout ln_ccp = dialogView.findViewById(R.id.ln_ccp);

                // The picker gets a change listener that holds this activity, then is set to the
                // session's default country. countryCode is read back after each programmatic
                // change, so the field matches the picker.
                final CountryCodePicker ccp = dialogView.findViewById(R.id.ccp);
                ccp.setOnCountryChangeListener(new CountryCodeChangeListener(this, ccp));
                ccp.setFlagSize(40);
                ccp.setCountryForNameCode(AppSession.getInstance().settings.get("country_name_shortcode"));
                countryCode = ccp.getSelectedCountryCode();
                edRoomCode.setText(prefillRoomCode);

                // For a logged-in user the name and country controls are hidden but still filled,
                // so the submit listener reads the stored values from the same fields.
                if ("1".equals(AppSession.getInstance().loginData.get("is_logged_in"))) {
                    edName.setVisibility(View.GONE);
                    ln_ccp.setVisibility(View.GONE);
                    edName.setText(SessionManager.ConfigStore.getSetting("full_name"));
                    edMobile.setText(SessionManager.ConfigStore.getSetting("mobile_no"));
                } else {
                    edName.setVisibility(View.VISIBLE);
                    ln_ccp.setVisibility(View.VISIBLE);
                    // Saved details come from the "jewelflow_personal_data" store, where missing
                    // keys give empty strings. personal_company_code is used as the picker's
                    // country name code and replaces the session default set above.
                    PrefsStore personalDataHelper = new PersonalDataStore(this, "jewelflow_personal_data");
                    edName.setText(personalDataHelper.getString("personal_name", ""));
                    edMobile.setText(personalDataHelper.getString("personal_mobile_no", ""));
                    ccp.setCountryForNameCode(personalDataHelper.getString("personal_company_code", ""));
                    countryCode = ccp.getSelectedCountryCode();
                }

                ((Button) dialogView.findViewById(R.id.btn_cancel)).setOnClickListener(new DismissAndFinishClickListener(this, alertDialog));
                ((Button) dialogView.findViewById(R.id.btn_next)).setOnClickListener(new RoomSubmitClickListener(this, edRoomCode, edName, edMobile, ccp, alertDialog));
                // Shown only after every field and button is wired, so the form opens already
                // prefilled.
                alertDialog.show();
            }

            // Reached on both the join path and the form path, so the notification is consumed
            // while the join request or form is still pending.
            pushStore.markHandled();
        } else if (pushStore.getType().equalsIgnoreCase("myc")) {
            // Catalogue payload with an id and four extras that are passed on unchanged.
            CatalogueNotificationData catalogueData = pushStore.getData(CatalogueNotificationData.class);

            // As in the order-tracking branch, a set openCatalogueAfterLogin flag is cleared first
            // so the direct launch fires once, and only a logged-in user reaches the catalogue.
            if (AppSession.getInstance().openCatalogueAfterLogin) {
                AppSession.getInstance().openCatalogueAfterLogin = false;
                pushStore.markHandled();
                if ("1".equals(AppSession.getInstance().loginData.get("is_logged_in"))) {
                    // Opens the catalogue matrix in "my_catalogue" mode with empty filter
                    // arguments and the payload's catalogue id.
                    MatrixActivity.startCatalogueMatrix(this, "my_catalogue", "", "", catalogueData.catalogueId, catalogueData.firstExtra, catalogueData.secondExtra, catalogueData.thirdExtra, catalogueData.fourthExtra);
                }
                // Runs whether or not the user is logged in, so a logged-out user just sees the
                // activity close.
                finish();
            } else {
                // Without the flag, the catalogue is offered in a dialog whose "View Designs"
                // button passes the catalogue id and extras to MatrixCatalogueClickListener.
                View dialogView = getLayoutInflater().inflate(R.layout.layout_alert_dialog_image_info, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this).setView(dialogView);
                dialogBuilder.setCancelable(false);
                AlertDialog dialog = dialogBuilder.create();
                dialog.show();

                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                if (ViewUtils.instance.isTabletCheck(this)) {
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(dialog.getWindow().getAttributes());
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    layoutParams.width = ViewUtils.instance.dimenToPixels(this, 400);
                    dialog.getWindow().setAttributes(layoutParams);
                }

                ImageView ivProductImage = dialogView.findViewById(R.id.ivProductImage);
                ivProductImage.setVisibility(View.GONE);
                TextView tvAlertTitle = dialogView.findViewById(R.id.tv_alert_title);
                TextView tvMessage = dialogView.findViewById(R.id.tv_message);
                tvAlertTitle.setText(catalogueData.title);
                tvMessage.setText(catalogueData.body);
                TextView tvView = dialogView.findViewById(R.id.tv_view);
                tvView.setText("View Designs");
                tvView.setTextColor(ThemeColors.get("btn_primary_color"));
                tvView.setOnClickListener(new MatrixCatalogueClickListener(this, catalogueData.catalogueId, catalogueData.firstExtra, catalogueData.secondExtra, catalogueData.thirdExtra, catalogueData.fourthExtra, dialog));
                ImageView ivDismiss = dialogView.findViewById(R.id.iv_dismiss);
                ivDismiss.setOnClickListener(new DismissMyCatalogueAlertClickListener(this, dialog));
                dialog.setOnDismissListener(new FinishOnDismissMyCatalogueListener(this));
            }
        } else if (pushStore.getType().equalsIgnoreCase("FEATURED")) {
            // FEATURED always shows a dialog. Its button passes targetType and targetId unresolved
            // to MatrixFeaturedClickListener.
            FeaturedNotificationData featuredData = pushStore.getData(FeaturedNotificationData.class);

            View dialogView = getLayoutInflater().inflate(R.layout.layout_alert_dialog_image_info, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this).setView(dialogView);
            dialogBuilder.setCancelable(false);
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();

            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            if (ViewUtils.instance.isTabletCheck(this)) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                layoutParams.width = ViewUtils.instance.dimenToPixels(this, 400);
                dialog.getWindow().setAttributes(layoutParams);
            }

            ImageView ivProductImage = dialogView.findViewById(R.id.ivProductImage);
            ivProductImage.setVisibility(View.GONE);
            TextView tvAlertTitle = dialogView.findViewById(R.id.tv_alert_title);
            TextView tvMessage = dialogView.findViewById(R.id.tv_message);
            tvAlertTitle.setText(featuredData.title);
            tvMessage.setText(featuredData.body);
            TextView tvView = dialogView.findViewById(R.id.tv_view);
            tvView.setText("View Designs");
            tvView.setTextColor(ThemeColors.get("btn_primary_color"));
            tvView.setOnClickListener(new MatrixFeaturedClickListener(this, featuredData.targetType, featuredData.targetId, featuredData.firstExtra, featuredData.secondExtra, featuredData.thirdExtra, featuredData.fourthExtra, dialog));
            ImageView ivDismiss = dialogView.findViewById(R.id.iv_dismiss);
            ivDismiss.setOnClickListener(new DismissFeaturedAlertClickListener(this, dialog));
            dialog.setOnDismissListener(new FinishOnDismissFeaturedListener(this));

        } else if (pushStore.getType().equalsIgnoreCase("FEATURED_LOGIN")) {
            FeaturedNotificationData featuredData = pushStore.getData(FeaturedNotificationData.class);

            // The suppressForegroundAlert flag is cleared before use, so a direct launch happens once
            // per flag set.
            if (AppSession.getInstance().suppressForegroundAlert) {
                AppSession.getInstance().suppressForegroundAlert = false;
                pushStore.markHandled();
                if ("1".equals(AppSession.getInstance().loginData.get("is_logged_in"))) {
                    // targetType picks the matrix tab and which argument receives targetId. For
                    // example, targetType "Featured" with targetId "12" gives tab "featuredBased",
                    // an empty filter type and brand filter "12". Any other type, such as
                    // "category", gives tab "filter" with filter type "12" and an empty brand
                    // filter.
                    String tabToSelect, filterType, brandFilter;
                    if (featuredData.targetType.equalsIgnoreCase("featured")) {
                        tabToSelect = "featuredBased"; filterType = ""; brandFilter = featuredData.targetId;
                    } else {
                        tabToSelect = "filter"; filterType = featuredData.targetId; brandFilter = "";
                    }
                    // The catalogue id is empty here, and the four extras pass through as
                    // received.
                    MatrixActivity.startCatalogueMatrix(this, tabToSelect, filterType, brandFilter, "", featuredData.firstExtra, featuredData.secondExtra, featuredData.thirdExtra, featuredData.fourthExtra);
                }
                // Finishes whether or not the launch happened, so a logged-out user only sees the
                // activity close.
                finish();
            } else {
                // Without the flag, the choice of tab is left to MatrixNavigateClickListener,
                // which receives the raw targetType and targetId.
                View dialogView = getLayoutInflater().inflate(R.layout.layout_alert_dialog_image_info, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this).setView(dialogView);
                dialogBuilder.setCancelable(false);
                AlertDialog dialog = dialogBuilder.create();
                dialog.show();

                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                if (ViewUtils.instance.isTabletCheck(this)) {
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(dialog.getWindow().getAttributes());
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    layoutParams.width = ViewUtils.instance.dimenToPixels(this, 400);
                    dialog.getWindow().setAttributes(layoutParams);
                }

                ImageView ivProductImage = dialogView.findViewById(R.id.ivProductImage);
                ivProductImage.setVisibility(View.GONE);
                TextView tvAlertTitle = dialogView.findViewById(R.id.tv_alert_title);
                TextView tvMessage = dialogView.findViewById(R.id.tv_message);
                tvAlertTitle.setText(featuredData.title);
                tvMessage.setText(featuredData.body);
                TextView tvView = dialogView.findViewById(R.id.tv_view);
                tvView.setText("View Designs");
                tvView.setTextColor(ThemeColors.get("btn_primary_color"));
                tvView.setOnClickListener(new MatrixNavigateClickListener(this, featuredData.targetType, featuredData.targetId, featuredData.firstExtra, featuredData.secondExtra, featuredData.thirdExtra, featuredData.fourthExtra, dialog));
                ImageView ivDismiss = dialogView.findViewById(R.id.iv_dismiss);
                ivDismiss.setOnClickListener(new DismissFeaturedLoginAlertClickListener(this, dialog));
                dialog.setOnDismissListener(new FinishOnDismissFeaturedLoginListener(this));
            }
        } else if (pushStore.getType().equalsIgnoreCase("NEW_ORDER")) {
            // New-order payload carrying eight extras in addition to the title and body.
            NewOrderNotificationData orderData = pushStore.getData(NewOrderNotificationData.class);

            View dialogView = getLayoutInflater().inflate(R.layout.layout_alert_dialog_image_info, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this).setView(dialogView);
            dialogBuilder.setCancelable(false);
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();

            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            if (ViewUtils.instance.isTabletCheck(this)) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                layoutParams.width = ViewUtils.instance.dimenToPixels(this, 400);
                dialog.getWindow().setAttributes(layoutParams);
            }

            ImageView ivProductImage = dialogView.findViewById(R.id.ivProductImage);
            ivProductImage.setVisibility(View.GONE);
            TextView tvAlertTitle = dialogView.findViewById(R.id.tv_alert_title);
            TextView tvMessage = dialogView.findViewById(R.id.tv_message);
            tvAlertTitle.setText(orderData.title);
            tvMessage.setText(orderData.body);
            TextView tvView = dialogView.findViewById(R.id.tv_view);
            // The action label is fixed in code, while its colour follows the theme's primary
            // button colour.
            tvView.setText("View Order");
            tvView.setTextColor(ThemeColors.get("btn_primary_color"));
            // The extras are passed out of numeric order (eighth and seventh before fourth).
            // OrderDetailClickListener takes them by position, so keep this sequence unless its
            // constructor changes with it.
            tvView.setOnClickListener(new OrderDetailClickListener(this, orderData.firstExtra, orderData.secondExtra, orderData.thirdExtra, orderData.eighthExtra, orderData.seventhExtra, orderData.fourthExtra, orderData.fifthExtra, orderData.sixthExtra, dialog));
            ImageView ivDismiss = dialogView.findViewById(R.id.iv_dismiss);
            ivDismiss.setOnClickListener(new DismissTrackClickListener(this, dialog));
            dialog.setOnDismissListener(new FinishOnDismissCancelListener(this));

        } else if (pushStore.getType().equalsIgnoreCase("ADD_RETAILER")) {
            // ADD_RETAILER hands the whole payload object to RetailerListClickListener instead of
            // individual fields.
            RetailerNotificationData retailerData = pushStore.getData(RetailerNotificationData.class);

            // ADD_RETAILER builds the same image-free dialog as NEW_ORDER, with a "View Retailer"
            // action.
            View dialogView = getLayoutInflater().inflate(R.layout.layout_alert_dialog_image_info, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this).setView(dialogView);
            dialogBuilder.setCancelable(false);
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();

            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            if (ViewUtils.instance.isTabletCheck(this)) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                layoutParams.width = ViewUtils.instance.dimenToPixels(this, 400);
                dialog.getWindow().setAttributes(layoutParams);
            }

            ImageView ivProductImage = dialogView.findViewById(R.id.ivProductImage);
            ivProductImage.setVisibility(View.GONE);
            TextView tvAlertTitle = dialogView.findViewById(R.id.tv_alert_title);
            TextView tvMessage = dialogView.findViewById(R.id.tv_message);
            tvAlertTitle.setText(retailerData.title);
            tvMessage.setText(retailerData.body);
            TextView tvView = dialogView.findViewById(R.id.tv_view);
            tvView.setText("View Retailer");
            tvView.setTextColor(ThemeColors.get("btn_primary_color"));
            tvView.setOnClickListener(new RetailerListClickListener(this, retailerData, dialog));
            ImageView ivDismiss = dialogView.findViewById(R.id.iv_dismiss);
            ivDismiss.setOnClickListener(new DismissTrackCancelClickListener(this, dialog));
            // The dismiss listener here is the "later" variant, which differs from the one used
            // for the dismiss icon.
            dialog.setOnDismissListener(new FinishOnDismissLaterListener(this));

        } else if (pushStore.getType().equalsIgnoreCase("access_request_approved")) {
            // Reuses the INFO payload type, but the image view is always hidden here, so any image
            // URL is not shown.
            final ImageNotificationData infoData = pushStore.getData(ImageNotificationData.class);

            View dialogView = getLayoutInflater().inflate(R.layout.layout_alert_dialog_image_info, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this).setView(dialogView);
            dialogBuilder.setCancelable(false);
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();

            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            if (ViewUtils.instance.isTabletCheck(this)) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                layoutParams.width = ViewUtils.instance.dimenToPixels(this, 400);
                dialog.getWindow().setAttributes(layoutParams);
            }

            ImageView ivProductImage = dialogView.findViewById(R.id.ivProductImage);
            ivProductImage.setVisibility(View.GONE);
            TextView tvAlertTitle = dialogView.findViewById(R.id.tv_alert_title);
            TextView tvMessage = dialogView.findViewById(R.id.tv_message);
            tvAlertTitle.setText(infoData.title);
            tvMessage.setText(infoData.body);
            TextView tvView = dialogView.findViewById(R.id.tv_view);
            // The only visible action is "Reload App". With the dismiss icon hidden and the dialog
            // not cancelable, the user leaves this dialog through that button.
            tvView.setText("Reload App");
            tvView.setTextColor(ThemeColors.get("btn_primary_color"));
            tvView.setOnClickListener(new PushAlertClickListener(this, dialog));
            ImageView ivDismiss = dialogView.findViewById(R.id.iv_dismiss);
            ivDismiss.setVisibility(View.GONE);
            // The listener stays attached to the hidden icon, so making the icon visible again
            // would restore dismissal through it.
            ivDismiss.setOnClickListener(new DismissTrackRetryClickListener(this, dialog));
            dialog.setOnDismissListener(new FinishOnDismissRetryListener(this));

        } else if (pushStore.getType().equalsIgnoreCase("add_access_request")) {
            // The dialog appears only when the show_access_request_approval_app setting equals
            // "show", compared case-insensitively. Any other value consumes the notification and
            // closes without UI.
            if (AppSession.getInstance().settings.get("show_access_request_approval_app").equalsIgnoreCase("show")) {
                RequestNotificationData reqData = pushStore.getData(RequestNotificationData.class);

                View dialogView = getLayoutInflater().inflate(R.layout.layout_alert_dialog_image_info, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this).setView(dialogView);
                dialogBuilder.setCancelable(false);
                AlertDialog dialog = dialogBuilder.create();
                dialog.show();

                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                if (ViewUtils.instance.isTabletCheck(this)) {
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(dialog.getWindow().getAttributes());
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    layoutParams.width = ViewUtils.instance.dimenToPixels(this, 400);
                    dialog.getWindow().setAttributes(layoutParams);
                }

                ImageView ivProductImage = dialogView.findViewById(R.id.ivProductImage);
                ivProductImage.setVisibility(View.GONE);
                TextView tvAlertTitle = dialogView.findViewById(R.id.tv_alert_title);
                TextView tvMessage = dialogView.findViewById(R.id.tv_message);
                tvAlertTitle.setText(reqData.title);
                tvMessage.setText(reqData.body);
                TextView tvView = dialogView.findViewById(R.id.tv_view);
                tvView.setText("View");
                tvView.setTextColor(ThemeColors.get("btn_primary_color"));
                // The whole request payload goes to AccessRequestClickListener, along with the
                // dialog.
                tvView.setOnClickListener(new AccessRequestClickListener(this, reqData, dialog));
                ImageView ivDismiss = dialogView.findViewById(R.id.iv_dismiss);
                ivDismiss.setOnClickListener(new DismissTrackLaterClickListener(this, dialog));
                // Uses the same plain finish-on-dismiss listener as INFO.
                dialog.setOnDismissListener(new FinishOnDismissListener(this));
            } else {
                pushStore.markHandled();
                finish();
            }
        } else {
            // Any type not matched above is consumed and the activity closes, so no empty activity
            // is left open.
            pushStore.markHandled();
            finish();
        }
    }
}
