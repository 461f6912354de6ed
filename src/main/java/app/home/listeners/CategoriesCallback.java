/*
 * Parses a JSON array of categories into DesignItem objects, each with its nested subcategories,
 * and opens a subcategory screen listing them under the given title. The source string decides
 * which progress UI is driven. "sideBar" (any case) uses the activity's status text and loading
 * indicator. Any other value uses the shared LoaderDialog and opens the screen through the picker
 * context's home fragment. onStart shows progress only for the sidebar path, while onSuccess and
 * onError hide whichever progress UI matches the source. Parsing also writes an allocation flag
 * into the shared session login data, outside the returned items.
 */
package app.home.listeners;

import android.view.View;

import app.homescreen.CollectionPickerContext;
import app.homescreen.HomeFragment;
import app.util3.CategoryParser;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import theme.ThemeColors;
import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import network.ApiClient;

public final class CategoriesCallback implements ApiClient.RequestCallback {

    public final MainActivity activity;
    /**
     * Compared case-insensitively with "sideBar" in all three callbacks, so a null source throws
     * on the first comparison.
     */
    public final String source;
    /**
     * Heading passed to whichever subcategory screen gets opened.
     */
    public final String title;
    /**
     * Read only when source is not the sidebar. When it is null, a non-empty result opens nothing,
     * though the LoaderDialog is still dismissed.
     */
    public final CollectionPickerContext callback;

