/*
 * Lists the documents passed in through the launching intent, or shows an empty-state layout when
 * none were passed. Tablets get a grid of three columns and other devices one column. onCreate
 * checks five views in order and builds MultiTaskCallback from the root, the header-row layout and
 * the recycler. It then reads the title and document extras, fills the header and chooses between
 * the list and the empty state. The title and documents fields keep their defaults when an extra
 * is missing.
 */
package com.evravan.jewelflowpro.feature_other

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.catalogue.adapter.DocumentAdapter
import app.compat2.ParcelableCompat
import app.dispatch.ActivityCallback
import app.dispatch.MultiTaskCallback
import util.AppUtils as ActivityHelper
import extensions.hide as gone
import extensions.show as visible
import app.util3.ViewUtils
import com.google.gson.internal.b_2
import document.DocumentItem
import com.evravan.jewelflowpro.R

class DocumentListingActivity : BaseActivity() {
    private lateinit var binding: MultiTaskCallback

    /**
     * Default header text, used when the intent carries no key_title.
     */
    private var title = "Documents"
    /**
     * Stays empty unless the intent supplies key_document_list; empty selects the empty-state
     * layout.
     */
    private var documents: List<DocumentItem> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_document_listing, null, false)
        // Bind the layout by hand; a missing child view fails with its resource name
        var missingId = R.id.include_header
        val header = b_2.findViewByIdRecursive<View>(view, R.id.include_header)
        if (header != null) {
            ActivityHelper.bind(header)
            missingId = R.id.empty_message_text
            if (b_2.findViewByIdRecursive(view, R.id.empty_message_text) as TextView? != null) {
                missingId = R.id.cart_shortlist_header_row
                val emptyLayout = b_2.findViewByIdRecursive(view, R.id.cart_shortlist_header_row) as LinearLayout?
                if (emptyLayout != null) {
                    // A root that is not a LinearLayout fails here with a ClassCastException,
                    // before the remaining lookups run.
                    val root = view as LinearLayout
                    missingId = R.id.cart_shortlist_empty_image
                    if (b_2.findViewByIdRecursive(view, R.id.cart_shortlist_empty_image) as ImageView? != null) {
                        missingId = R.id.document_recycler
                        val recyclerView = b_2.findViewByIdRecursive(view, R.id.document_recycler) as RecyclerView?
                        if (recyclerView != null) {
                            binding = MultiTaskCallback(root, emptyLayout, recyclerView)
                            setContentView(root)
                            intent?.let {
                                title = it.getStringExtra("key_title") ?: "Documents"
                                // On API 33 and up the list is read through ParcelableCompat, and
                                // older versions use the deprecated getter. Both fall back to an
                                // empty list, so documents is never null afterwards.
                                documents = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    ParcelableCompat.getDocumentList(it) ?: emptyList()
                                } else {
                                    @Suppress("DEPRECATION")
                                    it.getParcelableArrayListExtra<DocumentItem>("key_document_list") ?: emptyList()
                                }
                            }

                            // Runs after the intent is read, so the header shows the passed title
                            // or "Documents".
                            createHeader(title)

                            val rv = binding.owner as RecyclerView
                            rv.setHasFixedSize(true)
                            // Makes sure ViewUtils.instance exists before the tablet check.
                            if (ViewUtils.instance == null) {
                                ViewUtils.instance = ViewUtils()
                            }
                            ViewUtils.instance!!
                            // A tablet gets GridLayoutManager(this, 3), three documents per row;
                            // any other device gets one column, which lays items out like a plain
                            // vertical list.
                            val columns = if (ViewUtils.isTabletCheck(this)) 3 else 1
                            rv.layoutManager = GridLayoutManager(this, columns)
                            // With no documents the recycler is hidden and binding.data is shown,
                            // and no adapter is attached. Otherwise the two are swapped and the
                            // adapter is set.
                            if (documents.isEmpty()) {
                                rv.gone()
                                (binding.data as LinearLayout).visible()
                            } else {
                                rv.visible()
                                (binding.data as LinearLayout).gone()
                                rv.adapter = DocumentAdapter(documents, ActivityCallback(this, 11))
                            }
                            // Skips the throw below, which is reached only when a lookup returned
                            // null.
                            return
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
