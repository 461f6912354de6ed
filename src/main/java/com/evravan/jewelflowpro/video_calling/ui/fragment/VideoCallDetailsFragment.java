/*
 * Collects the first step of a schedule request and passes it on as fragment arguments.
 * onCreateView binds the views, decides presenter mode, takes over the host activity's confirm
 * button as Next, and posts fetchScheduleForm. VideoCallDetailsCallback answers by filling the
 * spinner lists and categories here and by setting the location listener that sets selectedValue.
 * Date picks write date. Category checkboxes write straight into the PriceCategory objects.
 * openPriceSelection checks date, location and the three lists, then packs every value into a
 * Bundle for ScheduleVideoCallPrizeSelectionFragment and pushes it onto the back stack.
 */
package com.evravan.jewelflowpro.video_calling.ui.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.PriceCategory;
import com.evravan.jewelflowpro.common.models.SelectableItem;
import com.evravan.jewelflowpro.utils.jfview.widget.searchableSpinner.SearchableSpinner;
import com.evravan.jewelflowpro.video_calling.ui.ScheduleVideoCall;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import api.ApiConfig;
import app.config2.ThemeConfig;
import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import app.util3.SessionManager;
import network.ApiClient;
import urls.UrlBuilder;

/**
 * First schedule step: the date, location, language, preferred time and time slot of the call, the
 * categories wanted, a remark and "call me"; in presenter mode also the customer's contact. Next
 * hands them all to ScheduleVideoCallPrizeSelectionFragment as its arguments.
 */
