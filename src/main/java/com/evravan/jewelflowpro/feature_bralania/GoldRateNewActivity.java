/*
 * Builds a live rate screen in two stages. onCreate inflates the layout, looks up every required
 * view and fails with the missing view's resource name if one is absent. applyBralaNiaConfig then
 * sets section buttons, refresh mode, contact chips, disclaimer and column titles from AppSession
 * settings. Rates arrive through a LiveRatesManager listener, which posts RateUpdateRunnable to
 * the UI thread; that runnable replaces initialRates and calls updateTimestamp and
 * refreshRateAdapter. When section buttons are turned off, onCreate sets needsConnect so that
 * onResume opens the socket. onPause, connectSocket and RateSelectionListener each detach the
 * listener and close the current socket, and selectedIndex picks which section's rates are
 * requested.
 */
package com.evravan.jewelflowpro.feature_bralania;

import app.ui.dialogs.LiveRatesSocket;
import org.java_websocket.enums.ReadyState;

import app.bralania.GoldRateAdapter;

import androidx.lifecycle.i_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiConfig;

import app.base.BaseActivity;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.MetalRate;
import com.evravan.jewelflowpro.common.models.NamedItem;

import java.util.ArrayList;
import java.util.HashMap;

import listeners.CallClickListener;
import listeners.RefreshClickListener;
import listeners.SectionButtonsCallback;

import network.ApiClient;

import app.presenter.ButtonSelector;

import theme.ThemeColors;

import app.ui.dialogs.LiveRatesManager;
import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToolbarHelper;

import app.util3.AppSession;
import app.util3.DrawableFactory;
import app.util3.SessionManager;

import viewbinding.GoldRateNewBinding;

/**
 * Live rate screen with socket-driven updates, optional section buttons,
 * contact buttons, a disclaimer section and pull-to-refresh.
 */
