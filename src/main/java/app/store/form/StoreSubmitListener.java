/*
 * Validates the dynamic store form on StoreEdit, then either uploads new images or submits
 * directly. Fields are walked in formFields order, and each accepted field of a handled type
 * appends one value to storeEdit.fieldValues. The first failing field is reported and the method
 * returns, leaving fieldValues partly filled. When all fields pass, each local image gets a
 * generated name and an UploadItem, and every upload is started with a shared ItemClickCallback
 * that holds the joined names. With no local images, submitLocatorUpdate is called with the first
 * image's name.
 */
package app.store.form;

import android.net.Uri;
import android.util.Patterns;
import android.view.View;

import app.callbacks.ItemClickCallback;

import model.UploadItem;
import common.BatchItemCallback;

import app.actions2.AwsS3Config;
import app.actions2.AwsS3Uploader;
import helpers.FormHelpers;
import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;
import app.util3.AppHelpers;
import app.util3.AppSession;
import app.util3.SessionManager;
import app.views.ViewHelpers;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.feature_store.StoreEdit;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import urls.UrlBuilder;

public final class StoreSubmitListener implements View.OnClickListener {
    public final StoreEdit storeEdit;

    public StoreSubmitListener(StoreEdit storeEdit) {
        this.storeEdit = storeEdit;
    }

