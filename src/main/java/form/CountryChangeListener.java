package form;

import android.widget.TextView;

import com.evravan.jewelflowpro.feature_store.StoreEdit;
import com.hbb20.CountryCodePicker;

/** The store form's phone country picker: the chosen dialing code is kept and shown beside the number. */
public final class CountryChangeListener implements CountryCodePicker.OnCountryChangeListener {
    public final StoreEdit storeEdit;
    public final CountryCodePicker picker;
    public final TextView codeView;

    public CountryChangeListener(StoreEdit storeEdit, CountryCodePicker picker, TextView codeView) {
        this.storeEdit = storeEdit;
        this.picker = picker;
        this.codeView = codeView;
    }

    @Override
    public void onCountrySelected() {
        storeEdit.phoneCountryCode = "+" + picker.getSelectedCountryCode();
        storeEdit.phoneCountryNameCode = picker.getSelectedCountryNameCode();
        codeView.setText(storeEdit.phoneCountryCode);
    }
}