public class VideoCallDetailsFragment extends Fragment {
    /**
     * The ones filled by fetchScheduleForm's response are languages, preferredTimes, timeSlots and
     * categories. The spinner positions index these lists.
     */
    public View rootView;
    public ApiConfig requestHelper;
    public TextView dateText;
    public SearchableSpinner locationSpinner;
    public Spinner languageSpinner, preferredTimeSpinner, timeSlotSpinner;
    public EditText remarkField, countryCodeField, mobileField, nameField, emailField;
    public CheckBox callMeCheck;
    public LinearLayout categoryContainer;
    public final ArrayList<SelectableItem> languages = new ArrayList<>();
    public final ArrayList<SelectableItem> preferredTimes = new ArrayList<>();
    public final ArrayList<SelectableItem> timeSlots = new ArrayList<>();
    public final ArrayList<PriceCategory> categories = new ArrayList<>();
    /** The location name last chosen in the searchable spinner, and the view it is shown on. */
    public String selectedValue;
    /**
     * Starts as the location spinner, so a chosen location is shown there.
     */
    public View selectionSource;
    /** yyyy-MM-dd, as addSchedule takes it. */
    public String date;
    /**
     * Presenter mode decides whether the customer contact fields are shown. The fields are read
     * into the arguments either way.
     */
    public boolean isPresentor;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_call_details, container, false);
        requestHelper = new ApiConfig(getActivity());
        dateText = rootView.findViewById(R.id.vc_date_text);
        locationSpinner = rootView.findViewById(R.id.vc_location_spinner);
        languageSpinner = rootView.findViewById(R.id.vc_language_spinner);
        preferredTimeSpinner = rootView.findViewById(R.id.vc_preferred_time_spinner);
        timeSlotSpinner = rootView.findViewById(R.id.vc_time_slot_spinner);
        remarkField = rootView.findViewById(R.id.vc_remark_field);
        callMeCheck = rootView.findViewById(R.id.vc_call_me_check);
        categoryContainer = rootView.findViewById(R.id.vc_category_container);
        countryCodeField = rootView.findViewById(R.id.vc_country_code_field);
        mobileField = rootView.findViewById(R.id.vc_mobile_field);
        nameField = rootView.findViewById(R.id.vc_name_field);
        emailField = rootView.findViewById(R.id.vc_email_field);
        // Set before any response arrives, so the location listener always has a view to write on.
        selectionSource = locationSpinner;

        // Presenter mode as the price step works it out: the salesperson setting and vc_presentor.
        isPresentor = "Yes".equalsIgnoreCase(AppSession.getInstance().settings.get("jewelmeet_schedulevc_enable_for_salesperson"))
                && "1".equals(SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "vc_presentor"));
        // Outside presenter mode the contact fields are gone, and their empty text is what reaches
        // the arguments.
        rootView.findViewById(R.id.vc_presenter_layout).setVisibility(isPresentor ? View.VISIBLE : View.GONE);

        dateText.setOnClickListener(v -> pickDate());
        // The Next button belongs to ScheduleVideoCall, so it must be the host activity; the cast
        // throws otherwise. Its text and click action are replaced each time this view is created.
        Button nextButton = ((ScheduleVideoCall) requireActivity()).confirmButton;
        nextButton.setText(R.string.next);
        nextButton.setOnClickListener(v -> openPriceSelection());

        String url = UrlBuilder.appendPath(requestHelper, new StringBuilder().append(requestHelper.baseUrl),
                "online_api/v3/JewelMeetV2/fetchScheduleForm");
        HashMap<String, String> params = new HashMap<>();
        // The request sends the brand token, the user id and the raw vc_presentor setting, so the
        // form can differ for presenters.
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        params.put("isPresentor", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "vc_presentor"));
        // The two strings name this request; VideoCallDetailsCallback handles its answer.
        ApiClient.postTimed(getActivity(), url, params, false, "ScheduleVideoCallFormFrag",
                "fetchScheduleForm", new VideoCallDetailsCallback(this));
        return rootView;
    }

    /** Shows a chosen value on the view it belongs to; clearError also drops its "required" mark. */
    public void applySelection(View source, String value, boolean clearError) {
        // source must be a TextView or a subclass of it, or the cast throws.
        TextView field = (TextView) source;
        field.setText(value);
        if (clearError) {
            field.setError(null);
        }
    }

    public void pickDate() {
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), (view, year, month, day) -> {
            // The picker's month is zero-based, so January arrives as 0 and is written as 01.
            // Locale.US keeps the digits ASCII on any device locale.
            date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
            applySelection(dateText, date, true);
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // The minimum is the current moment, which blocks earlier days but still allows today.
        dialog.getDatePicker().setMinDate(today.getTimeInMillis());
        dialog.show();
    }

    /** One checkbox per category and, indented under it, one per sub-category. */
    public void showCategories() {
        // Clearing first stops a second render from stacking duplicate checkboxes.
        categoryContainer.removeAllViews();
        for (PriceCategory category : categories) {
            addCheckBox(category, 0);
            // Only one level of sub-categories is drawn, even though the parse keeps deeper ones.
            for (PriceCategory subCategory : category.subCategories) {
                addCheckBox(subCategory, 32);
            }
        }
    }

    private void addCheckBox(PriceCategory category, int indent) {
        CheckBox checkBox = new CheckBox(requireContext());
        checkBox.setText(category.name);
        checkBox.setChecked(category.selected);
        // The 32 is in pixels, not dp, so the indent looks smaller on denser screens.
        checkBox.setPadding(indent, 0, 0, 0);
        // The checked state is kept on the category object itself, and that object is what goes
        // into "desired_product".
        checkBox.setOnCheckedChangeListener((button, checked) -> category.selected = checked);
        categoryContainer.addView(checkBox);
    }

    /** The date and location are required, and there must be a time slot to pick; then on to prices. */
    public void openPriceSelection() {
        if (date == null) {
            dateText.setError(getString(R.string.required_field));
            return;
        }
        if (selectedValue == null) {
            locationSpinner.setError(getString(R.string.required_field));
            return;
        }
        // The lists must be non-empty because the get calls below use spinner positions: an empty
        // spinner reports position -1, and get(-1) would throw.
        if (timeSlots.isEmpty() || languages.isEmpty() || preferredTimes.isEmpty()) {
            ToastHelper.show(getActivity(), 0, getString(R.string.fill_required_details));
            return;
        }
        Bundle args = new Bundle();
        args.putString("date", date);
        // The location id comes from the spinner's selected index, while selectedValue only holds
        // the shown name.
        args.putString("location_id", locationSpinner.getSelectedIndex());
        args.putString("language_id", languages.get(languageSpinner.getSelectedItemPosition()).id);
        args.putString("preferred_id", preferredTimes.get(preferredTimeSpinner.getSelectedItemPosition()).id);
        args.putString("time_slot_id", timeSlots.get(timeSlotSpinner.getSelectedItemPosition()).id);
        args.putString("remark", remarkField.getText().toString());
        args.putParcelableArrayList("desired_product", categories);
        args.putBoolean("call_me", callMeCheck.isChecked());
        args.putString("user_country_code", countryCodeField.getText().toString());
        args.putString("user_mobile", mobileField.getText().toString());
        args.putString("userName", nameField.getText().toString());
        args.putString("userEmail", emailField.getText().toString());
        ScheduleVideoCallPrizeSelectionFragment priceFragment = new ScheduleVideoCallPrizeSelectionFragment();
        priceFragment.setArguments(args);
        // replace with addToBackStack lets Back return to this form.
        getParentFragmentManager().beginTransaction()
                .replace(R.id.videoCallFragmentContainer, priceFragment, null)
                .addToBackStack(null)
                .commit();
    }
}