    @Override
    public final void onClick(View v) {
        // Both lists are reset on every tap, so a retried submit does not carry values from an
        // earlier failed attempt.
        this.storeEdit.fieldKeys = new ArrayList<>();
        this.storeEdit.fieldValues = new ArrayList<>();
        // At least one image is required, and this check runs before any field is read.
        if (this.storeEdit.storeItems.size() == 0) {
            ToastHelper.show(this.storeEdit, 1, "Please select image");
            return;
        }
        for (int i = 0; i < this.storeEdit.formFields.size(); i++) {
            // type and required are compared ignoring case, and required is expected to be "1" or
            // "0". A Textfield with any other required value matches no branch and adds nothing.
            if (this.storeEdit.formFields.get(i).type.equalsIgnoreCase("Textfield") && this.storeEdit.formFields.get(i).required.equalsIgnoreCase("1")) {
                if (this.storeEdit.formFields.get(i).inputType.equalsIgnoreCase("email")) {
                    // Each FormField.key must have a matching view in textFields, and likewise in
                    // spinnerFields or datePickerFields for those types.
                    String email = this.storeEdit.textFields.get(this.storeEdit.formFields.get(i).key).getText().toString();
                    if (email == null || email.equals("")) {
                        // The FormField returned by setErrorAndGet decides which view takes focus.
                        this.storeEdit.textFields.get(((FormField) FormHelpers.setErrorAndGet(new StringBuilder().append(this.storeEdit.getString(R.string.store_enter)).append(" "), this.storeEdit.formFields.get(i).label, this.storeEdit.textFields.get(this.storeEdit.formFields.get(i).key), this.storeEdit.formFields, i)).key).requestFocus();
                        return;
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        this.storeEdit.textFields.get(this.storeEdit.formFields.get(i).key).setError(this.storeEdit.getString(R.string.invalidEmailError));
                        this.storeEdit.textFields.get(this.storeEdit.formFields.get(i).key).requestFocus();
                        return;
                    } else {
                        this.storeEdit.fieldValues.add(email);
                    }
                } else if (this.storeEdit.textFields.get(this.storeEdit.formFields.get(i).key).getText().toString() == null || ViewHelpers.isEmptyField(this.storeEdit.textFields.get(this.storeEdit.formFields.get(i).key))) {
                    this.storeEdit.textFields.get(((FormField) FormHelpers.setErrorAndGet(new StringBuilder().append(this.storeEdit.getString(R.string.store_enter)).append(" "), this.storeEdit.formFields.get(i).label, this.storeEdit.textFields.get(this.storeEdit.formFields.get(i).key), this.storeEdit.formFields, i)).key).requestFocus();
                    return;
                } else {
                    if (this.storeEdit.formFields.get(i).key.equalsIgnoreCase("full_name")) {
                        this.storeEdit.textFields.get(this.storeEdit.formFields.get(i).key).getText().toString();
                    }
                    this.storeEdit.fieldValues.add(this.storeEdit.textFields.get(this.storeEdit.formFields.get(i).key).getText().toString());
                }
            } else if (this.storeEdit.formFields.get(i).type.equalsIgnoreCase("Textfield") && this.storeEdit.formFields.get(i).required.equalsIgnoreCase("0")) {
                // A blank optional text field still contributes an empty string, so it keeps its
                // slot in fieldValues.
                if (this.storeEdit.textFields.get(this.storeEdit.formFields.get(i).key).getText().toString() == null || ViewHelpers.isEmptyField(this.storeEdit.textFields.get(this.storeEdit.formFields.get(i).key))) {
                    this.storeEdit.fieldValues.add("");
                } else {
                    this.storeEdit.fieldValues.add(this.storeEdit.textFields.get(this.storeEdit.formFields.get(i).key).getText().toString());
                }
            } else if (this.storeEdit.formFields.get(i).type.equalsIgnoreCase("Country")) {
                if (this.storeEdit.formFields.get(i).required.equalsIgnoreCase("1")) {
                    // Country, State and City read codes held on StoreEdit rather than views from
                    // the maps. When optional, the code is added as is, even when it is null.
                    String str = this.storeEdit.selectedCountryCode;
                    if (str == null || str.isEmpty()) {
                        ToastHelper.show(this.storeEdit, 1, this.storeEdit.getString(R.string.profile_country));
                        return;
                    } else {
                        this.storeEdit.fieldValues.add(this.storeEdit.selectedCountryCode);
                    }
                } else {
                    this.storeEdit.fieldValues.add(this.storeEdit.selectedCountryCode);
                }
            } else if (this.storeEdit.formFields.get(i).type.equalsIgnoreCase("State")) {
                if (this.storeEdit.formFields.get(i).required.equalsIgnoreCase("1")) {
                    String str2 = this.storeEdit.stateCode;
                    // For State and City, "0" also counts as unselected. That is the key of the
                    // placeholder entry DropdownLoadCallback puts at index 0.
                    if (str2 == null || str2.isEmpty() || this.storeEdit.stateCode.equalsIgnoreCase("0")) {
                        ToastHelper.show(this.storeEdit, 1, this.storeEdit.getString(R.string.profile_select_state));
                        return;
                    } else {
                        this.storeEdit.fieldValues.add(this.storeEdit.stateCode);
                    }
                } else {
                    this.storeEdit.fieldValues.add(this.storeEdit.stateCode);
                }
            } else if (this.storeEdit.formFields.get(i).type.equalsIgnoreCase("City")) {
                if (this.storeEdit.formFields.get(i).required.equalsIgnoreCase("1")) {
                    String str3 = this.storeEdit.cityCode;
                    if (str3 == null || str3.isEmpty() || this.storeEdit.cityCode.equalsIgnoreCase("0")) {
                        ToastHelper.show(this.storeEdit, 1, this.storeEdit.getString(R.string.profile_select_city));
                        return;
                    } else {
                        this.storeEdit.fieldValues.add(this.storeEdit.cityCode);
                    }
                } else {
                    this.storeEdit.fieldValues.add(this.storeEdit.cityCode);
                }
            } else if (this.storeEdit.formFields.get(i).type.equalsIgnoreCase("Dropdown")) {
                // Dropdowns have no required check, and the selected item's text is stored.
                this.storeEdit.fieldValues.add(this.storeEdit.spinnerFields.get(this.storeEdit.formFields.get(i).key).getSelectedItem().toString());
            } else if (this.storeEdit.formFields.get(i).type.equalsIgnoreCase("Datepicker")) {
                if (this.storeEdit.formFields.get(i).required.equalsIgnoreCase("1")) {
                    // A date text that is empty, or that contains "select" when lower-cased,
                    // counts as unset.
                    if (this.storeEdit.datePickerFields.get(this.storeEdit.formFields.get(i).key).getText().toString().equalsIgnoreCase("") || this.storeEdit.datePickerFields.get(this.storeEdit.formFields.get(i).key).getText().toString().toLowerCase().contains("select")) {
                        ToastHelper.show(this.storeEdit, 1, this.storeEdit.getString(R.string.profile_select) + this.storeEdit.formFields.get(i).label);
                        return;
                    } else {
                        this.storeEdit.fieldValues.add(this.storeEdit.datePickerFields.get(this.storeEdit.formFields.get(i).key).getText().toString());
                    }
                } else if (this.storeEdit.datePickerFields.get(this.storeEdit.formFields.get(i).key).getText().toString().equalsIgnoreCase("") || this.storeEdit.datePickerFields.get(this.storeEdit.formFields.get(i).key).getText().toString().toLowerCase().contains("select")) {
                    this.storeEdit.fieldValues.add("");
                } else {
                    this.storeEdit.fieldValues.add(this.storeEdit.datePickerFields.get(this.storeEdit.formFields.get(i).key).getText().toString());
                }
            } else if (this.storeEdit.formFields.get(i).type.equalsIgnoreCase("Telephone")) {
                String str4 = this.storeEdit.textFields.get(this.storeEdit.formFields.get(i).key).getText().toString();
                // An empty number is accepted. A non-empty one must pass i_2.isValidPhoneNumber against
                // phoneCountryNameCode. In both cases the stored value comes from i_2.getCountryCode.
                if (str4 == null || str4.length() <= 0 || androidx.lifecycle.i_2.isValidPhoneNumber(str4, this.storeEdit.phoneCountryNameCode)) {
                    this.storeEdit.fieldValues.add(androidx.lifecycle.i_2.getCountryCode(str4, this.storeEdit.phoneCountryNameCode));
                } else {
                    this.storeEdit.textFields.get(this.storeEdit.formFields.get(i).key).setError(this.storeEdit.getString(R.string.invalidPhoneError));
                    this.storeEdit.textFields.get(this.storeEdit.formFields.get(i).key).requestFocus();
                    return;
                }
            }
        }
        // Holds one UploadItem for each local image.
        ArrayList arrayList = new ArrayList();
        // Generated upload names of the local images, joined with "@@"
        StringBuilder sb = new StringBuilder();
        // Only local images are uploaded and named here. Remote images add nothing to sb.
        for (int i2 = 0; i2 < this.storeEdit.storeItems.size(); i2++) {
            if (this.storeEdit.storeItems.get(i2).isLocalImage) {
                // Names take the form android_<user_id>-<six digits>.jpeg. For user 42 and a draw
                // of 123456, this gives android_42-123456.jpeg.
                StringBuilder nameBuilder = new StringBuilder("android_").append(SessionManager.ConfigStore.getString(SessionManager.instance, "user_id")).append("-");
                if (AppHelpers.instance == null) {
                    AppHelpers.instance = new AppHelpers();
                }
                String sb2 = nameBuilder.append(AppHelpers.randomSixDigitNumber()).append(".jpeg").toString();
                sb.append(sb2);
                // Every name is followed by "@@", so the joined string ends with the separator.
                // Two images give "a.jpeg@@b.jpeg@@".
                sb.append("@@");
                Uri uri = this.storeEdit.storeItems.get(i2).getLocalImageUri();
                if (AppHelpers.instance == null) {
                    AppHelpers.instance = new AppHelpers();
                }
                // The destination starts from the configured bucket name. When
                // unified_jewelkam_bucket is "1", a fixed lower-cased segment is added after a
                // slash, and UrlBuilder.appendPath then adds /store_locator.
                String str5 = AppSession.getInstance().configValues.get("jewelkam_bucket_name");
                String lowerCase = "EXAMPLECO".toLowerCase(Locale.ROOT);
                if (Objects.equals(AppSession.getInstance().configValues.get("unified_jewelkam_bucket"), "1")) {
                    str5 = FormHelpers.concat(str5, "/", lowerCase);
                }
                arrayList.add(new UploadItem(uri, sb2, UrlBuilder.appendPath(str5, "/store_locator")));
            }
        }
        String sb3 = sb.toString();
        // The loader is shown before the branch, so both the upload path and the direct
        // submitLocatorUpdate start with it visible.
        LoaderDialog.getInstance().showLoading(this.storeEdit);
        // sb3 is non-empty exactly when at least one image is local, since every local image adds
        // its name.
        if (sb3 != null && !sb3.isEmpty()) {
            // A single ItemClickCallback is shared by all uploads and carries the full joined name
            // string.
            ItemClickCallback itemClickCallback = new ItemClickCallback(this.storeEdit, sb3, 12);
            int size = arrayList.size();
            int index = 0;
            while (index < size) {
                UploadItem pendingImage = (UploadItem) arrayList.get(index);
                index++;
                // Each per-upload BatchItemCallback is built from the item, the whole list and the
                // shared callback.
                BatchItemCallback createUploadItem = AwsS3Config.createUploadItem(pendingImage, arrayList, itemClickCallback);
                StoreEdit storeEdit2 = this.storeEdit;
                AwsS3Uploader uploader = new AwsS3Uploader(storeEdit2, createUploadItem);
                // Each upload gets its own AwsS3Uploader.
                uploader.uploadImage(pendingImage.uri, pendingImage.awsPath, pendingImage.filename);
            }
        } else if (this.storeEdit.storeItems.size() > 0) {
            this.storeEdit.submitLocatorUpdate(this.storeEdit.storeItems.get(0).name);
        } else {
            this.storeEdit.submitLocatorUpdate("");
        }
    }
}
