package com.evravan.jewelflowpro.feature_vendor;

import api.ApiConfig;
import app.base.BaseActivity;
import app.config2.ThemeConfig;
import urls.UrlBuilder;
import vendor.form.BackClickListener;
import network.ApiClient;
import app.util3.AppSession;
import theme.ThemeColors;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Choice;

import java.util.ArrayList;
import java.util.HashMap;

/** Activity for selecting one or more vendors. */
public class VendorSelectionActivity extends BaseActivity {

    /** RecyclerView displaying the list of vendors. */
    public RecyclerView vendorList;
    /** API configuration and request helper. */
    public ApiConfig apiClient;
    /** Search input field used to filter vendors. */
    public EditText searchField;
    /** Button used to clear the search input. */
    public ImageView clearButton;

    /** Full list of vendors fetched from the API. */
    public final ArrayList<Choice> allVendors = new ArrayList<>();
    /** Filtered list of vendors displayed based on search input. */
    public final ArrayList<Choice> filteredVendors = new ArrayList<>();

    /** Adapter for {@link #vendorList}. */
    public VendorAdapter adapter = null;
    /** Empty view shown when no vendors are found. */
    public TextView emptyView;

    /**
     * Called when the activity is starting. This is where most initialization
     * should go: calling setContentView, initializing the toolbar, setting
     * click listeners, and initiating the vendor retrieval network call.
     *
     * @param savedInstanceState Data in this Bundle was supplied by onSaveInstanceState
     *                           on another instance of the activity.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.collection_view_4);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);

        //TOOLBAR BG COLOR
        toolbar.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));

        //TOOLBAR FG COLOR
        toolbarTitle.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));

        //SET BACK BUTTON
        final Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_ios_black_24dp);
        upArrow.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(upArrow);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        toolbarTitle.setText(R.string.lbl_vendors);

        apiClient = new ApiConfig(this);

        emptyView = findViewById(R.id.emptyView);

        searchField = findViewById(R.id.etSearch);
        clearButton = findViewById(R.id.ivCross);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchField.setText("");
            }
        });

        // Nothing in onCreate changes the search text, so vendorList is already assigned by the
        // time this watcher first runs, even though it is looked up further down.
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query hides the clear button but keeps its layout space, because it is
                // set INVISIBLE rather than GONE.
                if (s.length() == 0) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }

                filteredVendors.clear();

                // The match is a case-insensitive substring test on the vendor name (hint). An
                // empty query matches every vendor, since every string contains "".
                for (Choice item : allVendors) {
                    if (item.hint.toLowerCase().contains(s.toString().toLowerCase())) {
                        filteredVendors.add(item);
                    }
                }

                // When nothing matches, the previous adapter stays attached but hidden, so adapter
                // keeps its last value instead of becoming null.
                if (filteredVendors.size() == 0) {
                    vendorList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    vendorList.setVisibility(View.VISIBLE);

                    // Each non-empty result gets a fresh adapter. Its selectedIds are carried over
                    // from the adapter it replaces, if there is one.
                    ArrayList<String> previousIds = adapter != null ? adapter.selectedIds : null;
                    adapter = new VendorAdapter(filteredVendors);
                    if (previousIds != null) {
                        adapter.selectedIds.clear();
                        adapter.selectedIds.addAll(previousIds);
                    }
                    vendorList.setAdapter(adapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        //RECYCLEVIEW
        vendorList = findViewById(R.id.recyclerView1);
        // Item changes never resize the RecyclerView itself, so layout can skip re-measuring it.
        vendorList.setHasFixedSize(true);
        LinearLayoutManager collectionView = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        vendorList.setLayoutManager(collectionView);

        //get vendor list
        String getVendors = UrlBuilder.buildUrl(apiClient, new StringBuilder().append(apiClient.baseUrl), "online_api/v3/vendor_list");
        HashMap<String, String> params_vendors = new HashMap<>();
        // The vendor list is scoped by the brand token, which is sent as company_code.
        params_vendors.put("company_code", ThemeConfig.getBrandToken());
        // VendorListCallback fills allVendors and filteredVendors from the response and creates
        // the first adapter.
        ApiClient.postTimed(this, getVendors, params_vendors, true, "VendorSelectionActivity", "vendor_list", new VendorListCallback(this));

        Button buttonSelect = findViewById(R.id.buttonSelect);
        buttonSelect.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        buttonSelect.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        buttonSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This does nothing until an adapter exists, which means at least one vendor has
                // been loaded.
                if (adapter != null) {
                    //SET SELECTED ITEM
                    AppSession.getInstance().selectedVendorIds.clear();
                    // The adapter's picks replace the session selection outright, so ids that are
                    // in the session but not in the adapter are dropped.
                    AppSession.getInstance().selectedVendorIds.addAll(adapter.selectedIds);

                    // The intent carries no extras, so callers read the chosen ids from
                    // AppSession.selectedVendorIds.
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        Button buttonClear = findViewById(R.id.buttonClear);
        buttonClear.setTextColor(ThemeColors.getColor("btn_secondary_foreground_color"));
        buttonClear.getBackground().setColorFilter(ThemeColors.getColor("btn_secondary_color"), PorterDuff.Mode.SRC_IN);
        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clearing steps sit inside this loop. They run once per vendor and do not run
                // at all when allVendors is empty.
                for (Choice item : allVendors) {
                    item.selected = false;
                    AppSession.getInstance().selectedVendorIds.clear();

                    if (adapter != null) {
                        adapter.selectedIds.clear();
                    }

                    if (vendorList.getAdapter() != null) {
                        // The adapter holds this same list object, so refilling it here changes
                        // what the adapter shows. notifyDataSetChanged then redraws the rows.
                        filteredVendors.clear();
                        filteredVendors.addAll(allVendors);

                        vendorList.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * RecyclerView adapter for displaying the list of vendors. This adapter
     * handles creation of vendor view holders, binding vendor data with the
     * views, and managing selection state.
     */
    public final class VendorAdapter extends RecyclerView.Adapter {

