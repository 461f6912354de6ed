/*
 * Routes clicks from many screens through one listener. The constructor stores a target object and
 * an action id, and onClick switches on the id, casts the target to the type that branch expects
 * and acts on it. Most branches are a single call, such as dismissing a dialog, opening a spinner
 * or going back. The long branch for the multi-order screen first checks the chosen items and each
 * required form field, stopping at the first failure. It then gathers every item image into a
 * batch and starts one upload per image, all reporting to one shared callback.
 */
package app.catalogue;

import app.dispatch.PickerSheet;
import app.dispatch.MultiCallback;

import app.dispatch2.ImagePickerBottomSheet;

import app.handlers.KamMultiOrderCallback;

import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;

import app.presenter.ButtonSelector;

import kam.KamOrderItem;

import app.actions2.UploadCompressedImageCoroutineKt;
import common.BatchItemCallback;
import model.UploadItem;

import app.actions2.AwsS3Config;
import app.actions2.AwsS3Uploader;

import app.catalogue.mode.CatalogueMode;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;


import com.evravan.jewelflowpro.common.models.SpinnerPair;
import com.evravan.jewelflowpro.common.models.EditTextPair;
import com.evravan.jewelflowpro.common.models.SpinnerSelection;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity;
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_pos_scanner.PosScannerActivity;
import com.evravan.jewelflowpro.feature_splash.ui.SplashActivity;
import com.evravan.jewelflowpro.gold_amount_calculator.ui.GoldAmountCalculatorActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;
import com.evravan.jfimagepicker.features.ImagePickerActivity;


