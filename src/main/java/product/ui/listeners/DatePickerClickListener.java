package product.ui.listeners;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;

import java.util.Calendar;

/** A date field of the product form: a tap opens a date picker on today, and the chosen date fills the field. */
public final class DatePickerClickListener implements View.OnClickListener {
    public final AddUpdateProductActivity activity;
    public final TextView dateView;

    public DatePickerClickListener(AddUpdateProductActivity activity, TextView dateView) {
        this.activity = activity;
        this.dateView = dateView;
    }

    @Override
    public void onClick(View view) {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerListener(dateView), today.get(Calendar.YEAR),
                today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }
}
