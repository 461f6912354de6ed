/*
 * Shows the server's featured-design sections, each as an optional title followed by a
 * horizontally scrolling row of product cards. onCreate posts the company code to the "Featured"
 * endpoint with a FeaturedDesignsCallback bound to this activity. populateDesigns renders whatever
 * f_designs holds when it is called and appends views into f_designscontaniner. Section attributes
 * pick the title alignment, whether a view-all button appears, and whether a branding image leads
 * the row.
 */
package com.evravan.jewelflowpro.feature_home;

import app.base.BaseActivity;
import app.config2.ThemeConfig;
import app.adapters.ProductCardAdapter;
import app.diamond.ui.SpacingItemDecoration;
import app.home.listeners.FeaturedDesignClickListener;
import app.home.listeners.FeaturedDesignsCallback;
import app.ui.dialogs.ToolbarHelper;
import app.util3.AppSession;
import app.util3.ViewUtils;
import network.ApiClient;

import api.ApiConfig;

import urls.UrlBuilder;

import theme.ThemeColors;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CartItem2;

import java.util.ArrayList;
import java.util.HashMap;

public class Featured_designs extends BaseActivity {

    public LinearLayout f_designscontaniner;
    /**
     * Final and shared: populateDesigns reads the sections from this list, not from a parameter.
     */
    public final ArrayList<CartItem2> f_designs = new ArrayList<>();
    public ApiConfig p;
    public NestedScrollView scrollView;

