/*
 * Shows a scrollable list of stores or, in distributor mode, the user's distributors, loaded from
 * a server endpoint. onCreate builds the view binding, reads the mode and request parameters from
 * the launching intent, titles the toolbar, optionally shows a helpline row from session settings,
 * then posts the request. The response callback turns the store_locator_list array into models,
 * drops blank contacts, and either installs an adapter or shows an empty message through
 * setStoreListVisibility. The mode field is set once from the intent and then drives the title,
 * the request parameters and the empty-message text.
 */
package com.evravan.jewelflowpro.feature_store

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.adapters2.StoreListingAdapter
import app.ui.dialogs.ToastHelper
import app.ui.dialogs.ToolbarHelper
import app.util3.AppSession
import app.util3.SessionManager
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.internal.b_2
import com.google.gson.reflect.TypeToken
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.ModelStoreListing
import databinding.DeviceItemBinding
import listeners.SelectionClickListener
import network.ApiClient
import api.ApiConfig
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

class StoreListing : BaseActivity() {
    private lateinit var binding: DeviceItemBinding
    /**
     * Request body; replaced by the intent's params extra when present, and in distributor mode
     * also given retailer_user_id before posting.
     */
    private var params: HashMap<String, String> = HashMap()
    /**
     * Compared case-insensitively with MY_DISTRIBUTOR everywhere; any other value, including this
     * default, gives store behaviour.
     */
    private var mode = "STORE_BY_LOCATION"

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        val rootView = layoutInflater.inflate(R.layout.activity_store_listing, null, false)
        // Views are looked up in order; the first one missing is reported
        var missingId = R.id.store_helpline_layout
        // The block yields null at the first absent view, and the elvis below then throws. Because
        // missingId is updated before each lookup, a missing store_list gives a message naming
        // store_list rather than the helpline layout.
        binding = run {
            val helplineLayout = b_2.findViewByIdRecursive(rootView, missingId) as LinearLayout? ?: return@run null
            missingId = R.id.store_list
            val storeList = b_2.findViewByIdRecursive(rootView, missingId) as RecyclerView? ?: return@run null
            missingId = R.id.store_helpline_label
            val helplineLabelView = b_2.findViewByIdRecursive(rootView, missingId) as TextView? ?: return@run null
            missingId = R.id.store_helpline_number
            val helplineNumberView = b_2.findViewByIdRecursive(rootView, missingId) as TextView? ?: return@run null
            missingId = R.id.tv_news_title
            val emptyView = b_2.findViewByIdRecursive(rootView, missingId) as TextView? ?: return@run null
            DeviceItemBinding(
                rootView as LinearLayout,
                helplineLayout,
                storeList,
                helplineLabelView,
                helplineNumberView,
                emptyView
            )
        } ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(missingId)
        )
        setContentView(binding.root)
        // A missing mode extra falls back to the default, and a missing params extra gives an
        // empty map, so the request is still sent.
        getIntent()?.let {
            mode = it.getStringExtra("mode") ?: "STORE_BY_LOCATION"
            val bundleParams =
                getIntent().getSerializableExtra("params") as HashMap<String, String>?
            params = bundleParams ?: HashMap()
        }
        (ToolbarHelper().setupToolbar(
            this, null, if (mode.equals(
                    "MY_DISTRIBUTOR", true
                )
            ) AppSession.getInstance().settings.get("distributor_title_in_menu")
                ?: "My Distributor" else "Store List"
        ) as androidx.appcompat.widget.Toolbar).setNavigationIcon(
            b_2.loadDrawable(
                this,
                R.drawable.ic_back_arrow
            )
        )


        // Matching ignores case, so "yes" also shows the helpline; any other value hides the row.
        val showHelpline = AppSession.getInstance().settings.get("store_locator_show_helpline_number")
            .equals("Yes", true)
        if (showHelpline) {
            binding.helplineLayout.visibility = View.VISIBLE
            val helplineLabel =
                AppSession.getInstance().settings.get("store_locator_helpline_number_label")
            val helplineNumber = AppSession.getInstance().settings.get("store_locator_helpline_number")
            binding.helplineLabelView.text = helplineLabel
            binding.helplineNumberView.text = helplineNumber
            // The same number shown in the row is handed to the click listener.
            binding.helplineLayout.setOnClickListener(
                SelectionClickListener(
                    3,
                    helplineNumber,
                    this
                )
            )
        } else {
            binding.helplineLayout.visibility = View.GONE
        }

        val layoutManager = LinearLayoutManager(this)
        binding.storeList.layoutManager = layoutManager
        val eventUrl = ApiConfig(this).baseUrl
        val forecastUri =
            eventUrl + "online_api/v3/Store_locator/store_locator_list"
        // Written after the intent params are copied, so it overwrites any retailer_user_id
        // supplied there.
        if (mode.equals("MY_DISTRIBUTOR", true)) {
            params["retailer_user_id"] =
                SessionManager.ConfigStore.resolveSetting(SessionManager.localIpAddress, "user_id")
        }
        ApiClient.postTimed(
            this,
            forecastUri,
            params,
            true,
            "Store_locator",
            "store_locator_list",
            object : ApiClient.RequestCallback {
                override fun onSuccess(response: String) {
                    try {
                        val jsonResult = JSONObject(response)
                        // When the key is absent, neither the list nor the empty view is changed
                        // by this callback.
                        if (jsonResult.has("store_locator_list")) {
                            val jsonArray = jsonResult.getJSONArray("store_locator_list")
                            val updatedList = ArrayList<ModelStoreListing>()
                            val gson = Gson()
                            if (jsonArray.length() > 0) {
                                // Each element is turned back into a JSON string and parsed by
                                // Gson into one ModelStoreListing.
                                for (i in 0..<jsonArray.length()) {
                                    val item: ModelStoreListing =
                                        gson.fromJson(
                                            jsonArray.get(i).toString(),
                                            object : TypeToken<ModelStoreListing>() {}.type
                                        )
                                    // Drops only contacts whose name and number are both null or
                                    // empty. For example, of three contacts where one has neither
                                    // field, two remain; a contact with just a number is kept.
                                    item.contact_person.removeAll(item.contact_person.filter { person ->
                                        person.contact_person_name.isNullOrEmpty() && person.contact_person_number.isNullOrEmpty()
                                    })
                                    updatedList.add(
                                        item
                                    )
                                }
                            }
                            // An empty array and an all-skipped array both end here and show the
                            // empty message.
                            if (updatedList.size == 0) {
                               setStoreListVisibility(View.VISIBLE,View.GONE)
                            } else {
                                setStoreListVisibility(View.GONE,View.VISIBLE)
                                // A fresh adapter is built on each successful response and given
                                // this activity and the parsed list.
                                binding.storeList.adapter = StoreListingAdapter().apply {
                                    listingScreen = this@StoreListing
                                    listings = updatedList
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        // Malformed JSON is logged, reported with a long toast and shown as an
                        // empty list.
                        e.printStackTrace()
                        ToastHelper.show(
                            this@StoreListing, Toast.LENGTH_LONG,
                            getString(R.string.something_wrong)
                        )
                        setStoreListVisibility(View.VISIBLE,View.GONE)
                    }
                }

                override fun onStart() {}
                // Network failures show the empty message but no toast.
                override fun onError(error: VolleyError) {
                    setStoreListVisibility(View.VISIBLE,View.GONE)
                }
            })
    }

    /**
     * The first argument applies to the empty message and the second to the list; callers pass
     * opposite values so only one is shown. The message text is chosen from mode on every call,
     * and the binding is returned.
     */
    fun setStoreListVisibility(emptyListVisibility:Int, listVisibility:Int): DeviceItemBinding {
        binding.emptyView.visibility = emptyListVisibility
        binding.emptyView.text = if(mode.equals("MY_DISTRIBUTOR",true))
            "No Distributor Found" else "No Store Found"
        binding.storeList.visibility = listVisibility
        return binding
    }
}
