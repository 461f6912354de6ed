/*
 * Applies the same show and hide logic as the spinner listener, but to fields drawn as button
 * selectors. The chosen value arrives directly rather than through a position, and the selector's
 * recyclerView is what gets shown or hidden. The visible and required flags on each toggled
 * FormField follow the view's visibility.
 */
package app.client.addclient;

import android.view.View;

import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.feature_client.AddClient;

import app.config.RemoteConfigHelper;
import app.presenter.ButtonSelector;

public final class DependentFieldValueCallback implements ButtonSelector.ItemSelectListener {
    public final AddClient client;
    public final FormField field;

    public DependentFieldValueCallback(AddClient context, FormField f) {
        this.client = context;
        this.field = f;
    }

    @Override
    public void onItemSelected(int id, String value) {
        // Only a parent field with hasChildParam "1" changes other fields.
        if (field.hasChildParam.equals("1")) {
            for (FormField field2 : client.formFields) {
                for (String dependantShortCode : field.dependantShortcodes)
                    if (field2.shortCode.contains(dependantShortCode)) {
                        String key = RemoteConfigHelper.concat3(dependantShortCode, "_", value);
                        if (key.equalsIgnoreCase(field2.shortCode)) {
                            // Candidates without a button selector entry are left untouched, and
                            // the label is toggled only if one was registered.
                            if (client.buttonSelectors.containsKey(field2.shortCode)) {
                                if (client.labels.containsKey(field2.shortCode)) {
                                    client.labels.get(field2.shortCode).setVisibility(View.VISIBLE);
                                }
                                client.buttonSelectors.get(field2.shortCode).recyclerView.setVisibility(View.VISIBLE);
                                field2.visible = true;
                                field2.required = "1";
                            }
                        } else {
                            if (client.buttonSelectors.containsKey(field2.shortCode)) {
                                if (client.labels.containsKey(field2.shortCode)) {
                                    client.labels.get(field2.shortCode).setVisibility(View.GONE);
                                }
                                client.buttonSelectors.get(field2.shortCode).recyclerView.setVisibility(View.GONE);
                                field2.visible = false;
                                field2.required = "0";
                            }
                        }
                    }
            }
        }
    }
}
