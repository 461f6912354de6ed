package form;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_store.StoreEdit;

import java.util.Calendar;

import app.store.form.DatePickedListener;

/** A date field of the store form: a date picker opens at today and writes its date into the field. */
public final class DatePickerClickListener implements View.OnClickListener {
    public final StoreEdit storeEdit;
    public final TextView dateView;

    public DatePickerClickListener(StoreEdit storeEdit, TextView dateView) {
        this.storeEdit = storeEdit;
        this.dateView = dateView;
    }

    @Override
    public void onClick(View v) {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(storeEdit, new DatePickedListener(dateView), today.get(Calendar.YEAR),
                today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }
}
