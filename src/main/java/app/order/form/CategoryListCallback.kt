/*
 * Reads a JSON array of categories into two lists: the fragment's ShortlistItem list and the name
 * list passed in. It then hands the names to KamCategoryFragment.populateCategories. Both lists
 * grow in the same loop, so index i in one matches index i in the other.
 */
package app.order.form

import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.ShortlistItem
import network.ApiClient
import org.json.JSONArray

class CategoryListCallback(
    val fragment: KamCategoryFragment,
    val categories: ArrayList<String>
) : ApiClient.RequestCallback {

    override fun onStart() {
        // Both lists are emptied when the request starts, so a repeated fetch replaces the entries
        // instead of appending to them.
        fragment.categories.clear()
        categories.clear()
    }

    override fun onSuccess(responseBody: String) {
        try {
            val categoryArray = JSONArray(responseBody)
            for (i in 0 until categoryArray.length()) {
                val category = categoryArray.getJSONObject(i)
                categories.add(category.getString("name"))
                val item = ShortlistItem()
                item.id = category.getString("id")
                item.name = category.getString("name")
                item.shortCode = category.getString("short_code")
                item.additionalDays = category.getString("additional_days")
                item.minimumDays = category.getString("minimum_days")
                item.unitOfMeasurement = category.getString("unit_of_measurement")
                fragment.categories.add(item)
            }

            KamCategoryFragment.populateCategories(fragment, categories)
        } catch (e: Exception) {
            // An item missing any key stops the loop. Items read before it stay in both lists, but
            // populateCategories is not called.
            e.printStackTrace()
        }
    }

    override fun onError(error: VolleyError) {}
}
