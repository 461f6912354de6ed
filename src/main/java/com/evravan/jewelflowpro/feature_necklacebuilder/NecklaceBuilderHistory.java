/*
 * Shows the necklace builder order history. onCreate themes the toolbar, chooses a list layout and
 * posts a list_orders request whose response goes to a NecklaceHistoryListener built around this
 * activity. The request carries the stored user_id setting and the brand token as company_code.
 * The orders list, recycler view and loading layout are public, so that listener and the back
 * listener, which both receive this activity, can reach them. Nothing in this class fills orders
 * or hides the loading layout.
 */
package com.evravan.jewelflowpro.feature_necklacebuilder;

import app.base.BaseActivity;
import app.config2.ThemeConfig;
import app.necklace.NecklaceHistoryBackListener;
import app.necklace.NecklaceHistoryListener;
import app.diamond.ui.SpacingItemDecoration;
import app.util3.SessionManager;
import app.util3.ViewUtils;
import urls.UrlBuilder;
import network.ApiClient;
import androidx.core.content.ContextCompat;
import theme.ThemeColors;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CartItem;

import java.util.ArrayList;
import java.util.HashMap;

public class NecklaceBuilderHistory extends BaseActivity{

    /**
     * Starts empty and is not changed in this class; being final, its contents can change but the
     * list object stays the same for the activity's life.
     */
    public final ArrayList<CartItem> orders = new ArrayList<>();
    public RecyclerView recyclerView;
    public LinearLayout loadingLayout;
    public api.ApiConfig apiClient;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_necklace_builder_history);

        Toolbar toolbar = findViewById(R.id.nav_action_bar);
        TextView titleView = toolbar.findViewById(R.id.title_d);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ThemeColors.colorFor("nav_bar_bg_color"));
        titleView.setTextColor(ThemeColors.colorFor("nav_bar_foreground_color"));
        Drawable navigationIcon = ContextCompat.getDrawable(this, R.drawable.back_iu);
        // The back icon gets the same foreground colour as the title so both stand out on the
        // themed bar background; SRC_ATOP keeps the icon's shape and replaces its colour.
        navigationIcon.setColorFilter(ThemeColors.colorFor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(navigationIcon);
        toolbar.setNavigationOnClickListener(new NecklaceHistoryBackListener(this));
        titleView.setText(R.string.oh);

        apiClient = new api.ApiConfig(this);
        loadingLayout = findViewById(R.id.list_loading_layout);
        recyclerView = findViewById(R.id.history_recycler);
        recyclerView.setHasFixedSize(true);

        // The shared ViewUtils instance is created here if no earlier screen has set it, before
        // the tablet check runs.
        if(ViewUtils.instance==null){
            ViewUtils.instance = new ViewUtils();
        }
        assert ViewUtils.instance != null;
        // Tablets get a two-column grid of orders, other devices a single vertical list.
        if(ViewUtils.isTabletCheck(this)){
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }

        recyclerView.addItemDecoration(new SpacingItemDecoration(12, -1));

        // UrlBuilder joins the endpoint path to the configured base URL; the request is sent with
        // the two parameters below and its result is handed to the listener, so no order is shown
        // by onCreate itself.
        String url = UrlBuilder.buildUrl(apiClient, new StringBuilder().append(apiClient.baseUrl), "online_api/v3/solitaadiamonds/Necklace_Builder/list_orders");
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        params.put("company_code", ThemeConfig.getBrandToken());
        ApiClient.postTimed(this, url, params,
                true, "Necklace_Builder_order", "list_orders",new NecklaceHistoryListener(this));
    }


}
