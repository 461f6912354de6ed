package uploadresults;

import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import java.util.HashMap;

import app.ui.dialogs.LoaderDialog;
import app.util3.AppLogger;
import callback.BatchUploadCallback;

/**
 * Runs once every visiting card picked offline has gone to S3: the uploaded names become the
 * order's card names, then the session is saved or the order placed with the form's map.
 */
public final class CardUploadCompletion implements BatchUploadCallback {
    public final FinalizeOrderActivity activity;
    /** The uploaded names, each followed by "@@": "a.jpeg@@b.jpeg@@". */
    public final String fileNames;
    public final HashMap<String, String> params;
    public final int kind;

    public CardUploadCompletion(FinalizeOrderActivity activity, String fileNames, HashMap<String, String> params, int kind) {
        this.activity = activity;
        this.fileNames = fileNames;
        this.params = params;
        this.kind = kind;
    }

    @Override
    public void onUploadProgress(int uploaded, int total) {
        AppLogger.logDebug("AWS_FILE_UPLOAD", uploaded + " / " + total + " Images Uploaded");
    }

    @Override
    public void onUploadDone() {
    }

    @Override
    public void onUploadResult() {
        LoaderDialog.getInstance().dismiss(activity);
        // "a@@b@@" gives the front card "a" and the back card "b".
        String[] names = fileNames.split("@@");
        if (names.length > 0 && !names[0].isEmpty()) {
            activity.frontCardName = names[0];
        }
        if (names.length > 1 && !names[1].isEmpty()) {
            activity.backCardName = names[1];
        }
        if ("Yes".equals(activity.fromSession)) {
            activity.updateSession(params);
        } else {
            activity.placeOrder(params);
        }
    }
}
