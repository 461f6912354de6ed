/*
 * Shows the cart for review and places the order. onCreate reads extra order parameters, optional
 * local card file paths and picked visiting-card images from the Intent, themes the screen, and
 * posts to review_order; ReviewOrderResponse handles the reply. When the connectivity check passes
 * and a card path is set, the submit button uploads the card files over OkHttp on a new thread.
 * When the check fails and images were picked, it copies each image into the Pictures folder and
 * hands it to the S3 uploader. In the other cases it calls placeOrder directly. placeOrder posts
 * the merged parameters. On an ack of "1" it clears the session cart, collects feedback fields
 * from the reply and opens FeedbackActivity.
 */
package com.evravan.jewelflowpro.feature_order;

import api.ApiConfig;

import attachments.ImageAttachment;

import app.base.BaseActivity;
import app.base.PrefsStore;

import app.config2.ThemeConfig;

import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;
import app.ui.dialogs.ToolbarHelper;

import common.BatchItemCallback;
import app.dispatch.MultiTaskCallback;

import model.UploadItem;

import app.order.listeners.ReviewOrderResponse;

import network.ApiClient;

import prefs.NetworkChecker;
import prefs.PreferenceStore;

import theme.ThemeColors;

import app.actions2.AwsS3Config;
import app.actions2.AwsS3Uploader;
import app.actions2.UploadCompressedImageCoroutineKt;

import urls.UrlBuilder;

import app.util3.AppHelpers;
import app.util3.AppLogger;
import app.util3.AppSession;
import app.util3.SessionCartStore;
import app.util3.SessionManager;
import app.util3.ShareImageUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.common.models.Record;
import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.evravan.jewelflowpro.R;

public class ReviewOrderActivity extends BaseActivity
{
    public RecyclerView recyclerView;
    public Button submitButton;
    public final ArrayList<Record> feedbackOptions;
    /**
     * Replaced with a new list for each feedback field, so each FormField keeps its own list of
     * control values.
     */
    public ArrayList<String> feedbackValues;
    public String orderId;
    /**
     * Local file paths taken from the "card1" and "card2" keys of the Intent's map; the submit
     * handler reads them.
     */
    public String cardPath1;
    public String cardPath2;
    /**
     * Upload names of the card files, set from the file names during the multipart upload and sent
     * by placeOrder as card1 and card2.
     */
    public String cardName1;
    public String cardName2;
    /**
     * Picked images from the "visitingCard" extra; they are used only in the branch where the
     * connectivity check fails.
     */
    public ArrayList<ImageAttachment> visitingCards;
    /**
     * Extra order parameters from the Intent; placeOrder merges them after its own keys, so they
     * replace same-named entries.
     */
    public HashMap<String, String> extraParams;
    public ApiConfig apiClient;
    /**
     * Filled from the finalize reply and sent to FeedbackActivity; entries are appended and never
     * cleared.
     */
    public final ArrayList<FormField> feedbackFields;

    /**
     * Strings start empty rather than null, so the length checks and the contains call in
     * placeOrder have a value to test.
     */
    public ReviewOrderActivity() {
        feedbackOptions = new ArrayList<>();
        orderId = "";
        feedbackFields = new ArrayList<>();
        cardPath1 = "";
        cardPath2 = "";
        cardName1 = "";
        cardName2 = "";
        visitingCards = new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_review_order);

        ToolbarHelper progressHelper = new ToolbarHelper();
        progressHelper.setup(this, null, getString(R.string.review_order_title));

