/*
 * Runs when the feedback form is submitted. It walks the activity's feedbackFields and checks each
 * selected field by its type and required flag against the widget maps the activity keeps
 * (entryMap, dropdownViews, modelMap, optionMap, viewMap, textAreas, textFields), stopping at the
 * first failure with an error or toast. If the walk ends with success set, it records the selected
 * keys in activity.choices, picks an endpoint from fromScreen and feedbackType, and builds a
 * string map of session values plus each selected field's value. That map goes to
 * ApiClient.postTimed with a FeedbackResponseListener, so the field list and maps must be filled
 * before a click arrives.
 */
package app.feedback;

import endpoints.ApiEndpoints;

import params.ParamsBuilder;


import urls.UrlBuilder;

import app.config2.ThemeConfig;
import app.presenter.ButtonSelector;
import app.ui.dialogs.LoaderDialog;
import app.util3.AppSession;
import app.util3.SessionManager;

import android.util.Patterns;
import android.widget.TextView;
import android.widget.Toast;

import com.evravan.jewelflowpro.common.models.EditTextPair;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.common.models.SpinnerSelection;
import com.evravan.jewelflowpro.common.models.SpinnerPair;
import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity;
import com.evravan.jewelflowpro.feature_feedback.FeedbackResponseListener;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;

import network.ApiClient;

import prefs.NetworkChecker;
import com.evravan.jewelflowpro.R;

// Feedback submit button handler: validates the selected fields, builds
// the request via ParamsBuilder, and posts the feedback.
public final class FeedbackSubmitListener implements android.view.View.OnClickListener {

    /**
     * Activity whose field list, widget maps, preferences and API config are read on each click;
     * its choices list is also written here.
     */
    public final FeedbackActivity activity;

