/*
 * Checks whether two TextViews hold a valid dd-MM-yyyy date range. Both views are lateinit, so
 * they must be assigned before any method here is called.
 */
package com.evravan.jewelflowpro.common.models

import android.widget.TextView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateRangeValidator {
    lateinit var fromText: TextView
    lateinit var toText: TextView

    /**
     * A view counts as set only when its text is neither empty nor the placeholder SELECT;
     * hasToValue applies the same test to the other view.
     */
    fun hasFromValue() = !(fromText.text.isNullOrEmpty() || fromText.text == "SELECT")

    fun hasToValue() = !(toText.text.isNullOrEmpty() || toText.text == "SELECT")

    fun isDateRangeValid() : Boolean {
        if(fromText.text.isNullOrEmpty() || toText.text.isNullOrEmpty() || fromText.text == "SELECT" || toText.text == "SELECT") return false
        var fromDate: Date = Date()
        var toDate: Date = Date()
        val format = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        try {
            fromDate= format.parse(fromText.text.toString())?:Date()
            toDate= format.parse(toText.text.toString()) ?: Date()
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Equal dates pass: from 05-03-2024 and to 05-03-2024 give equal times, so the result is
        // true.
        return toDate.time >= fromDate.time
    }
}
