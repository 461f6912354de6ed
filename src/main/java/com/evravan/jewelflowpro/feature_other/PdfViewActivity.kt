/*
 * Shows a PDF from a URL passed in the intent and lets the user share the file once it is on disk.
 * onCreate first sets the orientation on tablets from a session setting. It then checks six views
 * in order into a ScreenBinding and reads the title and url extras. With those it either shows a
 * not-found message or shows the loading layout, attaches a status listener and hands the url and
 * file name to HeadingBinding. The toolbar share button and the share menu item both need
 * pdfView.pdfFilePath, so they do nothing while it is null. onCreateOptionsMenu keeps the share
 * item in menuItem, hidden at first.
 */
package com.evravan.jewelflowpro.feature_other

import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import app.base.BaseActivity
import app.dispatch.MultiTaskCallback
import util.AppUtils as ActivityHelper
import theme.ThemeColors
import app.ui.dialogs.ToolbarHelper
import extensions.hide as gone
import extensions.bindClick as onClick
import extensions.show as visible
import app.util3.AppLogger
import app.util3.AppSession
import app.util3.ViewUtils
import com.google.gson.internal.b_2
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.utils.jfview.jfPdfView.JfPdfView
import urls.UrlBuilder
import ui.binding.HeadingBinding
import ui.binding.ScreenBinding
import ui.toolbar.ToolbarBinding
import java.io.File
import java.util.UUID

class PdfViewActivity : BaseActivity() {
    lateinit var binding: ScreenBinding
    /**
     * Null until onCreateOptionsMenu runs; then it holds the tinted, hidden share item.
     */
    var menuItem: MenuItem? = null
    private var url = ""
    private var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ViewUtils.instance == null) {
            ViewUtils.instance = ViewUtils()
        }
        ViewUtils.instance!!
        // Only tablets are forced. Because ignoreCase is false, the setting must equal "potrait"
        // exactly to give user portrait. Any other value, including a missing one, gives user
        // landscape, and phones keep their default orientation.
        if (ViewUtils.isTabletCheck(this)) {
            requestedOrientation = if (AppSession.getInstance().settings["pdf_catalogue_potrait_landscape_app_ipad"]
                    .equals("potrait", false)
            ) ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        }
        val view = layoutInflater.inflate(R.layout.activity_pdf_view, null, false)
        // Bind the layout by hand; a missing child view fails with its resource name
        var missingId = R.id.pdf_toolbar
        val toolbarView = b_2.findViewByIdRecursive<View>(view, R.id.pdf_toolbar)
        if (toolbarView != null) {
            val toolbar = ToolbarBinding.bind(toolbarView)
            missingId = R.id.loading_layout
            val loadingLayout = b_2.findViewByIdRecursive(view, R.id.loading_layout) as LinearLayout?
            if (loadingLayout != null) {
                val root = view as LinearLayout
                missingId = R.id.pdf_view
                val pdfView = b_2.findViewByIdRecursive(view, R.id.pdf_view) as JfPdfView?
                if (pdfView != null) {
                    missingId = R.id.pdf_progress_bar
                    val progressBar = b_2.findViewByIdRecursive(view, R.id.pdf_progress_bar) as ProgressBar?
                    if (progressBar != null) {
                        missingId = R.id.tv_empty_text
                        val firstTextView = b_2.findViewByIdRecursive(view, R.id.tv_empty_text) as TextView?
                        if (firstTextView != null) {
                            missingId = R.id.pdf_loading_text
                            val secondTextView = b_2.findViewByIdRecursive(view, R.id.pdf_loading_text) as TextView?
                            if (secondTextView != null) {
                                binding = ScreenBinding(
                                    root, toolbar, loadingLayout, pdfView, progressBar, firstTextView, secondTextView
                                )
                                setContentView(root)
                                // Without a title extra a random UUID is used, so the toolbar and
                                // the file name still get some text.
                                title = intent.getStringExtra("title") ?: UUID.randomUUID().toString()
                                url = intent.getStringExtra("url") ?: ""
                                ToolbarHelper().setUpToolbar(this, null, title)
                                AppLogger.debug("PdfActivity", url)
                                // Shows the not-found message when url is blank or equals,
                                // ignoring case, the cdn setting followed by
                                // uploads/pdf_catalogue/. That is the folder alone with no file
                                // name after it.
                                if (url.trim().isEmpty() || url.equals("${AppSession.getInstance().settings["cdn"]}uploads/pdf_catalogue/", true)) {
                                    binding.messageText.visible()
                                    binding.messageText.setText(R.string.pdf_not_found)
                                    binding.pdfView.gone()
                                    binding.loadingLayout.gone()
                                } else {
                                    // The PDF view stays hidden here as well; only the loading
                                    // layout is shown while the file is fetched.
                                    binding.messageText.gone()
                                    binding.pdfView.gone()
                                    binding.loadingLayout.visible()
                                    val fileName = UrlBuilder.join(title, ".pdf")
                                    // The listener is attached before HeadingBinding is created
                                    // with the view, so it is already in place for any status
                                    // reported from then on.
                                    binding.pdfView.statusListener = MultiTaskCallback(11, binding, this, false)
                                    HeadingBinding(
                                        url,
                                        fileName,
                                        binding.pdfView
                                    )
                                }
                                binding.toolbar.backButton.onClick { onBackPressed() }
                                binding.toolbar.shareButton.onClick {
                                    // Runs only once pdfFilePath is set. The local path is turned
                                    // into a content Uri through FileProvider before it is shared,
                                    // because a plain file path is not passed to other apps.
                                    binding.pdfView.pdfFilePath?.let {
                                        val path = FileProvider.getUriForFile(this, "com.example.jewelflowpro.provider", File(it))
                                        ActivityHelper.shareFile(this, path)
                                    }
                                }
                                // A full bind leaves here; the throw below is reached only when a
                                // lookup returned null.
                                return
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Inflates menu_pdf, then hides the share item and tints its icon with the
     * nav_bar_foreground_color theme color. It keeps the item in menuItem so it can be reached
     * after the menu is built.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_pdf, menu)
        val menuItem = menu.findItem(R.id.menuShare)
        menuItem.isVisible = false
        menuItem.icon?.setColorFilter(
            ThemeColors.getColor("nav_bar_foreground_color"),
            PorterDuff.Mode.SRC_ATOP
        )
        this.menuItem = menuItem
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Share uses the same path check and FileProvider step as the toolbar button. The method
     * always returns the superclass result, so this handler does not itself report the item as
     * consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuShare -> {
                binding.pdfView.pdfFilePath?.let {
                    val path = FileProvider.getUriForFile(this, "com.example.jewelflowpro.provider", File(it))
                    ActivityHelper.shareFile(this, path)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
