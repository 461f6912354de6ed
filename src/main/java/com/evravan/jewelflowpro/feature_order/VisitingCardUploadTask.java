/*
 * Uploads visiting-card images with a prepared OkHttp request and, on an ack of "1", continues the
 * order with the task's form parameters. On the UI thread, the returned card names are copied onto
 * FinalizeOrderActivity. Then updateSession or placeOrder is called with params, depending on
 * fromSession. Failures only log, and the tags Error1, Error2 and Error3 tell a bad ack, a null
 * parse and a non-2xx status apart.
 */
package com.evravan.jewelflowpro.feature_order;

import com.google.gson.Gson;
import com.evravan.jewelflowpro.common.models.ModelVisitingCardRes;

import java.io.IOException;
import java.util.HashMap;

import app.ui.dialogs.LoaderDialog;
import app.util3.AppLogger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class VisitingCardUploadTask implements Runnable{
    public final OkHttpClient client;
    public final Request request;
    public final FinalizeOrderActivity activity;
    /**
     * Passed unchanged to updateSession or placeOrder after a successful upload.
     */
    public final HashMap<String,String> params;

    public VisitingCardUploadTask(FinalizeOrderActivity activity, OkHttpClient client, Request request, HashMap<String,String> params) {
        this.activity = activity;
        this.client = client;
        this.request = request;
        this.params = params;
    }

    @Override
    public void run() {
        client.newCall(request).enqueue(new UploadCallback(this));
    }

    public final class UploadCallback implements Callback {
        public final VisitingCardUploadTask task;
        public UploadCallback(VisitingCardUploadTask task) {
            this.task = task;
        }

        public final class UploadResultRunnable implements Runnable {
            public final ModelVisitingCardRes res;
            public final UploadCallback callback;

            public UploadResultRunnable(UploadCallback cb, ModelVisitingCardRes result) {
                callback = cb;
                res = result;
            }

            @Override
            public void run() {
                // An empty returned name keeps the activity's current value. For example, card_1
                // "x.jpg" with an empty card_2 changes only frontCardName.
                if (!res.getReturn_card_1().isEmpty()) {
                    task.activity.frontCardName = res.getReturn_card_1();
                }
                if (!res.getReturn_card_2().isEmpty()) {
                    task.activity.backCardName = res.getReturn_card_2();
                }
                // Names are set first, so updateSession and placeOrder already see the new values.
                if (task.activity.fromSession.equals("Yes")) {
                    task.activity.updateSession(task.params);
                }
                else{
                    task.activity.placeOrder(task.params);
                }

            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            // The loader is dismissed before the response is examined, whatever the outcome.
            LoaderDialog.getInstance().dismiss(task.activity);
            if (response.isSuccessful()) {
                try {
                    String responseString = response.body().string();
                    Gson gson = new Gson();

                    // Gson returns null for an empty body, which is logged as Error2.
                    ModelVisitingCardRes obj = gson.fromJson(responseString,ModelVisitingCardRes.class);
                    if(obj != null) {
                        if (obj.getAck().equals("1")) {
                            // OkHttp calls back on a background thread, so the activity is updated
                            // on the UI thread.
                            task.activity.runOnUiThread(new UploadResultRunnable(this, obj));
                        } else {
                            AppLogger.logError("Error1","File does not uploaded");
                        }
                    }
                    else{
                        AppLogger.logError("Error2","File does not uploaded");
                    }

                } catch (IOException e) {
                    // A failure reading the body only logs, as in onFailure.
                    AppLogger.logError("Error","File does not uploaded");
                    e.printStackTrace();
                }

            }
            else{
                AppLogger.logError("Error3","File does not uploaded");
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Connection failures and timeouts only log and close the loader; the order does not
            // continue.
            AppLogger.logError("Error","File does not uploaded");
            LoaderDialog.getInstance().dismiss(task.activity);
            e.printStackTrace();
        }
    }
}
