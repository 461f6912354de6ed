/*
 * Hosts the print-slip screen, which also serves as an estimate screen when the is_estimate_2
 * extra is true. It shows a ViewPager2 fed one (masterId, searchItemCode) pair per item, the main
 * product and then its subproducts, with optional tabs and a themed print button. onCreate binds
 * the layout by hand, reads the intent, and finishes the activity when no product extra is
 * present. getCurrentFragment reaches the visible PrintSlipFragment2 through the pager, so it
 * works only after onCreate has completed normally.
 */
package com.evravan.jewelflowpro.feature_printer;

import app.slip.adapter.PrintSlipPagerAdapter;

import app.base.BaseActivity;

import app.catalogue.model.CatalogueItem;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.internal.b_2;

import kotlin.Pair;

import com.google.android.material.tabs.TabLayoutMediator;

import binding.DeviceItemBinding;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

import app.printer.listeners.PrintSlipClickListener;
import app.printer.listeners.PrintSlipPageListener;

import app.catalogue.PopupCallback;

import app.util3.AppSession;

import app.slip.PrintSlipFragment2;

import theme.ThemeColors;

import app.ui.dialogs.ToolbarHelper;
import com.evravan.jewelflowpro.R;

public class PrintSlipActivity extends BaseActivity {
    public DeviceItemBinding binding;
    public final ArrayList<Pair<String, String>> tabs = new ArrayList<>();
    public String masterName = "";
    public CatalogueItem product;
    /**
     * Within this class it only selects the toolbar title. It stays false when the extra is
     * absent.
     */
    public boolean isEstimate = false;
    public static final int defaultTabIndex = 0;