    public CategoriesCallback(MainActivity activity, String source, DesignItem item,
                              String title, CollectionPickerContext callback) {
        this.activity = activity;
        this.source = source;
        this.title = title;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        // Other sources show nothing here, yet onSuccess and onError still dismiss the
        // LoaderDialog for them.
        if (source.equalsIgnoreCase("sideBar")) {
            activity.collectionStatusText.setText("Fetching Collections");
            activity.loadingIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(String response) {
        ArrayList<DesignItem> subcategories = new ArrayList<>();
        // Any exception in this block, including a missing required key, jumps to the catch below.
        // The partly built list is then dropped, progress is hidden and a generic toast is shown.
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); ++i) {
                JSONObject json = array.getJSONObject(i);

                DesignItem item = new DesignItem();
                // getString throws when a key is absent, so id, cat_name, short_code, position,
                // product_count, img_type, default_sort, show_homescreen and subcategory are
                // required in every element. Keys read behind has() are optional and are simply
                // not set here when missing.
                item.id = json.getString("id");
                item.cat_name = json.getString("cat_name");
                item.short_code = json.getString("short_code");
                item.position = json.getString("position");
                item.product_count = json.getString("product_count");
                item.img_type = json.getString("img_type");

                if (json.has("story_android_img")) {
                    item.story_android_img = json.getString("story_android_img");
                }

                if (json.has("category_desc")) {
                    item.category_desc = json.getString("category_desc");
                }
                if (json.has("category_img")) {
                    item.category_img = json.getString("category_img");
                }

                item.default_sort = json.getString("default_sort");

                if (json.has("show_atc_matrix")) {
                    item.show_atc_matrix = json.getString("show_atc_matrix");
                }

                item.colour = json.getString("show_homescreen");

                if (json.has("mode")) {
                    item.mode = json.getString("mode");
                }
                if (json.has("collection_id")) {
                    item.collection_id = json.getString("collection_id");
                }
                if (json.has("category_id")) {
                    item.category_id = json.getString("category_id");
                }
                if (json.has("show_subcat")) {
                    item.show_subcat = json.getString("show_subcat");
                }

                // Stored in the shared session login data rather than on the item. Each element
                // that carries the key overwrites the previous value, so the last such element
                // wins.
                if (json.has("is_cat_allocated")) {
                    String isCatAllocated = json.getString("is_cat_allocated");
                    HashMap<String, String> loginData = AppSession.getInstance().loginData;
                    loginData.put("is_cat_allocated", isCatAllocated);
                }

                // A color is parsed only when the key exists and is non-blank after trimming.
                // Otherwise a fixed default is stored: the same value for foreground and
                // description text, and -1 for the background below.
                if (json.has("branding_text_fg_color")
                        && !json.getString("branding_text_fg_color").trim().isEmpty()) {
                    item.branding_text_fg_color = ThemeColors.parseColor(json.getString("branding_text_fg_color").trim());
                } else {
                    item.branding_text_fg_color = -16777216;
                }

                if (json.has("cat_description_text_color")
                        && !json.getString("cat_description_text_color").trim().isEmpty()) {
                    item.cat_description_text_color = ThemeColors.parseColor(json.getString("cat_description_text_color").trim());
                } else {
                    item.cat_description_text_color = -16777216;
                }

                if (json.has("branding_text_bg_color")
                        && !json.getString("branding_text_bg_color").trim().isEmpty()) {
                    item.branding_text_bg_color = ThemeColors.parseColor(json.getString("branding_text_bg_color").trim());
                } else {
                    item.branding_text_bg_color = -1;
                }

                if (json.has("subcategory_view_style")) {
                    item.subcategory_view_style = json.getString("subcategory_view_style");
                }
                if (json.has("display_style_for_imagebutton")) {
                    item.display_style_for_imagebutton = json.getString("display_style_for_imagebutton");
                }
                if (json.has("subcategory_height_ratio")) {
                    item.subcategory_height_ratio = json.getString("subcategory_height_ratio");
                }

                item.colour = json.getString("show_homescreen");

                // Required even when empty; a missing subcategory key sends the whole response to
                // the catch block.
                JSONArray nested = json.getJSONArray("subcategory");
                item.subcategories = new ArrayList<>();

                // When there is at least one nested subcategory, a synthetic entry is placed
                // first. It copies the parent's id, counts, image, sort, mode, ids, colors and
                // style fields, and is marked by short_code "All" and position "-1". An empty
                // nested array gives an empty list with no such entry.
                if (nested.length() > 0) {
                    DesignItem allItem = new DesignItem();
                    allItem.id = item.id;

                    // The label follows the session setting category_text_case: "ALL" for
                    // upper_case in any letter case, "All" for any other value.
                    if (AppSession.getInstance().settings.get("category_text_case").equalsIgnoreCase("upper_case")) {
                        allItem.cat_name = "ALL";
                    } else {
                        allItem.cat_name = "All";
                    }

                    allItem.short_code = "All";
                    allItem.position = "-1";
                    allItem.product_count = item.product_count;
                    allItem.img_type = item.img_type;
                    allItem.category_img = item.category_img;
                    allItem.default_sort = item.default_sort;
                    allItem.story_android_img = item.story_android_img;
                    allItem.colour = "0";
                    allItem.subcategories = new ArrayList<>();
                    allItem.show_atc_matrix = item.show_atc_matrix;
                    allItem.mode = item.mode;
                    allItem.collection_id = item.collection_id;
                    allItem.category_id = item.category_id;
                    allItem.branding_text_fg_color = item.branding_text_fg_color;
                    allItem.branding_text_bg_color = item.branding_text_bg_color;
                    allItem.cat_description_text_color = item.cat_description_text_color;
                    allItem.subcategory_view_style = item.subcategory_view_style;
                    allItem.display_style_for_imagebutton = item.display_style_for_imagebutton;
                    allItem.subcategory_height_ratio = item.subcategory_height_ratio;
                    allItem.colour = item.colour;
                    allItem.show_subcat = item.show_subcat;
                    item.subcategories.add(allItem);
                }

                // Each nested object is parsed by CategoryParser and appended to the parent's list
                // after the synthetic first entry, keeping response order.
                for (int j = 0; j < nested.length(); ++j) {
                    JSONObject nestedObj = nested.getJSONObject(j);
                    ArrayList<DesignItem> target = item.subcategories;
                    ArrayList<DesignItem> categories = MainActivity.categoryList;
                    CategoryParser.parseCategoryInto(nestedObj, target);
                }

                subcategories.add(item);
            }

            // Example: a response of "[]" builds no items, so the "Data not found" toast appears;
            // progress is still hidden below.
            if (subcategories.size() > 0) {
                if (source.equalsIgnoreCase("sideBar")) {
                    ArrayList<DesignItem> all = MainActivity.categoryList;
                    activity.openSubCategories(title, "collection", subcategories);
                } else {
                    CollectionPickerContext cb = callback;
                    if (cb != null) {
                        // Navigation goes through the home fragment held by the picker context's
                        // listener, with "collection" as the mode string, the same value used on
                        // the sidebar path.
                        HomeFragment.openSubcategoryFragment(
                                cb.listener.homeFragment, subcategories, title, "collection");
                    }
                }
            } else {
                ToastHelper.show(activity, 1, "Data not found");
            }

            // Runs after navigation or the empty toast, so progress is hidden whether or not
            // anything was found.
            if (source.equalsIgnoreCase("sideBar")) {
                activity.loadingIndicator.setVisibility(View.GONE);
            } else {
                LoaderDialog.getInstance().dismiss(activity);
            }
        } catch (Exception ex) {
            // Mirrors the success cleanup so progress does not stay on screen, then shows a fixed
            // error text.
            ex.printStackTrace();

            if (source.equalsIgnoreCase("sideBar")) {
                activity.loadingIndicator.setVisibility(View.GONE);
            } else {
                LoaderDialog.getInstance().dismiss(activity);
            }
            ToastHelper.show(activity, 1, "SomeThing went wrong");
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Network failure: same per-source cleanup as the success path, with the message taken
        // from a string resource.
        error.printStackTrace();
        if (source.equalsIgnoreCase("sideBar")) {
            activity.loadingIndicator.setVisibility(View.GONE);
        } else {
            LoaderDialog.getInstance().dismiss(activity);
        }
        ToastHelper.show(activity, 1, activity.getString(R.string.somethingwrong));
    }
}
