/*
 * Handles clicks on the KAM filter screen, and the action code given at construction picks the
 * branch. For action 0 it walks the activity's distributor form-field list. It checks each visible
 * field against the view registered for it in the activity's per-type maps, and it stops at the
 * first failure after showing a toast or a field error. Only when every field passes does it
 * rebuild the activity's shared filter-parameter list from those same views, log the list, return
 * it as an OK result and finish the activity. Any other action code opens the client/vendor
 * creation screen in new mode.
 */
package app.handlers;

import android.content.Intent;
import android.util.Patterns;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import app.presenter.ButtonSelector;
import app.ui.dialogs.ToastHelper;
import urls.UrlBuilder;
import app.util3.AppLogger;
import app.util3.AppSession;

import com.evravan.jewelflowpro.common.models.DateRangePair;
import com.evravan.jewelflowpro.common.models.EditTextPair;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.common.models.MultiSelectField;
import com.evravan.jewelflowpro.common.models.NamedItem;
import com.evravan.jewelflowpro.common.models.SpinnerPair;
import com.evravan.jewelflowpro.common.models.SpinnerSelection;
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity;
import com.evravan.jewelflowpro.feature_vendor.AddClientVendorActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * One class serves two buttons: the action value chosen at construction selects the
 * validate-and-apply branch (0) or the add-client branch (any other value) in onClick.
 */
public final class FilterApplyClickListener implements View.OnClickListener {

    public final int action;
    public final KamFilterActivity activity;

    public FilterApplyClickListener(KamFilterActivity kamFilterActivity, int i) {
        this.action = i;
        this.activity = kamFilterActivity;
    }

