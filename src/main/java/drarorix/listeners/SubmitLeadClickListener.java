/*
 * Checks the PIN typed into the OTP view against the expected code. On a match it gathers every
 * form field of the AddLead screen into one parameter map and posts it to the CRM lead_action
 * endpoint, with AddLeadResponseListener handling the reply. Values are read from the activity's
 * field maps keyed by fieldKeys, so those maps and the selected-id fields must be current when the
 * button is tapped. An empty PIN does nothing, and a wrong one only shows a toast.
 */
package drarorix.listeners;

import android.text.TextUtils;
import android.view.View;

import app.config2.ThemeConfig;
import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import app.util3.SessionManager;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.drarorix.AddLead;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;

import java.util.ArrayList;
import java.util.HashMap;

import network.ApiClient;

import urls.UrlBuilder;

import params.ParamsBuilder;

public final class SubmitLeadClickListener implements View.OnClickListener {

    private final AddLead activity;

    private final JfPinView pinView;
    /**
     * The PIN is compared with String.equals, so the match is exact and case-sensitive.
     */
    private final String expectedCode;

    public SubmitLeadClickListener(AddLead activity, JfPinView pinView, String expectedCode) {
        this.activity = activity;

        this.pinView = pinView;
        this.expectedCode = expectedCode;
    }

