/*
 * Handles the reply to a document-list request made for a PageListFragment. The JSON array in the
 * response becomes a list of DocumentItem objects, which is passed with the page's item as title
 * to a newly started DocumentListingActivity. Parse failures and network errors both end in the
 * same long toast.
 */
package app.homescreen

import android.content.Intent
import android.widget.Toast
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.StaticPages
import com.evravan.jewelflowpro.feature_other.DocumentListingActivity
import document.DocumentItem
import network.ApiClient
import org.json.JSONArray
import org.json.JSONException

class DocumentListResponder(
    private val fragment: PageListFragment,
    private val page: StaticPages
) : ApiClient.RequestCallback {

    override fun onStart() {}

    /**
     * Each array element must hold the string fields id, document_name and file_name. One missing
     * field throws JSONException and discards the whole list. An empty array still opens the
     * activity, with an empty list.
     */
    override fun onSuccess(response: String) {
        try {
            val list = ArrayList<DocumentItem>()
            val jsonArray = JSONArray(response)
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                val document_name = jsonObject.getString("document_name")
                val file_name = jsonObject.getString("file_name")
                val d = DocumentItem(
                    jsonObject.getString("id"),
                    document_name,
                    file_name
                )
                list.add(d)
            }
            // requireContext throws IllegalStateException if the fragment is no longer attached
            // when the reply arrives. The same applies to both toast calls.
            val context = fragment.requireContext()
            val intent = Intent(context, DocumentListingActivity::class.java)
            intent.putExtra("key_title", page.item)
            intent.putParcelableArrayListExtra("key_document_list", list)
            context.startActivity(intent)
        } catch (e: JSONException) {
            e.printStackTrace()
            Toast.makeText(fragment.requireContext(), "SomeThing went wrong", Toast.LENGTH_LONG).show()
        }
    }

    override fun onError(error: VolleyError) {
        Toast.makeText(fragment.requireContext(), "SomeThing went wrong", Toast.LENGTH_LONG).show()
    }
}