    /**
     * Relies on the fragment tag "f" plus the current position. It yields null when no such
     * fragment is attached, and the cast accepts null.
     */
    public static PrintSlipFragment2 getCurrentFragment(PrintSlipActivity that) {
        return (PrintSlipFragment2) that.getSupportFragmentManager().findFragmentByTag("f" + ((ViewPager2) that.binding.pager).getCurrentItem());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        View root = layoutInflater.inflate(R.layout.activity_print_slip, null, false);
        // Each lookup first records its id in missingId, so the exception below reports the first
        // absent view. For example, it reports ll_bottom_toolbar when the button exists but the
        // toolbar does not.
        int missingId = R.id.btn_print;
        Button buttonView = (Button) b_2.findViewByIdRecursive(root, R.id.btn_print);
        if (buttonView != null) {
            missingId = R.id.ll_bottom_toolbar;
            LinearLayout toolbarView = (LinearLayout) b_2.findViewByIdRecursive(root, R.id.ll_bottom_toolbar);
            if (toolbarView != null) {
                // root is cast straight to LinearLayout, so the layout's root must be one. It is
                // passed as both the root and the body of the binding.
                LinearLayout bodyView = (LinearLayout) root;
                missingId = R.id.tab_print_pages;
                TabLayout tabView = (TabLayout) b_2.findViewByIdRecursive(root, R.id.tab_print_pages);
                if (tabView != null) {
                    missingId = R.id.pager_print_pages;
                    ViewPager2 pagerView = (ViewPager2) b_2.findViewByIdRecursive(root, R.id.pager_print_pages);
                    if (pagerView != null) {
                        binding = new DeviceItemBinding(bodyView, buttonView, toolbarView, bodyView, tabView, pagerView);
                        setContentView(bodyView);

                        // The product extra decides whether the screen can open at all (see the
                        // finish below).
                        if (getIntent() != null && getIntent().hasExtra("product")) {
                            product = getIntent().getParcelableExtra("product");
                        }

                        // hasExtra guards the read, and getBooleanExtra returns its false default
                        // when the stored extra is not a boolean.
                        if (getIntent() != null && getIntent().hasExtra("is_estimate_2")) {
                            isEstimate = getIntent().getBooleanExtra("is_estimate_2", false);
                        }

                        // The whichMaster extra takes priority, and the session's designType is
                        // the fallback.
                        if (getIntent() != null && getIntent().hasExtra("whichMaster")) {
                            masterName = getIntent().getStringExtra("whichMaster");
                        } else {
                            masterName = AppSession.getInstance().designType;
                        }

                        // finish() plus return stops setup before any view is themed or any
                        // adapter is created.
                        if (product == null) {
                            finish();
                            return;
                        } else {
                            // tabs always starts with the main product, and subproducts are
                            // appended in list order. Example: one product with three children
                            // yields four pairs.
                            tabs.add(new Pair<>(product.masterId, product.searchItemCode));
                            if (product.subproducts != null) {
                                for (CatalogueItem child : product.subproducts) {
                                    tabs.add(new Pair<>(child.masterId, child.searchItemCode));
                                }
                            }
                        }

                        ((LinearLayout) binding.body).setBackgroundColor(ThemeColors.getThemeColor("body_background"));
                        ((TabLayout) binding.tabLayout).setBackgroundColor(ThemeColors.getThemeColor("body_background"));
                        ((TabLayout) binding.tabLayout).setSelectedTabIndicatorColor(ThemeColors.getThemeColor("nav_bar_foreground_color"));
                        ((TabLayout) binding.tabLayout).setTabTextColors(ThemeColors.getThemeColor("nav_bar_foreground_color"),
                                ThemeColors.getThemeColor("nav_bar_foreground_color"));
                        ((LinearLayout) binding.bottomToolbar).setBackgroundColor(ThemeColors.getThemeColor("fsv_bottom_toolbar_bg_color"));
                        ((Button) binding.button).setTextColor(ThemeColors.getThemeColor("btn_primary_foreground_color"));
                        ((Button) binding.button).getBackground().setColorFilter(ThemeColors.getThemeColor("btn_primary_color"),
                                PorterDuff.Mode.SRC_IN);

                        // Estimate mode uses a literal title, and slip mode uses the
                        // title_print_slip resource.
                        if (isEstimate) {
                            new ToolbarHelper().setupToolbar(this, null,
                                    "Estimate");
                        } else {
                            new ToolbarHelper().setupToolbar(this, null,
                                    getString(R.string.title_print_slip));
                        }

                        // Null or empty subproducts hide the tab strip. With two subproducts the
                        // strip shows three tabs.
                        if (product.subproducts == null || product.subproducts.isEmpty()) {
                            ((TabLayout) binding.tabLayout).setVisibility(View.GONE);
                        } else {
                            ((TabLayout) binding.tabLayout).setVisibility(View.VISIBLE);
                            for (int i = 0; i < tabs.size(); i++) {
                                TabLayout.Tab tab = ((TabLayout) binding.tabLayout).newTab();
                                tab.setText(tabs.get(i).getSecond());
                                TabLayout tabLayout = (TabLayout) binding.tabLayout;
                                // addTab selects the tab only while the layout is still empty,
                                // which means only the first one.
                                tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
                            }
                        }
                        ((ViewPager2) binding.pager).setAdapter(new PrintSlipPagerAdapter(this, new ArrayList<>(tabs), masterName));
                        // On attach the mediator repopulates the tab strip from the adapter and
                        // lets PopupCallback configure each tab. The adapter holds its own copy of
                        // tabs, and masterName was fixed above.
                        new TabLayoutMediator((TabLayout) binding.tabLayout, (ViewPager2) binding.pager,
                                new PopupCallback(this, 11)).attach();
                        ((ViewPager2) binding.pager).registerOnPageChangeCallback(new PrintSlipPageListener(this));

                        ((Button) binding.button).setOnClickListener(new PrintSlipClickListener(this));
                        // Normal exit. Reaching the throw below means one of the four lookups
                        // returned null.
                        return;
                    }
                }
            }
        }
        // The message carries the full resource name of the first view that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }
}