import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import app.util3.AppSession;
import app.util3.AppHelpers;
import com.evravan.jewelflowpro.R;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch; ids with no case of their own fall to the default branch.
     */
    public final int actionId;
    /**
     * Must match the type that the actionId branch casts to; a mismatched pair throws
     * ClassCastException only when the view is clicked, not at construction.
     */
    public final Object target;
    public ActionClickListener(final Object target, final int actionId) {
        this.actionId = actionId; this.target = target;
    }
    @Override
    public final void onClick(final View it) {
        switch (actionId) {
            case 0: { ((PdfShareOptionsDialog) target).dismiss(); break; }
            // Hands the click to the picker fragment held by the activity.
            case 1: { final PickerSheet p1 = ((ImagePickerActivity) target).imagePickerFragment; p1.handleActionClick(); break; }
            // Opens the system app-details settings screen for this app, using a package URI built
            // from the activity's package name, with a flag added to the intent before the sheet
            // starts it.
            case 2: { Uri p2; Intent p3; p2 = Uri.fromParts("package", ((PickerSheet) target).requireActivity().getPackageName(), null); p3 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", p2); p3.addFlags(268435456); ((PickerSheet) target).startActivity(p3); break; }
            case 3: { ((ImagePickerBottomSheet) target).dismiss(); break; }
            // Does nothing when no scan code is pending; otherwise shows the product for that
            // code.
            case 4: { final PosScannerActivity p4 = (PosScannerActivity) target; if (p4.getPendingScanCode().length() > 0) p4.showProductDetail(p4.getPendingScanCode()); break; }
            case 7: { final SplashActivity p7 = (SplashActivity) target; p7.showLoading(); break; }
            case 8: {
                /* CreateKamMultiOrderActivity: check the items and the required fields, then upload the item images */
                final CreateKamMultiOrderActivity p8 = (CreateKamMultiOrderActivity) target;
                // The add buttons stay disabled for the whole check so that a second tap cannot
                // start another run. Every early return below turns them back on, while the
                // success path leaves them off once uploads begin.
                p8.setAddButtonsEnabled(false);
                // Primary rows come before secondary fields, so when fields in both lists are
                // invalid the user sees the row's message first.
                final ArrayList<FormField> allFields = new ArrayList<>(CollectionsKt.plus(p8.rows, p8.secondaryFieldList));
                /* Check items */
                if (p8.selectedItems.isEmpty()) {
                    ToastHelper.show(p8, Toast.LENGTH_LONG, "Please add at least one item");
                    p8.setAddButtonsEnabled(true);
                    return;
                }
                /* Validation stops at the first invalid required field; a missing input view counts as invalid */
                boolean isValid = true;
                for (FormField field : allFields) {
                    // Only active fields whose required flag equals "1", ignoring case, are
                    // checked; every other field passes whatever its content.
                    if (!field.active) continue;
                    if (!StringsKt.equals(field.required, "1", true)) continue;
                    // Control types are lower-cased with the root locale, so "TextField" matches
                    // "textfield"; a type with no case below passes without any check.
                    String key = field.controlType.toLowerCase(Locale.ROOT);
                    boolean hasError = false;
                    switch (key) {
                        case "behalf_user_id":
                            // The behalf user counts as unset when its value is "0" or empty; the
                            // client check below uses the same rule.
                            if ("0".equals(p8.pendingValue) || p8.pendingValue.length() == 0) {
                                ToastHelper.show(p8, Toast.LENGTH_LONG, "Please  select " + field.label);
                                hasError = true;
                            }
                            break;
                        case "behalf_client_id":
                            if ("0".equals(p8.selectedClientId) || p8.selectedClientId.length() == 0) {
                                ToastHelper.show(p8, Toast.LENGTH_LONG, "Please  select " + field.label);
                                hasError = true;
                            }
                            break;
                        case "dropdown": {
                            String name = field.label;
                            String typeRaw = field.shortName.toLowerCase(Locale.ROOT);
                            // Distributor and retailer dropdowns need a non-empty selected id; any
                            // other dropdown is checked only under a button-based catalogue
                            // setting.
                            if (typeRaw.equals("distributor")) {
                                if (p8.selectedDistributorId.length() == 0) {
                                    ToastHelper.show(p8, Toast.LENGTH_LONG, p8.getString(R.string.mandatory) + " " + name);
                                    hasError = true;
                                }
                            } else if (typeRaw.equals("retailer")) {
                                if (p8.selectedRetailerId.length() == 0) {
                                    ToastHelper.show(p8, Toast.LENGTH_LONG, p8.getString(R.string.mandatory) + " " + name);
                                    hasError = true;
                                }
                            } else {
                                String catalogueSelBasedOn = AppSession.getInstance()
                                        .settings.get("oms_app_catalogue_selection_based_on");
                                // A missing setting becomes an empty string, which matches neither
                                // mode, so the dropdown passes unchecked.
                                String catalogueSelBasedOnClean = (catalogueSelBasedOn != null)
                                        ? catalogueSelBasedOn.toLowerCase(Locale.ROOT)
                                        : "";
                                // Example: a setting of "ButtonFlow" lower-cases to "buttonflow",
                                // which turns on the check of this field's button group.
                                if (catalogueSelBasedOnClean.equals("button") || catalogueSelBasedOnClean.equals("buttonflow")) {
                                    ButtonSelector btnGrp = p8.buttonGroups.get(field.shortName);
                                    if (btnGrp == null) {
                                        hasError = true;
                                    } else {
                                        String select = btnGrp.getSelectedValue();
                                        if (select.length() == 0) {
                                            ToastHelper.show(p8, Toast.LENGTH_LONG, p8.getString(R.string.mandatory) + " " + name);
                                            hasError = true;
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        case "multiselectdropdown": {
                            ButtonSelector multiBtnGrp = p8.buttonGroups.get(field.shortName);
                            if (multiBtnGrp == null) {
                                hasError = true;
                            } else if (multiBtnGrp.countMode) {
                                ArrayList<String> selected = multiBtnGrp.selectedValues;
                                if (selected == null || selected.isEmpty()) {
                                    ToastHelper.show(p8, Toast.LENGTH_LONG, "Please select at least one " + field.label);
                                    hasError = true;
                                }
                            }
                            break;
                        }
                        case "textfield": {
                            MaterialEditText et = p8.textFields.get(field.shortName);
                            if (et == null) {
                                hasError = true;
                            } else {
                                String label = field.label;
                                String valOpts = field.validationOptions.toLowerCase(Locale.ROOT);
                                String text = String.valueOf(et.getText());
                                // The text is not trimmed, so a value made only of spaces passes
                                // this empty check.
                                if (text.length() == 0) {
                                    et.setError(p8.getString(R.string.error_field_required) + " " + label);
                                    et.requestFocus();
                                    hasError = true;
                                } else if (valOpts.equals("email_send_mail") &&
                                        !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                                    et.setError(p8.getString(R.string.invalid_email));
                                    et.requestFocus();
                                    hasError = true;
                                } else if (valOpts.equals("mobile_number")) {
                                    String numOnly = String.valueOf(et.getText());
                                    Pattern p = Pattern.compile("[0-9]+");
                                    // A mobile number must be digits only and exactly 10 long:
                                    // "98765 43210" fails on the space, and "987654321" fails on
                                    // its length of 9.
                                    if (!p.matcher(numOnly).matches() || numOnly.length() != 10) {
                                        et.setError(p8.getString(R.string.invalid_mobile_number));
                                        et.requestFocus();
                                        hasError = true;
                                    }
                                }
                            }
                            break;
                        }
                        case "rangetextfield": {
                            EditTextPair rangeTF = p8.rangeFields.get(field.shortName);
                            if (rangeTF == null) {
                                hasError = true;
                            } else if (!rangeTF.areFilled()) {
                                // Each side that is blank after trimming gets its own error. When
                                // both are blank, the to side asks for focus last, so focus ends
                                // there.
                                if (StringsKt.trim((CharSequence) String.valueOf(rangeTF.fromEditText.getText())).toString().length() == 0) {
                                    rangeTF.fromEditText.setError(p8.getString(R.string.please_enter) + field.label);
                                    rangeTF.fromEditText.requestFocus();
                                }
                                if (StringsKt.trim((CharSequence) String.valueOf(rangeTF.toEditText.getText())).toString().length() == 0) {
                                    rangeTF.toEditText.setError(p8.getString(R.string.please_enter_to) + field.label);
                                    rangeTF.toEditText.requestFocus();
                                }
                                // The field fails once areFilled is false, even if neither side
                                // was marked above.
                                hasError = true;
                            }
                            break;
                        }
                        case "quantity_with_unit": {
                            SpinnerSelection qtyWithUnit = p8.quantityFields.get(field.shortName);
                            if (qtyWithUnit == null) {
                                hasError = true;
                            } else {
                                String label = field.label;
                                MaterialEditText editText = qtyWithUnit.editText;
                                // Only the quantity text is checked; the unit part is not looked
                                // at here.
                                if (String.valueOf(editText.getText()).length() == 0) {
                                    editText.setError(p8.getString(R.string.error_field_required) + " " + label);
                                    editText.requestFocus();
                                    hasError = true;
                                }
                            }
                            break;
                        }
                        case "rangedropdown": {
                            SpinnerPair rangeDDS = p8.extraFields.get(field.shortName);
                            if (rangeDDS == null) {
                                hasError = true;
                            } else if (!rangeDDS.isSelectionValid()) {
                                // The message names the missing bound by the spinner that still
                                // shows its "From" or "To" placeholder, checking the from side
                                // first. If neither shows a placeholder, the field still fails but
                                // no message is shown.
                                if ("From".equals(rangeDDS.fromSpinner.getSelectedItem()))
                                    ToastHelper.show(p8, Toast.LENGTH_LONG,
                                            p8.getString(R.string.mandatory) + " " + field.label + p8.getString(R.string.min_value_is_required));
                                else if ("To".equals(rangeDDS.toSpinner.getSelectedItem()))
                                    ToastHelper.show(p8, Toast.LENGTH_LONG,
                                            p8.getString(R.string.mandatory) + " " + field.label + p8.getString(R.string.max_value_is_required));
                                hasError = true;
                            }
                            break;
                        }
                        case "date_picker": {
                            TextView dateF = p8.dateFields.get(field.shortName);
                            // A date field with no view or with empty text fails without any
                            // message.
                            if (dateF == null || dateF.getText().toString().length() == 0) {
                                hasError = true;
                            }
                            break;
                        }
                    }
                    // Leaving the loop on the first error means only one field's message is shown
                    // per tap.
                    if (hasError) { isValid = false; break; }
                }
                if (!isValid) {
                    p8.setAddButtonsEnabled(true);
                    return;
                }
                // The progress dialog goes up only after every required field has passed, and it
                // stays up while the uploads run.
                LoaderDialog.getInstance().showLoadingWithMessage(p8, p8.getString(R.string.uplodaing_image));
                ArrayList<UploadItem> pending = new ArrayList<>();
                for (Object entry : p8.selectedItems) {
                    KamOrderItem item = (KamOrderItem) entry;
                    // Every image key of every selected item is queued; null image entries are
                    // skipped, and each key goes into the upload item together with the image's
                    // local URI and the base URL.
                    for (String imageKey : item.images.keySet()) {
                        ImageItem image = item.images.get(imageKey);
                        if (image != null) {
                            Uri localUri = image.getLocalImageUri();
                            // Creates the shared helper on first use, before the static base-URL
                            // lookup.
                            if (AppHelpers.instance == null) {
                                AppHelpers.instance = new AppHelpers();
                            }
                            String baseUrl = AppHelpers.getOrderImagesBaseUrl();
                            pending.add(new UploadItem(localUri, imageKey, baseUrl));
                        }
                    }
                }
                KamMultiOrderCallback multiCb = new KamMultiOrderCallback(p8);
                if (!pending.isEmpty()) {
                    for (UploadItem img : pending) {
                        // Each image gets its own batch callback, built from the whole pending
                        // list and the shared order callback, and one compressed upload is started
                        // per image.
                        BatchItemCallback cb = AwsS3Config.createUploadItem(img, pending, multiCb);
                        UploadCompressedImageCoroutineKt.uploadCompressedImage(new AwsS3Uploader(p8, cb),
                                img.awsPath, img.filename, img.uri);
                    }
                } else {
                    // With no images to upload, the order callback is called at once, so the flow
                    // goes on without any uploads.
                    multiCb.onUploadResult();
                }
                break;
            }
            // The target here is the spinner itself; performClick opens its choices.
            case 9: { /* KamFilterActivity: spinner click */ ((Spinner) target).performClick(); break; }
            case 11: { final GoldAmountCalculatorActivity p11 = (GoldAmountCalculatorActivity) target; p11.onBackPressed(); break; }
            // Every id without its own case, including 5, 6 and 10, lands here, so its target must
            // be the catalogue list. Opens the add screen with mode "ADD_CATALOGUE" (the enum's
            // name) and an empty catalogue id.
            default: { /* CatalogueListActivity: navigate to add catalogue */ final CatalogueListActivity p11 = (CatalogueListActivity) target; final CatalogueMode mode = CatalogueMode.ADD_CATALOGUE; final Context ctx = (Context) p11; final Intent i = new Intent(ctx, AddCatalogueActivity.class); i.putExtra("mode", mode.name()); i.putExtra("catalogue_id", ""); ctx.startActivity(i); break; }
        }
    }
}
