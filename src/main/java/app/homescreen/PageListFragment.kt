/*
 * Builds a themed screen that lists sub-pages. The layout's views are looked up and wrapped in a
 * ScreenBinding, and the page list and title are read from the fragment's arguments or saved
 * state. After that, ThemeColors colours, the header text, a tinted back icon and a RecyclerView
 * with a MenuCategoryAdapter are set up. All of this happens inside onCreateView, and a view is
 * returned only when every required child exists.
 */
package app.homescreen

import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.MenuCategoryAdapter
import ui.binding.ScreenBinding
import com.google.gson.internal.b_2
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.StaticPages
import app.compat2.ParcelableCompat
import androidx.core.content.ContextCompat
import theme.ThemeColors
import java.util.Locale

class PageListFragment : Fragment() {

    /**
     * Stays empty when there is no bundle or the bundle holds no list.
     */
    private var subPages = ArrayList<StaticPages>()

    /**
     * Stays empty when there is no bundle. With a bundle but no selected_page_name, it becomes
     * "STATIC PAGE".
     */
    private var title = ""

    private val backPressedCallback by lazy {
        object : OnBackPressedCallback(true) {
            /**
             * Turns itself off before asking the dispatcher to go back, so the press is not routed
             * into this callback again. Any later call does nothing, because isEnabled stays
             * false.
             */
            override fun handleOnBackPressed() {
                if (isEnabled) {
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }

    private lateinit var binding: ScreenBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_page_list, container, false)
        // Each required child view is looked up in turn; the id of the first missing one is reported.
        var missingId = R.id.iv_page_back
        val ivBack = b_2.findViewByIdRecursive(view, R.id.iv_page_back) as ImageView?
        if (ivBack != null) {
            missingId = R.id.rv_pages
            val rvPage = b_2.findViewByIdRecursive(view, R.id.rv_pages) as RecyclerView?
            if (rvPage != null) {
                // A root that is not a LinearLayout throws ClassCastException here, before the
                // remaining lookups.
                val root = view as LinearLayout
                missingId = R.id.cart_qr_toolbar
                val toolbar = b_2.findViewByIdRecursive(view, R.id.cart_qr_toolbar) as Toolbar?
                if (toolbar != null) {
                    missingId = R.id.cart_qr_title_text
                    val titleView = b_2.findViewByIdRecursive(view, R.id.cart_qr_title_text) as TextView?
                    if (titleView != null) {
                        binding = ScreenBinding(root, ivBack, rvPage, root, toolbar, titleView)

                        // Arguments take priority. savedInstanceState is used only when the
                        // fragment has no arguments.
                        val bundle = arguments ?: savedInstanceState
                        bundle?.let { bundle ->
                            val list: ArrayList<StaticPages>? = if (Build.VERSION.SDK_INT >= 33) {
                                ParcelableCompat.getSubPageList(bundle)
                            } else {
                                bundle.getParcelableArrayList("sub_page_list")
                            }
                            subPages = list ?: arrayListOf()
                            val selectedPageName = bundle.getString("selected_page_name")
                            // Locale.ROOT keeps the upper-casing the same on every device locale,
                            // so "info" always becomes "INFO".
                            title = (selectedPageName ?: "Static Page").uppercase(Locale.ROOT)
                        }

                        binding.textView.setBackgroundColor(ThemeColors.color("nav_bar_bg_color"))

                        binding.rootView.setBackgroundColor(ThemeColors.color("menu_bg_color"))

                        binding.header.setTextColor(ThemeColors.color("nav_bar_foreground_color"))
                        binding.header.text = title

                        // If the drawable cannot be loaded, the back icon gets neither an image
                        // nor a click listener. SRC_ATOP tints only the drawable's non-transparent
                        // pixels with the foreground colour.
                        ContextCompat.getDrawable(requireContext(), R.drawable.back_2_new)?.let {
                            it.setColorFilter(ThemeColors.color("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP)
                            (binding.body as ImageView).setImageDrawable(it)
                            binding.body.setOnClickListener(View.OnClickListener { backPressedCallback.handleOnBackPressed() })
                        }

                        // The adapter receives subPages as filled above, so the bundle must be
                        // read before this line.
                        val categoryAdapter = MenuCategoryAdapter(subPages) { }
                        (binding.footer as RecyclerView).apply {
                            setHasFixedSize(true)
                            layoutManager = LinearLayoutManager(requireContext())
                            adapter = categoryAdapter
                        }

                        return binding.rootView
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

}
