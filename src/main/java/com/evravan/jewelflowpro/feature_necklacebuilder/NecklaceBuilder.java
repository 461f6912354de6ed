/*
 * Lets the user pair one top design with one bottom design, each browsed in its own ViewPager, and
 * compares their labelled values in a table with a total per row. Designs come from a paged
 * get_data request and are appended to shared lists in AppSession. Every page change rebuilds the
 * table from topIndex and bottomIndex, and reaching the last loaded design requests the next page.
 * The Top and Bottom buttons open NecklaceBuilderMatrix, which returns a page and a selected
 * index, and onActivityResult applies them to the matching pager. A page counter is raised before
 * each follow-up request and lowered again if that request fails.
 */
package com.evravan.jewelflowpro.feature_necklacebuilder;

import app.ui.dialogs.ToolbarHelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.StringLists;
import com.evravan.jewelflowpro.utils.jfview.JfVerticalTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

import app.base.BaseActivity;
import app.util3.AppSession;
import app.util3.ViewUtils;
import app.config2.ThemeConfig;
import app.ui.dialogs.LoaderDialog;
import app.necklace.NecklaceCountListener;
import app.necklace.NecklaceSubmitClickListener;
import com.evravan.jewelflowpro.feature_syod.DismissDialogListener;
import network.ApiClient;
import api.ApiConfig;
import theme.ThemeColors;

public class NecklaceBuilder extends BaseActivity {

