/*
 * Spinner listener for a field that controls other fields. After a pick, it shows the spinner
 * fields whose shortCode equals the key built from a dependant shortcode and the picked value, and
 * it hides the other spinner fields that share that shortcode. Each toggled field's visible and
 * required flags follow what is on screen.
 */
package app.client.addclient;

import android.view.View;
import android.widget.AdapterView;

import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.feature_client.AddClient;

import app.config.RemoteConfigHelper;

public final class DependentFieldSelectedListener implements AdapterView.OnItemSelectedListener {
    public final AddClient client;
    public final FormField field;

    public DependentFieldSelectedListener(AddClient context, FormField f) {
        this.client = context;
        this.field = f;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner position indexes controlValues, so the adapter must list options in the same
        // order as controlValues.
        String value = field.controlValues.get(position);
        // Only fields whose hasChildParam is "1" drive other fields; for any other field the pick
        // changes nothing here.
        if (field.hasChildParam.equals("1")) {
            for (FormField field2 : client.formFields) {
                for (String dependantShortCode : field.dependantShortcodes)
                    if (field2.shortCode.contains(dependantShortCode)) {
                        String key = RemoteConfigHelper.concat3(dependantShortCode, "_", value);
                        // The comparison ignores case, so the value's casing need not match the
                        // shortCode's.
                        if (key.equalsIgnoreCase(field2.shortCode)) {
                            // Only fields drawn as spinners are toggled, and a candidate without a
                            // spinner entry keeps its state; labels are optional and are checked
                            // separately.
                            if (client.spinners.containsKey(field2.shortCode)) {
                                if (client.labels.containsKey(field2.shortCode)) {
                                    client.labels.get(field2.shortCode).setVisibility(View.VISIBLE);
                                }
                                client.spinners.get(field2.shortCode).setVisibility(View.VISIBLE);
                                field2.visible = true;
                                field2.required = "1";
                            }
                        } else {
                            if (client.spinners.containsKey(field2.shortCode)) {
                                if (client.labels.containsKey(field2.shortCode)) {
                                    client.labels.get(field2.shortCode).setVisibility(View.GONE);
                                }
                                client.spinners.get(field2.shortCode).setVisibility(View.GONE);
                                field2.visible = false;
                                field2.required = "0";
                            }
                        }
                    }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