        public final ArrayList<Choice> vendors;
        public final ArrayList<String> selectedIds;

        /**
         * Constructs a new VendorAdapter.
         *
         * @param vendors List of vendors to display.
         */
        public VendorAdapter(ArrayList vendors) {
            // The list is not copied, so later changes to filteredVendors show up in this adapter.
            this.vendors = vendors;
            // This is a separate copy of the session ids, so toggles only reach the session when
            // the Select button copies them back.
            this.selectedIds = new ArrayList<>();
            this.selectedIds.addAll(AppSession.getInstance().selectedVendorIds);
        }

        /**
         * Inflates the item layout and returns a new view holder.
         *
         * @param parent The parent view group.
         * @param viewType The view type of the new view.
         * @return A new vendor view holder.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View title = UrlBuilder.inflate(parent, R.layout.simple_checkbox_list_item_5, parent, false);
            final VendorViewHolder viewHolder = new VendorViewHolder(title);

            LinearLayout ll = title.findViewById(R.id.llMainLayout);

            viewHolder.checkBox = title.findViewById(R.id.checkbox);

            return viewHolder;
        }

        /**
         * Binds vendor data to the item view and updates selection state.
         *
         * @param holder The view holder.
         * @param position The adapter position.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final VendorViewHolder vHolder = (VendorViewHolder) holder;

            // There is only one state entry, so the highlight tint applies to the checkbox
            // whenever it is enabled.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled}
            };

            int[] colors = new int[]{
                    ThemeColors.getColor("highlight_color")
            };

            ColorStateList checkBoxColorStateList = new ColorStateList(states, colors);
            vHolder.checkBox.setButtonTintList(checkBoxColorStateList);

            vHolder.checkBox.setText(vendors.get(position).hint);
            vHolder.checkBox.setChecked(vendors.get(position).selected);

            // When any ids are tracked, they override each vendor's own selected flag (matched by
            // id, held in text) and the result is written back into the Choice. When none are
            // tracked, the Choice's flag is shown as it is.
            if (selectedIds != null && selectedIds.size() > 0) {
                if (selectedIds.contains((vendors.get(position).text))) {
                    vHolder.checkBox.setChecked(true);
                    vendors.get(position).selected = true;
                } else {
                    vHolder.checkBox.setChecked(false);
                    vendors.get(position).selected = false;
                }
            }

            // A new listener is attached on every bind, and it looks up the row's position only
            // when it fires.
            vHolder.checkBox.setOnCheckedChangeListener(new VendorCheckChangeListener(this, vHolder));
        }

        /**
         * Returns the number of vendors in the list.
         *
         * @return Count of vendors.
         */
        @Override
        public final int getItemCount() {
            return vendors.size();
        }

        /**
         * ViewHolder describing an item view in the vendor list.
         * Holds references to the CheckBox used for selecting a vendor.
         */
        public final class VendorViewHolder extends RecyclerView.ViewHolder {

            public CheckBox checkBox;

            /**
             * Creates a new instance of {@code VendorViewHolder}.
             *
             * @param itemView The root view of the item layout.
             */
            public VendorViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
