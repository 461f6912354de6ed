package com.evravan.jewelflowpro.common.models;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The from and to date texts (dd-MM-yyyy) of one date-range field of the KAM filter. A text that
 * holds no date ("SELECT", empty) counts as unset.
 */
public final class DateRangePair {
    public TextView fromView;
    public TextView toView;

    public boolean hasFrom() {
        return parse(fromView) != null;
    }

    public boolean hasTo() {
        return parse(toView) != null;
    }

    /** Both dates are set and the from date is not after the to date. */
    public boolean isValid() {
        Date from = parse(fromView);
        Date to = parse(toView);
        return from != null && to != null && !from.after(to);
    }

    private static Date parse(TextView view) {
        if (view == null || view.getText() == null) return null;
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        format.setLenient(false);
        try {
            return format.parse(view.getText().toString().trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
