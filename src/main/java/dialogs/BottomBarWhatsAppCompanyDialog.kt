/*
 * Builds and shows a WhatsApp company picker in its init block. It inflates dialog_city, hides the
 * search field, applies ThemeColors to the header, divider and list, and titles the header from
 * the session's whatsappus_section_title_text setting. The companies are listed through
 * LocationListAdapter, with a CallbackHolder given the context and this dialog to handle taps. The
 * platform AlertDialog created here is what appears on screen; it is kept in dialogBox, while this
 * Dialog subclass carries that reference and the public company list.
 */
package dialogs

import com.evravan.jewelflowpro.R
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.picker.LocationListAdapter
import app.util3.AppSession
import theme.ThemeColors

@SuppressLint("ResourceAsColor")
class BottomBarWhatsAppCompanyDialog(context: Context, @JvmField val companies:ArrayList<Any>) : Dialog(context)
{
    /**
     * It is assigned during init, so it is always initialized once construction returns.
     */
    lateinit var dialogBox: AlertDialog


    init
    {
        // This uses android.app.AlertDialog rather than the AppCompat version, so the dialog takes
        // the platform theme of the context.
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)

        // A null parent is passed because the view has none yet; setView hands it to the builder,
        // which places it when the dialog is created.
        val viewInflate: View = LayoutInflater.from(context).inflate(R.layout.dialog_city, null)
                builder.setView(viewInflate)

        setTitle("Select Company")

        val searchCity: EditText = viewInflate.findViewById(R.id.cityText)
        // The search field is hidden, so the whole company list is shown.
        searchCity.visibility = View.GONE

        val textViewSingle: TextView = viewInflate.findViewById(R.id.single_cityText)
        textViewSingle.setTextColor(ThemeColors.getColor("call_whatsapp_title_fg_color"))
        textViewSingle.setBackgroundColor(ThemeColors.getColor("call_whatsapp_bg_color"))
        textViewSingle.setText(AppSession.getInstance().settings.get("whatsappus_section_title_text"))

        val singleRowDiv: View = viewInflate.findViewById(R.id.singlerowdiv)
        singleRowDiv.setBackgroundColor(ThemeColors.getColor("menu_separator_color"))

        val recyclerView: RecyclerView = viewInflate.findViewById(R.id.cityList)
        recyclerView.setBackgroundColor(ThemeColors.getColor("call_whatsapp_cell_bg_color"))
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        // The unchecked cast assumes every element of companies is a map from String to String;
        // because companies is a public field, the list the adapter shows stays reachable through
        // the dialog.
        val listAdapter = LocationListAdapter(
            context,
            @Suppress("UNCHECKED_CAST") (companies as List<Map<String, String>>),
            CallbackHolder(context, this)
        )
        recyclerView.adapter = listAdapter
        dialogBox = builder.create()

        // show() throws BadTokenException when the context has no valid window. Catching it lets
        // construction finish, and the dialog simply does not appear.
        try {
            dialogBox.show()
        } catch (e: WindowManager.BadTokenException) {
            // Only the stack trace is printed. dialogBox is still assigned, so callers can
            // reference it even though it never appeared.
            e.printStackTrace()
        }
    }

    }
