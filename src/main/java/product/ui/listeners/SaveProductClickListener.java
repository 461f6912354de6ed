/*
 * Validates the dynamic product form and then saves it. It first enforces the image-required
 * setting. Then it walks the field definitions in order, checking only visible, required fields by
 * type, and stops at the first failure after showing an error, a toast or moving focus. If
 * validation passes and the mfg code field is shown, the code is first checked for uniqueness on
 * the server, and UniqueCodeCheckCallback submits on success; otherwise the product is submitted
 * at once.
 */
package product.ui.listeners;

import android.util.Patterns;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.config.RemoteConfigHelper;
import app.config2.ThemeConfig;
import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.EditTextPair;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.common.models.SpinnerPair;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;
import urls.UrlBuilder;
import network.ApiClient;

import java.util.HashMap;

/** Validates all form fields and submits the product to the server. */
public final class SaveProductClickListener implements View.OnClickListener {
    public final AddUpdateProductActivity activity;

    public SaveProductClickListener(AddUpdateProductActivity host) {
        this.activity = host;
    }

    @Override
    public void onClick(View v) {
        int i = AddUpdateProductActivity.DEFAULT_ZERO;
        AddUpdateProductActivity host = activity;
        // Becomes true once a visible field passes; any failed check stops with false
        boolean noErrors = false;
        // Images are required only when the session setting is Yes in any case. In that branch no
        // field is checked and noErrors stays false, so nothing is saved.
        if (AppSession.getInstance().settings.get("syod_image_required").equalsIgnoreCase("Yes")
                && host.imageItems.size() == 0) {
            ToastHelper.show(host, 1, host.getString(R.string.empty_image));
        } else {
            int j = 0;
            // j indexes fieldDefinitions and hidden fields are skipped. Every failing branch
            // breaks out with noErrors false, which is what stops the save.
            while (true) {
                if (j >= host.fieldDefinitions.size()) break;

                if (host.fieldDefinitions.get(j).visible) {
                } else {
                    j++;
                    continue;
                }

                // A required text field is checked by its validation type. Email and mobile fields
                // get a format check after an emptiness check; any other type gets only the
                // emptiness check through UrlBuilder.isEmpty.
                if (host.fieldDefinitions.get(j).type.equalsIgnoreCase("Textfield")
                        && host.fieldDefinitions.get(j).required.equalsIgnoreCase("1")) {
                    if (host.fieldDefinitions.get(j).validationType.equalsIgnoreCase("email_send_mail")) {
                        String email = host.textFieldsByKey.get(host.fieldDefinitions.get(j).key).getText().toString();
                        if (email == null || email.isEmpty()) {
                            MaterialEditText field7 = host.textFieldsByKey.get(host.fieldDefinitions.get(j).key);
                            // The FormField returned by setErrorAndGet, given the empty-field
                            // message and the field label, supplies the key of the field that
                            // takes focus.
                            MaterialEditText field8 = host.textFieldsByKey.get(((FormField) RemoteConfigHelper.setErrorAndGet(new StringBuilder().append(host.getString(R.string.empty_field)).append(" "), host.fieldDefinitions.get(j).label, field7, host.fieldDefinitions, j)).key);
                            field8.requestFocus();
                            noErrors = false;
                            break;
                        }
                        // Non-empty text must match Android's email address pattern.
                        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                            host.textFieldsByKey.get(host.fieldDefinitions.get(j).key).setError(host.getString(R.string.invalid_email));
                            host.textFieldsByKey.get(host.fieldDefinitions.get(j).key).requestFocus();
                            noErrors = false;
                            break;
                        }
                    } else if (host.fieldDefinitions.get(j).validationType.equalsIgnoreCase("mobile_number")) {
                        String number = host.textFieldsByKey.get(host.fieldDefinitions.get(j).key).getText().toString();
                        if (number == null || number.isEmpty()) {
                            MaterialEditText field10 = host.textFieldsByKey.get(host.fieldDefinitions.get(j).key);
                            MaterialEditText field11 = host.textFieldsByKey.get(((FormField) RemoteConfigHelper.setErrorAndGet(new StringBuilder().append(host.getString(R.string.empty_field)).append(" "), host.fieldDefinitions.get(j).label, field10, host.fieldDefinitions, j)).key);
                            field11.requestFocus();
                            noErrors = false;
                            break;
                        }
                        // The number must be exactly ten digits. "9876543210" passes, while "98765
                        // 43210" fails on the space and "987654321" fails on its length of nine.
                        if (!number.matches("[0-9]+") || number.length() != 10) {
                            host.textFieldsByKey.get(host.fieldDefinitions.get(j).key).setError(host.getString(R.string.invalid_mobile_number));
                            host.textFieldsByKey.get(host.fieldDefinitions.get(j).key).requestFocus();
                            noErrors = false;
                            break;
                        }
                    } else if (UrlBuilder.isEmpty(host.textFieldsByKey.get(host.fieldDefinitions.get(j).key))) {
                        MaterialEditText field5 = host.textFieldsByKey.get(host.fieldDefinitions.get(j).key);
                        MaterialEditText field6 = host.textFieldsByKey.get(((FormField) RemoteConfigHelper.setErrorAndGet(new StringBuilder().append(host.getString(R.string.empty_field)).append(" "), host.fieldDefinitions.get(j).label, field5, host.fieldDefinitions, j)).key);
                        field6.requestFocus();
                        noErrors = false;
                        break;
                    }
                    // Reaching here means this text field passed every check for its validation
                    // type.
                    noErrors = true;
                } else if (host.fieldDefinitions.get(j).type.equalsIgnoreCase("quantity_with_unit")
                        && host.fieldDefinitions.get(j).required.equalsIgnoreCase("1")) {
                    // A required quantity field with no registered view fails without any message.
                    if (host.quantityFieldsByKey.get(host.fieldDefinitions.get(j).key) == null) {
                        noErrors = false;
                        break;
                    }
                    // The quantity's edit text must have content; the error and focus follow the
                    // same pattern as for text fields.
                    if (UrlBuilder.isEmpty(host.quantityFieldsByKey.get(host.fieldDefinitions.get(j).key).editText)) {
                        MaterialEditText field3 = host.quantityFieldsByKey.get(host.fieldDefinitions.get(j).key).editText;
                        MaterialEditText field4 = host.quantityFieldsByKey.get(((FormField) RemoteConfigHelper.setErrorAndGet(new StringBuilder().append(host.getString(R.string.empty_field)).append(" "), host.fieldDefinitions.get(j).label, field3, host.fieldDefinitions, j)).key).editText;
                        field4.requestFocus();
                        noErrors = false;
                        break;
                    }
                    noErrors = true;
                } else if (host.fieldDefinitions.get(j).type.equalsIgnoreCase("Dropdown") && host.fieldDefinitions.get(j).required.equalsIgnoreCase("1")) {
                    // Dropdowns are checked only when the selection mode setting is button or
                    // buttonflow; otherwise this branch leaves noErrors as it was.
                    if (AppSession.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("button") ||
                            AppSession.getInstance().settings.get("catalogue_selection_based_on").equalsIgnoreCase("buttonflow")) {
                        // The check fails only when a selector exists for the key and its selected
                        // value is empty; a key with no selector passes.
                        if (host.buttonSelectorsByKey.get(host.fieldDefinitions.get(j).key) != null &&
                                host.buttonSelectorsByKey.containsKey(host.fieldDefinitions.get(j).key) &&
                                host.buttonSelectorsByKey.get(host.fieldDefinitions.get(j).key).getSelectedValue().equalsIgnoreCase("")) {
                            ToastHelper.show(host, 1, host.getString(R.string.please_select_name) + " " + host.fieldDefinitions.get(j).label);
                            noErrors = false;
                            break;
                        }
                        noErrors = true;
                    }
                } else if (host.fieldDefinitions.get(j).type.equalsIgnoreCase("RangeTextfield")
                        && host.fieldDefinitions.get(j).required.equalsIgnoreCase("1")) {
                    EditTextPair editTextPair = host.rangeTextFieldsByKey.get(host.fieldDefinitions.get(j).key);
                    // Both ends are checked, so each empty end gets its own error. When both are
                    // empty, focus ends on the to field because it is requested last.
                    if (!editTextPair.areFilled()) {
                        if (editTextPair.fromEditText.getText().toString().trim().equalsIgnoreCase("")) {
                            editTextPair.fromEditText.setError(host.getString(R.string.please_enter) + host.fieldDefinitions.get(j).label);
                            editTextPair.fromEditText.requestFocus();
                        }
                        if (editTextPair.toEditText.getText().toString().trim().equalsIgnoreCase("")) {
                            editTextPair.toEditText.setError(host.getString(R.string.please_enter_to) + host.fieldDefinitions.get(j).label);
                            editTextPair.toEditText.requestFocus();
                        }
                        noErrors = false;
                        break;
                    }
                    noErrors = true;
                } else if (host.fieldDefinitions.get(j).type.equalsIgnoreCase("RangeDropdown") && host.fieldDefinitions.get(j).required.equalsIgnoreCase("1")) {
                    SpinnerPair spinnerPair = host.rangeSpinnersByKey.get(host.fieldDefinitions.get(j).key);
                    if (!spinnerPair.isSelectionValid()) {
                        // Only one toast is shown, and the From placeholder is reported ahead of
                        // the To placeholder.
                        if (spinnerPair.fromSpinner.getSelectedItem().equals("From")) {
                            ToastHelper.show(host, 1, host.getString(R.string.please_select_name) + " " + host.fieldDefinitions.get(j).label + " From value");
                        } else if (spinnerPair.toSpinner.getSelectedItem().equals("To")) {
                            ToastHelper.show(host, 1, host.getString(R.string.please_select_name) + " " + host.fieldDefinitions.get(j).label + " To value");
                        }
                        noErrors = false;
                        break;
                    }
                    noErrors = true;
                } else if (host.fieldDefinitions.get(j).type.equalsIgnoreCase("date_picker")
                        && host.fieldDefinitions.get(j).required.equalsIgnoreCase("1")) {
                    TextView field1 = host.dateViewsByKey.get(host.fieldDefinitions.get(j).key);
                    // A missing or empty date view fails without a message.
                    if (field1 == null || field1.getText().toString().isEmpty()) {
                        noErrors = false;
                        break;
                    }
                    noErrors = true;
                } else if (host.fieldDefinitions.get(j).required.equalsIgnoreCase("0")) {
                    noErrors = true;
                }
                j++;
            }
        }
        // If no visible field set noErrors to true, for example when there are no field
        // definitions, nothing is saved and no message appears.
        if (noErrors) {
            if (host.mfgCodeVisible) {
                // With the mfg code shown, a form that lacks an mfg_code text field cannot be
                // saved, and a short toast says so.
                if (host.textFieldsByKey == null || host.textFieldsByKey.isEmpty() || !host.textFieldsByKey.containsKey("mfg_code")) {
                    Toast.makeText(
                            host,
                            host.getString(R.string.mfg_code_not_found),
                            Toast.LENGTH_SHORT
                    ).show();
                    return;
                }

                // The code is sent as typed, without trimming.
                String mfgCode = host.textFieldsByKey.get("mfg_code").getText().toString();
                String url = UrlBuilder.buildUrl(
                        host.requestHelper,
                        new StringBuilder().append(host.requestHelper.baseUrl),
                        "online_api/v3/ManageProduct/check_unique_mfg_code"
                );
                // The uniqueness request carries the typed code, the product id as
                // design_master_id and the brand token as company_code.
                HashMap params = UrlBuilder.singleEntryMap(
                        "mfg_code",
                        mfgCode
                );
                params.put("design_master_id", host.productId);
                params.put("company_code", ThemeConfig.getBrandToken());

                // The save continues in UniqueCodeCheckCallback, so this method returns here
                // instead of submitting.
                ApiClient.postTimed(
                        host,
                        url,
                        params,
                        true,
                        "add product",
                        "ManageProduct/check_unique_mfg_code",
                        new UniqueCodeCheckCallback(host)
                );
                return;
            }

            // Without a visible mfg code there is nothing to check, so the product is submitted
            // directly.
            AddUpdateProductActivity.submitProduct(host);
        }
    }
}
