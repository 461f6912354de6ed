/*
 * RecyclerView adapter that shows a list of RetailerInfo entries, one ScreenBinding row per entry.
 * Each bound row shows the retailer name, with "Unknown" as a fallback. It also shows the city,
 * contact name and contact number, each with a label, and hides a field's view when that value is
 * null or empty. The adapter reads the list each time it is asked, so a caller that changes the
 * list must notify the adapter itself.
 */
package app.contacts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evravan.jewelflowpro.common.models.RetailerInfo

import ui.binding.ScreenBinding

class ContactAdapter (val list: ArrayList<RetailerInfo>) :
    androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        // The row is inflated with viewGroup as its parent.
        val binding = ScreenBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup
        )
        return ContactHolder(binding)
    }

    /**
     * Keeps the binding so onBindViewHolder can reach the row's views without looking them up
     * again.
     */
    class ContactHolder(val binding: ScreenBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.rootView)

    override fun getItemCount() = list.count()

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        (holder as ContactHolder).binding.apply {
            val item = list[position]

            // A null or empty retailer name shows "Unknown". The other three fields hide their
            // view instead. Each branch sets visibility both ways because holders are recycled.
            val tertiary = textView as TextView
            val body = body as TextView
            val footer = footer as TextView
            // For example, a null name and an empty name both show "Unknown".
            if (item.name?.isNotEmpty()==true)tertiary.text = "${item.name}"
            else tertiary.text = "Unknown"

            if (item.city?.isNotEmpty() == true) {
                // The city is shown in the header view, the contact name in body and the number in
                // footer.
                header.text = "City: ${item.city}"
                header.visibility = View.VISIBLE
            } else {
                header.visibility = View.GONE
            }

            if (item.contactPersonName?.isNotEmpty() == true) {
                body.text = "Name: ${item.contactPersonName}"
                body.visibility = View.VISIBLE
            } else {
                body.visibility = View.GONE
            }

            if (item.contactPersonNumber?.isNotEmpty() == true) {
                footer.text = "Number: ${item.contactPersonNumber}"
                footer.visibility = View.VISIBLE
            } else {
                footer.visibility = View.GONE
            }
        }
    }
}