        if (getIntent() != null) {
            if (getIntent().getSerializableExtra("map") != null) {
                // The serialized extra is cast to a raw HashMap, so its values are assumed to be
                // strings when read into the card paths.
                extraParams = (HashMap) getIntent().getSerializableExtra("map");
                if (extraParams.containsKey("card1")) {
                    cardPath1 = extraParams.get("card1");
                }
                if (extraParams.containsKey("card2")) {
                    cardPath2 = extraParams.get("card2");
                }
            }

            // The list extra is read once for the null test and again for the assignment; when it
            // is missing, the empty list from the constructor stays.
            if ((ArrayList) this.getIntent().getParcelableArrayListExtra("visitingCard") != null) {
                visitingCards = this.getIntent().getParcelableArrayListExtra("visitingCard");
            }
        }

        apiClient = new ApiConfig(this);
        ((LinearLayout) findViewById(R.id.order_screen_layout)).setBackgroundColor(ThemeColors.getColor("review_order_bg_color"));
        ((LinearLayout) findViewById(R.id.ll_bottom_toolbar)).setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));
        ((TextView) findViewById(R.id.review_title_text)).setTextColor(ThemeColors.getColor("review_order_cell_title_fg_color"));

        recyclerView = (RecyclerView) findViewById(R.id.review_order_list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(manager);
        submitButton = (Button) findViewById(R.id.btn_primary_action);

        submitButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        submitButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // This connectivity check picks the branch; placeOrder repeats the check to decide
                // how card names are sent.
                if (new NetworkChecker(ReviewOrderActivity.this).isConnected()) {
                    // The multipart upload is used only when at least one card path is non-null
                    // and non-empty.
                    if (cardPath1 != null && cardPath1.length() > 0 || cardPath2 != null && cardPath2.length() > 0) {
                        MultipartBody.Builder builder = new MultipartBody.Builder();
                        builder.setType(MultipartBody.FORM);
                        if (cardPath1 != null && cardPath1.length() > 0) {
                            File img = new File(cardPath1);
                            // The file's own name becomes the card name; for example
                            // "/x/IMG_1.jpg" gives "IMG_1.jpg", which placeOrder later sends as
                            // "IMG_1.jpeg".
                            cardName1 = img.getName();
                            RequestBody body = RequestBody.create(img, MediaType.get("multipart/form-data"));
                            builder.addFormDataPart("card1", img.getName(), body);
                        }

                        if (cardPath2 != null && cardPath2.length() > 0) {
                            File img = new File(cardPath2);
                            cardName2 = img.getName();
                            RequestBody body = RequestBody.create(img, MediaType.get("multipart/form-data"));
                            builder.addFormDataPart("card2", img.getName(), body);
                        }

                        builder.addFormDataPart("company_code", ThemeConfig.getBrandToken());
                        // build() throws IllegalStateException when the body has no part.
                        MultipartBody requestBody = builder.build();
                        if (cardName1 == null && cardName2 == null) {
                            placeOrder("");
                        } else {
                            // company_code is sent both in the query string and as a form part of
                            // the body.
                            String url = apiClient.baseUrl + "online_api/v3/Finalize/upload_visiting_card?company_code=" + ThemeConfig.getBrandToken();
                            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                            // Connect and write may each take up to one minute and reads up to
                            // thirty seconds, which leaves room for large image bodies.
                            clientBuilder.connectTimeout(1L, TimeUnit.MINUTES);
                            clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
                            clientBuilder.writeTimeout(1L, TimeUnit.MINUTES);
                            OkHttpClient client = clientBuilder.build();
                            Request.Builder rqBuilder = new Request.Builder();
                            rqBuilder.url(url);
                            rqBuilder.method("POST", requestBody);
                            Request request = rqBuilder.build();
                            // The loader is shown before the upload starts; the request then runs
                            // in ReviewUploadTask on a new thread, off the UI thread.
                            LoaderDialog.getInstance().showLoading(ReviewOrderActivity.this);
                            ReviewUploadTask dumpRunnable = new ReviewUploadTask(ReviewOrderActivity.this, client, request);
                            (new Thread(dumpRunnable)).start();
                        }
                    } else {
                        placeOrder("");
                    }
                } else if (visitingCards.size() == 0) {
                    placeOrder("");
                } else {
                    ArrayList visitingCardList = new ArrayList<>();
                    StringBuilder imgv = new StringBuilder();

                    for (int index = 0; index < visitingCards.size(); ++index) {
                        // Each card gets the name "android_card" + user id + "-" + a random
                        // six-digit number + ".jpeg"; for example user 42 and 123456 give
                        // "android_card42-123456.jpeg".
                        StringBuilder nameBuilder = new StringBuilder("android_card")
                                .append(SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"))
                                .append("-");
                        if (AppHelpers.instance == null) {
                            AppHelpers.instance = new AppHelpers();
                        }
                        String cardName = nameBuilder.append(AppHelpers.randomSixDigitNumber()).append(".jpeg").toString();
                        // Names are joined with a trailing "@@"; for example two cards give
                        // "a.jpeg@@b.jpeg@@", which placeOrder splits back into card1 and card2.
                        imgv.append(cardName);
                        imgv.append("@@");
                        File img = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        // Index and epoch seconds are joined without a separator; for example
                        // index 0 at second 1000 gives "img_android_01000.jpg".
                        File file = new File(img, "img_android_" + index + System.currentTimeMillis() / 1000L + ".jpg");

                        // Copies the picked image into the new file in 8 KB chunks; a failed copy
                        // is only printed and the loop still goes on to queue the file.
                        try {
                            FileOutputStream out = new FileOutputStream(file);

                            try {
                                InputStream inputStream = ReviewOrderActivity.this.getContentResolver().openInputStream(Uri.parse(visitingCards.get(index).uri));
                                byte[] buffer = new byte[8192];

                                int length;
                                // read returns -1 at the end of the stream, and the > 0 test stops
                                // the loop there.
                                while ((length = inputStream.read(buffer)) > 0) {
                                    out.write(buffer, 0, length);
                                }
                            } finally {
                                out.close();
                            }
                        } catch (IOException vc) {
                            vc.printStackTrace();
                        }

                        // The copied file is turned into a URI through ShareImageUtil before it is
                        // given to the uploader.
                        Uri fileUri = ShareImageUtil.getUriForFile(ReviewOrderActivity.this, file);
                        if (AppHelpers.instance == null) {
                            AppHelpers.instance = new AppHelpers();
                        }
                        String basePath = AppHelpers.getVisitingCardBaseUrl();
                        // Pairs the file URI with the generated card name and the visiting-card
                        // base path; the name is the one listed in cardNames.
                        UploadItem pendingImg = new UploadItem(fileUri, cardName, basePath);
                        visitingCardList.add(pendingImg);
                    }

                    String cardNames = imgv.toString();
                    // One callback is shared by every upload, and it carries the joined card
                    // names.
                    MultiTaskCallback uploadCallback = new MultiTaskCallback(1, ReviewOrderActivity.this, cardNames);
                    int size = visitingCardList.size();

                    // Each item gets its own uploader, and each uploader receives the full item
                    // list and the shared callback.
                    for (int i = 0; i < size; i++) {
                        UploadItem pi = (UploadItem) visitingCardList.get(i);
                        BatchItemCallback callback = AwsS3Config.createUploadItem(pi, visitingCardList, uploadCallback);
                        AwsS3Uploader uploader = new AwsS3Uploader(ReviewOrderActivity.this, callback);
                        UploadCompressedImageCoroutineKt.uploadCompressedImage(uploader, pi.awsPath, pi.filename, pi.uri);
                    }
                }
            }
        });

        StringBuilder builder = new StringBuilder().append(apiClient.baseUrl);
        String url = UrlBuilder.build(apiClient, builder, "online_api/v3/Finalize/review_order");
        HashMap<String, String> params = new HashMap<>();
        // The review request sends only the user id; ReviewOrderResponse fills the screen from the
        // reply.
        params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));

        ApiClient.postTimed(this, url, params, true, "Review-order", "Finalize/review_order", new ReviewOrderResponse(this));
    }

    /**
     * Saves the current order id under "kam_feedback_order" in the "jewelflow" preferences, then
     * opens FeedbackActivity with the reply's texts, distributor mobile number and the collected
     * feedback fields.
     */
    public static void openFeedback(ReviewOrderActivity activity, String title, String subtitle, String orderUrl, String mobileNoCountryCode, String mobileNo) {
        PreferenceStore prefs = new PreferenceStore(activity, "jewelflow");
        prefs.putString("kam_feedback_order", activity.orderId);
        Intent intent = new Intent(activity, FeedbackActivity.class);
        intent.putExtra("fromcome", "order");
        intent.putExtra("title", title);
        intent.putExtra("subtitle", subtitle);
        intent.putExtra("orderUrl", orderUrl);
        intent.putExtra("FeedbackParam", activity.feedbackFields);
        intent.putExtra("distributor_country_code", mobileNoCountryCode);
        intent.putExtra("distributor_mobile_number", mobileNo);
        activity.startActivity(intent);
    }

    public final void placeOrder(String originalCardName) {
        String url;
        // When the "background_order_processing" setting equals "Yes" in any letter case, the
        // order goes to update_session_user_id; otherwise it goes to the plain Finalize endpoint.
        if (AppSession.getInstance().settings.get("background_order_processing").equalsIgnoreCase("Yes")) {
            StringBuilder builder = new StringBuilder().append(apiClient.baseUrl);
            url = UrlBuilder.build(apiClient, builder, "online_api/v3/Finalize/update_session_user_id");
        } else {
            StringBuilder builder = new StringBuilder().append(apiClient.baseUrl);
            url = UrlBuilder.build(apiClient, builder, "online_api/v3/Finalize");
        }

        HashMap params = new HashMap();
        params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        params.put("client_type", SessionManager.ConfigStore.getClientType());
        params.put("device", "android_mobile");
        params.put("company_code", ThemeConfig.getBrandToken());
        // Client type "2" sends the client id as retailer and "3" sends it as distributor; other
        // types send neither key.
        if (SessionManager.ConfigStore.getClientType().equals("2")) {
            params.put("retailer", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "client_id"));
        } else if (SessionManager.ConfigStore.getClientType().equals("3")) {
            params.put("distributor", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "client_id"));
        }

        if (extraParams != null) {
            // Added after the fixed keys, so a key in the Intent map replaces the value set above.
            params.putAll(extraParams);
        }

        // When connected, the names from the multipart upload are used, with ".jpg" changed to
        // ".jpeg"; for example "IMG_1.jpg" becomes "IMG_1.jpeg". replace changes every occurrence
        // in the name.
        if (new NetworkChecker(this).isConnected()) {
            if (cardName1 != null && cardName1.length() > 0) {
                if (cardName1.contains(".jpg")) {
                    cardName1 = cardName1.replace(".jpg", ".jpeg");
                }

                params.put("card1", cardName1);
            }

            if (cardName2 != null && cardName2.length() > 0) {
                if (cardName2.contains(".jpg")) {
                    cardName2 = cardName2.replace(".jpg", ".jpeg");
                }

                params.put("card2", cardName2);
            }
        } else if (originalCardName.contains("@@")) {
            // split drops trailing empty strings, so "a.jpeg@@b.jpeg@@" gives two elements and
            // "a.jpeg@@" gives one, which leaves card2 unset.
            String[] cardnames = originalCardName.split("@@");
            params.put("card1", cardnames[0]);
            if (cardnames.length > 1) {
                params.put("card2", cardnames[1]);
            }
        } else {
            // With no "@@" the whole string becomes card1; the direct placeOrder("") calls
            // therefore send an empty card1 when offline.
            params.put("card1", originalCardName);
        }

        AppSession.getInstance();

        ApiClient.postTimed(this, url, params, true, "Review order", "Finalize", new ApiClient.RequestCallback() {
            @Override
            public final void onStart() {
            }

            @Override
            public final void onSuccess(String response) {
                try {
                    AppLogger.logDebug("revieworder", "param" + response);
                    String title = "";
                    String subtitle = "";
                    String orderUrl = "";
                    String mobileNoCountryCode = "";
                    String mobileNo = "";

                    JSONObject object = new JSONObject(response);
                    // A reply with ack but a value other than "1" shows nothing; the error toast
                    // appears only when ack is absent.
                    if (object.has("ack")) {
                        if (object.getString("ack").equals("1")) {
                            if (object.has("msg")) {
                                object.getString("msg");
                            }

                            if (object.has("order_url")) {
                                orderUrl = object.getString("order_url");
                            }

                            // The distributor mobile fields are read only when a title is present;
                            // otherwise empty strings reach openFeedback.
                            if (object.has("title")) {
                                object.getString("title");
                                title = object.getString("title");
                                if (object.has("subtitle")) {
                                    object.getString("subtitle");
                                    subtitle = object.getString("subtitle");
                                }

                                mobileNoCountryCode = object.optString("distributor_primary_mobile_no_country_code");
                                mobileNo = object.optString("distributor_primary_mobile_no");
                            }

                            if (object.has("order_id")) {
                                // The order id is stored on the activity here, because
                                // openFeedback reads it from the field.
                                orderId = object.getString("order_id");
                            }

                            if (object.has("voucher_no")) {
                                PreferenceStore prefs = new PreferenceStore(ReviewOrderActivity.this, "jewelflow");
                                prefs.putString("kam_feedback_Voucher", object.getString("voucher_no"));
                            }

                            AppSession.getInstance();
                            // The cart is cleared before the feedback fields are parsed, so a
                            // parse error below still leaves the cart empty but skips
                            // openFeedback.
                            SessionCartStore.removeCurrentSessionCart();

                            // The value is first checked as a non-empty string, then read as an
                            // array; every field must have all six keys, or the JSONException ends
                            // the parse.
                            if (object.has("feedback_data") && !object.getString("feedback_data").isEmpty()) {
                                for (int j = 0; j < object.getJSONArray("feedback_data").length(); ++j) {
                                    JSONObject fieldJson = object.getJSONArray("feedback_data").getJSONObject(j);
                                    FormField field = new FormField();
                                    field.fieldName = fieldJson.getString("field_name");
                                    field.shortCode = fieldJson.getString("short_code");
                                    field.requiredField = fieldJson.getString("required_field");
                                    field.controlType = fieldJson.getString("control_type");
                                    JSONArray val = fieldJson.getJSONArray("control_value");
                                    feedbackValues = new ArrayList<>();

                                    for (int k = 0; k < val.length(); ++k) {
                                        String value = val.getString(k);
                                        feedbackValues.add(value);
                                    }

                                    field.controlValues = feedbackValues;
                                    field.validationOptions = fieldJson.getString("validation_options");
                                    // Fields parsed before a failure stay in feedbackFields,
                                    // because the list is not reset.
                                    feedbackFields.add(field);
                                }
                            }

                            openFeedback(ReviewOrderActivity.this, title, subtitle, orderUrl, mobileNoCountryCode, mobileNo);
                        }
                    } else if (object.has("error")) {
                        String error = object.getString("error");
                        ToastHelper.show(getApplicationContext(), 1, error);
                    } else {
                        ToastHelper.show(getApplicationContext(), 1, getString(R.string.request_not_completed));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, so the user sees no message in that case.
                    e.printStackTrace();
                }
            }

            @Override
            public final void onError(VolleyError volleyError) {
                Context context = ReviewOrderActivity.this;
                ToastHelper.show(context.getApplicationContext(), 1, context.getString(R.string.request_not_completed));
            }
        });
    }
}