    /**
     * Starting value for both pager positions and both page counters. The adapter also uses it to
     * pick the first file of a design.
     */
    public static final int DEFAULT_INDEX = 0;
    public String title;
    /** Name of the combined necklace image last generated for sharing. */
    public String genImgName;
    /**
     * topIndex and bottomIndex are the selected pager positions and index into AppSession's top
     * and bottom design lists. topPage and bottomPage are the page numbers sent with get_data.
     * topMaxSize and bottomMaxSize are printed after the slash in the counters and compared with
     * the loaded counts to decide whether another page exists. screenWidth is the display width in
     * pixels, set in onCreate and used by the cell builders, so those must not run before it is
     * set.
     */
    public int topIndex = DEFAULT_INDEX, bottomIndex = DEFAULT_INDEX, topPage = DEFAULT_INDEX, bottomPage = DEFAULT_INDEX, topMaxSize, bottomMaxSize, screenWidth;
    /**
     * Number of designs asked for per get_data request, sent as the "data" parameter.
     */
    public final int PAGE_SIZE = 96;
    public ViewPager top_pager, bottom_pager;
    public ApiConfig apiConfig;
    public LinearLayout content_table, labels_layout, loading_layout;
    public RelativeLayout top_layout, bottom_layout;
    public TextView top_counter, bottom_counter;
    public JfVerticalTextView topNavigationButton, bottomNavigationButton;
    public Button submit;
    /**
     * Emptied in onDestroy, where CompositeDisposable.clear disposes every subscription added to
     * it.
     */
    public final io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    public ToolbarHelper toolbarHelper;
    public String savedFileName = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_never_lace_builder_page);

        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setup(this, null, getString(R.string.necklacebuilder));

        // Style the History button
        int w = ViewUtils.ThemeSetup.getInstance().dimenToPixels(this, 70);
        int h = ViewUtils.ThemeSetup.getInstance().dimenToPixels(this, 35);

        // The toolbar's action button is reused as the History button, given a fixed 70 by 35 size
        // and an end margin of 8, all passed through dimenToPixels.
        Button historyButton = toolbarHelper.actionButton;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        params.setMarginEnd(ViewUtils.ThemeSetup.getInstance().dimenToPixels(this, 8));
        historyButton.setLayoutParams(params);

        historyButton.setText(R.string.history_jf);
        historyButton.setGravity(Gravity.CENTER);
        historyButton.setTextAppearance(this, R.style.TextAppearance_AppCompat_Button);
        historyButton.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        historyButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        historyButton.setPadding(
                ViewUtils.ThemeSetup.getInstance().dimenToPixels(this, 8), 0,
                ViewUtils.ThemeSetup.getInstance().dimenToPixels(this, 8), 0
        );
        historyButton.setVisibility(View.VISIBLE);

        historyButton.setOnClickListener(view -> {
            startActivity(new Intent(this, NecklaceBuilderHistory.class));
        });

        apiConfig = new ApiConfig(this);
        LinearLayout mainLayout = findViewById(R.id.necklace_main_layout);
        labels_layout = findViewById(R.id.labels_layout);
        content_table = findViewById(R.id.content_table);
        loading_layout = findViewById(R.id.loading_layout);
        top_layout = findViewById(R.id.top_layout);
        bottom_layout = findViewById(R.id.bottom_layout);
        top_pager = findViewById(R.id.top_layout_view_pager);
        bottom_pager = findViewById(R.id.bottom_layout_view_pager);
        // ViewPager keeps four pages on each side of the current one built, so nearby images are
        // not inflated and loaded again while swiping.
        top_pager.setOffscreenPageLimit(4);
        bottom_pager.setOffscreenPageLimit(4);


        top_counter = findViewById(R.id.top_count_txt);
        bottom_counter = findViewById(R.id.bottom_count_txt);

        topNavigationButton = findViewById(R.id.top_btn);
        bottomNavigationButton = findViewById(R.id.bottom_btn);

        topNavigationButton.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        topNavigationButton.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        topNavigationButton.setText(getText(R.string.top));

        bottomNavigationButton.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        bottomNavigationButton.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        bottomNavigationButton.setText(getText(R.string.top2));

        submit = findViewById(R.id.submit_btn);
        submit.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        submit.setBackgroundColor(ThemeColors.getColor("btn_primary_color"));


        // The count request is posted first, and its response goes to NecklaceCountListener, which
        // is given this activity.
        final String url = apiConfig.baseUrl + "online_api/v3/examplestore/Necklace_Builder/count";
        HashMap<String, String> data = new HashMap<>();
        data.put("company_code", ThemeConfig.getBrandToken());
        ApiClient.postTimed(

                this,
                url,
                data,
                false,
                "Necklace_Builder",
                "examplestore/Necklace_Builder/count",
                new NecklaceCountListener(NecklaceBuilder.this)
        );

        // The top panel is 0.6 and the bottom panel 0.4 of the panel width. On a 1080 pixel phone
        // that gives 1080 by 648 and 1080 by 432.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Tablets use half the screen width for the panels. At 1600 pixels that is 800 by 480 for
        // the top panel and 800 by 320 for the bottom one.
        if (ViewUtils.ThemeSetup.getInstance().isTabletCheck(this)) {
            LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(screenWidth / 2, (int) ((screenWidth / 2) * 0.6));
            top_layout.setLayoutParams(topLayoutParams);
            LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(screenWidth / 2, (int) ((screenWidth / 2) * 0.4));
            bottom_layout.setLayoutParams(bottomLayoutParams);
        } else {
            LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.6));
            top_layout.setLayoutParams(topLayoutParams);
            LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.4));
            bottom_layout.setLayoutParams(bottomLayoutParams);
        }

        top_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                // The index is stored before populateTables runs, because the table always reads
                // both topIndex and bottomIndex together.
                topIndex = i;
                populateTables(topIndex, bottomIndex);
                top_counter.setText((topIndex + 1) + "/" + topMaxSize);
                // Example: after one page of 96 designs with topMaxSize 200, selecting position 95
                // gives 96 == size and 96 < 200, so topPage goes from 0 to 1 and that page is
                // requested without the loader dialog. If topMaxSize equals the loaded count, no
                // request is made.
                if ((i + 1) == AppSession.getInstance().topDesigns.size() && AppSession.getInstance().topDesigns.size() < topMaxSize) {
                    topPage = topPage + 1;
                    loadData(1, 1, "top");
                }
            }
        });

        bottom_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                // Same flow as the top pager, but it updates bottomIndex, bottomPage and the
                // bottom counter.
                bottomIndex = i;
                populateTables(topIndex, bottomIndex);
                bottom_counter.setText((bottomIndex + 1) + "/" + bottomMaxSize);
                // A bottom page is requested only when the last loaded bottom design is selected
                // and fewer than bottomMaxSize are loaded.
                if ((i + 1) == AppSession.getInstance().bottomDesigns.size() && AppSession.getInstance().bottomDesigns.size() < bottomMaxSize) {
                    bottomPage = bottomPage + 1;
                    loadData(1, 1, "bottom");
                }
            }
        });

        // Opens the matrix view in top mode with the current page, index and maxSize. Request code
        // 1234 is the one onActivityResult matches for the top pager.
        topNavigationButton.setOnClickListener(v -> {
            Intent intent = new Intent(NecklaceBuilder.this, NecklaceBuilderMatrix.class);
            intent.putExtra("mode", "top");
            intent.putExtra("page", topPage);
            intent.putExtra("index", topIndex);
            intent.putExtra("maxSize", topMaxSize);
            intent.putExtra("requestCode", 1234);
            startActivityForResult(intent, 1234);
        });

        // Bottom mode uses request code 12345, which onActivityResult routes to the bottom pager.
        bottomNavigationButton.setOnClickListener(v -> {
            Intent intent = new Intent(NecklaceBuilder.this, NecklaceBuilderMatrix.class);
            intent.putExtra("mode", "bottom");
            intent.putExtra("page", bottomPage);
            intent.putExtra("maxSize", bottomMaxSize);
            intent.putExtra("index", bottomIndex);
            intent.putExtra("requestCode", 12345);
            startActivityForResult(intent, 12345);
        });
        // Submission waits for confirmation. OK is handled by NecklaceSubmitClickListener with
        // this activity, and Cancel by DismissDialogListener.
        submit.setOnClickListener(View -> {
            AlertDialog alertDialog = new AlertDialog.Builder(NecklaceBuilder.this).create();
            alertDialog.setTitle(getString(R.string.gemstonealert));
            alertDialog.setMessage(getString(R.string.areyousuretasubmityournecklacedesign));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new NecklaceSubmitClickListener(NecklaceBuilder.this));
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DismissDialogListener());
            alertDialog.show();
        });
    }

    @Override
    public final void onDestroy() {
        // Subscriptions are disposed before the activity is torn down by super.onDestroy.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Falls back to the current page and index when the result lacks the "page" or
        // "selectedIndex" extras.
        if (requestCode == 1234) {
            topPage = data.getIntExtra("page", topPage);
            // The adapter is notified first because ViewPager clamps setCurrentItem to the item
            // count it last knew. An index among designs added while the matrix was open would
            // otherwise land on the old last item.
            top_pager.getAdapter().notifyDataSetChanged();
            top_pager.setCurrentItem(data.getIntExtra("selectedIndex", topIndex));
        } else if (requestCode == 12345) {
            bottomPage = data.getIntExtra("page", bottomPage);
            bottom_pager.getAdapter().notifyDataSetChanged();
            bottom_pager.setCurrentItem(data.getIntExtra("selectedIndex", bottomIndex));
        }
    }

    /**
     * Rebuilds the labels column and the value table from scratch for the given top and bottom
     * positions. The number of rows comes from the top design's names, and the bottom design's ids
     * are read at the same row positions. It runs on every page selection and once after the first
     * load.
     */
    public final void populateTables(int topPos, int bottomPos) {
        labels_layout.removeAllViews();
        // A header row is added only on the first pass, so a design with no names leaves both
        // columns empty.
        for (int count = 0; count < AppSession.getInstance().topDesigns.get(topPos).names.size(); count++) {
            if (count == 0) {
                labels_layout.addView(createHeaderView(Gravity.CENTER_VERTICAL, 1, "Labels"));
            }
            labels_layout.addView(createCellView(Gravity.CENTER_VERTICAL, 1, AppSession.getInstance().topDesigns.get(topPos).names.get(count)));
            // Dividers go only between rows. With three names, one follows row 0 and one follows
            // row 1, and none follows the last row.
            if (AppSession.getInstance().topDesigns.get(topPos).names.size() - 1 > count) {
                // Thin divider between rows
                View divider = new View(this);
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                divider.setBackgroundColor(ContextCompat.getColor(this, R.color.ucrop_color_default_dimmed));
                labels_layout.addView(divider);
            }
        }
        content_table.removeAllViews();
        for (int count = 0; count < AppSession.getInstance().topDesigns.get(topPos).names.size(); count++) {
            if (count == 0) {
                // The header row has a fixed 37 height through dimenToPixels and holds three
                // equal-width header cells.
                LinearLayout headerLayout = new LinearLayout(this);
                headerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewUtils.ThemeSetup.getInstance().dimenToPixels(this, 37), 1));
                headerLayout.setOrientation(LinearLayout.HORIZONTAL);
                headerLayout.addView(createHeaderView(Gravity.CENTER, 0, "Top"));
                headerLayout.addView(createHeaderView(Gravity.CENTER, 0, "Bottom"));
                headerLayout.addView(createHeaderView(Gravity.CENTER, 0, "Total"));
                content_table.addView(headerLayout);
            }
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Each row shows the top value, the bottom value and then a total. A blank or "null"
            // value is shown as "-" by createCellView.
            linearLayout.addView(createCellView(Gravity.CENTER, 0, AppSession.getInstance().topDesigns.get(topPos).ids.get(count)));
            linearLayout.addView(createCellView(Gravity.CENTER, 0, AppSession.getInstance().bottomDesigns.get(bottomPos).ids.get(count)));
            if (count == 0) {
                linearLayout.addView(createCellView(Gravity.CENTER, 0, "-"));
            } else {
                // Rows after the first are totalled when both designs hold a value. A blank or
                // "null" value shows "-" instead. Row 0 is skipped and shows "-" instead of a
                // total.
                String topValue = AppSession.getInstance().topDesigns.get(topPos).ids.get(count);
                String bottomValue = AppSession.getInstance().bottomDesigns.get(bottomPos).ids.get(count);
                if (isBlankValue(topValue) || isBlankValue(bottomValue)) {
                    linearLayout.addView(createCellView(Gravity.CENTER, 0, "-"));
                } else {
                    // Both values must parse as numbers. Example: "1200.5" and "300" give 1500.5,
                    // and String.valueOf turns that into "1500.5" before formatStringDigits is
                    // applied with "3".
                    Double price = Double.parseDouble(topValue);
                    Double price2 = Double.parseDouble(bottomValue) + price;
                    linearLayout.addView(createCellView(Gravity.CENTER, 0, com.google.gson.internal.b_2.formatStringDigits(String.valueOf(price2), "3")));
                }
            }
            content_table.addView(linearLayout);
            if (AppSession.getInstance().topDesigns.get(topPos).names.size() - 1 > count) {
                View divider = new View(this);
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                divider.setBackgroundColor(ContextCompat.getColor(this, R.color.ucrop_color_default_dimmed));
                content_table.addView(divider);
            }
        }
    }

    /**
     * True for null, for text that is only whitespace, and for "null" in any letter case. Unlike
     * createCellView's check, it also catches whitespace and null.
     */
    private static boolean isBlankValue(String value) {
        return value == null || value.trim().isEmpty() || value.equalsIgnoreCase("null");
    }

    /**
     * Builds a header cell: one line, ellipsized at the end, shown in capitals, black on white,
     * and lifted with an elevation of 2 through dimenToPixels.
     */
    public final TextView createHeaderView(int gravity, int align, String t) {
        TextView textView = new TextView(this);
        textView.setText(t);
        textView.setGravity(gravity);
        textView.setPadding(16, 0, 0, 0);
        // align 1 gives the fixed 90-wide labels column with a 2 bottom margin. Any other value
        // takes a third of the width left after that column.
        if (align == 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.ThemeSetup.getInstance().dimenToPixels(this, 90), ViewUtils.ThemeSetup.getInstance().dimenToPixels(this, 35));
            params.bottomMargin = ViewUtils.ThemeSetup.getInstance().dimenToPixels(this, 2);
            textView.setLayoutParams(params);
        } else {
            // Example on a 1080 pixel phone, if dimenToPixels(this, 90) gives 270: (1080 - 270) /
            // 3 = 270 pixels per column. A tablet starts from half the screen width instead.
            if (ViewUtils.ThemeSetup.getInstance().isTabletCheck(this))
                textView.setLayoutParams(new LinearLayout.LayoutParams((screenWidth / 2 - ViewUtils.ThemeSetup.getInstance().dimenToPixels(this, 90)) / 3, ViewUtils.ThemeSetup.getInstance().dimenToPixels(this, 35)));
            else
                textView.setLayoutParams(new LinearLayout.LayoutParams((screenWidth - ViewUtils.ThemeSetup.getInstance().dimenToPixels(this, 90)) / 3, ViewUtils.ThemeSetup.getInstance().dimenToPixels(this, 35)));
        }
        textView.setTextAppearance(this, R.style.TextAppearance_AppCompat_Button);
        // Without a unit, setTextSize takes scaled pixels. The 16 left padding above is in raw
        // pixels.
        textView.setTextSize(14);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setAllCaps(true);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundColor(Color.WHITE);
        textView.setElevation(ViewUtils.ThemeSetup.getInstance().dimenToPixels(this, 2));
        return textView;
    }

    /**
     * Builds a body cell the same way as createHeaderView, but with a 30 height instead of 35, no
     * capitals or elevation, and a gray background.
     */
    public final TextView createCellView(int gravity, int align, String t) {
        TextView textView = new TextView(this);
        // An empty value, or "null" in any letter case, is shown as "-". The text must not be
        // null, since isEmpty is called on it directly.
        if (t.isEmpty() || t.equalsIgnoreCase("null")) {
            textView.setText("-");
        } else {
            textView.setText(t);
        }
        textView.setGravity(gravity);
        textView.setPadding(16, 0, 0, 0);

        if (align == 1) {
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.ThemeSetup.getInstance().dimenToPixels(this, 90), ViewUtils.ThemeSetup.getInstance().dimenToPixels(this, 30)));
        } else {
            if (ViewUtils.ThemeSetup.getInstance().isTabletCheck(this))
                textView.setLayoutParams(new LinearLayout.LayoutParams((screenWidth / 2 - ViewUtils.ThemeSetup.getInstance().dimenToPixels(this, 90)) / 3, ViewUtils.ThemeSetup.getInstance().dimenToPixels(this, 30)));
            else
                textView.setLayoutParams(new LinearLayout.LayoutParams((screenWidth - ViewUtils.ThemeSetup.getInstance().dimenToPixels(this, 90)) / 3, ViewUtils.ThemeSetup.getInstance().dimenToPixels(this, 30)));
        }
        textView.setTextSize(14);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundColor(ContextCompat.getColor(this, R.color.neverlacegray));
        return textView;
    }

    /**
     * Fetches one page of designs for a section. A showLoading of 1 shows the loader dialog for
     * the request. A from of 0 makes a successful response start a bottom request next. Any
     * section other than "top" is sent with category 26 and the bottom page, but its response is
     * parsed only when the section is exactly "bottom", ignoring case.
     */
    public final void loadData(final int showLoading, final int from,
                  final String section) {

        String base = apiConfig.baseUrl;
        String endpoint = "online_api/v3/examplestore/Necklace_Builder/get_data";
        String url = base + endpoint;
        HashMap<String, String> data = new HashMap<>();
        // Category 25 holds the top designs, 26 the bottom ones
        if(section.equalsIgnoreCase("top")){
            data.put("cat_id", "25");
            data.put("page", topPage + "");
        } else {
            data.put("cat_id", "26");
            data.put("page", bottomPage + "");
        }
        data.put("data", PAGE_SIZE + "");
        data.put("company_code", ThemeConfig.getBrandToken());
        ApiClient.postTimed(
                this,
                url,
                data,
                false,
                "Necklace_Builder",
                "get_data",
                new ApiClient.RequestCallback() {
                    @Override
                    public void onStart() {
                        // onStart shows the loader only when showLoading is 1, matching the
                        // dismiss calls in the success and error paths.
                        if (showLoading == 1) LoaderDialog.getInstance().showLoading(NecklaceBuilder.this);
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            // The first top request also starts the first bottom request
                            if (from == 0) {
                                loadData(0, 1, "bottom");
                            }
                            // The response must be a JSON array whose objects each hold "label",
                            // "values" and "files" arrays. If one is missing, a JSONException ends
                            // the parse at that object, and designs added before it stay in the
                            // list.
                            JSONArray jsonArray = new JSONArray(response);
                            if (section.equalsIgnoreCase("top")) {
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    StringLists list = new StringLists();
                                    JSONArray labelsArr = jsonArray.getJSONObject(j).getJSONArray("label");
                                    list.names = new ArrayList<>();
                                    for (int i = 0; i < labelsArr.length(); i++) {
                                        list.names.add(labelsArr.getString(i));
                                    }
                                    JSONArray values = jsonArray.getJSONObject(j).getJSONArray("values");
                                    list.ids = new ArrayList<>();
                                    for (int i = 0; i < values.length(); i++) {
                                        // Top values that are empty or "null" are stored as empty
                                        // strings, and isBlankValue then treats them as blank.
                                        if (values.getString(i).isEmpty() || values.getString(i).equalsIgnoreCase("null")) {
                                            list.ids.add("");
                                        } else {
                                            list.ids.add(values.getString(i));
                                        }
                                    }
                                    JSONArray files = jsonArray.getJSONObject(j).getJSONArray("files");
                                    list.tags = new ArrayList<>();
                                    for (int i = 0; i < files.length(); i++) {
                                        list.tags.add(files.getString(i));
                                    }
                                    // Designs are appended, and this class never clears the list.
                                    // Later pages therefore extend the positions that topIndex
                                    // refers to.
                                    AppSession.getInstance().topDesigns.add(list);
                                }
                                // A new adapter is set for each page. Setting an adapter starts
                                // the pager at the first item, so the saved topIndex is applied
                                // again afterwards.
                                top_pager.setAdapter(new NecklaceBuilder.NecklacePagerAdapter(NecklaceBuilder.this, AppSession.getInstance().topDesigns));
                                top_pager.setCurrentItem(topIndex);
                                if (showLoading == 1) LoaderDialog.getInstance().dismiss(NecklaceBuilder.this);
                            } else if (section.equalsIgnoreCase("bottom")) {
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    StringLists list = new StringLists();
                                    JSONArray labelsArr = jsonArray.getJSONObject(j).getJSONArray("label");
                                    list.names = new ArrayList<>();
                                    for (int i = 0; i < labelsArr.length(); i++) {
                                        list.names.add(labelsArr.getString(i));
                                    }
                                    JSONArray values = jsonArray.getJSONObject(j).getJSONArray("values");
                                    list.ids = new ArrayList<>();
                                    for (int i = 0; i < values.length(); i++) {
                                        // Bottom values are stored as received, so "null" text
                                        // reaches isBlankValue and createCellView and is handled
                                        // there.
                                        list.ids.add(values.getString(i));
                                    }
                                    JSONArray files = jsonArray.getJSONObject(j).getJSONArray("files");
                                    list.tags = new ArrayList<>();
                                    for (int i = 0; i < files.length(); i++) {
                                        list.tags.add(files.getString(i));
                                    }
                                    AppSession.getInstance().bottomDesigns.add(list);
                                }
                                // The bottom pager gets a new adapter over the shared bottom list,
                                // and bottomIndex is applied again for the same reason as on the
                                // top pager.
                                bottom_pager.setAdapter(new NecklaceBuilder.NecklacePagerAdapter(NecklaceBuilder.this, AppSession.getInstance().bottomDesigns));
                                bottom_pager.setCurrentItem(bottomIndex);
                                if (showLoading == 1) LoaderDialog.getInstance().dismiss(NecklaceBuilder.this);
                            }
                            // The first table fill and the removal of the loading cover happen
                            // only once both lists have data while both pages are still 0.
                            // Whichever of the two first responses arrives second triggers it.
                            if (AppSession.getInstance().topDesigns.size() > 0 && AppSession.getInstance().bottomDesigns.size() > 0 && topPage == DEFAULT_INDEX && bottomPage == DEFAULT_INDEX) {
                                populateTables(DEFAULT_INDEX, DEFAULT_INDEX);
                                // The cover fades to transparent over 500 ms and is then set to
                                // GONE, so it no longer takes up layout space once it is hidden.
                                loading_layout.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        loading_layout.setVisibility(View.GONE);
                                    }
                                }).start();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // On failure the loader is dismissed and the loading cover is hidden even
                        // on the first load, so the screen shows whatever has loaded.
                        if (showLoading == 1) LoaderDialog.getInstance().dismiss(NecklaceBuilder.this);
                        loading_layout.setVisibility(View.GONE);
                        // The page counter was raised before this request, so step it back to
                        // let the same page be requested again.
                        if (section.equalsIgnoreCase("top")) {
                            // Example: a failed request for topPage 1 sets it back to 0, so the
                            // next time the last design is selected, page 1 is asked for again.
                            // Page 0 is never lowered.
                            if (topPage > DEFAULT_INDEX) topPage = topPage - 1;
                        } else if (bottomPage > DEFAULT_INDEX) {
                            bottomPage = bottomPage - 1;
                        }
                    }
                }
        );

    }

    /**
     * Shows one image page per design. It reads the list it is given directly, with no copy, so
     * designs appended later appear once the pager is notified or given a new adapter.
     */
    public static final class NecklacePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        public final ArrayList<StringLists> items;
        public final LayoutInflater inflater;

        public NecklacePagerAdapter(final Context context, final ArrayList<StringLists> list) {
            super();
            // The inflater is taken from the given context once and reused for every page.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            items = list;
        }

        @Override
        public final boolean isViewFromObject(final View view, final Object object) {
            // instantiateItem returns the inflated view itself as the page object, so identity is the match.
            return view == object;
        }

        @Override
        public final void destroyItem(final ViewGroup container, final int position, final Object object) {
            // The cast requires the root of the item layout to be a RelativeLayout, since the page
            // object is that inflated root view.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public final Object instantiateItem(final ViewGroup container, final int position) {
            // The view is inflated without attaching and added to the container below, so it is
            // added exactly once.
            final View view = inflater.inflate(R.layout.neverlace_builder_layout_item, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
            // Only the first file of a design is shown, loaded from the "cdn" setting joined with
            // that file name. A design with no files gets no image request, so its placeholder is
            // not shown either.
            if(items.get(position).tags.size() > 0) {
                RequestCreator picasso = Picasso.get().load(AppSession.getInstance().settings.get("cdn") + items.get(position).tags.get(DEFAULT_INDEX));
                picasso.placeholder(R.drawable.placeholder_img);
                picasso.into(imageView);
            }
            container.addView(view);
            return view;
        }

        @Override
        public final int getCount() {
            // The count follows the current size of the list, so it grows as more pages are
            // appended.
            return items.size();
        }
    }
}
