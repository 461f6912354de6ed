/*
 * Handles two kinds of incoming intent, and one intent can pass through both. An intent with a
 * MIME type is treated as an image share: the images are copied into the external cache, their
 * FileProvider URIs are stored as JSON in preferences, and an order screen, the login screen or
 * the splash screen is opened. An intent whose data URI is not plain http is dispatched on its
 * "mode" query parameter. Each mode stores its payload either in the push-notification store or in
 * ServiceLocator's static pending fields, then routes to an alert, login, listing or splash screen
 * depending on whether the app already has live activities. The activity finishes itself at the
 * end unless the re-login path keeps it open.
 */
package com.evravan.jewelflowpro.feature_other;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.evravan.jewelflowpro.App;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestListingActivity;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamOrderActivity;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;
import com.evravan.jewelflowpro.feature_splash.ui.SplashActivity;

import app.base.BaseActivity;
import app.core.ServiceLocator;
import databinding.ActivityStoriesBinding;
import deeplink.AccessRequestParams;
import deeplink.ProductShareParams;
import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;
import app.notifications.RoomNotificationData;
import prefs.PreferenceStore;
import prefs.PushNotificationStore;
import app.services.Services;
import app.util3.AppHelpers;
import app.util3.AppLogger;
import app.util3.AppSession;
import app.util3.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

public class DeepLinkActivity extends BaseActivity {

    /**
     * Opened on the "jewelflow" store in onCreate before either branch runs, because the image
     * path writes the shared URI list and the reload path reads the saved "name" and "pass".
     */
    public PreferenceStore sharedPrefs;
    /**
     * Starts true so the activity closes right after routing. Only the logged-in reload branch
     * clears it, which keeps this activity alive as the context for the loader dialog and the
     * login call.
     */
    public boolean shouldFinish = true;

