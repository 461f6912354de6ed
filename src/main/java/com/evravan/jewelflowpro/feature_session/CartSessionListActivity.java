/*
 * Lets the user pick a saved cart session from a searchable list, create an order, or leave the
 * session screen. onCreate checks that every required view exists and wraps the views in a
 * RemarksDialogBinding. It then styles the two buttons, attaches an empty CartSessionAdapter and
 * the click, search and back handlers, and posts user and brand details to get_session_list with a
 * SessionLoadCallback. showEmptyState and showSessionList switch between the list and the
 * no-sessions text. apiConfig and bottomSheetDialog are public fields that SessionDeleteListener
 * reads, and onResume closes the screen with result -1 when the shared AppSession flag
 * finishSessionList is set.
 */
package com.evravan.jewelflowpro.feature_session;

import app.dispatch.ActivityExtensions;

import dialogbinding.RemarksDialogBinding;

import app.ui.dialogs.ToolbarHelper;

import app.session.ui.SessionFinishAction;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import callback.ItemCallback;
import app.cart2.CartSessionAdapter;
import app.config2.ThemeConfig;
import header.HeaderBinding;
import search.SessionListFilterWatcher;
import app.session.ui.SessionCreateOrderClickListener;
import app.session.ui.SessionExitClickListener;
import app.session.ui.SessionClearSearchClickListener;
import app.session.ui.SessionLoadCallback;
import app.util3.AppSession;
import app.util3.DrawableFactory;
import app.util3.SessionManager;
import app.util3.ViewUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.evravan.jewelflowpro.common.models.SessionSummary;

import java.util.ArrayList;
import java.util.HashMap;

import network.ApiClient;

import api.ApiConfig;

import prefs.NetworkChecker;

import urls.UrlBuilder;

import theme.ThemeColors;
import com.evravan.jewelflowpro.R;

