package app.order.form

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView
import java.util.Calendar
import java.util.Locale
import java.text.SimpleDateFormat

/** Writes the date picked for a KAM form's date field into its text, as dd-MM-yyyy. */
class DateSelectionListener(private val dateView: TextView) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(year, month, dayOfMonth)
        dateView.text = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(calendar.time)
    }
}
