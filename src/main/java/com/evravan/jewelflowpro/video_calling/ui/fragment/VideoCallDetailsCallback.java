/*
 * Turns the fetchScheduleForm response into the choices of VideoCallDetailsFragment. Locations
 * become SearchableItems for the searchable spinner, whose listener gets this callback as its way
 * back to the form. Languages, preferred times and time slots fill both the fragment's lists and
 * plain spinners. Categories are parsed as a tree and drawn as checkboxes by showCategories.
 */
package com.evravan.jewelflowpro.video_calling.ui.fragment;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.PriceCategory;
import com.evravan.jewelflowpro.common.models.SelectableItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import network.ApiClient;
import searchdialog.SearchableItem;

/**
 * fetchScheduleForm answers the choices of the schedule form: "locations", "languages",
 * "preferred_times" and "time_slots" as lists of {id, name}, and "categories" as {id, name,
 * sub_categories}. Locations go to the searchable spinner, the rest to plain spinners and
 * checkboxes.
 */
public final class VideoCallDetailsCallback implements ApiClient.RequestCallback {
    public final VideoCallDetailsFragment detailsFragment;

    public VideoCallDetailsCallback(VideoCallDetailsFragment detailsFragment) {
        this.detailsFragment = detailsFragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        VideoCallDetailsFragment fragment = detailsFragment;
        // A fragment with no context is no longer attached. fill calls requireContext, which would
        // throw, so the response is dropped instead.
        if (fragment.getContext() == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            ArrayList<SearchableItem> locations = new ArrayList<>();
            for (SelectableItem item : parseItems(json.optJSONArray("locations"))) {
                locations.add(new SearchableItem(item.id, item.label));
            }
            fragment.locationSpinner.setItems("-1", locations);
            // The listener is given this callback rather than the fragment, and it reaches the
            // form through detailsFragment.
            fragment.locationSpinner.setOnItemSelectedListener(new VideoCallSelectionListener(this));
            // fill clears the target list and refills it in the same order as the adapter. This
            // keeps spinner position i pointing at list item i, which openPriceSelection relies on
            // when it reads ids by getSelectedItemPosition.
            fill(fragment.languageSpinner, fragment.languages, json.optJSONArray("languages"));
            fill(fragment.preferredTimeSpinner, fragment.preferredTimes, json.optJSONArray("preferred_times"));
            fill(fragment.timeSlotSpinner, fragment.timeSlots, json.optJSONArray("time_slots"));
            fragment.categories.clear();
            // categories is a final list owned by the fragment, so it is refilled in place.
            fragment.categories.addAll(parseCategories(json.optJSONArray("categories")));
            fragment.showCategories();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }

    /**
     * The fragment's list and the spinner's adapter are built from one parse. The adapter shows
     * only the labels, and the ids stay in the list.
     */
    private void fill(Spinner spinner, ArrayList<SelectableItem> target, JSONArray array) throws JSONException {
        target.clear();
        target.addAll(parseItems(array));
        ArrayList<String> names = new ArrayList<>();
        for (SelectableItem item : target) {
            names.add(item.label);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(detailsFragment.requireContext(),
                android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    private static ArrayList<SelectableItem> parseItems(JSONArray array) throws JSONException {
        ArrayList<SelectableItem> items = new ArrayList<>();
        // A missing key comes back from optJSONArray as null, which gives an empty list. A missing
        // "id" or "name" in any element makes getString throw and ends the whole parse.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            SelectableItem item = new SelectableItem();
            item.id = json.getString("id");
            item.label = json.getString("name");
            items.add(item);
        }
        return items;
    }

    private static ArrayList<PriceCategory> parseCategories(JSONArray array) throws JSONException {
        ArrayList<PriceCategory> categories = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            PriceCategory category = new PriceCategory();
            category.id = json.getString("id");
            category.name = json.getString("name");
            // Sub-categories are parsed recursively to any depth; showCategories draws only the
            // first level under each category. For example,
            // {"id":"3","name":"Rings","sub_categories":[{"id":"7","name":"Bands"}]} gives
            // category 3 with one child, 7, whose own list is empty.
            category.subCategories = parseCategories(json.optJSONArray("sub_categories"));
            categories.add(category);
        }
        return categories;
    }
}
