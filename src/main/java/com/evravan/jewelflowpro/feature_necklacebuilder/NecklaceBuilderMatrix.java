/*
 * Lets the user pick one necklace part from a paged grid and hands the choice back to the calling
 * screen. The mode extra picks the list: AppSession's shared topParts or bottomParts, which the
 * adapter reads directly. Tapping an image, or going back, finishes with an intent holding
 * selectedIndex and page, using the caller's requestCode as the result code. Scrolling to the last
 * loaded row posts a get_data request for the next page. The loading flag then blocks further
 * requests; nothing in this class sets it back to true.
 */
package com.evravan.jewelflowpro.feature_necklacebuilder;

import app.base.BaseActivity;
import app.config2.ThemeConfig;
import app.callbacks.IntCallback;
import app.diamond.ui.SpacingItemDecoration;
import app.necklace.NecklaceMatrixLoadListener;
import app.necklace.NecklaceMatrixBackListener;
import app.util3.AppSession;
import app.util3.ViewUtils;
import urls.UrlBuilder;
import com.bumptech.glide.request.RequestOptions;
import network.ApiClient;
import androidx.core.content.ContextCompat;
import theme.ThemeColors;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.StringLists;
import com.evravan.jewelflowpro.feature_other.ZoomImage;

import java.util.ArrayList;
import java.util.HashMap;

public class NecklaceBuilderMatrix extends BaseActivity {
    /**
     * Number of rows asked for in each request, sent as the data parameter.
     */
    public final int pageSize = 96;
    public RecyclerView recyclerView;
    /**
     * Chooses the title count, the session list and the cat_id sent when loading more; onCreate
     * replaces this default with the mode extra.
     */
    public String mode = "top";
    public LinearLayout loadingLayout;
    public TextView titleView;

    /**
     * selectedIndex is the row scrolled to on open and returned on back; requestCode is echoed as
     * the result code; page counts pages requested and is returned with every result.
     */
    public int selectedIndex = 0,requestCode = 0,page;
    /**
     * Total rows available, as given by the caller; no more pages are requested once the loaded
     * list reaches this size.
     */
    public int maxSize;
    public static final int defaultZero=0;
    public GridLayoutManager gridLayoutManager;

    /**
     * True while another page may be requested; the scroll listener sets it false as it starts a
     * request.
     */
    public boolean loading = true;
    public ArrayList<StringLists> items;
    public api.ApiConfig apiClient;

    /**
     * Any mode other than top shows the bottom label. The count is the session list's size when
     * this runs, so it must be called again to show rows added later.
     */
    public final void updateTitle() {
        if (mode.equalsIgnoreCase("top")) {
            titleView.setText(getString(R.string.top)+"("+AppSession.getInstance().topParts.size()+")");
        } else {
            titleView.setText(getString(R.string.bottom)+"("+AppSession.getInstance().bottomParts.size()+")");
        }

    }

    @Override
    public final void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("selectedIndex", selectedIndex);
        intent.putExtra("page", page);
        setResult(requestCode, intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.necklace_builder_matrix_pages);