    @Override
    public final int getStatusBarColor() {
        return 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        this.sharedPrefs = new PreferenceStore((Context) this, "jewelflow");

        // Captured once, but the share handling below re-reads getIntent(). An intent carrying
        // both a type and data runs the share block first and then the deep-link block.
        Intent intent = getIntent();
        // Any non-null type enters this block. Non-image types and actions other than SEND or
        // SEND_MULTIPLE leave the list empty, so they end in the "No image shared" toast.
        if (getIntent().getType() != null) {
            ArrayList arrayList = new ArrayList();
            if (getIntent().getType() != null && getIntent().getType().startsWith("image/")) {
                String action = getIntent().getAction();
                if ("android.intent.action.SEND_MULTIPLE".equals(action) || "android.intent.action.SEND".equals(action)) {
                    String action2 = getIntent().getAction();
                    if ("android.intent.action.SEND_MULTIPLE".equals(action2)) {
                        // Clip data is preferred and one URI is taken from each item. The
                        // EXTRA_STREAM list is read only when there is no clip data.
                        ClipData clipData = getIntent().getClipData();
                        ArrayList arrayList2 = new ArrayList();
                        if (clipData != null) {
                            int itemCount = clipData.getItemCount();
                            for (int i = 0; i < itemCount; i++) {
                                ClipData.Item itemAt = clipData.getItemAt(i);
                                Uri uri = itemAt.getUri();
                                arrayList2.add(uri);
                            }
                        } else {
                            ArrayList parcelableArrayListExtra = getIntent().getParcelableArrayListExtra("android.intent.extra.STREAM");
                            if (parcelableArrayListExtra != null) {
                                arrayList2.addAll(parcelableArrayListExtra);
                            }
                        }
                        // Null URIs are dropped here. For example, a three-item clip in which one
                        // item has no URI yields two entries.
                        ArrayList arrayList3 = new ArrayList();
                        for (Object obj : arrayList2) {
                            Uri uri2 = (Uri) obj;
                            if (uri2 != null) {
                                arrayList3.add(uri2);
                            }
                        }
                        arrayList = arrayList3;
                    } else {
                        arrayList = new ArrayList();
                        // A single SEND is read only when EXTRA_STREAM is present. Its first clip
                        // item is preferred over the extra itself.
                        Uri uri3 = null;
                        if (getIntent().hasExtra("android.intent.extra.STREAM")) {
                            ClipData clipData2 = getIntent().getClipData();
                            if (clipData2 != null) {
                                uri3 = clipData2.getItemAt(0).getUri();
                            } else {
                                uri3 = (Uri) getIntent().getParcelableExtra("android.intent.extra.STREAM");
                            }
                        }
                        if (uri3 != null) {
                            arrayList.add(uri3);
                        }
                    }
                }
            }
            // Zero images shows a toast. More than five rejects the whole batch, so six images
            // store and launch nothing. One to five images proceed.
            if (arrayList.size() == 0) {
                ToastHelper.show(this, 1, "No image shared");
            } else if (arrayList.size() > 5) {
                ToastHelper.show(this, 1, "Can not Attached more than 5 Images.");
                arrayList.clear();
            } else {
                ArrayList arrayList4 = new ArrayList();
                for (Object obj2 : arrayList) {
                    Uri uri4 = (Uri) obj2;
                    // Any URI that fails the foreign-provider check is skipped without notice. The
                    // stored list can therefore be shorter than the input, or even empty, and the
                    // order screen is still opened.
                    if (!isForeignContentUri(uri4)) {
                        continue;
                    }
                    File file = new File(getExternalCacheDir(), "shared_media");
                    file.deleteOnExit();
                    File file2 = new File(getExternalCacheDir(), "shared_media");
                    // Ensures the shared_media folder exists under the external cache. mkdir
                    // simply returns false when the folder is already there.
                    file2.mkdir();
                    // A random UUID name keeps repeated shares from overwriting each other. The
                    // extension is always .jpg, whatever image type was shared.
                    File file3 = new File(getExternalCacheDir(), "shared_media/" + UUID.randomUUID() + ".jpg");
                    try {
                        // An IOException here is rethrown unchecked through sneakyThrow, which
                        // ends onCreate for this share.
                        file3.createNewFile();
                    } catch (IOException e) {
                        throw sneakyThrow(e);
                    }
                    // Copy the shared content into the cache file; failures are only logged
                    try (InputStream openInputStream = getContentResolver().openInputStream(uri4)) {
                        if (openInputStream != null) {
                            try (FileOutputStream fileOutputStream = new FileOutputStream(file3)) {
                                // Copies in 8 KB chunks and writes only the count returned by each
                                // read, so the last partial chunk is not padded. A failed copy is
                                // only logged, and the cache file's URI is still added below.
                                byte[] bArr = new byte[8192];
                                int read;
                                while ((read = openInputStream.read(bArr)) != -1) {
                                    fileOutputStream.write(bArr, 0, read);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Context applicationContext = getApplicationContext();
                    // The authority is the package name followed by ".imagepicker.provider". It
                    // must match a FileProvider whose paths cover the shared_media folder,
                    // otherwise getUriForFile throws IllegalArgumentException.
                    Uri uriForFile = FileProvider.getUriForFile(applicationContext, String.format(Locale.ENGLISH, "%s%s", Arrays.copyOf(new Object[]{applicationContext.getPackageName(), ".imagepicker.provider"}, 2)), file3);
                    String uri5 = uriForFile.toString();
                    arrayList4.add(uri5);
                }
                PreferenceStore preferenceStore = this.sharedPrefs;
                // Serialised as a JSON array of URI strings under "save_image_kam_order",
                // replacing any list stored before.
                String json = preferenceStore.getGson().toJson(arrayList4);
                preferenceStore.putString("save_image_kam_order", json);
                // When the app is running and the user is logged in, the
                // "oms_add_multiple_item_app" setting equal to "Yes" (any case) opens the
                // multi-item order screen; any other value opens the single order screen in
                // NEW_ORDER mode. A logged-out user goes to login. When the app is not running,
                // splash is started, and the saved list stays in preferences.
                if (App.hasActiveActivities()) {
                    if (Objects.equals(AppSession.getInstance().sessionValues.get("is_logged_in"), "1")) {
                        String str = AppSession.getInstance().settings.get("oms_add_multiple_item_app");
                        if (str.equalsIgnoreCase("Yes")) {
                            startActivity(new Intent(this, CreateKamMultiOrderActivity.class));
                        } else {
                            Intent intent2 = new Intent(this, CreateKamOrderActivity.class);
                            intent2.putExtra("mode", "NEW_ORDER");
                            startActivity(intent2);
                        }
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                } else {
                    Intent intent3 = new Intent(this, SplashActivity.class);
                    intent3.setFlags(268533760);
                    startActivity(intent3);
                }
            }
        }
        // Needs a data URI whose scheme is not "http" in any case, so an https or custom-scheme
        // link passes this check.
        if (intent != null && intent.getData() != null && !intent.getData().getScheme().equalsIgnoreCase("http")) {
            Uri data = intent.getData();
            AppLogger.logInfo("DeepLink", data.toString());
            // Modes are compared ignoring case. A missing or unrecognised mode does nothing here,
            // and the activity simply finishes.
            String queryParameter = data.getQueryParameter("mode");
            if (queryParameter != null) {
                if (queryParameter.equalsIgnoreCase("vc")) {
                    String queryParameter2 = data.getQueryParameter("roomCode");
                    // A missing or empty roomCode only shows a toast. The launch below still
                    // happens either way.
                    if (queryParameter2 == null || queryParameter2.isEmpty() || queryParameter.isEmpty()) {
                        ToastHelper.show(this, 0, getString(R.string.invalid_reference_id));
                    } else {
                        // The mode and the room payload are written to the push store before the
                        // launch below.
                        new PushNotificationStore(this, "jewelflow_push_notification").saveMode(queryParameter);
                        new PushNotificationStore(this, "jewelflow_push_notification").savePushData(new RoomNotificationData("Video Call Started", "msg", queryParameter2));
                    }
                    Intent vcIntent;
                    // When the app is running, this opens the push alert screen; otherwise it
                    // opens splash, with its own flag set. FEATURED and MYC follow the same
                    // pattern.
                    if (App.hasActiveActivities()) {
                        vcIntent = new Intent(this, PushAlertActivity.class);
                        vcIntent.setFlags(268500992);
                    } else {
                        vcIntent = new Intent(this, SplashActivity.class);
                        vcIntent.setFlags(268533760);
                    }
                    startActivity(vcIntent);
                } else if (queryParameter.equalsIgnoreCase("reload") || queryParameter.equalsIgnoreCase("reload_with_login")) {
                    if (App.hasActiveActivities()) {
                        // A logged-out user goes to login when "login_on_startup_online" is "yes"
                        // (any case), and to the main screen otherwise.
                        if (!Objects.equals(AppSession.getInstance().sessionValues.get("is_logged_in"), "1")) {
                            String str2 = AppSession.getInstance().settings.get("login_on_startup_online");
                            if (str2.equalsIgnoreCase("yes")) {
                                Intent intent4 = new Intent(this, LoginActivity.class);
                                intent4.setFlags(268533760);
                                startActivity(intent4);
                            } else {
                                MainActivity.launch(this);
                            }
                        } else {
                            // A logged-in user is logged in again with the credentials saved in
                            // preferences. The activity stays open while the loader dialog is
                            // shown.
                            this.shouldFinish = false;
                            AppLogger.logInfo("DeepLink", "LoginAgain");
                            LoaderDialog.getInstance().showLoading(this);
                            String string2 = this.sharedPrefs.getString("name", "");
                            String string3 = this.sharedPrefs.getString("pass", "");
                            // SessionManager.config is created on demand before the IP lookup and
                            // checked again before the login call.
                            if (SessionManager.config == null) {
                                SessionManager.config = new SessionManager();
                            }
                            String localIpAddress = SessionManager.getLocalIpAddress();
                            // A null push subscription id, or the text "false", is sent as an
                            // empty string.
                            String id = (Services.getCurrentUser().getPushSubscription().getId() == null || Services.getCurrentUser().getPushSubscription().getId().equalsIgnoreCase("false")) ? "" : Services.getCurrentUser().getPushSubscription().getId();
                            String string4 = Settings.Secure.getString(getContentResolver(), "android_id");
                            if (SessionManager.config == null) {
                                SessionManager.config = new SessionManager();
                            }
                            SessionManager sessionManager2 = SessionManager.config;
                            // Passes the saved name and pass, the push id, the device model, the
                            // local IP and the ANDROID_ID value from the line above.
                            sessionManager2.login(this, string2, string3, "", "", id, Build.MODEL, localIpAddress, string4, true, new ActivityStoriesBinding(this));
                        }
                    } else {
                        Intent intent5 = new Intent(this, SplashActivity.class);
                        intent5.setFlags(268533760);
                        startActivity(intent5);
                    }
                } else if (queryParameter.equalsIgnoreCase("FEATURED") || queryParameter.equalsIgnoreCase("FEATURED_LOGIN")) {
                    String queryParameter3 = data.getQueryParameter("title");
                    String queryParameter4 = data.getQueryParameter("body");
                    String queryParameter5 = data.getQueryParameter("id");
                    String queryParameter6 = data.getQueryParameter("name");
                    String queryParameter7 = data.getQueryParameter("product_count");
                    String queryParameter8 = data.getQueryParameter("default_sort");
                    String queryParameter9 = data.getQueryParameter("which_master");
                    String queryParameter10 = data.getQueryParameter("based_on");
                    // All eight parameters must be non-null and non-empty before anything is
                    // saved. If any one is missing, only the toast appears and the alert or splash
                    // launch still runs.
                    if (queryParameter5 == null || queryParameter5.isEmpty() || queryParameter3 == null || queryParameter3.isEmpty() || queryParameter4 == null || queryParameter4.isEmpty() || queryParameter9 == null || queryParameter9.isEmpty() || queryParameter7 == null || queryParameter7.isEmpty() || queryParameter6 == null || queryParameter6.isEmpty() || queryParameter8 == null || queryParameter8.isEmpty() || queryParameter10 == null || queryParameter10.isEmpty()) {
                        ToastHelper.show(this, 0, getString(R.string.invalid_reference_id));
                    } else {
                        new PushNotificationStore(this, "jewelflow_push_notification").saveMode(queryParameter);
                        new PushNotificationStore(this, "jewelflow_push_notification").saveFeaturedNotification(queryParameter3, queryParameter4, queryParameter5, queryParameter6, queryParameter7, queryParameter8, queryParameter9, queryParameter10);
                    }
                    Intent featuredIntent;
                    if (App.hasActiveActivities()) {
                        featuredIntent = new Intent(this, PushAlertActivity.class);
                        featuredIntent.setFlags(268500992);
                    } else {
                        featuredIntent = new Intent(this, SplashActivity.class);
                        featuredIntent.setFlags(268533760);
                    }
                    startActivity(featuredIntent);
                } else if (queryParameter.equalsIgnoreCase("MYC")) {
                    String queryParameter11 = data.getQueryParameter("title");
                    String queryParameter12 = data.getQueryParameter("body");
                    String queryParameter13 = data.getQueryParameter("cid");
                    String queryParameter14 = data.getQueryParameter("cat_name");
                    String queryParameter15 = data.getQueryParameter("product_count");
                    String queryParameter16 = data.getQueryParameter("default_sort");
                    String queryParameter17 = data.getQueryParameter("which_master");
                    // Same rule as FEATURED, applied to seven parameters, with cid and cat_name in
                    // place of id and name and no based_on.
                    if (queryParameter13 == null || queryParameter13.isEmpty() || queryParameter11 == null || queryParameter11.isEmpty() || queryParameter12 == null || queryParameter12.isEmpty() || queryParameter17 == null || queryParameter17.isEmpty() || queryParameter15 == null || queryParameter15.isEmpty() || queryParameter14 == null || queryParameter14.isEmpty() || queryParameter16 == null || queryParameter16.isEmpty()) {
                        ToastHelper.show(this, 0, getString(R.string.invalid_reference_id));
                    } else {
                        new PushNotificationStore(this, "jewelflow_push_notification").saveMode(queryParameter);
                        new PushNotificationStore(this, "jewelflow_push_notification").saveCategoryNotification(queryParameter11, queryParameter12, queryParameter13, queryParameter14, queryParameter15, queryParameter16, queryParameter17);
                    }
                    Intent categoryIntent;
                    if (App.hasActiveActivities()) {
                        categoryIntent = new Intent(this, PushAlertActivity.class);
                        categoryIntent.setFlags(268500992);
                    } else {
                        categoryIntent = new Intent(this, SplashActivity.class);
                        categoryIntent.setFlags(268533760);
                    }
                    startActivity(categoryIntent);
                } else if (queryParameter.equalsIgnoreCase("product_share")) {
                    String queryParameter18 = data.getQueryParameter("product_id");
                    String queryParameter19 = data.getQueryParameter("which_master");
                    String queryParameter20 = data.getQueryParameter("cat_name");
                    // Only product_id is required. which_master and cat_name may be null and are
                    // passed on as they are.
                    if (queryParameter18 != null && !queryParameter18.isEmpty()) {
                        ProductShareParams productShareParams = new ProductShareParams(queryParameter18, queryParameter19, queryParameter20);
                        // Type, flag and params are all set in ServiceLocator's static fields
                        // together. handlePending is called right away only for a logged-in user;
                        // on the login and splash paths this code leaves the pending state set.
                        ServiceLocator.pendingType = "product_share";
                        ServiceLocator.hasPending = true;
                        ServiceLocator.productShareParams = productShareParams;
                        if (App.hasActiveActivities()) {
                            if (Objects.equals(AppSession.getInstance().sessionValues.get("is_logged_in"), "1")) {
                                ServiceLocator.handlePending();
                                FullScreenActivity.launchWithImage(this, "homescreen", queryParameter20, queryParameter18, queryParameter19, true);
                            } else {
                                Intent intent6 = new Intent(this, LoginActivity.class);
                                intent6.setFlags(536870912);
                                startActivity(intent6);
                            }
                        } else {
                            Intent intent7 = new Intent(this, SplashActivity.class);
                            intent7.setFlags(268533760);
                            startActivity(intent7);
                        }
                    }
                } else if (queryParameter.equalsIgnoreCase("access_request_added")) {
                    String queryParameter21 = data.getQueryParameter("id");
                    // Only id is required. The listing screen opens only when access request
                    // approval is enabled, and it receives the id under the "request_is" extra.
                    if (queryParameter21 != null && !queryParameter21.isEmpty()) {
                        AccessRequestParams accessRequestParams = new AccessRequestParams(queryParameter21);
                        ServiceLocator.pendingType = "access_request_added";
                        ServiceLocator.hasPending = true;
                        ServiceLocator.accessRequestParams = accessRequestParams;
                        if (App.hasActiveActivities()) {
                            if (Objects.equals(AppSession.getInstance().sessionValues.get("is_logged_in"), "1")) {
                                ServiceLocator.handlePending();
                                if (AppHelpers.isAccessRequestApprovalEnabled()) {
                                    Intent intent8 = new Intent(this, AccessRequestListingActivity.class);
                                    intent8.putExtra("request_is", queryParameter21);
                                    startActivity(intent8);
                                }
                            } else {
                                Intent intent9 = new Intent(this, LoginActivity.class);
                                intent9.setFlags(536870912);
                                startActivity(intent9);
                            }
                        } else {
                            Intent intent10 = new Intent(this, SplashActivity.class);
                            intent10.setFlags(268533760);
                            startActivity(intent10);
                        }
                    }
                }
            }
        }
        // Finishes on every path except the logged-in reload, including when no branch matched.
        if (this.shouldFinish) {
            finish();
        }
    }

    // Accepts only content addresses served by a provider of another package
    private boolean isForeignContentUri(Uri uri) {
        if (!"content".equalsIgnoreCase(uri.getScheme()) || uri.getAuthority() == null) {
            return false;
        }
        // A null ProviderInfo, meaning no provider resolves for the authority, also returns false.
        ProviderInfo info = getPackageManager().resolveContentProvider(uri.getAuthority(), 0);
        return info != null && !getPackageName().equals(info.packageName);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as an unchecked type, so the compiler asks for no throws
        // clause. The declared RuntimeException return lets callers write "throw sneakyThrow(e)",
        // but the method never returns normally.
        throw (T) thrown;
    }
}
