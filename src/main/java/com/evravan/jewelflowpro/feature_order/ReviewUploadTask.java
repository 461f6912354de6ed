/*
 * Sends a prepared OkHttp request asynchronously for the review screen and, when the server
 * acknowledges it, places the order on the UI thread. The body is parsed with Gson into
 * ModelVisitingCardRes, and only an ack of "1" goes on to ReviewOrderActivity.placeOrder with an
 * empty string. Every other outcome only logs an error: a non-2xx status, an unreadable body, a
 * null parse or any other ack. The loader dialog is dismissed in both callbacks.
 */
package com.evravan.jewelflowpro.feature_order;

import com.google.gson.Gson;
import com.evravan.jewelflowpro.common.models.ModelVisitingCardRes;

import java.io.IOException;

import app.ui.dialogs.LoaderDialog;
import app.util3.AppLogger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * run() only enqueues the call and returns at once; the result arrives later on OkHttp's callback
 * thread.
 */
public final class ReviewUploadTask implements Runnable{
    public final OkHttpClient client;
    public final Request request;
    public final ReviewOrderActivity activity;

    public ReviewUploadTask(ReviewOrderActivity activity, OkHttpClient client, Request request) {
        this.activity = activity;
        this.client = client;
        this.request = request;
    }

    @Override
    public void run() {
        client.newCall(request).enqueue(new Callback() {
                                           @Override
                                           public void onResponse(Call call, Response response) {
                                               // The loader is dismissed before the response is
                                               // examined, so it closes whatever the outcome.
                                               LoaderDialog.getInstance().dismiss(activity);
                                               if (response.isSuccessful()) {
                                                   try {
                                                       // string() reads and consumes the whole body; a read
                                                       // error lands in the IOException handler below.
                                                       String responseString = response.body().string();
                                                       Gson gson = new Gson();

                                                       // Gson returns null for an empty body, which the
                                                       // null check sends to the error log.
                                                       ModelVisitingCardRes obj = gson.fromJson(responseString, ModelVisitingCardRes.class);
                                                       if (obj != null) {
                                                           if (obj.getAck().equals("1")) {
                                                               // OkHttp delivers this callback on a background
                                                               // thread, so placeOrder is posted to the UI thread.
                                                               activity.runOnUiThread(new Runnable() {
                                                                   @Override
                                                                   public void run() {
                                                                       activity.placeOrder("");
                                                                   }
                                                               });
                                                           } else {
                                                                    AppLogger.logError("Error","File does not uploaded");
                                                           }
                                                       } else {
                                                           AppLogger.logError("Error","File does not uploaded");
                                                       }

                                                   } catch (IOException e) {
                                                       // A failure reading the body is logged like the
                                                       // other failed uploads.
                                                       AppLogger.logError("Error","File does not uploaded");
                                                   }

                                               } else {
                                                   AppLogger.logError("Error","File does not uploaded");
                                               }
                                           }

                                           @Override
                                           public void onFailure(Call call, IOException e) {
                                               // Connection failures, timeouts and cancellation
                                               // arrive here; the error is logged and the loader
                                               // closed.
                                               AppLogger.logError("Error","File does not uploaded");
                                               LoaderDialog.getInstance().dismiss(activity);
                                           }
                                       }
        );
    }
}
