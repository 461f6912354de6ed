/*
 * Sets up the wishlist screen: a themed toolbar whose back icon uses `BackClickListener`, and a
 * grid `RecyclerView` with three columns on tablets and one otherwise. On every resume, any
 * adapter attached to the list is told to rebind all rows.
 */
package com.evravan.jewelflowpro.feature_drarorix;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

import app.base.BaseActivity;
import app.drarorix.BackClickListener;
import app.util3.ViewUtils;
import theme.ThemeColors;
import api.ApiConfig;

public class CheckoutFavouriteList extends BaseActivity {

    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge_count);
        if (getIntent() != null && getIntent().hasExtra("mode")) {
            getIntent().getStringExtra("mode");
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        toolbar_title.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_back);
        drawable.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        toolbar_title.setText(R.string.label_wishlist);
        new ApiConfig(this);
        LinearLayout txtno_list = findViewById(R.id.txt_nolist);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // `ViewUtils.instance` is created on first use here, before the static tablet check runs.
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        // `isTabletCheck` decides the column count: 3 on a tablet, otherwise 1, which is a plain
        // vertical list.
        if (ViewUtils.isTabletCheck(this)){
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        }

    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // The null check skips the refresh when no adapter is attached; otherwise every visible
        // row is rebound each time the screen returns to the foreground.
        if(recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();

    }
}
