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
 * The list is kept by reference. replaceItems clears and refills it, so the caller's list changes
 * too.
 */
class CartSessionAdapter(
    private val items: ArrayList<SessionSummary>,
    private val listener: ItemCallback,
) : RecyclerView.Adapter<CartSessionAdapter.SessionViewHolder>() {

    @SuppressLint("NotifyDataSetChanged")
    fun replaceItems(cartSessionItems: ArrayList<SessionSummary>) {
        // cartSessionItems must be a different list object from items, because clear() runs before
        // addAll().
        items.clear()
        items.addAll(cartSessionItems)
        // The whole list may change, so every row is rebound rather than reporting individual
        // changes.
        notifyDataSetChanged()
    }

    inner class SessionViewHolder(val binding: CartSessionBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // A click on the whole row goes to onSessionRemove with the view and the adapter
            // position. The third lambda argument is not used.
            binding.llSessionItem.setClickHandler(this) { view, adapterPos, cartItem ->
                listener.onSessionRemove(view, adapterPos)
            }
        }
        /**
         * A null or empty value hides the view, so no bare label shows. show() is still needed
         * because a recycled holder may have been hidden by an earlier row. Example: "City: " +
         * "Pune" shows "City: Pune".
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
            holder.bindText(tvSessionName, sessionItem.sessionName, "Session: ")
            holder.bindText(tvDistributorName, sessionItem.distributorName, "Distributor: ")
            holder.bindText(tvRetailerName, sessionItem.name, "Retailer: ")
            holder.bindText(tvCityName, sessionItem.city, "City: ")
            holder.bindText(tvContactPerson, sessionItem.contactPersonName, "Contact Person: ")
            holder.bindText(tvContactPersonNumber, sessionItem.contactPersonNumber, "Contact Person Number: ")
            holder.bindText(tvCreatedBy, sessionItem.createdBy, "Created By: ")
            // The indicator is visible only on the row whose id equals the stored selected id. The
            // store is read again on every bind, so a changed selection shows on the next rebind.
            imgSelectionIndicator.setVisibleIf(sessionItem.id == PreferenceStore(root.context, "jewelflow").getSelectedId())
        }
    }

    /**
     * Every looked-up child view is required. A holder is returned only when all nine exist;
     * otherwise this throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionViewHolder {
        val view = UrlBuilder.inflate(parent, R.layout.cart_session, parent, false)
        // Each required child view is looked up in turn; the id of the first missing one is reported.
        var missingId = 2131362329
        val dividerView: View? = b_2.findViewByIdRecursive(view, 2131362329)
        if (dividerView != null) {
            val root = view as LinearLayout
            missingId = 2131364136
            val imgSelectionIndicator: ImageView? = b_2.findViewByIdRecursive(view, 2131364136)
            if (imgSelectionIndicator != null) {
                missingId = 2131364151
                val tvSessionName: TextView? = b_2.findViewByIdRecursive(view, 2131364151)
                if (tvSessionName != null) {
                    missingId = 2131364461
                    val tvCityName: TextView? = b_2.findViewByIdRecursive(view, 2131364461)
                    if (tvCityName != null) {
                        missingId = 2131364470
                        val tvContactPerson: TextView? = b_2.findViewByIdRecursive(view, 2131364470)
                        if (tvContactPerson != null) {
                            missingId = 2131364471
                            val tvContactPersonNumber: TextView? = b_2.findViewByIdRecursive(view, 2131364471)
                            if (tvContactPersonNumber != null) {
                                missingId = 2131364474
                                val tvCreatedBy: TextView? = b_2.findViewByIdRecursive(view, 2131364474)
                                if (tvCreatedBy != null) {
                                    missingId = 2131364506
                                    val tvDistributorName: TextView? = b_2.findViewByIdRecursive(view, 2131364506)
                                    if (tvDistributorName != null) {
                                        missingId = 2131364666
                                        val tvRetailerName: TextView? = b_2.findViewByIdRecursive(view, 2131364666)
                                        if (tvRetailerName != null) {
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
        // This is reached only when a lookup returned null. missingId then holds the first absent
        // id.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