public class CartSessionListActivity extends BaseActivity {
    public final ArrayList<SessionSummary> sessions = new ArrayList<>();
    public final ArrayList<SessionSummary> filteredSessions = new ArrayList<>();
    /**
     * Created in onCreate with an empty list, before the session request is sent.
     */
    public CartSessionAdapter adapter;
    public RemarksDialogBinding binding;
    /**
     * Read by SessionDeleteListener, which dismisses it before asking for confirmation and does
     * nothing when it is null.
     */
    public com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog;
    public BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * Set in onCreate before any listener is attached; SessionDeleteListener builds its delete URL
     * from this instance's baseUrl, so it must be assigned before a delete is confirmed.
     */
    public ApiConfig apiConfig;
    public static final int NO_RESULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent so the root can be cast to a LinearLayout and passed directly
        // to setContentView.
        View view = getLayoutInflater().inflate(R.layout.activity_cart_session_list, null, false);
        // missingId is updated before each lookup, so the exception at the end names the first
        // view that was not found; for example, a missing ll_bottom_toolbar leaves missingId at
        // R.id.ll_bottom_toolbar.
        int missingId = R.id.include_header;
        View headerView = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.include_header);
        if (headerView != null) {
            HeaderBinding.bind(headerView);
            missingId = R.id.btn_create_order;
            Button firstButton = (Button) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.btn_create_order);
            if (firstButton != null) {
                missingId = R.id.btn_exit_session;
                Button secondButton = (Button) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.btn_exit_session);
                if (secondButton != null) {
                    missingId = R.id.et_search;
                    EditText searchInput = (EditText) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.et_search);
                    if (searchInput != null) {
                        missingId = R.id.iv_clear_search;
                        ImageView image = (ImageView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.iv_clear_search);
                        if (image != null) {
                            missingId = R.id.ll_bottom_toolbar;
                            // The bottom toolbar and search bar containers are only checked for
                            // presence and are not stored.
                            if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.ll_bottom_toolbar) != null) {
                                missingId = R.id.ll_search_bar;
                                if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.ll_search_bar) != null) {
                                    missingId = R.id.rv_sessions;
                                    RecyclerView recyclerView = (RecyclerView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.rv_sessions);
                                    if (recyclerView != null) {
                                        missingId = R.id.tv_no_sessions;
                                        TextView emptyText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_no_sessions);
                                        if (emptyText != null) {
                                            LinearLayout root = (LinearLayout) view;
                                            // Reached only after all nine lookups succeed; the
                                            // listeners below attach create-order handling to
                                            // primaryButton and exit handling to secondaryButton.
                                            binding = new RemarksDialogBinding(root, firstButton, secondButton,
                                                    searchInput, image, recyclerView, emptyText);
                                            setContentView(root);
                                            new ToolbarHelper().setup(this, null, "Select Session");
                                            // Kept in a field so SessionDeleteListener can build
                                            // its request from the same base URL.
                                            apiConfig = new ApiConfig(this);

                                            // The shared DrawableFactory and ViewUtils instances
                                            // are created on first use, before their helpers are
                                            // called below.
                                            if (DrawableFactory.instance == null) {
                                                DrawableFactory.instance = new DrawableFactory();
                                            }
                                            int borderColor = ThemeColors.getColor("btn_secondary_border_color");
                                            int backgroundColor = ThemeColors.getColor("btn_secondary_color");
                                            if (ViewUtils.instance == null) {
                                                ViewUtils.instance = new ViewUtils();
                                            }
                                            // The exit button gets a bordered rectangle in the
                                            // secondary theme colours, whose last argument is 2dp
                                            // converted to pixels for this screen's density. The
                                            // create button keeps its own background and is tinted
                                            // with SRC_IN, which replaces the drawable's colours
                                            // with btn_primary_color while keeping its shape.
                                            binding.secondaryButton.setBackground(DrawableFactory.createBorderedRect(this, borderColor, backgroundColor, 4, ViewUtils.dpToPx(this, 2)));
                                            ((Button) binding.primaryButton).getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
                                            ((Button) binding.secondaryButton).setTextColor(ThemeColors.getColor("btn_secondary_foreground_color"));
                                            ((Button) binding.primaryButton).setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
                                            ((RecyclerView) binding.recyclerView).setLayoutManager(new LinearLayoutManager(this));
                                            // The adapter starts with an empty list, so the
                                            // RecyclerView has an adapter before the request below
                                            // returns.
                                            adapter = new CartSessionAdapter(new ArrayList(), new ItemCallback(this, 9));
                                            ((RecyclerView) binding.recyclerView).setAdapter((RecyclerView.Adapter<?>) adapter);
                                            ((Button) binding.primaryButton).setOnClickListener(new SessionCreateOrderClickListener(this));
                                            ((Button) binding.secondaryButton).setOnClickListener(new SessionExitClickListener(this));
                                            ((EditText) binding.searchInput).addTextChangedListener(new SessionListFilterWatcher(this, 2));
                                            ((ImageView) binding.clearSearchImage).setOnClickListener(new SessionClearSearchClickListener(this));
                                            ActivityExtensions.registerBackAction(this, new SessionFinishAction(this));
                                            StringBuilder sb = new StringBuilder();
                                            sb.append(apiConfig.baseUrl);
                                            // UrlBuilder.build receives the StringBuilder that
                                            // already holds baseUrl, together with the endpoint
                                            // path.
                                            String url = UrlBuilder.build(apiConfig, sb, "online_api/v3/Finalize/get_session_list");
                                            HashMap<String, String> params = new HashMap<>();
                                            params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.INSTANCE, "user_id"));
                                            params.put("company_code", ThemeConfig.getBrandToken());
                                            // sb_jewelpos_mode is added only when the
                                            // NetworkChecker reports it enabled; otherwise the
                                            // request carries only user_id and company_code.
                                            if (new NetworkChecker(this).isEnabled()) {
                                                params.put("sb_jewelpos_mode", new NetworkChecker(this).getMode());
                                            }
                                            // The response goes to a SessionLoadCallback bound to
                                            // this activity, and the binding, adapter and handlers
                                            // are all set before the post starts.
                                            ApiClient.postTimed(this, url, params, true, "CartSessionList", "get_session_list", new SessionLoadCallback(this));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view was not found; the message names the view whose id was
        // last stored in missingId.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * showEmptyState and showSessionList set the list and the no-sessions text to opposite
     * visibilities, so exactly one of them is shown.
     */
    public final void showEmptyState() {
        ((RecyclerView) binding.recyclerView).setVisibility(View.GONE);
        ((TextView) binding.emptyText).setVisibility(View.VISIBLE);
    }

    public final void showSessionList() {
        ((RecyclerView) binding.recyclerView).setVisibility(View.VISIBLE);
        ((TextView) binding.emptyText).setVisibility(View.GONE);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag lives on the shared AppSession and is cleared before finishing, so a later
        // opening of this screen is not closed by the same flag; -1 is Activity.RESULT_OK.
        if (AppSession.getInstance().finishSessionList) {
            AppSession.getInstance().finishSessionList = false;
            setResult(-1);
            finish();
        }
    }
}
