/*
 * Activity for searching keywords fetched from the server and, in my_catalogue_selection mode, for
 * collecting products to add to a catalogue. onCreate reads the mode, master type and catalogue id
 * from the intent, styles the views with theme colors, and wires the clear icon, add button and
 * KeywordTextWatcher. It then posts a Search_keywords request handled by KeywordResponseListener.
 * The watcher filters allKeywords into matchedKeywords, while the session's selectedProductIdList
 * drives the bottom bar on resume and the unsaved-selection prompt on back. A finishRequested flag
 * in the session closes the screen on its next resume.
 */
package com.evravan.jewelflowpro.feature_keywordsearch;

import app.ui.dialogs.ToolbarHelper;

import app.config2.ThemeConfig;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.DialogSizedActivity;

import app.ui.dialogs.AlertDialogBuilder;

import app.keywordsearch.AddProductClickListener;
import app.keywordsearch.ClearAndExitListener;
import app.keywordsearch.ClearTextClickListener;
import app.keywordsearch.KeywordResponseListener;

import api.ApiConfig;

import urls.UrlBuilder;

import theme.ThemeColors;

import network.ApiClient;

import com.evravan.jewelflowpro.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.util3.AppSession;
import app.util3.DrawableFactory;
import app.util3.SessionManager;

public class SearchInKeywords extends DialogSizedActivity {
    public ImageView clearIcon;
    public EditText searchField;
    public RelativeLayout contentLayout;
    public Button addButton;
    public LinearLayout bottomBar;
    public ApiConfig apiConfig;
    public RecyclerView resultsView;
    public TextView emptyText;
    public static final int DEFAULT_FLAG =0;
    /**
     * Full keyword list that the text watcher filters. It is final, so it is filled and cleared in
     * place rather than replaced.
     */
    public final ArrayList<String> allKeywords = new ArrayList<>();
    /**
     * Current matches, shared by reference with each results adapter the watcher creates.
     */
    public final ArrayList<String> matchedKeywords = new ArrayList<>();

    /**
     * Defaults used when the intent lacks these extras. whichMaster starts from the session's
     * design type, read when the activity object is created.
     */
    public String useMode = "normal_search", whichMaster= AppSession.getInstance().designType;
    public String catalogueId="";

    @Override
    public final void onBackPressed() {
        // Fragments on the back stack are popped first, before any selection check.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }

        // Leaving with a non-empty selection in catalogue mode asks for confirmation, and
        // ClearAndExitListener handles the answer.
        if (useMode.equalsIgnoreCase("my_catalogue_selection") && !AppSession.getInstance().selectedProductIdList.isEmpty()) {
            AlertDialogBuilder dialog = AlertDialogBuilder.create(SearchInKeywords.this);
            dialog.setTitle(getString(R.string.confirmation), true);
                dialog.setMessage(getString(R.string.there_are_unsaved_items_in_your_selection_if_you_go_back_now_they_will_not_be_added_to_the_catalogue_a_are_you_sure_you_want_to_leave), true);
                dialog.setPositiveButton(getString(R.string.yes), true);
                dialog.setNegativeButton(getString(R.string.no), true);
                dialog.cancelable = Boolean.FALSE;
                dialog.iconType = 4;
                dialog.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                dialog.buttonListener = new ClearAndExitListener(this);
                dialog.show();
            }
        else
            {
                super.onBackPressed();
            }

        }

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_searchinkeywords);

        // Each extra overrides its default only when present.
        if(getIntent()!=null){
            if(getIntent().hasExtra("useMode")){
                useMode = getIntent().getStringExtra("useMode");
            }
            if(getIntent().hasExtra("whichMaster")){
                whichMaster = getIntent().getStringExtra("whichMaster");
            }
            if(getIntent().hasExtra("catalogue_id")){
                catalogueId = getIntent().getStringExtra("catalogue_id");
            }
        }


        // Catalogue mode replaces the localized title with a fixed one.
        String title = getString(R.string.search_in_searching_keyword);

        if(useMode.equalsIgnoreCase("my_catalogue_selection")){
            title = "Search By Keyword";
        }
        new ToolbarHelper().setup(SearchInKeywords.this, null, title);
        apiConfig = new ApiConfig(this);
        contentLayout = findViewById(R.id.content);


        searchField = findViewById(R.id.searchtext);

        clearIcon = findViewById(R.id.clearIcon);
        resultsView = findViewById(R.id.resultsView);
        emptyText = findViewById(R.id.emptytext);

        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));

        addButton = findViewById(R.id.addButton);
        // SRC_IN tints the button background so its shape stays but its color becomes the primary
        // button color.
        addButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        addButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));

        contentLayout.setBackgroundColor(ThemeColors.getColor("cart_cell_bg_color"));

        // Make sure the shared factory instance exists
        if (DrawableFactory.instance == null) {
            DrawableFactory.instance = new DrawableFactory();
        }
        searchField.setBackground(DrawableFactory.createRoundRect(this,
                ThemeColors.getColor("all_order_cell_hairline_color"),
                ThemeColors.getColor("all_order_cell_bg_color"),
                4, 2));

        searchField.setTextColor(ThemeColors.getColor("all_order_cell_title_fg_color"));
        searchField.setHintTextColor(ThemeColors.getColor("all_order_cell_hairline_color"));
        clearIcon.setColorFilter(ThemeColors.getColor("all_order_cell_title_fg_color"));

        addButton.setOnClickListener(new AddProductClickListener(this));




        searchField.requestFocus();

        clearIcon.setOnClickListener(new ClearTextClickListener(this));

        // Attached after the views are looked up, since the watcher touches clearIcon, resultsView
        // and emptyText on every change.
        searchField.addTextChangedListener(new KeywordTextWatcher(this));

        // setHasFixedSize tells the RecyclerView that content changes do not alter its size, which
        // lets it skip relayout.
        resultsView.setHasFixedSize(true);
        resultsView.setLayoutManager(new LinearLayoutManager(this));

        // Fetch keywords from API
        StringBuilder builder = new StringBuilder().append(apiConfig.baseUrl);
        String url = UrlBuilder.buildUrl(apiConfig, builder, "online_api/v3/Search_keywords");
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        // design_master sends the stored status setting as design_status; any other master sends
        // the same setting as inventory_status.
        if (whichMaster.equalsIgnoreCase("design_master")) {
            params.put("design_status", AppSession.getInstance().settings.get("selected_design_status_master"));
        } else {
            params.put("inventory_status", AppSession.getInstance().settings.get("selected_design_status_master"));
        }

        ApiClient.postTimed(this, url, params, true, "SearchInKeywordActivity", "Search_keywords",
                new KeywordResponseListener(this));

    }

    /**
     * Runs on each return to the screen, so the bar reflects selections changed elsewhere.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // The bottom bar appears only in catalogue mode with a selection, and its button shows the
        // count, e.g. three ids give "Add 3 product(s)".
        if (useMode.equalsIgnoreCase("my_catalogue_selection")) {
            if (AppSession.getInstance().selectedProductIdList != null && !AppSession.getInstance().selectedProductIdList.isEmpty()) {
                bottomBar.setVisibility(View.VISIBLE);
                addButton.setText("Add " + AppSession.getInstance().selectedProductIdList.size() + " product(s)");
            } else {
                bottomBar.setVisibility(View.GONE);
            }
        } else {
            bottomBar.setVisibility(View.GONE);
        }

        // The flag is reset before finishing so it does not also close the next instance of this
        // screen.
        if (AppSession.getInstance().finishRequested == true) {
            AppSession.getInstance().finishRequested = false;
            finish();
        }
    }
}
