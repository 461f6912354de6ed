/*
 * Shows session summaries in a RecyclerView, one row per SessionSummary. Each row has labelled
 * text fields that are hidden when empty, plus a marker on the row whose id matches the selection
 * kept in a PreferenceStore. onCreateViewHolder looks up every child view and wraps them in a
 * CartSessionBinding, and onBindViewHolder then fills the row through the holder's bindText. The
 * adapter shares its items list with the caller: replaceItems swaps the list's contents in place,
 * and a row click is passed to the ItemCallback with that row's position.
 */
package app.cart2

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import binding.CartSessionBinding
import callback.ItemCallback
import com.google.gson.internal.b_2
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.SessionSummary
import urls.UrlBuilder
import prefs.PreferenceStore
import views.hide
import views.setClickHandler
import views.setVisibleIf
import views.show

/**
 * items is stored by reference, so the caller and the adapter see one list. Changes made to it
 * outside replaceItems appear only after a notify call.
 */
class CartSessionAdapter(
    private val items: ArrayList<SessionSummary>,
    private val listener: ItemCallback,
) : RecyclerView.Adapter<CartSessionAdapter.SessionViewHolder>() {

    @SuppressLint("NotifyDataSetChanged")
    fun replaceItems(cartSessionItems: ArrayList<SessionSummary>) {
        items.clear()
        items.addAll(cartSessionItems)
        notifyDataSetChanged()
    }

    inner class SessionViewHolder(val binding: CartSessionBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The handler is set once, when the holder is created, so recycled holders keep it.
            // The listener gets the clicked view and the position that setClickHandler supplies,
            // not an item captured at bind time.
            binding.llSessionItem.setClickHandler(this) { view, adapterPos, cartItem ->
                listener.onSessionRemove(view, adapterPos)
            }
        }
        /**
         * Hides the view for null or empty text; otherwise shows label plus value, so a city of
         * "Pune" becomes "City: Pune". The show() call matters because holders are reused: a view
         * hidden for one row must become visible again for the next.
         */
        fun bindText(view: TextView, value: String?, label: String) {
            if (value.isNullOrEmpty()) {
                view.hide()
            } else {
                view.show()
                view.text = label + value
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: SessionViewHolder, position: Int) {
        val sessionItem = items[position]
        with(holder.binding) {
            // Every field goes through bindText, so each bind resets visibility as well as text on
            // a recycled row. The retailer line comes from name.
            holder.bindText(tvSessionName, sessionItem.sessionName, "Session: ")
            holder.bindText(tvDistributorName, sessionItem.distributorName, "Distributor: ")
            holder.bindText(tvRetailerName, sessionItem.name, "Retailer: ")
            holder.bindText(tvCityName, sessionItem.city, "City: ")
            holder.bindText(tvContactPerson, sessionItem.contactPersonName, "Contact Person: ")
            holder.bindText(tvContactPersonNumber, sessionItem.contactPersonNumber, "Contact Person Number: ")
            holder.bindText(tvCreatedBy, sessionItem.createdBy, "Created By: ")
            // The stored selection is read again on every bind, so the marker changes only when
            // rows are rebound. Only rows whose id equals getSelectedId() show it.
            imgSelectionIndicator.setVisibleIf(sessionItem.id == PreferenceStore(root.context, "jewelflow").getSelectedId())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionViewHolder {
        val view = UrlBuilder.inflate(parent, R.layout.cart_session, parent, false)
        // Each required child view is looked up in turn; the id of the first missing one is reported.
        var missingId = R.id.cart_session_divider_view
        // For example, if the layout lacks the city TextView, the chain stops with missingId set
        // to cart_session_tv_city_name, and the exception below reports that resource's name.
        val dividerView: View? = b_2.findViewByIdRecursive(view, R.id.cart_session_divider_view)
        if (dividerView != null) {
            // The root is cast only after the divider is found. A root that is not a LinearLayout
            // throws ClassCastException instead of the missing-view error.
            val root = view as LinearLayout
            missingId = R.id.cart_session_img_selection_indicator
            val imgSelectionIndicator: ImageView? = b_2.findViewByIdRecursive(view, R.id.cart_session_img_selection_indicator)
            if (imgSelectionIndicator != null) {
                missingId = R.id.cart_session_tv_session_name
                val tvSessionName: TextView? = b_2.findViewByIdRecursive(view, R.id.cart_session_tv_session_name)
                if (tvSessionName != null) {
                    missingId = R.id.cart_session_tv_city_name
                    val tvCityName: TextView? = b_2.findViewByIdRecursive(view, R.id.cart_session_tv_city_name)
                    if (tvCityName != null) {
                        missingId = R.id.cart_session_tv_contact_person
                        val tvContactPerson: TextView? = b_2.findViewByIdRecursive(view, R.id.cart_session_tv_contact_person)
                        if (tvContactPerson != null) {
                            missingId = R.id.cart_session_tv_contact_person_number
                            val tvContactPersonNumber: TextView? = b_2.findViewByIdRecursive(view, R.id.cart_session_tv_contact_person_number)
                            if (tvContactPersonNumber != null) {
                                missingId = R.id.cart_session_tv_created_by
                                val tvCreatedBy: TextView? = b_2.findViewByIdRecursive(view, R.id.cart_session_tv_created_by)
                                if (tvCreatedBy != null) {
                                    missingId = R.id.cart_session_tv_distributor_name
                                    val tvDistributorName: TextView? = b_2.findViewByIdRecursive(view, R.id.cart_session_tv_distributor_name)
                                    if (tvDistributorName != null) {
                                        missingId = R.id.cart_session_tv_retailer_name
                                        val tvRetailerName: TextView? = b_2.findViewByIdRecursive(view, R.id.cart_session_tv_retailer_name)
                                        if (tvRetailerName != null) {
                                            // Reached only when all nine lookups return non-null;
                                            // any null falls through to the throw.
                                            val binding = CartSessionBinding(
                                                root, dividerView, root, imgSelectionIndicator, tvSessionName,
                                                tvCityName, tvContactPerson, tvContactPersonNumber, tvCreatedBy,
                                                tvDistributorName, tvRetailerName
                                            )
                                            return SessionViewHolder(binding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
