/*
 * Opens a date picker for a completion-form date field, starting at today's date. The picked date
 * is handed to product.ui.listeners.DatePickerListener, which writes it into the field.
 */
package handlers;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_kam.KamCompleteOrder;

import java.util.Calendar;

/** A date field of the completion form: picks a date, written into the field as dd-MM-yyyy. */
public final class DatePickerListener implements View.OnClickListener {
    public final KamCompleteOrder order;
    public final TextView dateView;

    public DatePickerListener(KamCompleteOrder order, TextView dateView) {
        this.order = order;
        this.dateView = dateView;
    }

    @Override
    public void onClick(View view) {
        Calendar today = Calendar.getInstance();
        // The fully qualified name is needed because this class has the same simple name.
        new DatePickerDialog(order, new product.ui.listeners.DatePickerListener(dateView),
                today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }
}