public class GoldRateNewActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Seeded from the intent extra and later cleared and refilled by each socket update. The
     * adapter is given this same list object, so a notifyDataSetChanged is enough to show new
     * contents.
     */
    public final ArrayList<MetalRate> initialRates = new ArrayList<>();
    /**
     * Names feed the selector buttons and ids become the socket section code. This class only
     * reads the list and never adds to it.
     */
    public final ArrayList<NamedItem> sections = new ArrayList<>();

    /**
     * Index into sections. RateSelectionListener changes it, and connectSocket falls back to an
     * empty section code when it is out of range.
     */
    public int selectedIndex = 0;
    /**
     * Set true only in onCreate's branch without section buttons. onResume connects only while it
     * is true.
     */
    public Boolean needsConnect = false;
    public GoldRateNewBinding binding;
    /**
     * Current rate connection. connectSocket replaces it, and onPause and RateSelectionListener
     * tear it down.
     */
    public LiveRatesManager bralaNiaSocket;
    /**
     * Loader shown by connectSocket(true). RateUpdateRunnable dismisses and nulls it when the
     * first non-empty rate list arrives.
     */
    public LoaderDialog socketManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent, so the root can be set directly as the content view once
        // every child has been found.
        View rootView = getLayoutInflater().inflate(R.layout.activity_gold_rate_new, null, false);
        int viewId = R.id.refresh_button_view;
        // Each lookup stores its id in viewId before searching, so a break leaves the missing id
        // there for the exception after the block. Example: if tv_high_low is absent, viewId holds
        // R.id.tv_high_low and the message names that resource. The return at the end of the block
        // skips the throw when every view is found.
        missingId:
        {
            ImageButton refreshBtn = (ImageButton) com.google.gson.internal.b_2.findViewByIdRecursive(rootView, viewId);
            if (refreshBtn == null) {
                break missingId;
            }
            viewId = R.id.refresh_row;
            View divider = com.google.gson.internal.b_2.findViewByIdRecursive(rootView, viewId);
            if (divider == null) {
                break missingId;
            }
            viewId = R.id.row_navbutton;
            LinearLayout contactContainer = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(rootView, viewId);
            if (contactContainer == null) {
                break missingId;
            }
            viewId = R.id.row_time_ticket;
            LinearLayout disclaimerSection = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(rootView, viewId);
            if (disclaimerSection == null) {
                break missingId;
            }
            // The root is cast to LinearLayout and passed twice to the binding constructor.
            LinearLayout rootLayout = (LinearLayout) rootView;
            viewId = R.id.trust_root_lbl;
            LinearLayout titleRow = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(rootView, viewId);
            if (titleRow == null) {
                break missingId;
            }
            viewId = R.id.header_layout;
            LinearLayout timeBar = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(rootView, viewId);
            if (timeBar == null) {
                break missingId;
            }
            viewId = R.id.refresh_layout_view;
            LinearLayout sectionButtons = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(rootView, viewId);
            if (sectionButtons == null) {
                break missingId;
            }
            viewId = R.id.rate_recycler_view;
            RecyclerView rateListView = (RecyclerView) com.google.gson.internal.b_2.findViewByIdRecursive(rootView, viewId);
            if (rateListView == null) {
                break missingId;
            }
            viewId = R.id.rate_swipe_refresh;
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) com.google.gson.internal.b_2.findViewByIdRecursive(rootView, viewId);
            if (swipeRefresh == null) {
                break missingId;
            }
            viewId = R.id.tv_footer_buy_title;
            TextView buyTitle = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(rootView, viewId);
            if (buyTitle == null) {
                break missingId;
            }
            viewId = R.id.tv_footer_sell_title;
            TextView contactLabel = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(rootView, viewId);
            if (contactLabel == null) {
                break missingId;
            }
            viewId = R.id.time_stamp_view;
            TextView timeStampText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(rootView, viewId);
            if (timeStampText == null) {
                break missingId;
            }
            viewId = R.id.tv_high_low;
            TextView disclaimerContent = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(rootView, viewId);
            if (disclaimerContent == null) {
                break missingId;
            }
            viewId = R.id.tv_header_sell_title;
            TextView disclaimerTitle = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(rootView, viewId);
            if (disclaimerTitle == null) {
                break missingId;
            }
            viewId = R.id.tv_header_title;
            TextView highLowTitle = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(rootView, viewId);
            if (highLowTitle == null) {
                break missingId;
            }
            viewId = R.id.tv_sell_title;
            TextView sellTitle = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(rootView, viewId);
            if (sellTitle == null) {
                break missingId;
            }
            viewId = R.id.title_view;
            TextView bottomLabel = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(rootView, viewId);
            if (bottomLabel == null) {
                break missingId;
            }

            this.binding = new GoldRateNewBinding(rootLayout, refreshBtn, divider, contactContainer,
                    disclaimerSection, rootLayout, titleRow, timeBar, sectionButtons,
                    rateListView, swipeRefresh, buyTitle, contactLabel, timeStampText,
                    disclaimerContent, disclaimerTitle, highLowTitle, sellTitle, bottomLabel);
            setContentView(rootLayout);

            // The intent rates are loaded before any configuration, because updateTimestamp and
            // refreshRateAdapter below read this list.
            if (getIntent() != null && getIntent().hasExtra("BralaNiaList")) {
                initialRates.addAll(getIntent().getParcelableArrayListExtra("BralaNiaList"));
            }

            new ToolbarHelper().setup(this, null,
                    AppSession.getInstance().settings.get("gold_rate_page_title"));

            binding.contentLayout.setBackgroundColor(ThemeColors.getColor("live_rate_full_bg_color"));
            binding.timeBar.setBackgroundColor(ThemeColors.getColor("live_rate_full_timebar_bg_color"));
            binding.timeStampText.setTextColor(ThemeColors.getColor("live_rate_full_timebar_fg_color"));
            binding.refreshButton.setColorFilter(ThemeColors.getColor("live_rate_full_timebar_fg_color"));
            binding.buyTitle.setTextColor(ThemeColors.getColor("live_rate_full_cell_fg_color"));
            binding.sellTitle.setTextColor(ThemeColors.getColor("live_rate_full_cell_fg_color"));
            binding.highLowTitle.setTextColor(ThemeColors.getColor("live_rate_full_cell_fg_color"));

            // Refresh taps go to RefreshClickListener; onRefresh in this class has no body.
            binding.refreshButton.setOnClickListener(new RefreshClickListener(this));

            String showSectionSetting = AppSession.getInstance().settings
                    .get("show_live_rate_button_section");

            // With section buttons on, only the section request is posted, with user_id from the
            // config store. This branch neither calls applyBralaNiaConfig nor sets needsConnect,
            // so the only follow-up is the SectionButtonsCallback given this activity.
            if (showSectionSetting.equalsIgnoreCase("show")) {
                String url = new ApiConfig(this).baseUrl
                        + "online_api/v3/Live_rates_sc/get_live_rate_section_buttons";
                String userId = SessionManager.ConfigStore.read(SessionManager.configStore, "user_id");
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                String SCREEN_NAME = "Gold rate new";
                String FUNCTIONALITY = "get_live_rate_section_buttons";
                ApiClient.postTimed(this, url, params, false, SCREEN_NAME, FUNCTIONALITY,
                        new SectionButtonsCallback(this));
            } else {
                // onCreate runs before onResume, so setting the flag here makes the first resume
                // open the socket.
                needsConnect = true;
                applyBralaNiaConfig();
                // Only when element 0 has a timestamp are the header and adapter set now.
                // Otherwise the list has no adapter until the first socket update calls
                // refreshRateAdapter.
                if (initialRates != null && initialRates.size() > 0
                        && initialRates.get(0).getTimeStamp() != null) {
                    updateTimestamp();
                    refreshRateAdapter();
                }
            }
            return;
        }
        // viewId holds the id of the last lookup attempted, which is the one that failed.
        String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onPause() {
        // The listener is detached first so no callback posts UI work to a paused screen. The
        // socket reference is dropped only when its state was OPEN or still connecting. The
        // manager's disposables are cleared in every case.
        LiveRatesManager socket = bralaNiaSocket;
        if (socket != null) {
            socket.listener = null;
            LiveRatesSocket client = socket.socket;
            if (client != null) {
                if (client.getReadyState() == ReadyState.OPEN
                        || client.getReadyState() == ReadyState.NOT_YET_CONNECTED) {
                    if (client.getConnection() != null) {
                        client.close(1000, "");
                    }
                    socket.socket = null;
                }
            }
            socket.disposables.clear();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (needsConnect) {
            // The loader is shown only when there are no rates to display yet. When the intent
            // supplied rates, the socket connects without one.
            connectSocket(initialRates.isEmpty());
        }
    }

    public final void applyBralaNiaConfig() {
        String listMode = AppSession.getInstance().settings
                .get("show_live_rate_button_section");
        // Section mode empties the container before adding a new selector, so repeated calls do
        // not stack selectors. Visibility 0 and 8 are View.VISIBLE and View.GONE.
        if (listMode.equalsIgnoreCase("show")) {
            binding.sectionButtons.removeAllViews();
            binding.sectionButtons.setVisibility(0);
            ArrayList<String> names = new ArrayList<>();
            int i = 0;
            while (i < sections.size()) {
                names.add(sections.get(i).name);
                i++;
            }
            // The selector is built from the section names in list order and always highlights
            // index 0, whatever selectedIndex currently holds.
            ButtonSelector selector = ButtonSelector.create(this);
            selector.height = 48;
            selector.layoutType = 36665;
            selector.gridMode = 36662;
            selector.setItems(names);
            selector.itemSpacing = 12;
            selector.selectedIndex = 0;
            selector.flexWrapAllowed = false;
            selector.setColors(
                    ThemeColors.getColor("button_unselected_bg_color"),
                    ThemeColors.getColor("btn_primary_color"),
                    ThemeColors.getColor("button_unselected_fg_color"),
                    ThemeColors.getColor("btn_primary_foreground_color"),
                    ThemeColors.getColor("button_unselected_border_color"),
                    ThemeColors.getColor("btn_primary_color"));
            // Taps go to RateSelectionListener, which switches selectedIndex and reconnects the
            // socket.
            selector.itemSelectListener = new RateSelectionListener(this);
            binding.sectionButtons.addView(selector.buildRecyclerView());
        } else {
            binding.sectionButtons.setVisibility(8);
        }

        String rateBasedOn = AppSession.getInstance().settings
                .get("live_rate_based_on");
        // In socket mode the refresh button is hidden, the timestamp is centred (gravity 17,
        // Gravity.CENTER) and pull-to-refresh is disabled with its listener removed. Otherwise the
        // timestamp is start-aligned (8388611, Gravity.START) and this activity is registered as
        // the refresh listener.
        if (rateBasedOn.equalsIgnoreCase("socket")) {
            binding.refreshButton.setVisibility(8);
            binding.timeStampText.setGravity(17);
            binding.swipeRefresh.setEnabled(false);
            binding.swipeRefresh.setOnRefreshListener(null);
        } else {
            binding.timeStampText.setGravity(8388611);
            binding.refreshButton.setVisibility(0);
            binding.swipeRefresh.setEnabled(true);
            binding.swipeRefresh.setOnRefreshListener(this);
        }

        binding.rateList.setHasFixedSize(true);
        // Orientation 1 is vertical, and the list is not reversed.
        binding.rateList.setLayoutManager(new LinearLayoutManager(this, 1, false));

        binding.divider.setBackgroundColor(
                ThemeColors.getColor("live_rate_hairline_color"));

        String callLabel = AppSession.getInstance().settings
                .get("live_rate_call_label");
        if (callLabel == null || callLabel.isEmpty()) {
            binding.contactContainer.setVisibility(8);
        } else {
            binding.contactContainer.setVisibility(0);
            binding.contactLabel.setTextColor(
                    ThemeColors.getColor("live_rate_contact_fg_color"));
            try {
                String labels = AppSession.getInstance().settings
                        .get("live_rate_call_label");
                // Labels and numbers are paired by position after splitting on "@@". For example,
                // "Shop@@Office" with "111@@222" gives two chips, and the second chip's
                // CallClickListener receives the number array and index 1. When the counts differ,
                // no chips are added and the whole container is hidden.
                String[] labelParts = labels.split("@@");
                String numbers = AppSession.getInstance().settings
                        .get("live_rate_call_mobilenumber");
                String[] numberParts = numbers.split("@@");

                if (labelParts != null && numberParts != null
                        && labelParts.length == numberParts.length) {
                    for (int i = 0; i < labelParts.length; i++) {

                        View chipView = getLayoutInflater()
                                .inflate(R.layout.action_button_blank, null, false);
                        TextView chip = chipView.findViewById(R.id.button_text_view);

                        chip.setTextColor(
                                ThemeColors.getColor("live_rate_contact_fg_link_color"));
                        // The shared DrawableFactory instance is created lazily, so the null check
                        // that follows cannot fail.
                        if (DrawableFactory.instance == null) {
                            DrawableFactory.instance = new DrawableFactory();
                        }
                        kotlin.jvm.internal.Intrinsics.checkNotNull(DrawableFactory.instance);
                        int bgColor = ThemeColors.getColor("live_rate_full_bg_color");
                        int linkColor = ThemeColors.getColor("live_rate_contact_fg_link_color");
                        // Each chip gets an underline layer drawn in the link colour over the page
                        // background, with width 1.5.
                        chip.setBackground(
                                DrawableFactory.createUnderlineLayer(this, bgColor, linkColor, 1.5f));
                        chip.setText(labelParts[i]);
                        chip.setOnClickListener(new CallClickListener(this, numberParts, i));
                        binding.contactContainer.addView(chipView);
                    }
                    binding.contactContainer.setVisibility(0);
                } else {
                    binding.contactContainer.setVisibility(8);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                binding.contactContainer.setVisibility(8);
            }
        }

        String disclaimer = AppSession.getInstance().settings
                .get("live_rate_disclamer_title");
        String disclaimerText = AppSession.getInstance().settings
                .get("live_rate_disclamer_content");
        // The disclaimer is shown only when both the title and the content settings are non-empty.
        if (disclaimer == null || disclaimer.isEmpty()
                || disclaimerText == null || disclaimerText.isEmpty()) {
            binding.disclaimerSection.setVisibility(8);
        } else {
            binding.disclaimerSection.setVisibility(0);
            binding.disclaimerTitle.setText(
                    AppSession.getInstance().settings.get("live_rate_disclamer_title"));
            binding.disclaimerContent.setText(
                    AppSession.getInstance().settings.get("live_rate_disclamer_content"));
        }

        // The buy and sell column titles appear only when their settings equal "yes", ignoring
        // case.
        if (AppSession.getInstance().settings
                .get("live_rate_show_buy_title")
                .equalsIgnoreCase("yes")) {
            binding.buyTitle.setVisibility(0);
        } else {
            binding.buyTitle.setVisibility(8);
        }
        if (AppSession.getInstance().settings
                .get("live_rate_show_sell_title")
                .equalsIgnoreCase("yes")) {
            binding.sellTitle.setVisibility(0);
        } else {
            binding.sellTitle.setVisibility(8);
        }

        String highLowStyle = AppSession.getInstance().settings
                .get("high_low_rate_display_style");
        // The high-low column title appears only for the "column" display style.
        if (highLowStyle.equalsIgnoreCase("column")) {
            binding.highLowTitle.setVisibility(0);
        } else {
            binding.highLowTitle.setVisibility(8);
        }

        String buyTitle = AppSession.getInstance().settings
                .get("live_rate_show_buy_title");
        String sellTitle = AppSession.getInstance().settings
                .get("live_rate_show_sell_title");
        // Despite its name, buyYes holds the high_low_rate_display_style value.
        String buyYes = AppSession.getInstance().settings
                .get("high_low_rate_display_style");

        // The title row is hidden only when none of the three column titles would be visible.
        if (!buyTitle.equalsIgnoreCase("yes")
                && !sellTitle.equalsIgnoreCase("yes")
                && !buyYes.equalsIgnoreCase("column")) {
            binding.titleRow.setVisibility(8);
        } else {
            binding.titleRow.setVisibility(0);
        }

        // The bottom label is hidden in every configuration.
        binding.bottomLabel.setVisibility(8);
    }

    /**
     * Shows the loader if asked, replaces the current rate connection and
     * listens for the rates of the selected section.
     */
    public final void connectSocket(boolean showLoader) {
        if (showLoader) {
            socketManager = LoaderDialog.getInstance();
            socketManager.showLoading(this);
        }

        // Tear down existing socket if present
        LiveRatesManager existing = bralaNiaSocket;
        if (existing != null) {
            existing.listener = null;
            LiveRatesSocket client = existing.socket;
            if (client != null) {
                // Only an open or still-connecting socket is closed, with WebSocket code 1000
                // (normal closure), and its reference dropped. In every case the old manager loses
                // its listener and its disposables, and it is then replaced below.
                if (client.getReadyState() == ReadyState.OPEN
                        || client.getReadyState() == ReadyState.NOT_YET_CONNECTED) {
                    if (client.getConnection() != null) {
                        client.close(1000, "");
                    }
                    existing.socket = null;
                }
            }
            existing.disposables.clear();
        }

        String sectionCode = "";
        // The section code is the id of the selected section, or "" when sections is empty or the
        // index is out of range. For example, index 0 with no sections gives "".
        if (selectedIndex >= 0 && sections.size() > selectedIndex) {
            sectionCode = sections.get(selectedIndex).id;
        }

        bralaNiaSocket = new LiveRatesManager(this, "fromScreen", sectionCode);
        bralaNiaSocket.listener = new LiveRatesManager.RatesListener() {
            // Socket callback — receives rates and posts to UI thread
            @Override
            public void onRatesUpdated(String metalRateId, ArrayList rates) {
                // Empty or null batches are ignored, so the loader stays up until a non-empty list
                // arrives.
                if (rates != null && rates.size() > 0) {
                    RateUpdateRunnable uiUpdate =
                            new RateUpdateRunnable(GoldRateNewActivity.this, rates);
                    runOnUiThread(uiUpdate);
                }
            }
        };

        // The new manager is stored in the field and its listener attached before this call, so
        // onPause and RateSelectionListener can reach it to tear it down.
        bralaNiaSocket.scheduleRefresh();
    }

    public final void refreshRateAdapter() {
        // The first call creates the adapter over initialRates; every later call only notifies it.
        // Because of this, the display settings below take effect only when the adapter is first
        // built.
        if (binding.rateList.getAdapter() == null) {
            RecyclerView list = binding.rateList;
            ArrayList<MetalRate> rates = initialRates;
            GoldRateAdapter adapter = new GoldRateAdapter(0);
            adapter.clickHandler = null;
            adapter.rates = rates;

            String basedOn = AppSession.getInstance().settings
                    .get("live_rate_based_on");
            // skipFlash is static, so this setting applies to every GoldRateAdapter, not just this
            // one.
            GoldRateAdapter.skipFlash = basedOn.equalsIgnoreCase("socket");

            String style = AppSession.getInstance().settings
                    .get("live_rate_rate_display_style");
            // The box style switches the adapter to its horizontal layout.
            adapter.horizontal = style.equalsIgnoreCase("box");

            list.setAdapter(adapter);
        } else {
            RecyclerView.Adapter adapter = binding.rateList.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onRefresh() {
    }

    /**
     * Requires initialRates to be non-empty, because get(0) throws on an empty list. onCreate
     * checks this, and RateUpdateRunnable refills the list from a non-empty batch just before
     * calling here.
     */
    public final void updateTimestamp() {
        String label = getString(R.string.text_view_gold_rate_last_update_at);
        String ts = initialRates.get(0).getTimeStamp();
        String formatted = i_2.reformatDate(
                        "MM/dd/yyyy hh:mm:ss a", "dd/MM/yyyy hh:mm:ss a", ts)
                .toUpperCase();
        binding.timeStampText.setText(label + formatted);
    }
}
