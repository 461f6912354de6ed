/*
 * Callbacks for AddCatalogueActivity, chosen by mode. Mode 0 takes the Result of loading a
 * catalogue. It copies the JSON fields into the form widgets and into the activity's string
 * fields, which the switch listeners also write. Any other mode takes the ActivityResult from the
 * user or client selection screen and submits the chosen ids. JSONException from a missing key is
 * rethrown unchecked through sneakyThrow, because invoke cannot declare it.
 */
package app.catalogue3;

import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.i_2;

import app.util3.ViewUtils;
import app.util3.AppSession;
import app.util3.Result;

import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.binding.CatalogueBinding;

/**
 * Callbacks of {@link AddCatalogueActivity}: mode {@code 0} fills the form from the
 * loaded catalogue, any other mode handles the result of the user selection screen.
 */
public final class AddCatalogueEventHandler implements Function1 {

    /**
     * 0 means a catalogue load Result; any other value means an ActivityResult from the selection
     * screen.
     */
    public final int mode;
    public final AddCatalogueActivity activity;

    public AddCatalogueEventHandler(AddCatalogueActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object arg) {
        // Each getString below throws JSONException if its key is absent, and that ends the fill
        // part-way through the form.
        try {
            AddCatalogueActivity a = activity;
            switch (mode) {
                case 0: {
                    final Result result = (Result) arg;
                    ViewUtils.setLoading(a, false);
                    if (result instanceof Result.Success) {
                        JSONObject json = (JSONObject) ((Result.Success) result).data;
                        CatalogueBinding b = a.binding;
                        b.etCatalogueName.getEdittext().setText(json.getString("catalogue_name"));
                        b.etMobileNo.getEdittext().setText(json.getString("mobile_no"));
                        // optString gives an empty string when the key is absent, so the length
                        // check below treats it as no expiry.
                        a.expiryDate = json.optString("expiry_date");
                        // An empty value or the all-zero timestamp both mean no expiry; expiryDate
                        // is reset to "" so both cases are stored the same way.
                        if (a.expiryDate.length() == 0 || Intrinsics.areEqual(a.expiryDate, "0000-00-00 00:00:00")) {
                            b.tvExpiryDateValue.setText("Never Expire");
                            a.expiryDate = "";
                        } else {
                            // The date is re-read from the stored 24-hour pattern into a 12-hour
                            // pattern with an AM/PM marker, for example 14:30:00 shown as 02:30
                            // PM.
                            String formatted = i_2.reformatDate("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm a", a.expiryDate);
                            b.tvExpiryDateValue.setText(formatted);
                        }

                        if (json.has("product_count")) {
                            // userCount keeps its earlier value when the key is absent, and it
                            // must parse as an integer below or NumberFormatException escapes.
                            a.userCount = json.getString("product_count");
                        }

                        if (Intrinsics.areEqual(json.getString("catalogue_type"), "1")) {
                            // If the catalogue already has products, the picker is cut down to the
                            // current type alone, so the type can no longer be switched; either
                            // way the current type is selected. A catalogue_type other than "1" or
                            // "2" leaves catalogueType unchanged.
                            if (Integer.parseInt(a.userCount) > 0) {
                                if (a.catalogueTypePicker != null) {
                                    a.catalogueTypePicker.replaceItems(kotlin.collections.CollectionsKt.arrayListOf("Design Based"));
                                }
                            }
                            if (a.catalogueTypePicker != null) {
                                a.catalogueTypePicker.selectValue("Design Based");
                            }
                            a.catalogueType = "1";
                        } else if (Intrinsics.areEqual(json.getString("catalogue_type"), "2")) {
                            if (Integer.parseInt(a.userCount) > 0) {
                                if (a.catalogueTypePicker != null) {
                                    a.catalogueTypePicker.replaceItems(kotlin.collections.CollectionsKt.arrayListOf("Inventory Based"));
                                }
                            }
                            if (a.catalogueTypePicker != null) {
                                a.catalogueTypePicker.selectValue("Inventory Based");
                            }
                            a.catalogueType = "2";
                        }

                        // Defaults to "0" when absent; a non-numeric value throws
                        // NumberFormatException, which the JSONException catch does not handle.
                        int accessLevel = Integer.parseInt(json.optString("access_level", "0"));
                        a.selectTab(accessLevel);

                        // The ids are joined with commas, for example [5, 9, 12] becomes "5,9,12";
                        // a missing array gives "". AddCatalogueNavigationAction passes this
                        // summary to the selection screen as "selectedIds".
                        JSONArray selectedUserIds = json.optJSONArray("selected_user_id");
                        StringBuilder selectedIds = new StringBuilder();
                        if (selectedUserIds != null) {
                            for (int i = 0; i < selectedUserIds.length(); i++) {
                                selectedIds.append(selectedUserIds.optString(i));
                                if (i < selectedUserIds.length() - 1) {
                                    selectedIds.append(",");
                                }
                            }
                        }
                        a.selectedSummary = selectedIds.toString();

                        if (Intrinsics.areEqual(a.selectedTab, "2")) {
                            ViewUtils.show(b.tvHighlight);
                            // Shows how many user ids were selected, or 0 when the array is
                            // missing.
                            b.tvHighlight.setText(String.valueOf(selectedUserIds != null ? selectedUserIds.length() : "0"));
                        }

                        // The send_whom codes map to picker labels: "1" All User, "3" Selective
                        // Users, "4" Selective Clients, "6" Show To Me. Any other code leaves
                        // sendWhom and allUserLabel as they were.
                        if (Intrinsics.areEqual(json.getString("send_whom"), "1")) {
                            if (a.sendWhomPicker != null) {
                                a.sendWhomPicker.selectValue("All User");
                            }
                            a.sendWhom = "1";
                            a.allUserLabel = "All User";
                        } else if (Intrinsics.areEqual(json.getString("send_whom"), "3")) {
                            a.allUserLabel = "Selective Users";
                            if (a.sendWhomPicker != null) {
                                a.sendWhomPicker.selectValue("Selective Users");
                            }
                            a.sendWhom = "3";
                        } else if (Intrinsics.areEqual(json.getString("send_whom"), "4")) {
                            a.allUserLabel = "Selective Clients";
                            if (a.sendWhomPicker != null) {
                                a.sendWhomPicker.selectValue("Selective Clients");
                            }
                            a.sendWhom = "4";
                        } else if (Intrinsics.areEqual(json.getString("send_whom"), "6")) {
                            if (a.sendWhomPicker != null) {
                                a.sendWhomPicker.selectValue("Show To Me");
                            }
                            a.sendWhom = "6";
                            a.allUserLabel = "Show To Me";
                        }
                        if (!a.isQuickLinkMode()) {
                            // Outside quick-link mode, the two selective audiences label the
                            // button "Next" and every other audience labels it "Submit".
                            boolean selective = Intrinsics.areEqual(a.sendWhom, "3") || Intrinsics.areEqual(a.sendWhom, "4");
                            b.btnSubmit.setText(selective ? "Next" : "Submit");
                        }

                        // Receives whatever allUserLabel holds, which is the previous label if
                        // send_whom matched no branch above.
                        a.applyAccessOption(a.allUserLabel);

                        // Each flag is handled the same way: "0" or "1" sets the switch and its
                        // string field together, and any other value leaves both untouched.
                        if (Intrinsics.areEqual(json.getString("show_catalogue_in_app"), "0")) {
                            b.switchShowInApp.setChecked(false);
                            a.showInApp = "0";
                        } else if (Intrinsics.areEqual(json.getString("show_catalogue_in_app"), "1")) {
                            b.switchShowInApp.setChecked(true);
                            a.showInApp = "1";
                        }

                        if (Intrinsics.areEqual(json.getString("show_in_offline"), "0")) {
                            b.switchOffline.setChecked(false);
                            a.showInOffline = "0";
                        } else if (Intrinsics.areEqual(json.getString("show_in_offline"), "1")) {
                            b.switchOffline.setChecked(true);
                            a.showInOffline = "1";
                        }

                        if (Intrinsics.areEqual(json.getString("show_on_home_screen"), "0")) {
                            b.switchShowOnHome.setChecked(false);
                            a.showOnHomeScreen = "0";
                        } else if (Intrinsics.areEqual(json.getString("show_on_home_screen"), "1")) {
                            b.switchShowOnHome.setChecked(true);
                            a.showOnHomeScreen = "1";
                        }

                        // The secured and new-registration keys are read only when the session
                        // preference "my_cat_v2" equals "1", ignoring case, so their absence
                        // throws only in that case.
                        if (kotlin.text.StringsKt.equals(AppSession.getInstance().preferences.get("my_cat_v2"), "1", true)) {
                            if (Intrinsics.areEqual(json.getString("is_secured"), "0")) {
                                b.switchSecured.setChecked(false);
                                a.isSecured = "0";
                            } else if (Intrinsics.areEqual(json.getString("is_secured"), "1")) {
                                b.switchSecured.setChecked(true);
                                a.isSecured = "1";
                            }
                            if (Intrinsics.areEqual(json.getString("allow_new_registration"), "0")) {
                                b.switchAllowNewRegistration.setChecked(false);
                                a.allowNewRegistration = "0";
                            } else if (Intrinsics.areEqual(json.getString("allow_new_registration"), "1")) {
                                b.switchAllowNewRegistration.setChecked(true);
                                a.allowNewRegistration = "1";
                            }
                        }
                    } else if (result instanceof Result.Error) {
                        // On a load error only a toast is shown, and the form keeps its current
                        // values.
                        Toast.makeText(a, ((Result.Error) result).message.resolve(a), Toast.LENGTH_SHORT).show();
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    ActivityResult result = (ActivityResult) arg;
                    // -1 is Activity.RESULT_OK; any other result code, or a missing Intent, shows
                    // the same prompt to select a user.
                    if (result.getResultCode() == -1) {
                        Intent intent = result.getData();
                        if (intent != null) {
                            String selectedIds = intent.getStringExtra("selectedIds");
                            int selectedCount = intent.getIntExtra("selectedCount", 0);
                            // Submitting needs a non-empty comma-separated id string and a count
                            // above zero; a count that is missing defaults to 0 and is rejected.
                            if (selectedIds != null && selectedIds.length() != 0 && selectedCount > 0) {
                                a.submit(selectedIds);
                            } else {
                                Toast.makeText(a, "Please select at lease one user", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(a, "Please select at lease one user", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(a, "Please select at lease one user", Toast.LENGTH_SHORT).show();
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (JSONException e) {
            // Rethrows the checked JSONException unchanged as seen by callers, with no wrapper.
            throw sneakyThrow(e);
        }
    }

    /** Rethrows a checked exception unchanged, without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
