/*
 * Reads a JSON array of WhatsApp contacts into the same location, contact and mapurl map shape
 * that the locate-us listener builds. With no contacts it shows a toast, and with exactly one it
 * opens a WhatsApp chat link at once. With several contacts it shows a choice dialog, but only if
 * the bar's activity is not finishing. Malformed JSON is logged, and request errors are ignored.
 */
package app.bottombar

import dialogs.BottomBarWhatsAppCompanyDialog

import app.ui.dialogs.ToastHelper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.android.volley.VolleyError

import network.ApiClient

import org.json.JSONArray
import org.json.JSONException

class WhatsAppContactsListener(
    val context: Context,
    val bottomBar: BottomBar
) : ApiClient.RequestCallback {

    override fun onStart() {}

    override fun onSuccess(response: String) {
        try {
            var locationsList = ArrayList<HashMap<String, String>>()

            @Suppress("DEPRECATION")
            val array = JSONArray(response)
            for (i in 0 until array.length()) {
                val locationItem = HashMap<String, String>(2)
                val jo = array.getJSONObject(i)
                locationItem["location"] = jo.getString("person_name")
                // The number is the country code and the local number joined with no separator,
                // for example "1" + "5550100" gives "15550100".
                locationItem["contact"] =
                    jo.getString("whatsapp_mobile_number_country_code") +
                            jo.getString("whatsapp_mobile_number")
                // Contacts have no map link, so this key is filled with an empty string to keep
                // the map shape.
                locationItem["mapurl"] = ""
                locationsList.add(locationItem)
            }

            if (locationsList.size <= 0) {
                ToastHelper.show(context, Toast.LENGTH_SHORT, "No data found")
            } else if (locationsList.size == 1) {
                try {
                    // If no installed app can handle the ACTION_VIEW link, startActivity throws
                    // and the catch shows the install toast instead.
                    val whatsappIntent = Intent(Intent.ACTION_VIEW)
                    whatsappIntent.data = Uri.parse("http://api.whatsapp.com/send?phone=${locationsList[0]["contact"]}&text=")
                    context.startActivity(whatsappIntent)
                } catch (ex: Exception) {
                    ToastHelper.show(
                        context, Toast.LENGTH_LONG,
                        "Your device dosen't have the WhatsApp installed.Please Download WhatsApp to continue"
                    )
                }
            } else {
                // Finishing is checked on the bar's activity, not on context, before the dialog is
                // built.
                if (!bottomBar.activity.isFinishing)
                    BottomBarWhatsAppCompanyDialog(context, ArrayList<Any>(locationsList))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(error: VolleyError) {}
}
