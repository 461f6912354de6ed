package app.contacts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evravan.jewelflowpro.common.models.RetailerInfo

import ui.binding.ScreenBinding

/**
 * Binds each RetailerInfo in list to one row. The list is read live, so a change to it needs a
 * matching notify call to keep getItemCount in step.
 */
class ContactAdapter (val list: ArrayList<RetailerInfo>) :
    androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val binding = ScreenBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup
        )
        return ContactHolder(binding)
    }

    class ContactHolder(val binding: ScreenBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = list.count()

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        (holder as ContactHolder).binding.apply {
            val item = list[position]

            // A null or empty title shows "Unknown". The other three fields hide their view
            // instead. Each branch sets visibility both ways because holders are recycled.
            if (item.title?.isNotEmpty()==true)tertiary.text = "${item.title}"
            else tertiary.text = "Unknown"

            if (item.city?.isNotEmpty() == true) {
                header.text = "City: ${item.city}"
                header.visibility = View.VISIBLE
            } else {
                header.visibility = View.GONE
            }

            if (item.name?.isNotEmpty() == true) {
                body.text = "Name: ${item.name}"
                body.visibility = View.VISIBLE
            } else {
                body.visibility = View.GONE
            }

            if (item.number?.isNotEmpty() == true) {
                footer.text = "Number: ${item.number}"
                footer.visibility = View.VISIBLE
            } else {
                footer.visibility = View.GONE
            }
        }
    }
}
