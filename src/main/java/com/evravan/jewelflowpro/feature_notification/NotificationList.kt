/*
 * Shows the user's notifications in a vertical list. onCreate inflates the layout and checks three
 * views in order: the loading layout, the loading text and the list. Only the root and the list go
 * into ActivityStoriesBinding. It then sets up the toolbar and the list and posts a timed request
 * built from apiConfig and the session's user id. The adapter is given the activity's items list,
 * which is still empty at that point.
 */
package com.evravan.jewelflowpro.feature_notification

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.NotificationClearCallback
import app.base.BaseActivity
import app.diamond.ui.SpacingItemDecoration
import app.ui.dialogs.ToolbarHelper
import app.util3.SessionManager
import com.google.gson.internal.b_2
import com.evravan.jewelflowpro.R
import api.ApiConfig
import imagelist.ImageListAdapter
import network.ApiClient
import ui.binding.ActivityStoriesBinding

class NotificationList : BaseActivity() {
    lateinit var binding: ActivityStoriesBinding
    /**
     * Lazy, so ApiConfig is built with this activity only when apiConfig.value is first read,
     * which happens inside onCreate while the request URL is built.
     */
    private val apiConfig = lazy { ApiConfig(this) }
    /**
     * Typed as Any, so the list puts no limit on what kind of entry it holds.
     */
    val items = arrayListOf<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_notification_list, null, false)
        // Bind the layout by hand; a missing child view fails with its resource name
        var missingId = R.id.list_loading_layout
        if (b_2.findViewByIdRecursive(view, R.id.list_loading_layout) as LinearLayout? != null) {
            missingId = R.id.tv_notification_loading
            if (b_2.findViewByIdRecursive(view, R.id.tv_notification_loading) as TextView? != null) {
                missingId = R.id.rv_notifications
                val recyclerView = b_2.findViewByIdRecursive(view, R.id.rv_notifications) as RecyclerView?
                if (recyclerView != null) {
                    // A root that is not a RelativeLayout fails here with a ClassCastException,
                    // not with the missing-view error below.
                    val root = view as RelativeLayout
                    binding = ActivityStoriesBinding(root, recyclerView)
                    setContentView(root)
                    ToolbarHelper().setUpToolbar(this, null, getString(R.string.notifications))
                    binding.recyclerView.setHasFixedSize(true)
                    binding.recyclerView.layoutManager = LinearLayoutManager(this)
                    binding.recyclerView.addItemDecoration(SpacingItemDecoration(12, 1))
                    binding.recyclerView.adapter = ImageListAdapter(items)
                    // The request goes out with the user's id, and its result is handled by
                    // NotificationClearCallback.
                    ApiClient.postTimed(
                        this,
                        apiConfig.value.baseUrl + "online_api/v3/nList",
                        hashMapOf("user_id" to SessionManager.getSetting("user_id")),
                        true,
                        "NotificationListActivity",
                        "nList",
                        NotificationClearCallback(this)
                    )
                    // A full bind leaves here; reaching the throw below means one of the lookups
                    // returned null.
                    return
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        const val classMarker = 0
    }
}
