/*
 * Shows rates in a one- or two-column grid, seeded from a parcelable list the launching intent may
 * carry under "BralaNiaList". The first rate's timestamp and date fill the header and the toolbar
 * subtitle. Rates can be reloaded from the refresh button or by swiping, both through loadRates.
 * Each resume also starts a 15-second polling chain; both paths deliver on the main thread to a
 * UserInputObserver bound to this activity. loadRates reads refreshButton, so it must not run
 * before onCreate has finished binding views.
 */
package com.evravan.jewelflowpro.feature_bralania;

import app.dispatch.ListenerAdapter;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.bralania.RateListAdapter;

import androidx.lifecycle.i_2;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.evravan.jewelflowpro.common.models.GoldRate;

import app.core.SettingsHelper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import listeners.UserInputObserver;


import theme.ThemeColors;

import app.ui.dialogs.ToolbarHelper;

import app.util3.ContactActions;
import app.util3.ViewUtils;

/**
 * Live rate screen shown as a grid, with pull-to-refresh.
 */
public class GoldRateActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * onStop clears this container before the activity stops.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public ToolbarHelper toolbar;
    public TextView titleView;
    public LinearLayout headerLayout;
    public TextView rateDateView;
    public TextView timestampView;
    public TextView callButton;
    public RecyclerView rateList;
    public ImageButton refreshButton;

    /**
     * Filled only from the intent extra here and handed to the grid adapter. Element 0 alone
     * supplies the header timestamp, the date text and the toolbar subtitle.
     */
    public final ArrayList<GoldRate> liveRates = new ArrayList<>();

    /**
     * Starts empty and is handed to the adapter alongside liveRates; this class never adds to it.
     */
    public final ArrayList<GoldRate> displayRates = new ArrayList<>();

    public ApiConfig apiConfig;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_rate);

        // Rates passed in by the caller, if any
        if (getIntent() != null && getIntent().hasExtra("BralaNiaList")) {
            // Appended rather than assigned, so the caller's order is kept and the list object
            // given to the adapter stays the same.
            liveRates.addAll(getIntent().getParcelableArrayListExtra("BralaNiaList"));
        }

        toolbar = new ToolbarHelper();
        toolbar.showBackButton = true;
        toolbar.setup(this, null, "");

        apiConfig = new ApiConfig(this);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        timestampView = findViewById(R.id.time_stamp_view);
        rateDateView = findViewById(R.id.rate_date_view);
        // The date view stays hidden even though its text is set below; the date is shown through
        // the toolbar subtitle instead.
        rateDateView.setVisibility(View.GONE);

        titleView = findViewById(R.id.title_view);
        callButton = findViewById(R.id.call_button_view);
        rateList = findViewById(R.id.rate_list_view);
        refreshLayout = findViewById(R.id.rate_swipe_refresh);
        refreshLayout.setOnRefreshListener(this);

        headerLayout.setBackgroundColor(ThemeColors.getColor("nav_bar_foreground_color"));

        timestampView.setTextColor(ThemeColors.getColor("nav_bar_bg_color"));
        rateDateView.setTextColor(ThemeColors.getColor("nav_bar_bg_color"));
        titleView.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));

        // The header is filled only when there is at least one rate and element 0 has a timestamp.
        // That timestamp is passed with the two pattern strings to i_2.reformatDate, and the
        // result is upper-cased and appended to the localized label.
        if (liveRates != null && liveRates.size() > 0 && liveRates.get(0).timestamp != null) {
            String updatedAt = getString(R.string.text_view_gold_rate_last_update_at);
            updatedAt += i_2.reformatDate("MM/dd/yyyy hh:mm:ss a",
                            "dd/MM/yyyy hh:mm:ss a", liveRates.get(0).timestamp)
                    .toUpperCase();
            timestampView.setText(updatedAt);
            rateDateView.setText(liveRates.get(0).dateTime);
            if (toolbar != null) {
                toolbar.setSubtitle(liveRates.get(0).dateTime);
            }
        }

        rateList.setHasFixedSize(true);
        // The shared ViewUtils instance is created lazily on first use, so the following null
        // check cannot fail.
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        kotlin.jvm.internal.Intrinsics.checkNotNull(ViewUtils.instance);
        // Two columns on tablets, one otherwise
        int columns = ViewUtils.isTabletCheck(this) ? 2 : 1;
        GridLayoutManager layoutManager = new GridLayoutManager(this, columns);
        rateList.setLayoutManager(layoutManager);
        rateList.setAdapter(new RateListAdapter(displayRates, liveRates));

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactActions.dial(GoldRateActivity.this, "+91-00-00000000");
            }
        });

        // The refresh button is looked up last. Until this line runs, a call to loadRates,
        // including one from a swipe, would touch a null field.
        refreshButton = findViewById(R.id.refresh_button_view);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRates();
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        TimeUnit unit = TimeUnit.SECONDS;
        // Observable.interval first fires after 15 seconds and then every 15 seconds. Each tick is
        // mapped through SettingsHelper on the io scheduler and delivered on the main thread.
        // Every onResume subscribes a fresh chain.
        Observable.interval(15L, unit)
                .flatMap(new SettingsHelper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserInputObserver(this));
    }

    @Override
    public final void onStop() {
        // Disposes whatever the container holds, before the superclass stops the activity.
        disposables.clear();
        super.onStop();
    }

    @Override
    public final void onRefresh() {
        loadRates();
    }

    public final void loadRates() {
        // The button is hidden while a load starts; nothing in this class makes it visible again.
        refreshButton.setVisibility(View.INVISIBLE);

        // The load runs as an Observable created from a ListenerAdapter built with this activity.
        // It is subscribed on io and observed on the main thread by the same observer type as the
        // polling chain.
        ListenerAdapter task = new ListenerAdapter(this, 18);
        Observable.create(task)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserInputObserver(this));
    }
}