    public FeedbackSubmitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    // Validates the selected fields in order and stops at the first failure. When
    // the last check passed it shows the loader, collects the selected field keys,
    // picks the feedback URL based on fromScreen + feedbackType, fills the params
    // map (user_id, order_id, sb_jewelpos_mode, company_code and the field values)
    // and posts it through ApiClient.postTimed.
    @Override
    public final void onClick(android.view.View view) {
        // Starts false, so a form with no selected field never submits. Each passing field
        // overwrites it with true and each failing one breaks out; fields that continue without
        // setting it leave the previous value in place.
        boolean success = false;
        for(int i = 0; i < activity.feedbackFields.size(); i++)
        {
            // Unselected fields are neither validated nor sent.
            if(activity.feedbackFields.get(i).selected)
            {
                // Everything except a required Textfield is handled in this branch, and required
                // Textfields drop to the inputType checks further down. A Textfield with required
                // "0" therefore lands here and passes at the required "0" check.
                if(!activity.feedbackFields.get(i).type.equalsIgnoreCase("Textfield") || !activity.feedbackFields.get(i).required.equalsIgnoreCase("1"))
                {
                    if(activity.feedbackFields.get(i).type.equalsIgnoreCase("quantity_with_unit") && activity.feedbackFields.get(i).required.equalsIgnoreCase("1"))
                    {
                        // A missing entry fails the form silently: no error is shown, the loop
                        // just stops.
                        if(activity.entryMap.get(activity.feedbackFields.get(i).key) == null)
                        {
                            success = false;
                            break;
                        }
                        // The error is set through a SpinnerSelection cast, so the entryMap value
                        // for this key must be a SpinnerSelection at runtime or a
                        // ClassCastException is thrown.
                        if(UrlBuilder.isBlank(activity.entryMap.get(activity.feedbackFields.get(i).key).editText))
                        {
                            ((SpinnerSelection) activity.entryMap.get(activity.feedbackFields.get(i).key)).editText.setError(activity.getString(R.string.error_field_required) + " " + activity.feedbackFields.get(i).label);
                            activity.entryMap.get(activity.feedbackFields.get(i).key).editText.requestFocus(); // must pass checks before submitting
                            success = false;
                            break;
                        }
                        success = true;
                        continue;
                    }
                    if(activity.feedbackFields.get(i).type.equalsIgnoreCase("Dropdown") && activity.feedbackFields.get(i).required.equalsIgnoreCase("1"))
                    {
                        // Required dropdowns are only checked when the session setting
                        // catalogue_selection_based_on is button or buttonflow, in any case.
                        // Otherwise the field reaches the continue below without touching success.
                        if(AppSession.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") || AppSession.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow"))
                        {
                            // Passes when no ButtonSelector is registered for the key or its
                            // selected value is non-empty. Only a registered selector with an
                            // empty selected value triggers the mandatory toast; for example,
                            // "Gold" passes and "" fails.
                            if(activity.dropdownViews.get(activity.feedbackFields.get(i).key) == null || !activity.dropdownViews.containsKey(activity.feedbackFields.get(i).key) || !activity.dropdownViews.get(activity.feedbackFields.get(i).key).getSelectedValue().equalsIgnoreCase(""))
                            {
                                success = true;
                                continue;
                            }
                            Toast.makeText(activity, activity.getString(R.string.mandatory) + " " + activity.feedbackFields.get(i).label, Toast.LENGTH_LONG).show();
                            success = false;
                            break;
                        }
                        // A required dropdown outside button mode leaves success as the previous
                        // field left it.
                        continue;
                    }
                    if(activity.feedbackFields.get(i).type.equalsIgnoreCase("RangeTextfield") && activity.feedbackFields.get(i).required.equalsIgnoreCase("1"))
                    {
                        // Required range text field: both ends of the EditTextPair in modelMap
                        // must be filled.
                        EditTextPair edittextpair = activity.modelMap.get(activity.feedbackFields.get(i).key);
                        if(!edittextpair.areFilled())
                        {
                            // Both halves are checked independently, so each empty box gets its
                            // own error. When both are empty, the to box is focused last and keeps
                            // focus.
                            if(edittextpair.fromEditText.getText().toString().trim().equalsIgnoreCase(""))
                            {
                                edittextpair.fromEditText.setError(activity.getString(R.string.please_enter) + activity.feedbackFields.get(i).label);
                                edittextpair.fromEditText.requestFocus();
                            }
                            if(edittextpair.toEditText.getText().toString().trim().equalsIgnoreCase(""))
                            {
                                edittextpair.toEditText.setError(activity.getString(R.string.please_enter_to) + activity.feedbackFields.get(i).label);
                                edittextpair.toEditText.requestFocus();
                            }
                            success = false;
                            break;
                        }
                        success = true;
                        continue;
                    }
                    // Fields that are not a required RangeDropdown go on to the date, textarea and
                    // optional checks. A required RangeDropdown skips ahead to the spinner pair
                    // check at the end of this branch.
                    if(!activity.feedbackFields.get(i).type.equalsIgnoreCase("RangeDropdown") || !activity.feedbackFields.get(i).required.equalsIgnoreCase("1"))
                    {
                        if(activity.feedbackFields.get(i).type.equalsIgnoreCase("date_picker") && activity.feedbackFields.get(i).required.equalsIgnoreCase("1"))
                        {
                            // A required date picker passes only when its TextView in viewMap
                            // exists and shows some text. An empty or missing view fails with no
                            // message.
                            TextView textview = activity.viewMap.get(activity.feedbackFields.get(i).key);
                            if(textview == null || textview.getText().toString().isEmpty())
                            {
                                success = false;
                                break;
                            }
                            success = true;
                            continue;
                        }
                        // For anything that is not a required Textarea, only required "0" counts
                        // as a pass here. Any other required value reaches the continue and leaves
                        // success unchanged.
                        if(!activity.feedbackFields.get(i).type.equalsIgnoreCase("Textarea") || !activity.feedbackFields.get(i).required.equalsIgnoreCase("1"))
                        {
                            if(activity.feedbackFields.get(i).required.equalsIgnoreCase("0"))
                            {
                                success = true;
                                continue;
                            }
                        } else
                        {
                            // Required Textarea: a missing view stops without a message, while a
                            // blank one gets the required_field error and focus.
                            if(activity.textAreas.get(activity.feedbackFields.get(i).key) == null)
                            {
                                success = false;
                                break;
                            }
                            if(UrlBuilder.isBlank(activity.textAreas.get(activity.feedbackFields.get(i).key)))
                            {
                                activity.textAreas.get(activity.feedbackFields.get(i).key).setError(activity.getString(R.string.required_field));
                                activity.textAreas.get(activity.feedbackFields.get(i).key).requestFocus();
                                success = false;
                                break;
                            }
                            success = true;
                        }
                        continue;
                    }
                    // Required RangeDropdown: the SpinnerPair in optionMap must report a valid
                    // selection.
                    SpinnerPair spinnerpair = activity.optionMap.get(activity.feedbackFields.get(i).key);
                    if(!spinnerpair.isSelectionValid())
                    {
                        // The message depends on which spinner still shows its placeholder text:
                        // "From" gets the min-value text, otherwise "To" gets the max-value text.
                        // If neither matches, no toast appears but the form still fails.
                        if(spinnerpair.fromSpinner.getSelectedItem().equals("From"))
                        {
                            Toast.makeText(activity, activity.getString(R.string.mandatory) + " " + activity.feedbackFields.get(i).label + activity.getString(R.string.min_value_is_required), Toast.LENGTH_LONG).show();
                        } else
                        if(spinnerpair.toSpinner.getSelectedItem().equals("To"))
                        {
                            Toast.makeText(activity, activity.getString(R.string.mandatory) + " " + activity.feedbackFields.get(i).label + activity.getString(R.string.max_value_is_required), Toast.LENGTH_LONG).show();
                        }
                        success = false;
                        break;
                    }
                    success = true;
                    continue;
                }
                // Required Textfield, checked by inputType. email_send_mail and mobile_number get
                // a format check after the empty check, and any other input type only a blank
                // check. Each textFields entry is cast to MaterialEditText.
                if(activity.feedbackFields.get(i).inputType.equalsIgnoreCase("email_send_mail"))
                {
                    String s;
                    if((s = ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).key)).getText().toString()) == null || s.equals(""))
                    {
                        ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).key)).setError(activity.getString(R.string.error_field_required) + " " + activity.feedbackFields.get(i).label);
                        ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).key)).requestFocus(); //must pass all checks before we submit
                        success = false;
                        break;
                    }
                    if(!(Patterns.EMAIL_ADDRESS).matcher(s).matches())
                    {
                        ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).key)).setError(activity.getString(R.string.invalid_email));
                        ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).key)).requestFocus(); //must pass all checks before we submit
                        success = false;
                        break;
                    }
                } else
                if(activity.feedbackFields.get(i).inputType.equalsIgnoreCase("mobile_number"))
                {
                    String s1;
                    if((s1 = ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).key)).getText().toString()) == null || s1.equals(""))
                    {
                        ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).key)).setError(activity.getString(R.string.error_field_required) + " " + activity.feedbackFields.get(i).label);
                        ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).key)).requestFocus();//must pass all checks before we submit
                        success = false;
                        break;
                    }
                    // Requires exactly ten ASCII digits: "9876543210" passes, while
                    // "+919876543210" and "98765 4321" fail.
                    if(!(s1.matches("[0-9]+")) || s1.length() != 10)
                    {
                        ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).key)).setError(activity.getString(R.string.invalid_mobile_number));
                        ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).key)).requestFocus();//must pass all checks before we submit
                        success = false;
                        break;
                    }
                } else
                if(UrlBuilder.isBlank((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).key)))
                {
                    ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).key)).setError(activity.getString(R.string.required_field));
                    ((MaterialEditText) activity.textFields.get(activity.feedbackFields.get(i).key)).requestFocus();//must pass all checks before we submit
                    success = false;
                    break;
                }
                // Reached only after a required Textfield passes its checks.
                success = true;
            }
        }

        // Reached only when the loop did not break and the last field that set success set it to
        // true.
        if(success) {
            String url;
            android.widget.Spinner spinner;
            ButtonSelector dropdownView;
            MaterialEditText textArea;
            MaterialEditText editText;
            // The loader is shown before the URL and params are built; nothing in this method
            // hides it again.
            LoaderDialog.getInstance().showLoading(activity);
            // A new list on every submit, so keys from an earlier attempt are not carried over. It
            // holds the selected keys in feedbackFields order and decides which values go into
            // params.
            activity.choices = new ArrayList<>();
            for (int i2 = 0; i2 < activity.feedbackFields.size(); i2++) {
                FormField formfield = activity.feedbackFields.get(i2);
                if (formfield.selected) {
                    activity.choices.add(formfield.key);
                }
            }
            // MainActivity chooses by feedbackType (kamOrder or order), and the other screens map
            // straight to KAM, order or general feedback. Any unmatched combination leaves url as
            // an empty string, which is still posted.
            if (activity.fromScreen.equals("MainActivity")) {
                if (activity.feedbackType.equals("kamOrder")) {
                    StringBuilder builder = new StringBuilder().append(activity.apiConfig.baseUrl);
                    // The base URL builder is passed to ApiEndpoints.resolveConfig with the
                    // online_api/v3/ prefix. The append_kam_path_folder setting of the returned
                    // config is then appended before /set_kam_feedback.
                    url = UrlBuilder.appendPath(builder,ApiEndpoints.resolveConfig(activity.apiConfig, builder, "online_api/v3/").settings.get("append_kam_path_folder"),"/set_kam_feedback");
                }
                else if (activity.feedbackType.equals("order")) {
                    url = UrlBuilder.buildUrl(activity.apiConfig,new StringBuilder().append(activity.apiConfig.baseUrl),"online_api/v3/Finalize/set_order_feedback");
                }
                else {
                    url = "";
                }
            }
            else if (activity.fromScreen.equals("KamOrder")) {

                StringBuilder builder = new StringBuilder().append(activity.apiConfig.baseUrl);
                url = UrlBuilder.appendPath(builder,ApiEndpoints.resolveConfig(activity.apiConfig, builder, "online_api/v3/").settings.get("append_kam_path_folder"),"/set_kam_feedback");

            }
            else if (activity.fromScreen.equals("order")) {

                url = UrlBuilder.buildUrl(activity.apiConfig,new StringBuilder().append(activity.apiConfig.baseUrl),"online_api/v3/Finalize/set_order_feedback");

            }
            else if (activity.fromScreen.equals("myaccount")) {

                url = UrlBuilder.buildUrl(activity.apiConfig,new StringBuilder().append(activity.apiConfig.baseUrl),"online_api/v3/Finalize/set_general_feedback");
            }
            else {
                url = "";
            }
            java.util.HashMap<String,String> params = new java.util.HashMap<String, String>();
            // user_id comes from the session config store and is sent on every submit.
            params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore,"user_id"));
            if(!activity.fromScreen.equals("myaccount"))
            {
                // Every screen except myaccount sends order_id from the kam_feedback_order
                // preference, defaulting to an empty string.
                params.put("order_id", activity.preferences.getString("kam_feedback_order", ""));
            }
            // sb_jewelpos_mode is added only when NetworkChecker reports enabled; a second checker
            // instance is created to read the mode.
            if((new NetworkChecker(activity)).isEnabled())
            {
                params.put("sb_jewelpos_mode", (new NetworkChecker(activity)).getJewelposMode());
            }
            params.put("company_code", ThemeConfig.getBrandToken());
            // For each chosen key, the first widget map holding it wins, in the order textFields,
            // spinners, dropdownViews, textAreas. A key in none of them is not sent.
            for(int idx = 0; idx < activity.choices.size(); idx++)
            {
                if(activity.textFields.containsKey(activity.choices.get(idx)))
                {
                    editText = (MaterialEditText) activity.textFields.get(activity.choices.get(idx));
                    ParamsBuilder.putField(editText, params, activity.choices.get(idx));
                } else
                if(activity.spinners.containsKey(activity.choices.get(idx)))
                {
                    spinner = activity.spinners.get(activity.choices.get(idx));
                    // Spinners send the string form of their selected item.
                    params.put(activity.choices.get(idx), spinner.getSelectedItem().toString());
                } else
                if(activity.dropdownViews.containsKey(activity.choices.get(idx)))
                {
                    dropdownView = activity.dropdownViews.get(activity.choices.get(idx));
                    // Count mode sends all selected values comma-joined, e.g. [Ring, Chain]
                    // becomes "Ring,Chain", and with no selections the key is left out. Single
                    // mode always sends getSelectedValue.
                    if(dropdownView.countMode)
                    {
                        if(dropdownView.selectedValues != null && dropdownView.selectedValues.size() > 0){
                            params.put(activity.choices.get(idx), android.text.TextUtils.join(",", dropdownView.selectedValues));
                        }

                    } else
                    {
                        params.put(activity.choices.get(idx), dropdownView.getSelectedValue());
                    }
                } else
                if(activity.textAreas.containsKey(activity.choices.get(idx)))
                {
                    textArea = activity.textAreas.get(activity.choices.get(idx));
                    ParamsBuilder.putField(textArea, params, activity.choices.get(idx));
                }
            }

            // Posts the map to url with "FeedbackActivity" and "feedback" as labels. The reply
            // goes to a FeedbackResponseListener bound to the same activity.
            ApiClient.postTimed(activity, url, params, false, "FeedbackActivity", "feedback", new FeedbackResponseListener(activity));
        }

    }
}
