/*
 * Handles the response of an options request. It parses a JSON array of objects with id and name
 * and stores them as StringPair entries in the shared AppSession options list, headed by a
 * placeholder. It then feeds their names to an ArrayAdapter on StoreEdit's stateSpinner. Finally
 * it selects the entry whose key matches storeEdit.stateCode, or the placeholder when none
 * matches. Start and error events are not acted on.
 */
package app.store.form;

import android.widget.ArrayAdapter;

import app.util3.AppSession;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.StringPair;
import com.evravan.jewelflowpro.feature_store.StoreEdit;
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner;

import java.util.ArrayList;

import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DropdownLoadCallback implements ApiClient.RequestCallback {
    public final StoreEdit storeEdit;

    public DropdownLoadCallback(StoreEdit storeEdit) {
        this.storeEdit = storeEdit;
    }

    @Override
    public final void onError(VolleyError volleyError) {
    }

    @Override
    public final void onSuccess(String res) {
        int i = 0;
        try {
            JSONArray jSONArray = new JSONArray(res);
            // An empty array leaves AppSession options, countryNames and the spinner as any
            // earlier load left them.
            if (jSONArray.length() > 0) {
                // The shared list is replaced rather than appended to, so a later response
                // overwrites the earlier one.
                AppSession.getInstance().options = new ArrayList<>();
                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                    // Because of the placeholder, options is one longer than the array. Three
                    // records give four entries, with the first record at index 1.
                    if (i2 == 0) {
                        // The list starts with a "Select" placeholder entry
                        StringPair stringPair = new StringPair();
                        stringPair.key = "0";
                        stringPair.value = "Select";
                        AppSession.getInstance().options.add(stringPair);
                        JSONObject jSONObject = jSONArray.getJSONObject(i2);
                        StringPair stringPair2 = new StringPair();
                        stringPair2.key = jSONObject.getString("id");
                        stringPair2.value = jSONObject.getString("name");
                        AppSession.getInstance().options.add(stringPair2);
                    } else {
                        JSONObject jSONObject2 = jSONArray.getJSONObject(i2);
                        StringPair stringPair3 = new StringPair();
                        stringPair3.key = jSONObject2.getString("id");
                        stringPair3.value = jSONObject2.getString("name");
                        AppSession.getInstance().options.add(stringPair3);
                    }
                }
                // countryNames mirrors options index by index, so a spinner position maps straight
                // back to options.get(position).key.
                this.storeEdit.countryNames = new ArrayList<>();
                for (int i3 = 0; i3 < AppSession.getInstance().options.size(); i3++) {
                    this.storeEdit.countryNames.add(AppSession.getInstance().options.get(i3).value);
                }
                StoreEdit storeEdit2 = this.storeEdit;
                storeEdit2.countryAdapter = new ArrayAdapter<>(storeEdit2, 17367048, storeEdit2.countryNames);
                this.storeEdit.countryAdapter.setDropDownViewResource(17367049);
                CustomSearchableSpinner searchableSpinner = this.storeEdit.stateSpinner;
                if (searchableSpinner != null) {
                    searchableSpinner.setAdapter(this.storeEdit.countryAdapter);
                }
                // A null, empty or "0" stateCode selects index 0, which is the placeholder.
                if (this.storeEdit.stateCode == null || this.storeEdit.stateCode.equals("") || this.storeEdit.stateCode.equals("0")) {
                    this.storeEdit.stateSpinner.setSelection(0);
                    return;
                }
                // Keys are matched ignoring case, and with no match i stays 0, so the placeholder
                // is selected. With records of id 7 and 9 and a stateCode of "9", the match is at
                // index 2.
                for (int i4 = 0; i4 < AppSession.getInstance().options.size(); i4++) {
                    if (AppSession.getInstance().options.get(i4).key.equalsIgnoreCase(this.storeEdit.stateCode)) {
                        i = i4;
                        break;
                    }
                }
                this.storeEdit.stateSpinner.setSelection(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStart() {
    }
}
