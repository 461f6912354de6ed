/*
 * Checks and saves the EditProfile form when its save control is tapped. It walks
 * activity.formFields in order and stops at the first field that fails, showing an error on the
 * field or a toast. As it goes, it fills the activity's extraKeys and extraValues lists. If every
 * field passes, it shows the loader. It then either calls EditProfile.submitProfile at once or
 * first uploads each chosen profile photo and lets the upload callback call submitProfile. All the
 * state it writes is held on the activity.
 */
package com.evravan.jewelflowpro.feature_account;

import android.content.Context;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;

import callback.BatchUploadCallback;
import common.BatchItemCallback;
import model.UploadItem;
import app.config.RemoteConfigHelper;
import app.util3.AppHelpers;
import app.util3.AppSession;
import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;
import kotlin.jvm.internal.Intrinsics;
import urls.UrlBuilder;
import app.actions2.AwsS3Uploader;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.common.models.PendingImage;
import com.evravan.jewelflowpro.common.models.ProfilePhotoHolder;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

public final class ProfileSaveClickListener implements View.OnClickListener {
    public final EditProfile activity;

    public ProfileSaveClickListener(EditProfile editProfile) {
        this.activity = editProfile;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean isValid;
        ArrayList<String> names = new ArrayList<>();
        EditProfile editProfile = this.activity;
        // Both lists are replaced with new empty ones on every tap, so values from an earlier
        // failed attempt do not remain.
        editProfile.extraKeys = names;
        editProfile.extraValues = new ArrayList<>();
        // Keys come from every field except the "Label" and "ProfilePic" types, in form order.
        // Values are added later in the same order. So any type that gets a key here must add
        // exactly one value in the loop below, or the positions of keys and values stop lining up.
        for (int i = 0; i < this.activity.formFields.size(); i++) {
            FormField formField = this.activity.formFields.get(i);
            if (!formField.type.equalsIgnoreCase("Label") && !formField.type.equalsIgnoreCase("ProfilePic")) {
                this.activity.extraKeys.add(formField.key);
            }
        }
        int index = 0;
        boolean fieldsValid = true;
        // The loop only ends by break. When a field fails, isValid is false. After the last field,
        // isValid takes fieldsValid, which starts true and is only ever set to true.
        while (true) {
            if (index >= this.activity.formFields.size()) {
                isValid = fieldsValid;
                break;
            }
            // A required "Textfield" whose input type is "email" must be non-empty and match
            // Patterns.EMAIL_ADDRESS. A required text field of any other input type must not be
            // blank according to UrlBuilder.isBlank.
            if (this.activity.formFields.get(index).type.equalsIgnoreCase("Textfield") && this.activity.formFields.get(index).required.equalsIgnoreCase("1")) {
                if (this.activity.formFields.get(index).inputType.equalsIgnoreCase("email")) {
                    String email = this.activity.textFields.get(this.activity.formFields.get(index).key).getText().toString();
                    if (email == null || email.equals("")) {
                        MaterialEditText emailText = this.activity.textFields.get(this.activity.formFields.get(index).key);
                        StringBuilder message = new StringBuilder();
                        message.append(this.activity.getString(R.string.blank_error_toast));
                        message.append(" ");
                        // RemoteConfigHelper.setErrorAndGet gets the blank-error text followed by
                        // a space, the field label, the text view, the field list and the index.
                        // The FormField it returns, cast here, decides which text view gets focus.
                        this.activity.textFields.get(((FormField) RemoteConfigHelper.setErrorAndGet(message, this.activity.formFields.get(index).label, emailText, this.activity.formFields, index)).key).requestFocus();
                        isValid = false;
                        break;
                    }
                    // Only a matching address is stored. A non-empty address that does not match
                    // sets the valid-email error on the field, moves focus there and ends the
                    // check.
                    if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        this.activity.extraValues.add(email);
                    } else {
                        this.activity.textFields.get(this.activity.formFields.get(index).key).setError(this.activity.getString(R.string.valid_email_error_toast));
                        this.activity.textFields.get(this.activity.formFields.get(index).key).requestFocus();
                        isValid = false;
                        break;
                    }
                } else if (this.activity.textFields.get(this.activity.formFields.get(index).key).getText().toString() == null || UrlBuilder.isBlank(this.activity.textFields.get(this.activity.formFields.get(index).key))) {
                    MaterialEditText fieldText = this.activity.textFields.get(this.activity.formFields.get(index).key);
                    StringBuilder message = new StringBuilder();
                    message.append(this.activity.getString(R.string.blank_error_toast));
                    message.append(" ");
                    this.activity.textFields.get(((FormField) RemoteConfigHelper.setErrorAndGet(message, this.activity.formFields.get(index).label, fieldText, this.activity.formFields, index)).key).requestFocus();
                    isValid = false;
                    break;
                } else {
                    if (this.activity.formFields.get(index).key.equalsIgnoreCase("full_name")) {
                        this.activity.textFields.get(this.activity.formFields.get(index).key).getText().toString();
                    }
                    // For a required non-email text field, the text is stored as typed, with no
                    // trimming.
                    this.activity.extraValues.add(this.activity.textFields.get(this.activity.formFields.get(index).key).getText().toString());
                    fieldsValid = true;
                }
            } else if (this.activity.formFields.get(index).type.equalsIgnoreCase("Textfield") && this.activity.formFields.get(index).required.equalsIgnoreCase("0")) {
                // An optional "Textfield" never fails. Blank text is stored as "" so the field
                // still holds its place in extraValues.
                if (this.activity.textFields.get(this.activity.formFields.get(index).key).getText().toString() == null || UrlBuilder.isBlank(this.activity.textFields.get(this.activity.formFields.get(index).key))) {
                    this.activity.extraValues.add("");
                } else {
                    this.activity.extraValues.add(this.activity.textFields.get(this.activity.formFields.get(index).key).getText().toString());
                }
                fieldsValid = true;
            } else if (this.activity.formFields.get(index).type.equalsIgnoreCase("Country")) {
                // For "Country", "State" and "City", an optional field stores the current
                // selection as it is, even when that selection is null or empty.
                if (!this.activity.formFields.get(index).required.equalsIgnoreCase("1")) {
                    this.activity.extraValues.add(this.activity.selectedCountry);
                } else {
                    String country = this.activity.selectedCountry;
                    // A required country fails only when it is null or empty. It then shows the
                    // country toast and ends the check without focusing any view.
                    if (country == null || country.isEmpty()) {
                        ToastHelper.show(this.activity, 1, this.activity.getString(R.string.country_error_toast));
                        isValid = false;
                        break;
                    }
                    this.activity.extraValues.add(this.activity.selectedCountry);
                }
            } else if (this.activity.formFields.get(index).type.equalsIgnoreCase("State")) {
                if (!this.activity.formFields.get(index).required.equalsIgnoreCase("1")) {
                    this.activity.extraValues.add(this.activity.selectedState);
                } else {
                    String state = this.activity.selectedState;
                    // State and city also treat "0" as no selection, unlike country. So a required
                    // state of "0" shows the state toast and stops the save.
                    if (state == null || state.isEmpty() || this.activity.selectedState.equalsIgnoreCase("0")) {
                        ToastHelper.show(this.activity, 1, this.activity.getString(R.string.state_error_toast));
                        isValid = false;
                        break;
                    }
                    this.activity.extraValues.add(this.activity.selectedState);
                }
            } else if (this.activity.formFields.get(index).type.equalsIgnoreCase("City")) {
                if (!this.activity.formFields.get(index).required.equalsIgnoreCase("1")) {
                    this.activity.extraValues.add(this.activity.selectedCity);
                } else {
                    String city = this.activity.selectedCity;
                    if (city == null || city.isEmpty() || this.activity.selectedCity.equalsIgnoreCase("0")) {
                        ToastHelper.show(this.activity, 1, this.activity.getString(R.string.city_error_toast));
                        isValid = false;
                        break;
                    }
                    this.activity.extraValues.add(this.activity.selectedCity);
                }
            } else if (this.activity.formFields.get(index).type.equalsIgnoreCase("Currency")) {
                // Currency is stored without any check. The Dropdown branch below also stores its
                // spinner's selected item text unchecked.
                this.activity.extraValues.add(this.activity.selectedCurrency);
            } else if (this.activity.formFields.get(index).type.equalsIgnoreCase("Dropdown")) {
                this.activity.extraValues.add(this.activity.spinners.get(this.activity.formFields.get(index).key).getSelectedItem().toString());
            } else {
                if (this.activity.formFields.get(index).type.equalsIgnoreCase("Datepicker")) {
                    if (this.activity.formFields.get(index).required.equalsIgnoreCase("1")) {
                        // A date counts as unset when its text is empty or contains "select" in
                        // any case. So placeholder text such as "Select date" is never saved as a
                        // value.
                        if (!this.activity.dateViews.get(this.activity.formFields.get(index).key).getText().toString().equalsIgnoreCase("") && !this.activity.dateViews.get(this.activity.formFields.get(index).key).getText().toString().toLowerCase().contains("select")) {
                            this.activity.extraValues.add(this.activity.dateViews.get(this.activity.formFields.get(index).key).getText().toString());
                        } else {
                            // The toast text is the date error string with the field label added
                            // straight after it, with no space in between.
                            ToastHelper.show(this.activity, 1, this.activity.getString(R.string.date_error_toast) + this.activity.formFields.get(index).label);
                            isValid = false;
                            break;
                        }
                    } else if (!this.activity.dateViews.get(this.activity.formFields.get(index).key).getText().toString().equalsIgnoreCase("") && !this.activity.dateViews.get(this.activity.formFields.get(index).key).getText().toString().toLowerCase().contains("select")) {
                        this.activity.extraValues.add(this.activity.dateViews.get(this.activity.formFields.get(index).key).getText().toString());
                    } else {
                        // An optional date that is unset is stored as "", which keeps its position
                        // in extraValues.
                        this.activity.extraValues.add("");
                    }
                } else if (this.activity.formFields.get(index).type.equalsIgnoreCase("Telephone")) {
                    // Telephone input is rejected when blank whether or not the field is required.
                    // It must then pass i_2.isValidPhoneNumber with the country code, and the stored value is i_2.getCountryCode
                    // of it rather than the raw text.
                    String phone = this.activity.textFields.get(this.activity.formFields.get(index).key).getText().toString();
                    if (phone == null || phone.equals("")) {
                        MaterialEditText phoneText = this.activity.textFields.get(this.activity.formFields.get(index).key);
                        StringBuilder message = new StringBuilder();
                        message.append(this.activity.getString(R.string.blank_error_toast));
                        message.append(" ");
                        this.activity.textFields.get(((FormField) RemoteConfigHelper.setErrorAndGet(message, this.activity.formFields.get(index).label, phoneText, this.activity.formFields, index)).key).requestFocus();
                        isValid = false;
                        break;
                    }
                    if (androidx.lifecycle.i_2.isValidPhoneNumber(phone, this.activity.countryNameCode)) {
                        this.activity.extraValues.add(androidx.lifecycle.i_2.getCountryCode(phone, this.activity.countryNameCode));
                    } else {
                        this.activity.textFields.get(this.activity.formFields.get(index).key).setError(this.activity.getString(R.string.valid_mobile_error_toast));
                        this.activity.textFields.get(this.activity.formFields.get(index).key).requestFocus();
                        isValid = false;
                        break;
                    }
                } else if (this.activity.formFields.get(index).type.equalsIgnoreCase("ProfilePic")) {
                    // "ProfilePic" fields add no key and no value. They only block the save when
                    // they are required and the holder's uri is null. Their images are handled
                    // after the loop.
                    ProfilePhotoHolder profilePhotoHolder = this.activity.photoHolders.get(this.activity.formFields.get(index).key);
                    if (this.activity.formFields.get(index).required.equalsIgnoreCase("1") && profilePhotoHolder.uri == null) {
                        ToastHelper.show(this.activity, 1, this.activity.getString(R.string.toast_before_photo) + " " + this.activity.formFields.get(index).label);
                        isValid = false;
                        break;
                    }
                    fieldsValid = true;
                }
            }
            index++;
        }
        // If a field failed, nothing is uploaded or submitted. The lists keep whatever values were
        // gathered before that field.
        if (!isValid) {
            return;
        }
        ArrayList pendingImages = new ArrayList();
        // Every holder with a chosen uri becomes a PendingImage, whether or not its field is
        // required. Holders cleared by ClearProfilePhotoClickListener have a null uri and are left
        // out.
        for (Map.Entry<String, ProfilePhotoHolder> entry : this.activity.photoHolders.entrySet()) {
            if (entry.getValue().uri != null) {
                pendingImages.add(new PendingImage(entry.getValue().uri, entry.getValue(), 0));
            }
        }
        // The loader is shown before either path. submitProfile runs at once when there is
        // nothing to upload.
        LoaderDialog.getInstance().showLoading(this.activity);
        if (pendingImages.size() <= 0) {
            EditProfile.submitProfile(this.activity);
            return;
        }
        // Only onUploadResult does anything: it calls submitProfile for this activity.
        // onUploadDone and onUploadProgress are left empty. The same listener is passed to every
        // BatchItemCallback built below.
        BatchUploadCallback uploadListener = new BatchUploadCallback() {
            @Override
            public final void onUploadDone() {
            }

            @Override
            public final void onUploadResult() {
                EditProfile.submitProfile(ProfileSaveClickListener.this.activity);
            }

            @Override
            public final void onUploadProgress(int current, int total) {
            }
        };
        ArrayList<UploadItem> uploads = new ArrayList<>();
        Iterator iterator = pendingImages.iterator();
        while (iterator.hasNext()) {
            PendingImage pendingImage = (PendingImage) iterator.next();
            // The file name is "profile_picture_" joined with "_" to the current time in
            // "yyyy-MM-dd-HH:mm:ss" form, followed by AppHelpers.randomSixDigitNumber() and
            // ".jpeg". Two photos named in the same second therefore differ only in that number.
            StringBuilder builder = UrlBuilder.joinWithSeparator("profile_picture_", androidx.lifecycle.i_2.formatDate("yyyy-MM-dd-HH:mm:ss", Calendar.getInstance()), "_");
            if (AppHelpers.instance == null) {
                AppHelpers.instance = new AppHelpers();
            }
            Intrinsics.checkNotNull(AppHelpers.instance);
            String filename = builder.append(AppHelpers.randomSixDigitNumber()).append(".jpeg").toString();
            // Every upload goes to the same path: the session's baseUrl followed by
            // "/profile_picture".
            String awsPath = UrlBuilder.appendPath(new StringBuilder(), AppSession.getInstance().baseUrl, "/profile_picture");
            UploadItem upload = new UploadItem(pendingImage.uri, filename, awsPath);
            // Each item is added to the shared uploads list before its own uploader and
            // BatchItemCallback are built. So the list already contains that item when its
            // callback gets the list.
            uploads.add(upload);
            Context context = this.activity;
            // Every upload shares uploads and uploadListener. The save finishes through
            // uploadListener.onUploadResult rather than in this loop.
            AwsS3Uploader awsS3Uploader = new AwsS3Uploader(context, new BatchItemCallback(upload, uploads, uploadListener));
            Uri uri = pendingImage.uri;
            Intrinsics.checkNotNullParameter(awsPath, "awsPath");
            Intrinsics.checkNotNullParameter(filename, "filename");
            Intrinsics.checkNotNullParameter(uri, "fileUri");
            // The uri comes from a holder that was checked for non-null when pendingImages was
            // built, so the fileUri check above passes for it.
            app.actions2.UploadCompressedImageCoroutineKt.uploadCompressedImage(awsS3Uploader, awsPath, filename, uri);
        }
    }
}