    @Override
    public void onClick(View v) {
        String enteredPin = pinView.getValue();

        // This returns before the comparison, so an empty entry never shows the Invalid Code
        // toast.
        if (enteredPin.isEmpty()) {
            return;
        }

        if (enteredPin.equals(expectedCode)) {
            int i = 0;

            HashMap<String, String> params = new HashMap();
            // user_id and sales_person_id both take the "user_id" setting. session_id is sent only
            // for a salesperson user type, compared case-insensitively, and is an empty string
            // otherwise.
            params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
            params.put("sales_person_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
            if (SessionManager.ConfigStore.getUserType().equalsIgnoreCase("salesperson"))
                params.put("session_id", AppSession.getInstance().sessionId);
            else
                params.put("session_id", "");
            params.put("device", "android_mobile");
            params.put("otp", enteredPin);

            // Collect the values of every form field
            while (i < this.activity.fieldKeys.size()) {
                // Each key is matched against the field maps in a fixed order: phone, text,
                // spinner, extra text, multi-spinner, then text view. Only the first map holding
                // the key is used, and keys in none are skipped. Because params is a HashMap, a
                // field key equal to an earlier entry such as "otp" replaces that entry.
                if (this.activity.phoneFields.containsKey(this.activity.fieldKeys.get(i))) {
                    // Phone fields add two entries: the key plus "_cc" holds the country code, and
                    // the key itself holds the typed number.
                    params.put(this.activity.fieldKeys.get(i) + "_cc", this.activity.phoneFields.get(this.activity.fieldKeys.get(i)).countryCode);
                    ParamsBuilder.putText(this.activity.phoneFields.get(this.activity.fieldKeys.get(i)).phoneInput, params, this.activity.fieldKeys.get(i));
                } else if (this.activity.textFields.containsKey(this.activity.fieldKeys.get(i))) {
                    ParamsBuilder.putText(this.activity.textFields.get(this.activity.fieldKeys.get(i)), params, this.activity.fieldKeys.get(i));
                } else if (this.activity.spinnerFields.containsKey(this.activity.fieldKeys.get(i))) {
                    // Location spinners send ids kept on the activity rather than the text shown
                    // in the spinner.
                    if (this.activity.fieldKeys.get(i).equalsIgnoreCase("country")) {
                        params.put(this.activity.fieldKeys.get(i), this.activity.selectedCountryId);
                    } else if (this.activity.fieldKeys.get(i).equalsIgnoreCase("state")) {
                        params.put(this.activity.fieldKeys.get(i), this.activity.selectedStateId);
                    } else if (this.activity.fieldKeys.get(i).equalsIgnoreCase("city")) {
                        params.put(this.activity.fieldKeys.get(i), this.activity.selectedCityId);
                    } else if (this.activity.fieldKeys.get(i).equalsIgnoreCase("area_id")) {
                        params.put(this.activity.fieldKeys.get(i), this.activity.selectedAreaId);
                    } else if (this.activity.fieldKeys.get(i).equalsIgnoreCase("ms_type_of_visit_id")) {
                        // These three fields send the option id at the field's selectedIndex, so
                        // optionIds and selectedIndex must line up with the spinner's items.
                        FormField temp = this.activity.findField(this.activity.fieldKeys.get(i));
                        params.put(this.activity.fieldKeys.get(i), temp.optionIds.get(temp.selectedIndex));
                    } else if (this.activity.fieldKeys.get(i).equalsIgnoreCase("ms_visitor_salesperson_id")) {
                        FormField temp = this.activity.findField(this.activity.fieldKeys.get(i));
                        params.put(this.activity.fieldKeys.get(i), temp.optionIds.get(temp.selectedIndex));
                    } else if (this.activity.fieldKeys.get(i).equalsIgnoreCase("ms_visitor_lead_source_id")) {
                        FormField temp = this.activity.findField(this.activity.fieldKeys.get(i));
                        params.put(this.activity.fieldKeys.get(i), temp.optionIds.get(temp.selectedIndex));
                    } else if (this.activity.fieldKeys.get(i).equalsIgnoreCase("lead_through_id")) {
                        params.put(this.activity.fieldKeys.get(i), this.activity.selectedLeadThroughId);
                    } else {
                        // Any other spinner sends the displayed text of its selected item.
                        params.put(this.activity.fieldKeys.get(i), this.activity.spinnerFields.get(this.activity.fieldKeys.get(i)).getSelectedItem().toString());
                    }
                } else if (this.activity.extraTextFields.containsKey(this.activity.fieldKeys.get(i))) {
                    ParamsBuilder.putText(this.activity.extraTextFields.get(this.activity.fieldKeys.get(i)), params, this.activity.fieldKeys.get(i));
                } else if (this.activity.multiSpinnerFields.containsKey(this.activity.fieldKeys.get(i))) {
                    if (this.activity.multiSpinnerFields.get(this.activity.fieldKeys.get(i)).isMultiSelect) {
                        ArrayList<String> list_of_items = this.activity.multiSpinnerFields.get(this.activity.fieldKeys.get(i)).selectedItems;
                        // location_id maps each selected name to the id at the same index in
                        // optionNames, and names not found are dropped. With names A,B,C, ids
                        // 1,2,3 and A,C selected, the value is "1,3". An empty selection still
                        // sends an empty string.
                        if (this.activity.fieldKeys.get(i).equalsIgnoreCase("location_id")) {
                            ArrayList<String> temp2 = new ArrayList();
                            FormField temp = this.activity.findField(this.activity.fieldKeys.get(i));
                            for (String o : list_of_items) {
                                if (temp.optionNames.contains(o)) {
                                    temp2.add(temp.optionIds.get(temp.optionNames.indexOf(o)));
                                }
                            }
                            String list2 = TextUtils.join(",", temp2);
                            params.put(this.activity.fieldKeys.get(i), list2);
                        } else if (list_of_items != null && list_of_items.size() > 0) {
                            String list = TextUtils.join(",", list_of_items);
                            params.put(this.activity.fieldKeys.get(i), list);
                        }
                    } else {
                        params.put(this.activity.fieldKeys.get(i), this.activity.multiSpinnerFields.get(this.activity.fieldKeys.get(i)).getSelectedValue());
                    }
                } else if (this.activity.textViewFields.containsKey(this.activity.fieldKeys.get(i))) {
                    params.put(this.activity.fieldKeys.get(i), this.activity.textViewFields.get(this.activity.fieldKeys.get(i)).getText().toString());
                }
                ++i;
            }
            String client_type = AppSession.getInstance().settings.get("client_type");

            // A missing or empty client_type setting falls back to "1".
            if (client_type == null)
                client_type = "";

            if (client_type.length() == 0) {
                client_type = "1";
            }
            params.put("client_type", client_type);
            // These two are added after the field loop, so they always win over any field with the
            // same key.
            params.put("company_code", ThemeConfig.getBrandToken());

            //Add Lead
            StringBuilder builder = new StringBuilder().append(activity.apiConfig.baseUrl);
            ApiClient.postWithLoading(activity, UrlBuilder.build(activity.apiConfig, builder, "online_api/v3/CRM_lead/lead_action"), params, 1, true, "addLeas", "CRM_lead/lead_action", new AddLeadResponseListener(activity));

        } else {
            ToastHelper.show(activity, 0, "Invalid Code");
        }

    }
}