        // Every int extra falls back to defaultZero when missing; with maxSize 0 the size check
        // below never passes, so no further pages are requested.
        if (getIntent() != null) {
            mode = getIntent().getStringExtra("mode");
            selectedIndex = getIntent().getIntExtra("index", defaultZero);
            page = getIntent().getIntExtra("page", defaultZero);
            requestCode = getIntent().getIntExtra("requestCode", defaultZero);
            maxSize= getIntent().getIntExtra("maxSize", defaultZero);
        }
        Toolbar toolbar = findViewById(R.id.nav_action_bar);
        titleView = toolbar.findViewById(R.id.title_d);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ThemeColors.colorFor("nav_bar_bg_color"));
        titleView.setTextColor(ThemeColors.colorFor("nav_bar_foreground_color"));
        Drawable navigationIcon = ContextCompat.getDrawable(this, R.drawable.back_iu);
        navigationIcon.setColorFilter(ThemeColors.colorFor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(navigationIcon);
        toolbar.setNavigationOnClickListener(new NecklaceMatrixBackListener(this));

        // updateTitle reads the session lists directly, so it does not depend on items being set
        // yet.
        updateTitle();

        apiClient = new api.ApiConfig(this);
        recyclerView = findViewById(R.id.matrix_recycler);
        loadingLayout = findViewById(R.id.loading_layout);
        recyclerView.setHasFixedSize(true);

        if(ViewUtils.instance==null){
            ViewUtils.instance = new ViewUtils();
        }
        assert ViewUtils.instance != null;
        // Tablets show four columns, other devices two; the scroll listener below asks this
        // manager for the last visible row.
        if(ViewUtils.isTabletCheck(this)){
            gridLayoutManager = new GridLayoutManager(this, 4);
        }else {
            gridLayoutManager = new GridLayoutManager(this, 2);
        }

        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addItemDecoration(new SpacingItemDecoration(8, 2));

        // items refers to the session list itself, not a copy, so rows added to that list are what
        // the adapter and the size check see.
        if (mode.equalsIgnoreCase("top")) {
            items = AppSession.getInstance().topParts;
        } else if (mode.equalsIgnoreCase("bottom")) {
            items = AppSession.getInstance().bottomParts;
        }

        // A tapped image returns its position as selectedIndex along with the current page, then
        // closes the screen.
        recyclerView.setAdapter(new NecklaceAdapter(items, position -> {
            Intent intent = new Intent();
            intent.putExtra("selectedIndex", position);
            intent.putExtra("page", page);
            setResult(requestCode, intent);
            finish();
        }));
        // Brings the row at the incoming index into view.
        recyclerView.scrollToPosition(selectedIndex);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // With 96 rows loaded and row 95 the last visible, this gives 96, equal to the
                // list size; if maxSize is 200 and loading is true, page goes from 1 to 2 and 96
                // more rows are requested.
                int currentItemCount = gridLayoutManager.findLastVisibleItemPosition() + 1;
                int totalItemCount = items.size();

                // Request the next page once the last loaded item is shown.
                if (currentItemCount == totalItemCount && totalItemCount < maxSize && loading) {
                    page++;
                    // The mode at request time is captured and passed to the load listener along
                    // with this activity.
                    final String storedMode = mode;
                    // Cleared before sending, because scroll events keep firing while the last row
                    // stays visible and would otherwise send repeat requests for the same page.
                    loading = false;
                    loadingLayout.setVisibility(View.VISIBLE);

                    String url = UrlBuilder.buildUrl(
                            apiClient,
                            new StringBuilder().append(apiClient.baseUrl),
                            "online_api/v3/solitaadiamonds/Necklace_Builder/get_data"
                    );

                    HashMap<String, String> params = new HashMap<>();
                    // Top parts are requested with cat_id 25 and every other mode with 26.
                    if (storedMode.equalsIgnoreCase("top")) {
                        params.put("cat_id", "25");
                    } else {
                        params.put("cat_id", "26");
                    }
                    // page was already incremented, so this asks for the page after the last one
                    // requested.
                    params.put("page", "" + page);
                    params.put("data", "" + pageSize);
                    params.put("company_code", ThemeConfig.getBrandToken());

                    ApiClient.postTimed(
                            NecklaceBuilderMatrix.this,
                            url,
                            params,
                            true,
                            "Necklace_Builder_matrix",
                            "get_data",
                            new NecklaceMatrixLoadListener(NecklaceBuilderMatrix.this, storedMode)
                    );
                }
            }
        });

    }




    public final class NecklaceAdapter extends RecyclerView.Adapter<NecklaceAdapter.NecklaceViewHolder> {
        /**
         * Same list reference the activity holds, so getItemCount follows its current size.
         */
        public final ArrayList<StringLists> items;
        public final IntCallback listener;
        public Context context;


        public NecklaceAdapter(ArrayList<StringLists> items, IntCallback listener) {
            this.items = items;
            this.listener = listener;
        }

        @NonNull
        @Override
        public final NecklaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Taken from the parent when a holder is made and reused by onBindViewHolder for
            // Glide; binding only happens to holders made here, so it is set by then.
            context = parent.getContext();
            View view = UrlBuilder.inflate(parent, R.layout.necklace_matrix_page, parent, false);
            NecklaceViewHolder viewHolder = new NecklaceViewHolder(view);
            viewHolder.imageView = view.findViewById(R.id.necklaceMatrixImage);
            viewHolder.button = view.findViewById(R.id.zoomButton);
            viewHolder.nameView = view.findViewById(R.id.necklaceID);
            viewHolder.sizeView = view.findViewById(R.id.necklaceSize);
            viewHolder.infoView = view.findViewById(R.id.necklaceMatLog);
            viewHolder.stockView = view.findViewById(R.id.stockQuantity);


            viewHolder.button.setBackgroundColor(ThemeColors.colorFor("nav_bar_bg_color"));
            viewHolder.button.setTextColor(ThemeColors.colorFor("nav_bar_foreground_color"));
            return viewHolder;
        }

        @Override
        public final void onBindViewHolder(@NonNull NecklaceViewHolder holder, int position) {

            RequestManager requestManager = Glide.with(context);
            // The image URL is the session's cdn setting followed by the entry's first tag, with a
            // placeholder until it loads. Each entry needs at least one tag and five ids, since
            // ids 0 to 4 are read below.
            requestManager.load(AppSession.getInstance().settings.get("cdn") + items.get(position).tags.get(0)).apply(new RequestOptions().placeholder(R.drawable.pendent_offerpc)).into(holder.imageView);
            // An empty id or the literal text null both show a dash.
            if(items.get(position).ids.get(0).isEmpty() || items.get(position).ids.get(0).equalsIgnoreCase("null")){
                holder.nameView.setText("-");
            }else {
                holder.nameView.setText(items.get(position).ids.get(0));
            }

            // The second and third ids are joined with a slash, so 16 and 18 show as 16/18.
            String sizeRatio = (items.get(position).ids.get(1))+"/"+ (items.get(position).ids.get(2));
            holder.sizeView.setText(sizeRatio);

            String Info = items.get(position).ids.get(3);
            holder.infoView.setText(Info);

            String stockQuantity = items.get(position).ids.get(4);
            holder.stockView.setText(stockQuantity);


            // position is captured when the row is bound, so the callback reports the index given
            // to that bind.
            holder.imageView.setOnClickListener(view -> listener.onValue(position));
            holder.button.setOnClickListener(view -> {
                Intent intent = new Intent(NecklaceBuilderMatrix.this, ZoomImage.class);
                // All tags of the entry are copied into a new list and passed to ZoomImage under
                // img_names.
                intent.putExtra("img_names", new ArrayList(items.get(position).tags));
                NecklaceBuilderMatrix.this.startActivity(intent);
            });

        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        public final class NecklaceViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;
            public TextView nameView,sizeView,stockView;
            public TextView infoView;
            public Button button;

            public NecklaceViewHolder(View itemView) {
                super(itemView);
            }

        }

    }
}
