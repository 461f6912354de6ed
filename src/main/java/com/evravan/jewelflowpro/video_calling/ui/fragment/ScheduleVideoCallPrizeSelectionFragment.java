/*
 * Last step of scheduling a video call. onCreate copies the earlier form values from the arguments
 * and decides whether the user is acting as presenter. onCreateView collects the chosen
 * sub-category ids and asks the server for matching price ranges. It also takes over the host
 * ScheduleVideoCall's confirm button as the submit button. The static helpers turn a price-range
 * JSON array into SelectableItems and draw a header plus checkboxes for each group in
 * priceRangeGroups. On submit, the checked range ids and the form values are packed into one JSON
 * object and posted to addSchedule. The response is handled by ScheduleSubmitCallback.
 */
package com.evravan.jewelflowpro.video_calling.ui.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import app.config2.ThemeConfig;
import app.ui.dialogs.ToastHelper;
import app.util3.AppLogger;
import app.util3.AppSession;
import app.util3.SessionManager;
import app.util3.ViewUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.b_2;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.reflect.TypeToken;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Group;
import com.evravan.jewelflowpro.common.models.PriceCategory;
import com.evravan.jewelflowpro.common.models.SelectableItem;
import com.evravan.jewelflowpro.video_calling.ui.ScheduleVideoCall;

import theme.ThemeColors;

import network.ApiClient;

import api.ApiConfig;

