/*
 * Shows the session's retailers as a searchable list in a RecyclerView, with a close icon, as the
 * activity's whole screen. onCreate finds the three required views and wraps them with the root in
 * a ViewModelProviderImpl. It then wires a RetailerAdapter to the list, a SearchQueryListener to
 * the search box and a CloseClickListener to the close icon, each given this activity.
 */
package com.evravan.jewelflowpro.feature_order;

import androidx.core.content.res.ResourcesCompat;

import app.base.BaseActivity;
import app.cart.RetailerAdapter;
import app.order.listeners.CloseClickListener;
import app.order.listeners.SearchQueryListener;
import app.util3.AppSession;
import app.viewmodel.ViewModelProviderImpl;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.RetailerInfo;

import java.util.ArrayList;

public class SelectRetailer extends BaseActivity {
    public ViewModelProviderImpl binding;
    public RetailerAdapter adapter;
    public ArrayList<RetailerInfo> retailers = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bind the layout's views, failing if one of them is missing
        View root = getLayoutInflater().inflate(R.layout.activity_select_retailer, null, false);
        // missingId is advanced before each lookup, so a failed lookup leaves it naming the view
        // that was not found. The lookups run in order: close icon, list, then search view.
        int missingId = R.id.icon_close;
        ImageView closeButton = (ImageView) com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.icon_close);
        if (closeButton != null) {
            missingId = R.id.retailer_list;
            RecyclerView recyclerView = (RecyclerView) com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.retailer_list);
            if (recyclerView != null) {
                missingId = R.id.retailer_search;
                SearchView searchView = (SearchView) com.google.gson.internal.b_2.findViewByIdRecursive(root, R.id.retailer_search);
                if (searchView != null) {
                    // The layout's root must be a LinearLayout; any other root type makes this
                    // cast throw ClassCastException.
                    LinearLayout layout = (LinearLayout) root;
                    binding = new ViewModelProviderImpl(layout, closeButton, recyclerView, searchView);
                    // Below, going by the casts, getExtras returns the search view, getFactory the
                    // list and getStore the close icon. The search view is expanded at once so its
                    // query field is open on entry.
                    setContentView(layout);

                    ((SearchView) binding.getExtras()).onActionViewExpanded();

                    // The adapter's full list is the session's retailers, not a copy.
                    retailers = AppSession.getInstance().retailers;
                    ((RecyclerView) binding.getFactory()).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    RetailerAdapter retailerAdapter = new RetailerAdapter();
                    retailerAdapter.retailers = retailers;
                    // The shown list is a separate copy, so filtering never changes the session's
                    // list.
                    retailerAdapter.filteredRetailers = new ArrayList<>(retailers);
                    retailerAdapter.activity = this;
                    adapter = retailerAdapter;
                    ((RecyclerView) binding.getFactory()).setAdapter(retailerAdapter);

                    // search_src_text is the SearchView's inner query field; if it is not found,
                    // the font is left unchanged.
                    EditText editText = ((SearchView) binding.getExtras()).findViewById(R.id.search_src_text);
                    Typeface lightTypeface = ResourcesCompat.getFont(this, R.font.roboto_light);
                    if(editText != null) editText.setTypeface(lightTypeface);

                    ((SearchView) binding.getExtras()).setOnQueryTextListener(new SearchQueryListener(SelectRetailer.this));

                    ((ImageView) binding.getStore()).setOnClickListener(new CloseClickListener(SelectRetailer.this));
                    // Returning here skips the throw below, which is reached only when one of the
                    // three lookups returned null.
                    return;
                }
            }
        }
        // getResourceName gives the full ID name, such as <package>:id/retailer_list, for the view
        // that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }
}
