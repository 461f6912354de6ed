/*
 * Handles three click actions, chosen by kind: kind 0 raises the quantity in a product row, kind 1
 * checks a contact form in a dialog and starts joining a video call, and any other kind joins a
 * scheduled call. The three Object fields are cast differently in each branch, so the creator must
 * pass the objects in the order that branch expects. In kind 1 the checks run in a fixed order and
 * return at the first failure. That leaves the dialog open and puts focus on the failing field.
 */
package app.matrix2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.app.AlertDialog;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.i_2;

import app.catalogue.model.CatalogueItem;
import app.menu.dialog.ForwardingFunction;
import app.util3.AppSession;
import app.videocall2.JoinVideoCallCoroutine;
import app.videocall2.VideoCallViewModel;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;
import com.evravan.jewelflowpro.video_calling.ui.VideoCallingList;

import app.remarks.RemarksDialogBinding;

import java.util.ArrayList;

import app.util3.ViewUtils;

import prefs.PersonalDataStore;

import ui.binding.ItemQuantityBinding;
import com.evravan.jewelflowpro.R;
import androidx.recyclerview.widget.RecyclerView;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * For kind 0 the fields are (item list, view holder, quantity binding). For kind 1 they are
     * (dialog binding, VideoCallingList, AlertDialog). For any other kind they are
     * (VideoCallingList, appointment id String, AlertDialog). A wrong order fails with a
     * ClassCastException when clicked.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ActionClickListener(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0: {
                ItemQuantityBinding binding = (ItemQuantityBinding) this.third;
                MatrixAdapter.ProductViewHolder holder = (MatrixAdapter.ProductViewHolder) this.second;
                @SuppressWarnings("unchecked")
                ArrayList<CatalogueItem> items = (ArrayList<CatalogueItem>) this.first;
                
                // A holder that is not bound to an adapter position (removed, or waiting for a
                // layout pass) has no item to read, so the click does nothing.
                if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) break;
                // checkNotNullExpressionValue on the next lines throws if the item's
                // minOrderQuantity is null, even when the current text would parse.
                String min = items.get(holder.getBindingAdapterPosition()).minOrderQuantity;
                String minOrderQuantity = (String) min;
                Intrinsics.checkNotNullExpressionValue(minOrderQuantity, "min_order_quantity");
                // The minimum order quantity is used as text, so one that is not numeric does
                // not throw from the click.
                String newQ = minOrderQuantity;
                try {
                    // Example: text "4" parses and becomes "5". Text "" or "abc" throws here, so
                    // the field is reset to the item's minimum order quantity.
                    int currentQ = Integer.parseInt(binding.txtQuantity.getText().toString());
                    newQ = String.valueOf(currentQ + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                binding.txtQuantity.setText(newQ);
                break;
            }
            case 1: {
                int state = VideoCallingList.INITIAL_STATE;
                RemarksDialogBinding binding = (RemarksDialogBinding) this.first;
                MaterialEditText countryCodeView = (MaterialEditText) binding.countryCodeView;
                int textLength = String.valueOf(countryCodeView.getText()).length();
                VideoCallingList context = (VideoCallingList) this.second;
                // An empty countryCodeView gets an error message and focus, and nothing else runs.
                if (textLength == 0) {
                    String errorMsg = context.getString(2131952726);
                    countryCodeView.setError((CharSequence) errorMsg);
                    countryCodeView.requestFocus();
                    return;
                }
                CharSequence text = countryCodeView.getText();
                // The text must be exactly 7 characters long; a null text is measured as "". For
                // example, 6 or 8 characters set an error and return.
                if ((text == null ? "" : text).length() != 7) {
                    String error = context.getString(2131952361);
                    countryCodeView.setError((CharSequence) error);
                    countryCodeView.requestFocus();
                    return;
                }
                MaterialEditText phoneInput = (MaterialEditText) binding.phoneInput;
                // The text is trimmed only for this check, so input made only of spaces counts as
                // empty.
                CharSequence phoneText = StringsKt.trim((CharSequence) String.valueOf(phoneInput.getText())).toString();
                int phoneLen = phoneText.length();
                // phoneInput and emailInput are required only when the session's "is_logged_in"
                // value is not "1". A logged-in user may leave them blank.
                if (phoneLen == 0 && !Intrinsics.areEqual(AppSession.getInstance().sessionData.get("is_logged_in"), "1")) {
                    String error2 = context.getString(R.string.field_required);
                    phoneInput.setError((CharSequence) error2);
                    phoneInput.requestFocus();
                    return;
                }
                MaterialEditText emailInput = (MaterialEditText) binding.emailInput;
                CharSequence emailText = StringsKt.trim((CharSequence) String.valueOf(emailInput.getText())).toString();
                int emailLen = emailText.length();
                if (emailLen == 0 && !Intrinsics.areEqual(AppSession.getInstance().sessionData.get("is_logged_in"), "1")) {
                    String error3 = context.getString(2131952724);
                    emailInput.setError((CharSequence) error3);
                    emailInput.requestFocus();
                    return;
                }
                // The values passed on are the raw, untrimmed texts: countryCodeView, phoneInput
                // and emailInput, taken in that order.
                String phoneValue = String.valueOf(countryCodeView.getText());
                String nameValue = String.valueOf(phoneInput.getText());
                String countryCodeValue = String.valueOf(emailInput.getText());
                boolean isLoggedIn = Intrinsics.areEqual(AppSession.getInstance().sessionData.get("is_logged_in"), "1");
                // Only users who are not logged in have the phoneInput text, the picker's country
                // name code and the emailInput text saved to the personal-data store.
                if (!isLoggedIn) {
                    PersonalDataStore prefHelper = new PersonalDataStore(context, "jewelflow_personal_data");
                    CountryCodePicker countryPicker = (CountryCodePicker) binding.countryPicker;
                    String selectedCountryCode = countryPicker.getSelectedCountryNameCode();
                    Intrinsics.checkNotNullExpressionValue(selectedCountryCode, "getSelectedCountryNameCode(...)");
                    prefHelper.save(nameValue, selectedCountryCode, countryCodeValue);
                }
                // The loading state is turned on here and is not cleared in this method. Clearing
                // it is left to the result handler.
                ViewUtils.setLoading(context, true);
                VideoCallViewModel viewModel = context.getViewModel();
                String searchQuery = context.searchQuery;
                // Throws if the activity's searchQuery is null, before any coroutine is created.
                Intrinsics.checkNotNullParameter(searchQuery, "countryCode");
                // Create coroutine wrapper for JoinVideoCallCoroutine
                JoinVideoCallCoroutine coroutineObj = new JoinVideoCallCoroutine(viewModel, phoneValue, nameValue, searchQuery, countryCodeValue, null);
                LiveData result = i_2.createSharedState(null, coroutineObj, 3);
                // The ForwardingFunction wraps the activity's handleAccessTokenResult method. The
                // LiveData is observed with the activity as lifecycle owner, so results reach it
                // only while it is active.
                ForwardingFunction observerRef = new ForwardingFunction(1, context, VideoCallingList.class, "handleAccessTokenResult", "handleAccessTokenResult(Lcom/evravan/jewelflowpro/utils/Resource;)V", 0, 2);
                VideoCallingList.LambdaObserver observer = new VideoCallingList.LambdaObserver(observerRef);
                result.observe(context, observer);
                // The dialog is dismissed only after the call request has started. Every earlier
                // return leaves it showing, with the error on the field.
                AlertDialog dialog = (AlertDialog) this.third;
                dialog.dismiss();
                break;
            }
            default: {
                int state = VideoCallingList.INITIAL_STATE;
                // Here first is the activity and second is the appointment id passed to
                // joinScheduledCall. The dialog closes right after the call is requested.
                VideoCallingList context = (VideoCallingList) this.first;
                String appointmentId = (String) this.second;
                context.joinScheduledCall(appointmentId);
                AlertDialog dialog = (AlertDialog) this.third;
                dialog.dismiss();
                break;
            }
        }
    }
}
