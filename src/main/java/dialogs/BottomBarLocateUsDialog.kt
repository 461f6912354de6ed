/*
 * Builds and immediately shows a company picker from inside its init block. It inflates
 * dialog_city, hides the search field, colours the header, divider and list from ThemeColors, and
 * sets the header text from the session's locateus_section_title_text setting. It then fills the
 * RecyclerView through LocationListAdapter, handing taps to a MultiCallback built from this
 * dialog, the company list and the context. The window that appears is the AlertDialog kept in
 * alertDialog, not this Dialog itself.
 */
package dialogs

import com.evravan.jewelflowpro.R
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.picker.LocationListAdapter
import app.util3.AppSession
import app.dispatch.MultiCallback
import theme.ThemeColors

@SuppressLint("ResourceAsColor")
class BottomBarLocateUsDialog(context: Context, private val companies: ArrayList<Any>) : Dialog(context) {
    @JvmField val alertDialog: AlertDialog
    private lateinit var divider: View

    init {
        val builder = AlertDialog.Builder(context)
        val customView: View = LayoutInflater.from(context).inflate(R.layout.dialog_city, null)
        builder.setView(customView)
        setTitle("Select Company")
        val searchView = customView.findViewById<EditText>(R.id.cityText)
        // The search field is hidden, so every company in the list is shown.
        searchView.setVisibility(View.GONE)
        val headView = customView.findViewById<TextView>(R.id.single_cityText)
        headView.setTextColor(ThemeColors.getColor("call_whatsapp_title_fg_color"))
        headView.setBackgroundColor(ThemeColors.getColor("call_whatsapp_bg_color"))
        headView.setText(AppSession.getInstance().settings.get("locateus_section_title_text"))
        divider = customView.findViewById(R.id.singlerowdiv)
        divider.setBackgroundColor(ThemeColors.getColor("menu_separator_color"))
        val recyclerView = customView.findViewById<RecyclerView>(R.id.cityList)
        recyclerView.setBackgroundColor(ThemeColors.getColor("call_whatsapp_cell_bg_color"))
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // relayout of itself when items change.
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context)
        recyclerView.setLayoutManager(layoutManager)
        // The unchecked cast is not checked element by element at runtime, so an entry that is not
        // a map of strings fails only when it is read as one.
        val listAdapter = LocationListAdapter(context, @Suppress("UNCHECKED_CAST") (companies as List<Map<String, String>>), MultiCallback(this, companies, context))
        recyclerView.setAdapter(listAdapter)
        alertDialog = builder.create()
        // show() runs inside the constructor, and a BadTokenException is not caught here.
        alertDialog.show()
    }

}