import urls.UrlBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleVideoCallPrizeSelectionFragment extends Fragment {

    public View rootView;
    public ApiConfig requestHelper;
    public LinearLayout priceRangeContainer;
    public Button submitButton;
    /**
     * Filled from the arguments in onCreate and sent unchanged in the addSchedule payload; each
     * stays null when there are no arguments or the key is absent.
     */
    public String date, locationId, languageId, preferredId, timeSlotId, remark;
    /**
     * Only sub-categories that are marked selected under a selected parent are used from this
     * list.
     */
    public ArrayList<PriceCategory> desiredProducts;
    /**
     * Final and reused, so it is cleared at the start of each onCreateView to avoid collecting ids
     * twice.
     */
    public final ArrayList<String> selectedSubCategories = new ArrayList<>();
    /**
     * Read both when drawing checkboxes and when gathering checked ids on submit; each checkbox
     * gets a PriceRangeCheckListener built around the same SelectableItem whose selected flag
     * submit reads.
     */
    public final ArrayList<Group> priceRangeGroups = new ArrayList<>();

    /**
     * Stays false when there are no arguments; Bundle.getBoolean also returns false for a missing
     * key.
     */
    public boolean callMe = false;
    /**
     * Used in the payload only in presenter mode, where they describe the customer the call is
     * booked for.
     */
    public String countryCode, mobile, userName, userEmail, selectedUserId;
    /**
     * Switches the submit payload to presenter mode, which sends the customer's details and the
     * presenter's own id.
     */
    public boolean isPresentor = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            date = getArguments().getString("date");
            locationId = getArguments().getString("location_id");
            languageId = getArguments().getString("language_id");
            preferredId = getArguments().getString("preferred_id");
            timeSlotId = getArguments().getString("time_slot_id");
            remark = getArguments().getString("remark");
            desiredProducts = getArguments().getParcelableArrayList("desired_product");
            callMe = getArguments().getBoolean("call_me");
            countryCode = getArguments().getString("user_country_code");
            mobile = getArguments().getString("user_mobile");
            userName = getArguments().getString("userName");
            userEmail = getArguments().getString("userEmail");
            selectedUserId = getArguments().getString("selectedUserId");
        }

        // Both settings must agree: "jewelmeet_schedulevc_enable_for_salesperson" must equal "Yes"
        // in any case, and "vc_presentor" must be "1". So "yes" with "1" gives true, and "Yes"
        // with "0" gives false.
        isPresentor = (AppSession.getInstance().settings.get("jewelmeet_schedulevc_enable_for_salesperson").equalsIgnoreCase("Yes") &&
                SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "vc_presentor").equalsIgnoreCase("1"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_schedule_video_call_prize_selection, container, false);

        requestHelper = new ApiConfig(getActivity());
        selectedSubCategories.clear();
        // For example, if product A is selected with sub-categories x (selected) and y (not), and
        // product B is not selected with sub-category z (selected), the result is [x], because B's
        // children are never looked at.
        if (desiredProducts != null && desiredProducts.size() > 0) {
            for (PriceCategory desiredProduct : desiredProducts) {
                if (desiredProduct.selected) {
                    for (PriceCategory subCategory : desiredProduct.subCategories) {
                        if (subCategory.selected)
                            selectedSubCategories.add(subCategory.id);
                    }
                }
            }
        }

        AppLogger.logDebug("schedule_vc_price_range", selectedSubCategories.toString());
        priceRangeContainer = rootView.findViewById(R.id.priceRangeContainer);

        // The host must be ScheduleVideoCall or this cast throws; its bottom confirm button is
        // reused, so the text and click handler set here replace the activity's own.
        submitButton = ((ScheduleVideoCall) getActivity()).confirmButton;
        submitButton.setText(getString(R.string.menu_enquiry_submit));
        // Runs on each tap and rebuilds the whole payload from the current checkbox state, so
        // later changes to the selection are picked up.
        submitButton.setOnClickListener(v -> {

            SessionManager.ConfigStore configStore = SessionManager.configStore;

            ArrayList<String> selectedPriceRanges = new ArrayList<>();
            // Collects ids of every checked item across all groups, in group order and then item
            // order.
            for (Group priceRangeGroup : priceRangeGroups) {
                for (SelectableItem item : priceRangeGroup.items) {
                    if (item.selected)
                        selectedPriceRanges.add(item.id);
                }
            }

            Gson gson = new Gson();
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            JsonTreeWriter writer = new JsonTreeWriter();
            // Serializes the id list into a Gson tree. A list of strings becomes a JsonArray, so
            // an empty selection gives an empty array and still passes the check below.
            gson.toJson(selectedPriceRanges, listType, writer);
            JsonElement element = writer.get();
            if (!(element instanceof JsonArray)) {
                ToastHelper.show(getActivity(), 0, getString(R.string.fill_required_details));
                return;
            }
            JsonArray selectedPriceRange = element.getAsJsonArray();

            StringBuilder urlBuilder = new StringBuilder().append(requestHelper.baseUrl);
            // The schedule endpoint is appended to the ApiConfig base URL through UrlBuilder.
            String url = UrlBuilder.appendPath(requestHelper, urlBuilder, "online_api/v3/JewelMeetV2/addSchedule");
            HashMap<String, String> params = new HashMap<>();

            JsonObject object = new JsonObject();
            try {
                object.addProperty("company_code", ThemeConfig.getBrandToken());
                object.addProperty("date", date);
                object.addProperty("location_id", locationId);
                object.addProperty("language_id", languageId);
                object.addProperty("preferred_time_id", preferredId);
                object.addProperty("time_slot_id", timeSlotId);
                object.add("selected_price_range", selectedPriceRange);
                // Sent as the text "true" or "false" rather than a JSON boolean.
                object.addProperty("call_me", callMe + "");
                // In presenter mode this key is set again below, and the later value replaces this
                // one, so the logged-in user's id moves to "presentor_id".
                object.addProperty("user_id", SessionManager.ConfigStore.resolveSetting(configStore, "user_id"));
                object.addProperty("remark", remark);
                if (isPresentor) {
                    object.addProperty("user_id", selectedUserId);
                    object.addProperty("countryCode", countryCode);
                    object.addProperty("mobile", mobile);
                    object.addProperty("name", userName);
                    object.addProperty("email", userEmail);
                    object.addProperty("isPresentor", "1");
                    object.addProperty("presentor_id", SessionManager.ConfigStore.resolveSetting(configStore, "user_id"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The whole schedule is sent as one JSON string under the form field "add".
            params.put("add", object.toString());
            // Sends the raw "vc_presentor" setting, which is separate from the combined
            // isPresentor flag used to shape the payload.
            params.put("isPresentor", SessionManager.ConfigStore.resolveSetting(configStore, "vc_presentor"));
            // Shows a loading state during the post; the callback receives this fragment so it can
            // act on the result.
            ApiClient.postWithLoading(getActivity(), url, params, 0, true,
                    "ScheduleVideoCallPriseRangeFrag", "addSchedule", new ScheduleSubmitCallback(this));
        });

        // The price-range fetch starts on every onCreateView, after the submit handler is in
        // place.
        StringBuilder urlBuilder = new StringBuilder().append(requestHelper.baseUrl);
        String url = UrlBuilder.appendPath(requestHelper, urlBuilder, "online_api/v3/JewelMeetV2/fetchPriceRange");
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", ThemeConfig.getBrandToken());
        // Ids are joined with commas, so ["12","15"] becomes "12,15" and an empty selection
        // becomes an empty string.
        params.put("selected_sub_cats", TextUtils.join(",", selectedSubCategories));
        params.put("isPresentor", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "vc_presentor"));
        // The response goes to PriceRangeFetchCallback, which holds this fragment.
        ApiClient.postTimed(getActivity(), url, params, false,
                "ScheduleVideoCallPriseRangeFrag", "fetchPriceRange", new PriceRangeFetchCallback(this));

        return rootView;
    }

    /**
     * Turns each JSON object into a SelectableItem: "id" becomes the id, "from_amt" the label and
     * "to_amt" the value. For example, {"id":"3","from_amt":"1000","to_amt":"5000"} later shows as
     * a "1000 - 5000" checkbox tagged "3". An element that is not an object or lacks one of these
     * keys is skipped with a printed trace, and the rest are still returned.
     */
    public static ArrayList parsePriceRanges(ScheduleVideoCallPrizeSelectionFragment fragment, JSONArray jsonArray) {
        ArrayList<SelectableItem> items = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SelectableItem item = new SelectableItem();
                item.id = jsonObject.getString("id");
                item.label = jsonObject.getString("from_amt");
                item.value = jsonObject.getString("to_amt");
                items.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * For each group with at least one item, adds a "title - subtitle" header and then one
     * checkbox per item to priceRangeContainer. Groups with null or empty items add nothing. Views
     * are appended to what the container already holds. The shared submit button is made visible
     * once a group with items is drawn; if no group has items, its visibility is left as it was.
     */
    public static void populatePriceRanges(ScheduleVideoCallPrizeSelectionFragment fragment) {
        if (fragment.priceRangeGroups != null) {
            if (fragment.priceRangeGroups.size() > 0) {
                for (Group group : fragment.priceRangeGroups) {
                    String groupLabel = group.title;
                    String groupValue = group.subtitle;
                    ArrayList<SelectableItem> items = group.items;
                    LinearLayout parentView = fragment.priceRangeContainer;
                    if (items != null && items.size() > 0) {
                        // Header: full width, 16dp gap above and 8dp padding on both sides, 16sp
                        // text in the primaryFocused color.
                        TextView textView = new TextView(fragment.getContext());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        // Lazily create the shared ViewUtils instance
                        if (ViewUtils.instance == null) {
                            ViewUtils.instance = new ViewUtils();
                        }
                        params.setMargins(0, ViewUtils.dpToPx(fragment.getContext(), 16), 0, 0);
                        textView.setLayoutParams(params);
                        if (ViewUtils.instance == null) {
                            ViewUtils.instance = new ViewUtils();
                        }
                        int startPadding = ViewUtils.dpToPx(fragment.getContext(), 8);
                        if (ViewUtils.instance == null) {
                            ViewUtils.instance = new ViewUtils();
                        }
                        textView.setPadding(startPadding, 0, ViewUtils.dpToPx(fragment.getContext(), 8), 0);
                        textView.setTextColor(fragment.getActivity().getResources().getColor(R.color.primaryFocused));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        // The style is applied after the size and color set above and can override
                        // them.
                        textView.setTextAppearance(fragment.getContext(), R.style.style_medium);
                        textView.setText(groupLabel + " - " + groupValue);
                        parentView.addView(textView);
                        for (SelectableItem item : items) {
                            // Create a checkbox for each price range
                            AppCompatCheckBox checkBox = new AppCompatCheckBox(fragment.getContext(), null);
                            ViewUtils.Companion.getInstance();
                            int checkBoxHeight = ViewUtils.dpToPx(fragment.getContext(), 40);
                            LinearLayout.LayoutParams checkboxParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    checkBoxHeight
                            );
                            ViewUtils.Companion.getInstance();
                            int horizontalMargin = ViewUtils.dpToPx(fragment.getContext(), 10);
                            ViewUtils.Companion.getInstance();
                            checkboxParams.setMargins(horizontalMargin, 0, ViewUtils.dpToPx(fragment.getContext(), 10), 0);
                            checkBox.setLayoutParams(checkboxParams);
                            ViewUtils.Companion.getInstance();
                            int horizontalPadding = ViewUtils.dpToPx(fragment.getContext(), 10);
                            ViewUtils.Companion.getInstance();
                            checkBox.setPadding(horizontalPadding, 0, ViewUtils.dpToPx(fragment.getContext(), 10), 0);
                            checkBox.setText(item.label + " - " + item.value);
                            checkBox.setTextColor(fragment.getActivity().getResources().getColor(R.color.primaryFocused));
                            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            // The tag holds the price-range id, the same id submit sends when the
                            // item is selected.
                            checkBox.setTag(item.id);

                            // Set colors
                            int[][] states = new int[][]{new int[]{ThemeColors.getColor("btn_primary_color")}};
                            int[] colors = new int[]{ThemeColors.getColor("btn_primary_color")};
                            // A single-entry color list, which tints the check box with the
                            // primary button color.
                            ColorStateList colorStateList = new ColorStateList(states, colors);
                            checkBox.setSupportButtonTintList(colorStateList);

                            // Set listener
                            checkBox.setOnCheckedChangeListener(new PriceRangeCheckListener(item));

                            // Add the checkbox to the container layout
                            parentView.addView(checkBox);
                        }
                        fragment.submitButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
