/*
 * Appends one page of parts from a JSON array reply to the shared top or bottom list in
 * AppSession. requestType chooses the list. Each element must carry label, values and files
 * arrays, which become a StringLists' names, ids and tags. The RecyclerView is then told only
 * about the newly added range. After that the title is refreshed, loading is set to true and
 * loadingLayout is hidden.
 */
package app.necklace;

import android.view.View;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.StringLists;
import com.evravan.jewelflowpro.feature_necklacebuilder.NecklaceBuilderMatrix;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import network.ApiClient;
import app.util3.AppSession;

public final class NecklaceMatrixLoadListener implements ApiClient.RequestCallback {
    public final NecklaceBuilderMatrix matrixActivity;
    /**
     * Matched against "top" or "bottom" ignoring case. Any other value skips parsing but still
     * runs the title and loading updates.
     */
    public final String requestType;

    public NecklaceMatrixLoadListener(NecklaceBuilderMatrix matrixActivity, String requestType) {
        this.matrixActivity = matrixActivity;
        this.requestType = requestType;
    }

    @Override public void onSuccess(String response) {
        String type = requestType;
        NecklaceBuilderMatrix activity = matrixActivity;
        try {
            JSONArray array = new JSONArray(response);

            if (type.equalsIgnoreCase("top")) {
                // The size is captured before appending so the notification covers only new rows.
                // For example, with 10 existing parts and 5 in the reply,
                // notifyItemRangeInserted(10, 5) is called.
                int s = AppSession.getInstance().topParts.size();
                for (int i = 0; i < array.length(); i++) {
                    StringLists partLists = new StringLists();

                    JSONArray labels = array.getJSONObject(i).getJSONArray("label");
                    partLists.names = new ArrayList<>();
                    for (int j = 0; j < labels.length(); j++) {
                        partLists.names.add(labels.getString(j));
                    }

                    JSONArray values = array.getJSONObject(i).getJSONArray("values");
                    partLists.ids = new ArrayList<>();
                    for (int j = 0; j < values.length(); j++) {
                        // For top parts, an empty value or the text "null" is stored as an empty
                        // string. A JSON null reads back as "null" through getString.
                        if (!values.getString(j).isEmpty() && !values.getString(j).equalsIgnoreCase("null"))
                            partLists.ids.add(values.getString(j));
                        else partLists.ids.add("");
                    }

                    JSONArray files = array.getJSONObject(i).getJSONArray("files");
                    partLists.tags = new ArrayList<>();
                    for (int j = 0; j < files.length(); j++) {
                        partLists.tags.add(files.getString(j));
                    }

                    AppSession.getInstance().topParts.add(partLists);
                }
                // The RecyclerView must already have an adapter, because getAdapter() is
                // dereferenced without a null check.
                activity.recyclerView.getAdapter().notifyItemRangeInserted(s, AppSession.getInstance().topParts.size() - s);
            } else if (type.equalsIgnoreCase("bottom")) {
                int s = AppSession.getInstance().bottomParts.size();
                for (int i = 0; i < array.length(); i++) {
                    StringLists partLists = new StringLists();

                    JSONArray labels = array.getJSONObject(i).getJSONArray("label");
                    partLists.names = new ArrayList<>();
                    for (int j = 0; j < labels.length(); j++) {
                        partLists.names.add(labels.getString(j));
                    }

                    JSONArray values = array.getJSONObject(i).getJSONArray("values");
                    partLists.ids = new ArrayList<>();
                    for (int j = 0; j < values.length(); j++) {
                        // Bottom values are copied as-is, so an empty value or "null" stays
                        // unchanged.
                        partLists.ids.add(values.getString(j));
                    }

                    JSONArray files = array.getJSONObject(i).getJSONArray("files");
                    partLists.tags = new ArrayList<>();
                    for (int j = 0; j < files.length(); j++) {
                        partLists.tags.add(files.getString(j));
                    }

                    AppSession.getInstance().bottomParts.add(partLists);
                }
                activity.recyclerView.getAdapter().notifyItemRangeInserted(s, AppSession.getInstance().bottomParts.size() - s);
            }

            int ignored = NecklaceBuilderMatrix.defaultZero;
            activity.updateTitle();
            // On success, parse failure and network error alike, loading becomes true and
            // loadingLayout is hidden.
            activity.loading = true;
            activity.loadingLayout.setVisibility(View.GONE);
        } catch (JSONException e) {
            // Parts appended before the failing element stay in the session list, but the adapter
            // is not notified of them.
            activity.loading = true;
            activity.loadingLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override public void onError(VolleyError error) {
        NecklaceBuilderMatrix activity = matrixActivity;
        activity.loading = true;
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override public void onStart() {}
}