    @Override
    public final void onClick(View view) {
        KamFilterActivity kamFilterActivity = this.activity;
        switch (this.action) {
            case 0:
                ArrayList<FormField> arrayList = kamFilterActivity.getDistributorList();
                Iterator<FormField> it = arrayList.iterator();
                // z records whether every checked field passed. It starts true, so an empty list,
                // or one with no visible fields, goes straight to building the parameters.
                boolean z = true;
                while (it.hasNext()) {
                    FormField formField = it.next();
                    // Hidden fields are never validated, whatever their required flag says.
                    if (formField.visible) {
                        String controlType = formField.controlType;
                        Locale locale = Locale.ROOT;
                        // Control types are lowercased with Locale.ROOT so the match ignores case
                        // and does not depend on the device locale; a Turkish locale, for example,
                        // would otherwise lowercase "I" differently.
                        String lowerCase = controlType.toLowerCase(locale);
                        // z2 is this field's verdict. Any path that leaves it true counts as a
                        // pass, including unknown control types and fields whose requiredFlag is
                        // not "1".
                        boolean z2 = true;
                        // Switching on the hash code and then confirming with equals is how a
                        // string switch runs. A string that shares a hash but fails equals falls
                        // through with z2 still true.
                        switch (lowerCase.hashCode()) {
                            case -1675593082:
                                // requiredFlag is compared to "1" ignoring case. The toast fires
                                // only when the selector is in countMode with no selected values;
                                // a selector outside countMode passes whatever is selected.
                                if (lowerCase.equals("multiselectdropdown") && StringsKt.equals(formField.requiredFlag, "1", true)) {
                                    ButtonSelector buttonSelector = kamFilterActivity.getDropdownButtons().get(formField.shortName);
                                    if (buttonSelector != null) {
                                        if (buttonSelector.countMode) {
                                            ArrayList<String> selectedValues = buttonSelector.selectedValues;
                                            if (selectedValues == null || selectedValues.isEmpty()) {
                                                ToastHelper.show(kamFilterActivity, 1, "Please select at least one " + formField.label);
                                                z2 = false;
                                            }
                                        }
                                    } else {
                                        // A required field with no registered view fails without a
                                        // toast or a field error.
                                        z2 = false;
                                    }
                                }
                                break;
                            case -1659839831:
                                if (lowerCase.equals("quantity_with_unit") && StringsKt.equals(formField.requiredFlag, "1", true)) {
                                    SpinnerSelection spinnerSelection = kamFilterActivity.getQuantityFieldViews().get(formField.shortName);
                                    if (spinnerSelection != null) {
                                        String str = formField.label;
                                        MaterialEditText materialEditText = spinnerSelection.editText;
                                        // Only an empty string fails here. Text made only of
                                        // spaces passes, unlike the trimmed check used for
                                        // rangetextfield.
                                        if (String.valueOf(materialEditText.getText()).length() == 0) {
                                            // The error text is the localized empty-field message,
                                            // a space, and the field label.
                                            materialEditText.setError(kamFilterActivity.getString(com.evravan.jewelflowpro.R.string.field_empty_error_text) + " " + str);
                                            materialEditText.requestFocus();
                                            z2 = false;
                                        }
                                    } else {
                                        z2 = false;
                                    }
                                }
                                break;
                            case -1225058298:
                                // The client field reads the activity's placeholder text and the
                                // user field below reads its selected text. In both cases "0"
                                // fails just like an empty string.
                                if (lowerCase.equals("behalf_client_id") && StringsKt.equals(formField.requiredFlag, "1", true) && ((Intrinsics.areEqual(kamFilterActivity.getPlaceholderText(), "0") || kamFilterActivity.getPlaceholderText().length() == 0))) {
                                    ToastHelper.show(kamFilterActivity, 1, "Please  select " + formField.label);
                                    z2 = false;
                                }
                                break;
                            case -1049218618:
                                if (lowerCase.equals("behalf_user_id") && StringsKt.equals(formField.requiredFlag, "1", true) && ((Intrinsics.areEqual(kamFilterActivity.getSelectedText(), "0") || kamFilterActivity.getSelectedText().length() == 0))) {
                                    ToastHelper.show(kamFilterActivity, 1, "Please  select " + formField.label);
                                    z2 = false;
                                }
                                break;
                            case -1031434259:
                                if (lowerCase.equals("textfield") && StringsKt.equals(formField.requiredFlag, "1", true)) {
                                    MaterialEditText materialEditText2 = kamFilterActivity.getTextFieldViews().get(formField.shortName);
                                    if (materialEditText2 != null) {
                                        String str2 = formField.label;
                                        String str3 = formField.validationOptions;
                                        // validationOptions selects extra checks that run after
                                        // the empty test. Only "email_send_mail" and
                                        // "mobile_number" add rules; any other value passes once
                                        // the text is non-empty.
                                        String lowerCase2 = str3.toLowerCase(locale);
                                        String string = String.valueOf(materialEditText2.getText());
                                        if (string.length() == 0) {
                                            materialEditText2.setError(kamFilterActivity.getString(com.evravan.jewelflowpro.R.string.field_empty_error_text) + " " + str2);
                                            materialEditText2.requestFocus();
                                            z2 = false;
                                        } else if (lowerCase2.equals("email_send_mail") && !Patterns.EMAIL_ADDRESS.matcher(string).matches()) {
                                            materialEditText2.setError(kamFilterActivity.getString(com.evravan.jewelflowpro.R.string.enter_valid_email));
                                            materialEditText2.requestFocus();
                                            z2 = false;
                                        } else if (lowerCase2.equals("mobile_number")) {
                                            String string2 = String.valueOf(materialEditText2.getText());
                                            // With matches() the whole string must be digits. For
                                            // example, "98765 43210" fails on the space and
                                            // "012345678" fails because it has nine digits.
                                            Pattern compile = Pattern.compile("[0-9]+");
                                            // A mobile number must be exactly ten digits
                                            if (!compile.matcher(string2).matches() || string2.length() != 10) {
                                                materialEditText2.setError(kamFilterActivity.getString(com.evravan.jewelflowpro.R.string.enter_valid_mobile_number));
                                                materialEditText2.requestFocus();
                                                z2 = false;
                                            }
                                        }
                                    } else {
                                        z2 = false;
                                    }
                                }
                                break;
                            case -910626738:
                                if (lowerCase.equals("rangedropdown") && StringsKt.equals(formField.requiredFlag, "1", true)) {
                                    SpinnerPair spinnerPair = kamFilterActivity.getCellModels().get(formField.shortName);
                                    if (spinnerPair == null) {
                                        z2 = false;
                                    } else if (!spinnerPair.isSelectionValid()) {
                                        if (Intrinsics.areEqual(spinnerPair.fromSpinner.getSelectedItem(), "From")) {
                                            ToastHelper.show(kamFilterActivity, 1, kamFilterActivity.getString(com.evravan.jewelflowpro.R.string.please_select) + " " + formField.label + kamFilterActivity.getString(com.evravan.jewelflowpro.R.string.from_value));
                                        } else if (Intrinsics.areEqual(spinnerPair.toSpinner.getSelectedItem(), "To")) {
                                            ToastHelper.show(kamFilterActivity, 1, kamFilterActivity.getString(com.evravan.jewelflowpro.R.string.please_select) + " " + formField.label + kamFilterActivity.getString(com.evravan.jewelflowpro.R.string.to_value));
                                        }
                                        z2 = false;
                                    }
                                }
                                break;
                            case -432061423:
                                if (lowerCase.equals("dropdown") && StringsKt.equals(formField.requiredFlag, "1", true)) {
                                    String str4 = formField.label;
                                    String str5 = formField.shortName;
                                    String lowerCase3 = str5.toLowerCase(locale);
                                    // Distributor and retailer dropdowns are checked against
                                    // values held on the activity rather than a view: the
                                    // distributor client id and the default search text.
                                    if (lowerCase3.equals("filter_distributor_id")) {
                                        if (kamFilterActivity.getDistributorClientId().length() == 0) {
                                            ToastHelper.show(kamFilterActivity, 1, kamFilterActivity.getString(com.evravan.jewelflowpro.R.string.please_select) + " " + str4);
                                            z2 = false;
                                        }
                                    } else if (lowerCase3.equals("filter_retailer_id")) {
                                        if (kamFilterActivity.getDefaultSearchText().length() == 0) {
                                            ToastHelper.show(kamFilterActivity, 1, kamFilterActivity.getString(com.evravan.jewelflowpro.R.string.please_select) + " " + str4);
                                            z2 = false;
                                        }
                                    } else {
                                        // Other required dropdowns are checked only when the
                                        // session setting oms_app_catalogue_selection_based_on is
                                        // "button" or "buttonflow" in any case. With any other
                                        // value the dropdown passes unchecked. A missing setting
                                        // becomes an empty string, so the comparisons never see
                                        // null.
                                        String str6 = AppSession.getInstance().settings.get("oms_app_catalogue_selection_based_on");
                                        String lowerCase4;
                                        if (str6 != null) {
                                            lowerCase4 = str6.toLowerCase(locale);
                                        } else {
                                            lowerCase4 = "";
                                        }
                                        if (lowerCase4.equals("button") || lowerCase4.equals("buttonflow")) {
                                            ButtonSelector buttonSelector2 = kamFilterActivity.getDropdownButtons().get(formField.shortName);
                                            if (buttonSelector2 == null) {
                                                z2 = false;
                                            } else if (buttonSelector2.getSelectedValue().length() == 0) {
                                                ToastHelper.show(kamFilterActivity, 1, kamFilterActivity.getString(com.evravan.jewelflowpro.R.string.please_select) + " " + str4);
                                                z2 = false;
                                            }
                                        }
                                    }
                                }
                                break;
                            case -231872945:
                                // This case exits on an equals mismatch before anything else and,
                                // unlike the other cases, also checks daterange fields that are
                                // not required.
                                if (!lowerCase.equals("daterange")) {
                                    break;
                                }
                                if (StringsKt.equals(formField.requiredFlag, "1", true)) {
                                    DateRangePair dateRangePair = kamFilterActivity.getDateRangeViews().get(formField.shortName);
                                    if (dateRangePair != null) {
                                        // For a required range, isValid() alone gives the verdict.
                                        z2 = dateRangePair.isValid();
                                        if (!z2) {
                                            ToastHelper.show(kamFilterActivity, 1, "Invalid " + formField.label);
                                        }
                                    } else {
                                        z2 = false;
                                    }
                                } else {
                                    DateRangePair dateRangePair2 = kamFilterActivity.getDateRangeViews().get(formField.shortName);
                                    if (dateRangePair2 != null) {
                                        // An optional range passes when both ends are empty, is
                                        // checked with isValid() when both are set, and fails with
                                        // a toast naming the missing end when only one is set. For
                                        // example, from set and to empty gives "Please select
                                        // <label> to value ".
                                        if (dateRangePair2.hasFrom() && dateRangePair2.hasTo()) {
                                            z2 = dateRangePair2.isValid();
                                            if (!z2) {
                                                ToastHelper.show(kamFilterActivity, 1, "Invalid " + formField.label);
                                            }
                                        } else if (dateRangePair2.hasFrom() && !dateRangePair2.hasTo()) {
                                            ToastHelper.show(kamFilterActivity, 1, "Please select " + formField.label + " to value ");
                                            z2 = false;
                                        } else if (!dateRangePair2.hasFrom() && dateRangePair2.hasTo()) {
                                            ToastHelper.show(kamFilterActivity, 1, "Please select " + formField.label + " from value ");
                                            z2 = false;
                                        }
                                    } else {
                                        z2 = false;
                                    }
                                }
                                break;
                            case 1250407999:
                                if (lowerCase.equals("date_picker") && StringsKt.equals(formField.requiredFlag, "1", true)) {
                                    TextView textView = kamFilterActivity.getDateFieldViews().get(formField.shortName);
                                    // A required date picker needs a registered TextView with
                                    // non-empty text; when it fails, no toast is shown.
                                    if (!(textView != null && textView.getText().toString().length() > 0)) {
                                        z2 = false;
                                    }
                                }
                                break;
                            case 1312910160:
                                if (lowerCase.equals("rangetextfield") && StringsKt.equals(formField.requiredFlag, "1", true)) {
                                    EditTextPair editTextPair = kamFilterActivity.getRangeFieldViews().get(formField.shortName);
                                    if (editTextPair == null) {
                                        z2 = false;
                                    } else {
                                        // areFilled() gives the verdict. On failure, each side
                                        // that is empty after trimming gets its own error and
                                        // requests focus, so when both are empty the to-field ends
                                        // up focused because it asks last.
                                        z2 = editTextPair.areFilled();
                                        if (!z2) {
                                            MaterialEditText fromEditText = editTextPair.fromEditText;
                                            int length = StringsKt.trim((CharSequence) String.valueOf(fromEditText.getText())).toString().length();
                                            String str7 = formField.label;
                                            if (length == 0) {
                                                fromEditText.setError(kamFilterActivity.getString(com.evravan.jewelflowpro.R.string.please_enter) + str7);
                                                fromEditText.requestFocus();
                                            }
                                            MaterialEditText toEditText = editTextPair.toEditText;
                                            if (StringsKt.trim((CharSequence) String.valueOf(toEditText.getText())).toString().length() == 0) {
                                                toEditText.setError(kamFilterActivity.getString(com.evravan.jewelflowpro.R.string.to) + str7);
                                                toEditText.requestFocus();
                                            }
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        // The first failing field ends the loop, so later fields are neither
                        // checked nor marked with errors.
                        if (!z2) {
                            z = false;
                            break;
                        }
                    }
                }
                // Parameters are built only when the whole form passes. On failure the method
                // returns, the activity stays open and the previous parameter list is left
                // untouched.
                if (z) {
                    ArrayList arrayList2 = kamFilterActivity.getFilterParams();
                    // The activity's own list is cleared and refilled in place, so afterwards it
                    // holds only this submission's values.
                    arrayList2.clear();
                    // This pass walks every field, visible or not. Only textfield, dropdown and
                    // daterange types add entries, and textfield and dropdown values are added
                    // only when non-empty.
                    int size = arrayList.size();
                    for (int i4 = 0; i4 < size; i4++) {
                        FormField formField2 = arrayList.get(i4);
                        String controlType2 = formField2.controlType;
                        Locale locale2 = Locale.ROOT;
                        String lowerCase5 = controlType2.toLowerCase(locale2);
                        int hashCode = lowerCase5.hashCode();
                        if (hashCode == -1031434259) {
                            if (lowerCase5.equals("textfield")) {
                                MaterialEditText materialEditText3 = kamFilterActivity.getTextFieldViews().get(formField2.shortName);
                                // A textfield with no registered view is treated as empty and so
                                // is left out.
                                String string3 = materialEditText3 != null ? String.valueOf(materialEditText3.getText()) : "";
                                if (string3.length() > 0) {
                                    String str8 = formField2.shortName;
                                    arrayList2.add(new NamedItem(str8, string3));
                                }
                            }
                        } else if (hashCode != -432061423) {
                            if (hashCode == -231872945 && lowerCase5.equals("daterange")) {
                                DateRangePair dateRangePair3 = kamFilterActivity.getDateRangeViews().get(formField2.shortName);
                                // A daterange with no registered pair gets a new pair of blank
                                // TextViews, so isValid() can still be called on it.
                                if (dateRangePair3 == null) {
                                    TextView fromView = new TextView(kamFilterActivity);
                                    TextView toView = new TextView(kamFilterActivity);
                                    dateRangePair3 = new DateRangePair();
                                    dateRangePair3.fromView = fromView;
                                    dateRangePair3.toView = toView;
                                }
                                if (dateRangePair3.isValid()) {
                                    CharSequence text = dateRangePair3.fromView.getText();
                                    String fromDate;
                                    // Null text is sent as an empty string.
                                    if (text == null || (fromDate = text.toString()) == null) {
                                        fromDate = "";
                                    }
                                    // Every daterange field adds its entries under these same two
                                    // fixed keys, not under its short name.
                                    arrayList2.add(new NamedItem("filter_order_from_date", fromDate));
                                    CharSequence text2 = dateRangePair3.toView.getText();
                                    String toDate;
                                    if (text2 == null || (toDate = text2.toString()) == null) {
                                        toDate = "";
                                    }
                                    arrayList2.add(new NamedItem("filter_order_to_date", toDate));
                                }
                            }
                        } else if (lowerCase5.equals("dropdown")) {
                            String str9 = formField2.shortName;
                            String lowerCase6 = str9.toLowerCase(locale2);
                            // The short name is lowercased only for the switch; the original
                            // shortName is still used as the parameter key.
                            switch (lowerCase6) {
                                case "vendor_id":
                                case "filter_client_master_id":
                                case "category_id":
                                    // These three dropdowns are multi-select. Ids are joined with
                                    // "," under the short name, and display names are joined with
                                    // ", " under a second key built from the short name and
                                    // "_name". For example, ids 4 and 9 named A and B give "4,9"
                                    // and "A, B".
                                    MultiSelectField multiSelection = kamFilterActivity.getMultiSelectViews().get(formField2.shortName);
                                    if (multiSelection != null && !multiSelection.idList.isEmpty()) {
                                        String str10 = formField2.shortName;
                                        String joinToString = String.join(",", multiSelection.idList);
                                        arrayList2.add(new NamedItem(str10, joinToString));
                                        String appendSuffix = UrlBuilder.appendSuffix(formField2.shortName, "_name");
                                        String joinToString2 = String.join(", ", multiSelection.displayNameList);
                                        arrayList2.add(new NamedItem(appendSuffix, joinToString2));
                                    }
                                    break;
                                case "filter_retailer_id":
                                    // Retailer and distributor values come from the same activity
                                    // fields that validation checked.
                                    if (kamFilterActivity.getDefaultSearchText().length() > 0) {
                                        String str11 = formField2.shortName;
                                        String str12 = kamFilterActivity.getDefaultSearchText();
                                        arrayList2.add(new NamedItem(str11, str12));
                                    }
                                    break;
                                case "filter_distributor_id":
                                    if (kamFilterActivity.getDistributorClientId().length() > 0) {
                                        String str13 = formField2.shortName;
                                        String str14 = kamFilterActivity.getDistributorClientId();
                                        arrayList2.add(new NamedItem(str13, str14));
                                    }
                                    break;
                                default:
                                    // Other dropdowns take their value from the button selector
                                    // when the catalogue-selection setting is button or
                                    // buttonflow. Otherwise they use the selected item of the
                                    // spinner from the retailer spinner map. A missing view or a
                                    // null selection yields an empty string, which is then
                                    // skipped.
                                    String str15 = AppSession.getInstance().settings.get("oms_app_catalogue_selection_based_on");
                                    String lowerCase7;
                                    if (str15 != null) {
                                        lowerCase7 = str15.toLowerCase(locale2);
                                    } else {
                                        lowerCase7 = "";
                                    }
                                    String str;
                                    if (!lowerCase7.equals("button") && !lowerCase7.equals("buttonflow")) {
                                        Spinner spinner2 = kamFilterActivity.getRetailerSpinners().get(formField2.shortName);
                                        Object selectedItem;
                                        if (spinner2 == null || (selectedItem = spinner2.getSelectedItem()) == null || (str = selectedItem.toString()) == null) {
                                            str = "";
                                        }
                                    } else {
                                        ButtonSelector buttonSelector3 = kamFilterActivity.getDropdownButtons().get(formField2.shortName);
                                        if (buttonSelector3 == null || (str = buttonSelector3.getSelectedValue()) == null) {
                                            str = "";
                                        }
                                    }
                                    if (str.length() > 0) {
                                        String str16 = formField2.shortName;
                                        arrayList2.add(new NamedItem(str16, str));
                                    }
                                    break;
                            }
                        }
                    }
                    AppLogger.logDebug("Kam filterParams", "filterParams: " + arrayList2);
                    Intent intent = new Intent();
                    intent.putExtra("filterParams", arrayList2);
                    Unit unit = Unit.INSTANCE;
                    // Result code -1 is Activity.RESULT_OK. The caller receives the list as the
                    // "filterParams" extra, and finish() then closes the filter screen.
                    kamFilterActivity.setResult(-1, intent);
                    kamFilterActivity.finish();
                    return;
                }
                return;
            default:
                int i5 = KamFilterActivity.DEFAULT_VALUE;
                // Any non-zero action opens the client/vendor screen with fromcome=client and
                // mode=new. No finish() follows, so this screen stays on the back stack.
                Intent intent2 = new Intent(kamFilterActivity, (Class<?>) AddClientVendorActivity.class);
                intent2.putExtra("fromcome", "client");
                intent2.putExtra("mode", "new");
                kamFilterActivity.startActivity(intent2);
                return;
        }
    }
}