    public LinearLayout emptyContainer;
    public ImageView imgback;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_sarees);
        new ToolbarHelper().setup(this, null, getString(R.string.featured_design1));
        p = new ApiConfig(this);
        f_designscontaniner = findViewById(R.id.designs_container);
        scrollView = findViewById(R.id.nested_scrollview);
        RelativeLayout linfirstlayout = findViewById(R.id.rellyout_id);
        linfirstlayout.setBackgroundColor(ThemeColors.getColor("body_background"));

        emptyContainer = findViewById(R.id.empty_layout);
        imgback = findViewById(R.id.cart_shortlist_empty_image);


        String featured_service = "Featured";
        StringBuilder builder = new StringBuilder().append(p.baseUrl);
        // Resolves to the base URL plus "online_api/v3/Featured" through UrlBuilder.
        String Main_url = UrlBuilder.buildUrl(p, builder, "online_api/v3/" + featured_service);
        HashMap<String, String> p1 = new HashMap<>();
        p1.put("company_code", ThemeConfig.getBrandToken());
        ApiClient.postWithLoading(this, Main_url, p1, 1, false, "featured_design", "Featured", new FeaturedDesignsCallback(this));

    }

    /**
     * Views are appended to f_designscontaniner without clearing it, so a second call adds every
     * section again. name, align, showViewAll, featuredDisplayType and showTitle must be non-null, or
     * equalsIgnoreCase throws.
     */
    public static void populateDesigns(Featured_designs activity) {
        // The screen size is used only to size the branding image of type-7 sections.
        DisplayMetrics display1 = activity.getResources().getDisplayMetrics();
        int deviceHeights = display1.heightPixels;
        int deviceWidth = display1.widthPixels;
        activity.f_designscontaniner.setBackgroundColor(ThemeColors.getColor("body_background"));
        ArrayList<CartItem2> designs = activity.f_designs;

        if (designs != null && !designs.isEmpty()) {
            for (int i = 0; i < designs.size(); i++) {
                // Inflating with a null parent ignores the root's XML layout params; addView later
                // gives the view default params.
                View design_v = activity.getLayoutInflater().inflate(R.layout.new_arrivals_details_design_layout, null, false);
                design_v.setBackgroundColor(ThemeColors.getColor("body_background"));
                TextView design_name = design_v.findViewById(R.id.design_name);
                LinearLayout main_layout = design_v.findViewById(R.id.main_layout);
                design_name.setText(designs.get(i).name.toUpperCase());
                design_name.setTextColor(ThemeColors.getColor("highlight_color"));
                int backColor = ThemeColors.getColor("highlight_color");
                int spaceColor = ThemeColors.getColor("body_background");
                // The title background stacks a highlight-colour layer under a body-background
                // layer. The upper layer is inset 1.5 dp from the bottom, so a 1.5 dp highlight
                // strip shows beneath the text as an underline.
                android.graphics.drawable.Drawable color = new android.graphics.drawable.ColorDrawable(backColor);
                android.graphics.drawable.Drawable space = new android.graphics.drawable.ColorDrawable(spaceColor);
                android.graphics.drawable.LayerDrawable layerDrawable = new android.graphics.drawable.LayerDrawable(new android.graphics.drawable.Drawable[]{color, space});
                layerDrawable.setLayerInset(0, 0, 0, 0, 0);
                // Creates the shared ViewUtils instance if it is missing, before dpToPixels is
                // called.
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                int gapPx = ViewUtils.dpToPixels(activity, 1.5f);
                layerDrawable.setLayerInset(1, 0, 0, 0, gapPx);
                design_name.setBackground(layerDrawable);

                // An align value of "2" centres the title; any other value aligns it to the start.
                if (designs.get(i).align.equalsIgnoreCase("2"))
                    main_layout.setGravity(Gravity.CENTER);
                else
                    main_layout.setGravity(Gravity.START);

                if (designs.get(i).showViewAll.equalsIgnoreCase("yes")) {
                    View view = design_v.findViewById(R.id.view_all);
                    Button view_all = design_v.findViewById(R.id.view_all_tv);
                    view.setVisibility(View.VISIBLE);
                    view_all.setVisibility(View.VISIBLE);
                    view_all.setBackgroundResource(R.drawable.button_select_border);
                    // SRC_IN recolours the border drawable entirely with the highlight colour.
                    view_all.getBackground().setColorFilter(ThemeColors.getColor("highlight_color"), android.graphics.PorterDuff.Mode.SRC_IN);
                    view_all.setTextColor(ThemeColors.getColor("highlight_color"));
                    view_all.setText(activity.getString(R.string.view_all));

                    // The listener receives the section's index in f_designs.
                    view_all.setOnClickListener(new FeaturedDesignClickListener(activity, i));
                }

                HorizontalScrollView horizontalScrollView = new HorizontalScrollView(activity);
                horizontalScrollView.setHorizontalScrollBarEnabled(false);
                LinearLayout parentLayout = new LinearLayout(activity);
                parentLayout.setOrientation(LinearLayout.HORIZONTAL);

                // For display type "7" a branding image leads the row. It is half the screen width
                // minus 10 px wide and half the height minus a tenth tall; a 1080×2400 screen
                // gives 530×960.
                if (designs.get(i).featuredDisplayType.equalsIgnoreCase("7")) {
                    ImageView newimage = new ImageView(activity);
                    newimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    newimage.setPadding(0, 10, 0, 10);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(deviceWidth / 2 - 10, deviceHeights / 2 - deviceHeights / 10);
                    newimage.setLayoutParams(params);
                    Picasso.get().load(AppSession.getInstance().featuredImageUrl + designs.get(i).brandingImg).placeholder(R.drawable.appicon_placeholder).error(R.drawable.appicon_placeholder).into(newimage);
                    parentLayout.addView(newimage);
                }

                // Every addView call is inside this block, so a section with no items adds
                // nothing, not even its title or branding image.
                if (designs.get(i).items.size() != 0) {
                    RecyclerView recyclerView = new RecyclerView(activity, null);
                    recyclerView.addItemDecoration(new SpacingItemDecoration(8, 0));
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);

                    linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

                    recyclerView.setLayoutManager(linearLayoutManager);
                    activity.f_designscontaniner.setPadding(3, 3, 3, 3);
                    recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    recyclerView.setHasFixedSize(true);
                    // Nested scrolling is turned off so that vertical scrolling goes to the outer
                    // NestedScrollView.
                    recyclerView.setNestedScrollingEnabled(false);

                    ProductCardAdapter adapter=new ProductCardAdapter(activity, designs.get(i).items, designs.get(i).featuredDisplayType);
                    recyclerView.setAdapter(adapter);
                    // The title goes in only when showTitle is "yes" in any case. It is added
                    // before the row so it sits above it.
                    if (designs.get(i).showTitle.equalsIgnoreCase("Yes")) {
                        activity.f_designscontaniner.addView(design_v);
                    }
                    // For type 7 the image and the card list share one horizontal LinearLayout
                    // inside a HorizontalScrollView, so they scroll together. Other types add the
                    // list, which scrolls horizontally by its own layout manager.
                    if (designs.get(i).featuredDisplayType.equalsIgnoreCase("7")) {
                        parentLayout.addView(recyclerView);
                        horizontalScrollView.addView(parentLayout);
                        activity.f_designscontaniner.addView(horizontalScrollView);
                    } else {
                        activity.f_designscontaniner.addView(recyclerView);
                    }
                }
            }
        }
    }
}
