/*
 * Lists categories from past orders with their product counts. onCreate themes the toolbar,
 * creates the items list and posts the stored user_id to the FetchCat endpoint with a
 * RunningStyleCatCallback bound to this activity. populateList turns the returned DesignItems into
 * CategoryRef rows for a BadgeAdapter and hands row clicks to RunningStyleItemClickListener. It
 * relies on onCreate having already set items and listView.
 */
package com.evravan.jewelflowpro.feature_home;

import app.base.BaseActivity;
import app.catalogue.adapters.BadgeAdapter;
import app.home.listeners.RunningStyleCatCallback;
import app.home.listeners.RunningStyleItemClickListener;
import app.util3.AppSession;
import prefs.PreferenceStore;
import network.ApiClient;

import androidx.core.content.ContextCompat;

import theme.ThemeColors;

import urls.UrlBuilder;

import api.ApiConfig;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CategoryRef;
import com.evravan.jewelflowpro.common.models.DesignItem;

import java.util.ArrayList;
import java.util.HashMap;

public  class RunningStyleCatActivity extends BaseActivity {

    public ListView listView;

    public String headerText = "";
    public String subHeaderText = "";
    public String footerText = "";
    public String emptyText = "";
    public String title = "";

    /**
     * Created in onCreate and refilled by each populateList call; the click listener is built from
     * the activity that owns it.
     */
    public ArrayList<CategoryRef> items;

    public ImageView backButton;

    public ApiConfig p;



    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;
    public RelativeLayout toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_group);

        backButton = (ImageView) findViewById(R.id.back_button);
        Drawable mumbers_icon = ContextCompat.getDrawable(this, R.drawable.back2);
        int iconColor = getResources().getColor(R.color.back_icon_color);
        // The second setColorFilter replaces the first, so the icon shows the theme's nav-bar
        // foreground colour.
        mumbers_icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        mumbers_icon.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        backButton.setImageDrawable(mumbers_icon);
        toolbar = (RelativeLayout) findViewById(R.id.rellayout);
        title = getString(R.string.select_cat);
        TextView textView = findViewById(R.id.tv_title);
        textView.setText(title);

        toolbar.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        textView.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        items = new ArrayList<CategoryRef>();
        listView = (ListView) findViewById(R.id.listview);
        listView.setDividerHeight(1);
        p = new ApiConfig(this);
        String running_style_service = "fetch_running_style_cat";

        StringBuilder builder = new StringBuilder().append(p.baseUrl);
        // The endpoint path ends in "category_for_past_order"; running_style_service is passed
        // separately to postTimed.
        String Main_url = UrlBuilder.buildUrl(p, builder, "online_api/v3//FetchCat/" + "category_for_past_order");
        HashMap<String, String> p1 = new HashMap<>();
        p1.put("user_id", PreferenceStore.PreferenceReader.getString(PreferenceStore.SessionPrefs, "user_id"));
        ApiClient.postTimed(this, Main_url, p1, true, "RunningStyleCatList", running_style_service, new RunningStyleCatCallback(this));
    }

    public final ArrayList<DesignItem> selectedItems = new ArrayList<>();

    public static void populateList(RunningStyleCatActivity activity, ArrayList<DesignItem> designs, Context context) {
        // The list is cleared first, so repeat calls replace the rows rather than append to them.
        activity.items.clear();
        for (int i = 0; i < designs.size(); i++) {
            DesignItem item = designs.get(i);

            // A setting of "no", in any case, shows the plain name. Otherwise the upper-cased
            // short code is appended, so "Rings" with short code "rg" and 12 products shows "Rings
            // (RG)" with count "12".
            if (AppSession.getInstance().settings.get("show_short_code_in_category").toLowerCase().equals("no")) {
                activity.items.add(new CategoryRef(item.cat_name, "" + item.product_count));
            } else {
                activity.items.add(new CategoryRef(item.cat_name + " (" + item.short_code.toUpperCase() + ")", "" + item.product_count));
            }
        }
        // A new adapter is built on each call from the supplied context.
        BadgeAdapter adapter = new BadgeAdapter(context, activity.items);
        activity.listView.setAdapter(adapter);
        activity.listView.setOnItemClickListener(new RunningStyleItemClickListener(activity));
    }
}
