/*
 * Writes the date chosen in a DatePickerDialog into a TextView as dd-MM-yyyy, by building a string
 * from the picked parts, parsing it and formatting it again.
 */
package bulkorder;

public final class DatePickListener implements android.app.DatePickerDialog.OnDateSetListener {

    public final android.widget.TextView dateView;

    public DatePickListener(android.widget.TextView dateView) {
        this.dateView = dateView;
    }

    @Override
    public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        java.text.DateFormat formatter = new java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.getDefault());
        java.util.Date date = null;
        try {
            // The picker's month is zero-based, hence the +1. For example, day 5 with month 2
            // (March) builds "5-3-" plus the year, and formatting gives "05-03-" plus the year.
            date = formatter.parse(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
        }
        catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        java.text.DateFormat formatter1 = new java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.getDefault());
        dateView.setText(formatter1.format(date));
    }
}
