/*
 * Parses the CartTotal JSON reply into one FilterSet, appends it to the owning CartTotalDialog's
 * cartTotals and then calls CartTotalDialog.populate to draw it. The progress view is hidden
 * before parsing starts, so it goes away whether or not the reply parses. A JSONException switches
 * the dialog to its error view and does not call populate.
 */
package dialogs;

import android.view.View;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FilterSet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ApiClient;

/**
 * Handles the CartTotal response for one CartTotalDialog. onStart does nothing; a network error
 * hides the progress view and shows the error view.
 */
public final class CartTotalCallback implements ApiClient.RequestCallback {
    /**
     * Dialog whose progress view, error view and cartTotals list this callback updates.
     * CartTotalDialog's constructor creates one for each request it sends.
     */
    public final CartTotalDialog owner;

    public CartTotalCallback(CartTotalDialog cartTotalDialog) {
        this.owner = cartTotalDialog;
    }

    @Override
    public final void onSuccess(String response) {
        CartTotalDialog dialog = this.owner;
        dialog.progressView.setVisibility(View.GONE);
        try {
            JSONObject json = new JSONObject(response);
            FilterSet filterSet = new FilterSet();
            // label and values are read as two parallel string arrays. populate pairs names.get(i)
            // with ids.get(i), so values needs at least as many entries as label.
            JSONArray labels = json.getJSONArray("label");
            filterSet.names = new ArrayList<>();
            for (int i = 0; i < labels.length(); i++) {
                String string = labels.getString(i);
                filterSet.names.add(string);
            }
            JSONArray values = json.getJSONArray("values");
            filterSet.ids = new ArrayList<>();
            for (int i = 0; i < values.length(); i++) {
                String string2 = values.getString(i);
                filterSet.ids.add(string2);
            }
            // material_total is optional. Without it options stays null, and populate stops after
            // the label rows and draws no table.
            if (json.has("material_total")) {
                JSONArray materials = json.getJSONArray("material_total");
                filterSet.options = new ArrayList<>();
                for (int i = 0; i < materials.length(); i++) {
                    JSONObject material = materials.getJSONObject(i);
                    FilterSet.FilterOption2 filterOption2 = new FilterSet.FilterOption2();
                    filterOption2.name = material.getString("name");
                    filterOption2.cts = material.getString("cts");
                    filterOption2.weight = material.getString("weight");
                    filterOption2.pieces = material.getString("pieces");
                    if (material.has("other_charges")) {
                        material.getString("other_charges");
                    }
                    // A material is added to options only when it has a total, so a material
                    // without one never reaches the table. populate later parses that total as a
                    // number.
                    if (material.has("total")) {
                        filterOption2.total = material.getString("total");
                        filterSet.options.add(filterOption2);
                    }
                }
            }
            // The FilterSet is appended, not swapped in. populate always reads element 0, so a
            // later reply does not change what is drawn.
            dialog.cartTotals.add(filterSet);
            CartTotalDialog.populate(dialog);
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.progressView.setVisibility(View.GONE);
            dialog.errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
        CartTotalDialog dialog = this.owner;
        dialog.progressView.setVisibility(View.GONE);
        dialog.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onStart() {
    }
}
