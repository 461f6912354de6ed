/*
 * Turns the server's filter-definition response into the filter forms the filter screen shows.
 * onStart shows the loader. onSuccess reads element 0 of the response array, appends each key of
 * its "data" object to the activity's name list and builds one FilterForm per non-empty key from
 * that key's entries and the "sort" array. It replaces the activity's filter list, binds it and
 * dismisses the loader. A JSON error shows a server-error toast and backs out of the screen, and
 * onError only dismisses the loader.
 */
package app.filter.listeners;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.FilterForm;
import com.evravan.jewelflowpro.feature_filter.FilterActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import network.ApiClient;

public final class FilterLoadListener implements ApiClient.RequestCallback {
    public final FilterActivity activity;

    public FilterLoadListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        LoaderDialog.getInstance().showLoading(activity);
    }

    @Override
    public void onSuccess(String response) {
        try {
            // The response is parsed once for each line, and both reads need element 0 to carry a
            // "data" object and a "sort" array, or a JSONException jumps to the catch block.
            JSONObject serviceResult = new JSONArray(response).getJSONObject(0).getJSONObject("data");
            JSONArray sortArray = new JSONArray(response).getJSONObject(0).getJSONArray("sort");
            // When "data" has no keys, no forms are built and bindFilters is not called, but the
            // loader is still dismissed below.
            if (serviceResult != null && serviceResult.length() > 0) {
                Iterator<?> keys = serviceResult.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // Names are appended to the activity's list, and the loop below reads them
                    // back by index to pick each filter's array.
                    activity.getNames().add(key);
                }
                // The previous filter list is replaced before any form is added, so a failed parse
                // further on can leave it partly filled.
                activity.setFilters(new ArrayList<>());
                // Each key under "data" is one filter; its array holds that filter's entries.
                for (int i = 0; i < activity.getNames().size(); i++) {
                    FilterForm filterForm = new FilterForm();
                    // If a key's value is not an array, getJSONArray throws and the whole response
                    // goes to the catch block.
                    JSONArray filterJson = serviceResult.getJSONArray(activity.getNames().get(i));
                    // Keys with empty arrays produce no form, so a position in the filter list
                    // need not match the same position in the name list.
                    if (filterJson.length() > 0) {
                        for (int k = 0; k < filterJson.length(); k++) {
                            JSONObject innerJSon = filterJson.getJSONObject(k);
                            // These four values depend only on the filter name, so every entry
                            // writes the same result; the activity looks the name up in the sort
                            // array.
                            filterForm.subtitle = activity.getCustomLabel(sortArray, activity.getNames().get(i));
                            filterForm.minValue = activity.getMultiselect(sortArray, activity.getNames().get(i));
                            filterForm.maxValue = activity.getShowThumbImg(sortArray, activity.getNames().get(i));
                            filterForm.title = activity.getNames().get(i);
                            // Plain range entry: lowerLabel is the server minimum. With a pattern
                            // of "#0.00" and "min_price":"100", it becomes "100.00". A previously
                            // applied "min_<name>" in the extra params prefills fromText and
                            // startValue.
                            if (innerJSon.has("min_" + activity.getNames().get(i))) {
                                if (activity.getExtraParams() != null && activity.getExtraParams().containsKey("min_" + activity.getNames().get(i))) {
                                    filterForm.fromText = new DecimalFormat(activity.getDecimalPattern()).format(Float.parseFloat(activity.getExtraParams().get("min_" + activity.getNames().get(i))));
                                    filterForm.startValue = filterForm.fromText;
                                }
                                float min_f = Float.parseFloat(innerJSon.getString("min_" + activity.getNames().get(i)));
                                filterForm.lowerLabel = new DecimalFormat(activity.getDecimalPattern()).format(min_f);
                            } else if (innerJSon.has("mat_type_id")) {
                                if (activity.getExtraParams() != null && activity.getExtraParams().containsKey("min_" + innerJSon.getString("mat_type_id"))) {
                                    filterForm.fromText = new DecimalFormat(activity.getDecimalPattern()).format(Float.parseFloat(activity.getExtraParams().get("min_" + innerJSon.getString("mat_type_id"))));
                                    filterForm.startValue = filterForm.fromText;
                                }
                                if (activity.getExtraParams() != null && activity.getExtraParams().containsKey("min_" + innerJSon.getString("mat_type_id") + "_pcs")) {
                                    filterForm.fromText = new DecimalFormat(activity.getDecimalPattern()).format(Float.parseFloat(activity.getExtraParams().get("min_" + innerJSon.getString("mat_type_id") + "_pcs")));
                                    filterForm.startValue = filterForm.fromText;
                                }
                                // The bound is read under the lower-cased calc type, so "Weight"
                                // reads "min_weight".
                                if (innerJSon.has("mat_calc_type")) {
                                    String cal_type = innerJSon.getString("mat_calc_type").toLowerCase();
                                    if (innerJSon.has("min_" + cal_type)) {
                                        String[] fil_value = innerJSon.getString("min_" + cal_type).split(".");
                                        if (fil_value.length > 0) {
                                            filterForm.lowerLabel = new DecimalFormat(activity.getDecimalPattern()).format(Float.parseFloat(fil_value[0]));
                                        } else if (innerJSon.getString("min_" + cal_type) != null) {
                                            filterForm.lowerLabel = new DecimalFormat(activity.getDecimalPattern()).format(Float.parseFloat(innerJSon.getString("min_" + cal_type)));
                                        } else {
                                            filterForm.lowerLabel = new DecimalFormat(activity.getDecimalPattern()).format(Float.parseFloat("0"));
                                        }
                                        // error takes the material type id and defaultUnit takes
                                        // the raw calc type; RangeChangeListener formats whole
                                        // numbers when that unit is "Pieces".
                                        filterForm.error = innerJSon.getString("mat_type_id");
                                        filterForm.defaultUnit = innerJSon.getString("mat_calc_type");
                                    }
                                }
                            }
                            // Upper bound, mirroring the minimum: upperLabel comes from
                            // "max_<name>" and any applied maximum comes from the extra params.
                            if (innerJSon.has("max_" + activity.getNames().get(i))) {
                                if (activity.getExtraParams() != null && activity.getExtraParams().containsKey("max_" + activity.getNames().get(i))) {
                                    filterForm.toText = new DecimalFormat(activity.getDecimalPattern()).format(Float.parseFloat(activity.getExtraParams().get("max_" + activity.getNames().get(i))));
                                }
                                filterForm.endValue = filterForm.toText;
                                float max_f = Float.parseFloat(innerJSon.getString("max_" + activity.getNames().get(i)));
                                filterForm.upperLabel = new DecimalFormat(activity.getDecimalPattern()).format(max_f);
                            } else if (innerJSon.has("mat_type_id")) {
                                // As with the minimum, the "_pcs" key is checked second and so
                                // overrides the plain material key.
                                if (activity.getExtraParams() != null && activity.getExtraParams().containsKey("max_" + innerJSon.getString("mat_type_id"))) {
                                    filterForm.toText = new DecimalFormat(activity.getDecimalPattern()).format(Float.parseFloat(activity.getExtraParams().get("max_" + innerJSon.getString("mat_type_id"))));
                                    filterForm.endValue = filterForm.toText;
                                }
                                if (activity.getExtraParams() != null && activity.getExtraParams().containsKey("max_" + innerJSon.getString("mat_type_id") + "_pcs")) {
                                    filterForm.toText = new DecimalFormat(activity.getDecimalPattern()).format(Float.parseFloat(activity.getExtraParams().get("max_" + innerJSon.getString("mat_type_id") + "_pcs")));
                                    filterForm.endValue = filterForm.toText;
                                }

                                if (innerJSon.has("mat_calc_type")) {
                                    String cal_type = innerJSon.getString("mat_calc_type").toLowerCase();
                                    if (innerJSon.has("max_" + cal_type)) {
                                        String[] fil_value = innerJSon.getString("max_" + cal_type).split(".");
                                        if (fil_value.length > 0) {
                                            filterForm.upperLabel = new DecimalFormat(activity.getDecimalPattern()).format(Float.parseFloat(fil_value[0]));
                                        } else {
                                            filterForm.upperLabel = new DecimalFormat(activity.getDecimalPattern()).format(Float.parseFloat(innerJSon.getString("max_" + cal_type)));
                                        }
                                        filterForm.error = innerJSon.getString("mat_type_id");
                                        filterForm.defaultUnit = innerJSon.getString("mat_calc_type");
                                    }
                                }
                            }
                            // label falls back to an empty string, so every form gets a non-null
                            // label.
                            if (innerJSon.has("type")) {
                                filterForm.label = innerJSon.getString("type");
                            } else {
                                filterForm.label = "";
                            }
                            // Each entry that has an id adds exactly one selectedValues item and
                            // one flag, keeping the two lists parallel. Entries without an id add
                            // neither.
                            if (innerJSon.has("id")) {
                                // An id of "0" means the option is identified by its
                                // "<name>_value" text rather than by the id.
                                if (innerJSon.getString("id").equals("0")) {
                                    filterForm.selectedValues.add(innerJSon.getString(activity.getNames().get(i) + "_value"));
                                    // Applied extra params take precedence over the server's
                                    // "selected" marker. For "keyword" the list is split with the
                                    // app_keyword_delimiter setting, and for every other filter it
                                    // is split on commas.
                                    if (activity.getExtraParams() != null && activity.getExtraParams().containsKey(activity.getNames().get(i))) {
                                        String separator = ",";
                                        if (filterForm.title.equalsIgnoreCase("keyword")) {
                                            separator = AppSession.getInstance().settings.get("app_keyword_delimiter");
                                        }
                                        ArrayList<String> list = new ArrayList<>(Arrays.asList(activity.getExtraParams().get(activity.getNames().get(i)).split(separator)));
                                        // Example: an extra param "metal" of "3,7" ticks the entry
                                        // with id "7" and adds "7" to options. An entry with id
                                        // "5" gets a false flag.
                                        if (list.contains(innerJSon.getString(activity.getNames().get(i) + "_value"))) {
                                            filterForm.flags.add(true);
                                            filterForm.options.add(innerJSon.getString(activity.getNames().get(i) + "_value"));
                                        } else {
                                            filterForm.flags.add(false);
                                        }
                                    } else {
                                        // With no applied value, the entry is ticked only when the
                                        // server sends "selected" as "1", ignoring case.
                                        if (innerJSon.has("selected") && innerJSon.getString("selected").equalsIgnoreCase("1")) {
                                            filterForm.flags.add(true);
                                            filterForm.options.add(innerJSon.getString(activity.getNames().get(i) + "_value"));
                                        } else {
                                            filterForm.flags.add(false);
                                        }
                                    }
                                } else {
                                    filterForm.selectedValues.add(innerJSon.getString("id"));
                                    if (activity.getExtraParams() != null && activity.getExtraParams().containsKey(activity.getNames().get(i))) {
                                        String separator = ",";
                                        if (filterForm.title.equalsIgnoreCase("keyword")) {
                                            separator = AppSession.getInstance().settings.get("app_keyword_delimiter");
                                        }
                                        ArrayList<String> list = new ArrayList<>(Arrays.asList(activity.getExtraParams().get(activity.getNames().get(i)).split(separator)));
                                        if (list.contains(innerJSon.getString("id"))) {
                                            filterForm.flags.add(true);
                                            filterForm.options.add(innerJSon.getString("id"));
                                        } else {
                                            filterForm.flags.add(false);
                                        }
                                    } else {
                                        if (innerJSon.has("selected") && innerJSon.getString("selected").equalsIgnoreCase("1")) {
                                            filterForm.flags.add(true);
                                            filterForm.options.add(innerJSon.getString("id"));
                                        } else {
                                            filterForm.flags.add(false);
                                        }
                                    }
                                }
                            }
                            // availableValues is filled from "<name>_value" whether or not the
                            // entry has an id.
                            if (innerJSon.has(activity.getNames().get(i) + "_value")) {
                                filterForm.availableValues.add(innerJSon.getString(activity.getNames().get(i) + "_value"));
                            }
                            // An empty string stands in when there is no thumbnail, so choices
                            // gets one item for every entry.
                            if (innerJSon.has("thumb_image")) {
                                filterForm.choices.add(innerJSon.optString("thumb_image"));
                            } else {
                                filterForm.choices.add("");
                            }
                        }
                        // The form is added once, after all of the filter's entries have been
                        // folded into it.
                        activity.getFilters().add(filterForm);
                    }
                }
                // Binding runs only after every form is built, so the screen sees the complete
                // list.
                FilterActivity.bindFilters(activity);
            }
        } catch (JSONException e) {
            // On malformed JSON the user sees a server error and leaves the screen. Execution then
            // still reaches the dismiss call below.
            e.printStackTrace();
            ToastHelper.show(activity, Toast.LENGTH_SHORT, activity.getString(R.string.server_error));
            activity.onBackPressed();
        }
        LoaderDialog.getInstance().dismiss(activity);
    }

    @Override
    public void onError(VolleyError error) {
        // A network failure only hides the loader, shows no message and leaves the filter list
        // unchanged.
        LoaderDialog.getInstance().dismiss(activity);
    }
}
