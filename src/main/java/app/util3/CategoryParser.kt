/*
 * Builds DesignItem trees from category JSON objects, recursing into each nested "subcategory"
 * array. parseCategory returns the root item, while parseCategoryInto appends each parsed item to
 * a caller's list. parseCategoryInto is also the routine both use for every child, so nested
 * levels follow its exact rules. Whenever a category has children, a synthetic "All" item copying
 * the parent's display fields is inserted ahead of them. Required keys are read with getString or
 * getJSONArray, which throw JSONException when absent, and a present is_cat_allocated value is
 * written into the shared AppSession login data as a side effect.
 */
package app.util3

import android.graphics.Color
import com.evravan.jewelflowpro.common.models.DesignItem
import java.util.Locale
import theme.ThemeColors
import org.json.JSONObject

object CategoryParser
{
    // Parses one category and its descendants and appends it to lstCategory. The append happens
    // last, so if any required key here or in a descendant is missing, the exception propagates
    // and nothing is added for this category, although is_cat_allocated writes already made stay
    // in AppSession.
    @JvmStatic
    fun parseCategoryInto(job: JSONObject, lstCategory: ArrayList<DesignItem>)
    {
        // These six keys are mandatory; the keys below guarded by has() are optional and are not
        // assigned when absent.
        val item = DesignItem()
        item.id = job.getString("id")
        item.cat_name = job.getString("cat_name")
        item.short_code = job.getString("short_code")
        item.position = job.getString("position")
        item.product_count = job.getString("product_count")
        item.img_type = job.getString("img_type")

        if (job.has("story_android_img"))
            item.story_android_img = job.getString("story_android_img")
        if (job.has("category_desc"))
            item.category_desc = job.getString("category_desc")

        if (job.has("category_img"))
            item.category_img = job.getString("category_img")

        if (job.has("show_atc_matrix")) item.show_atc_matrix = job.getString("show_atc_matrix")

        if (job.has("subcategory_view_style")) item.subcategory_view_style = job.getString("subcategory_view_style")

        if (job.has("display_style_for_imagebutton")) item.display_style_for_imagebutton = job.getString("display_style_for_imagebutton")

        if (job.has("subcategory_height_ratio")) item.subcategory_height_ratio = job.getString("subcategory_height_ratio")

        if (job.has("show_subcat"))
            item.show_subcat = job.getString("show_subcat")

        // Each category carrying this key overwrites the same session entry, so after a full tree
        // is parsed, the value from the last such category in parse order remains.
        if (job.has("is_cat_allocated")) {
            val is_cat_allocated = job.getString("is_cat_allocated")
            AppSession.getInstance().loginData.put("is_cat_allocated", is_cat_allocated)
        }

        // Each of the three colours falls back when the key is absent or its trimmed value is
        // empty: foreground and description text to black, background to white; otherwise the
        // trimmed string goes to ThemeColors.parseColor.
        if (job.has("branding_text_fg_color")) {
            if (job.getString("branding_text_fg_color").trim().length > 0) item.branding_text_fg_color =
                ThemeColors.parseColor(
                    job.getString("branding_text_fg_color").trim()) else item.branding_text_fg_color =
                Color.BLACK
        } else item.branding_text_fg_color = Color.BLACK

        if (job.has("cat_description_text_color")) {
            if (job.getString("cat_description_text_color").trim().length > 0) item.cat_description_text_color =
                ThemeColors.parseColor(
                    job.getString("cat_description_text_color").trim()) else item.cat_description_text_color =
                Color.BLACK
        } else item.cat_description_text_color = Color.BLACK

        if (job.has("branding_text_bg_color")) {
            if (job.getString("branding_text_bg_color").trim().length > 0) item.branding_text_bg_color =
                ThemeColors.parseColor(job.getString("branding_text_bg_color").trim()) else item.branding_text_bg_color =
                Color.WHITE
        } else item.branding_text_bg_color = Color.WHITE


        // default_sort and show_homescreen are also mandatory; show_homescreen is stored in the
        // colour field, and the "All" entry sets that field to "0".
        item.default_sort = job.getString("default_sort")
        item.colour = job.getString("show_homescreen")
        // optString yields an empty string rather than throwing when this key is missing.
        item.featured_new_arrival_count = job.optString("featured_new_arrival_count")

        // The subcategory array is mandatory even for leaf categories; an empty array gives an
        // empty child list and no "All" entry.
        val arrSubCat = job.getJSONArray("subcategory")
        item.subcategories = ArrayList<DesignItem>()
        // The category pickers read the same category as title and children.
        item.title = item.cat_name; item.children = item.subcategories
        // With two JSON subcategories the resulting list holds three items: "All" at index 0, then
        // the two children in array order.
        if (arrSubCat.length() > 0) {
            // Extra "All" entry placed before the real subcategories
            val catAll = DesignItem()
            // The "All" entry carries the parent's id and product_count, with position "-1" and
            // short code "All" setting it apart from real children.
            catAll.id = item.id
            catAll.cat_name = "All"

            // The setting is compared ignoring case, and Locale.ROOT keeps the upper-casing
            // independent of the device language, giving "ALL".
            if (AppSession.getInstance().settings["category_text_case"].equals(
                    "upper_case",
                    true
                )
            )
                catAll.cat_name = catAll.cat_name.uppercase(Locale.ROOT)

            catAll.short_code = "All"
            catAll.position = "-1"
            catAll.product_count = item.product_count
            catAll.category_img = item.category_img
            catAll.img_type = item.img_type
            catAll.default_sort = item.default_sort
            catAll.story_android_img = item.story_android_img
            catAll.colour = "0"
            catAll.show_atc_matrix = item.show_atc_matrix

            catAll.subcategory_view_style = item.subcategory_view_style
            catAll.display_style_for_imagebutton = item.display_style_for_imagebutton
            catAll.subcategory_height_ratio = item.subcategory_height_ratio

            catAll.branding_text_fg_color = item.branding_text_fg_color
            catAll.branding_text_bg_color = item.branding_text_bg_color
            catAll.cat_description_text_color = item.cat_description_text_color

            catAll.show_subcat = item.show_subcat
            // Empty here, whereas parseCategory leaves this field unassigned on its "All" entry.
            catAll.featured_new_arrival_count = ""
            catAll.subcategories = ArrayList<DesignItem>()
            // The "All" entry is a leaf: its children list is always empty.
            catAll.title = catAll.cat_name; catAll.children = catAll.subcategories
            item.subcategories.add(catAll)
        }
        // Each child goes through parseCategoryInto, so it gets its own "All" entry and nested
        // children by the same rules, and is appended after the "All" entry added above.
        for (i in 0 until arrSubCat.length()) {
            val jobSubCategory = arrSubCat.getJSONObject(i)
            parseCategoryInto(jobSubCategory, item.subcategories)
        }

        lstCategory.add(item)
    }

    // Same parsing as parseCategoryInto, but returns the root item instead of appending it; its
    // children are still parsed by parseCategoryInto.
    @JvmStatic
    fun parseCategory(job: JSONObject): DesignItem
    {
        val item = DesignItem()
        item.id = job.getString("id")
        item.cat_name = job.getString("cat_name")
        item.short_code = job.getString("short_code")
        item.position = job.getString("position")
        item.product_count = job.getString("product_count")
        item.img_type = job.getString("img_type")
        if (job.has("story_android_img"))
            item.story_android_img = job.getString("story_android_img")
        if (job.has("category_desc"))
            item.category_desc = job.getString("category_desc")
        if (job.has("category_img"))
            item.category_img = job.getString("category_img")
        item.default_sort = job.getString("default_sort")
        if (job.has("show_atc_matrix")) {
            item.show_atc_matrix = job.getString("show_atc_matrix")
        }

        if (job.has("subcategory_view_style")) item.subcategory_view_style =
            job.getString("subcategory_view_style")

        if (job.has("display_style_for_imagebutton")) item.display_style_for_imagebutton =
            job.getString("display_style_for_imagebutton")

        if (job.has("subcategory_height_ratio")) item.subcategory_height_ratio =
            job.getString("subcategory_height_ratio")

        item.colour = job.getString("show_homescreen")

        if (job.has("show_subcat")) {
            item.show_subcat = job.getString("show_subcat")
        }

        if (job.has("is_cat_allocated")) {
            val is_cat_allocated = job.getString("is_cat_allocated")
            AppSession.getInstance().loginData.put("is_cat_allocated", is_cat_allocated)
        }

        if (job.has("branding_text_fg_color")) {
            if (job.getString("branding_text_fg_color").trim().length > 0) item.branding_text_fg_color =
                ThemeColors.parseColor(
                    job.getString("branding_text_fg_color").trim()) else item.branding_text_fg_color =
                Color.BLACK
        } else item.branding_text_fg_color = Color.BLACK

        if (job.has("cat_description_text_color")) {
            if (job.getString("cat_description_text_color").trim().length > 0) item.cat_description_text_color =
                ThemeColors.parseColor(
                    job.getString("cat_description_text_color").trim()) else item.cat_description_text_color =
                Color.BLACK
        } else item.cat_description_text_color = Color.BLACK

        if (job.has("branding_text_bg_color")) {
            if (job.getString("branding_text_bg_color").trim().length > 0) item.branding_text_bg_color =
                ThemeColors.parseColor(job.getString("branding_text_bg_color").trim()) else item.branding_text_bg_color =
                Color.WHITE
        } else item.branding_text_bg_color = Color.WHITE
        item.featured_new_arrival_count = job.optString("featured_new_arrival_count")

        val arrSubCat = job.getJSONArray("subcategory")
        item.subcategories = ArrayList<DesignItem>()
        // The category pickers read the same category as title and children.
        item.title = item.cat_name; item.children = item.subcategories
        if (arrSubCat.length() > 0) {
            // Extra "All" entry placed before the real subcategories
            val catAll = DesignItem()
            catAll.id = item.id
            catAll.cat_name = "All"
            if (AppSession.getInstance().settings["category_text_case"].equals(
                    "upper_case",
                    true
                )
            )
                catAll.cat_name = catAll.cat_name.uppercase(Locale.ROOT)

            catAll.short_code = "All"
            catAll.position = "-1"
            catAll.product_count = item.product_count
            catAll.img_type = item.img_type
            catAll.category_img = item.category_img
            catAll.default_sort = item.default_sort
            catAll.story_android_img = item.story_android_img
            catAll.colour = "0"
            catAll.subcategories = ArrayList<DesignItem>()
            catAll.title = catAll.cat_name; catAll.children = catAll.subcategories
            catAll.show_atc_matrix = item.show_atc_matrix

            catAll.subcategory_view_style = item.subcategory_view_style
            catAll.display_style_for_imagebutton = item.display_style_for_imagebutton
            catAll.subcategory_height_ratio = item.subcategory_height_ratio

            catAll.show_subcat = item.show_subcat

            catAll.branding_text_fg_color = item.branding_text_fg_color
            catAll.branding_text_bg_color = item.branding_text_bg_color
            catAll.cat_description_text_color = item.cat_description_text_color
            item.subcategories.add(catAll)
        }
        for (i in 0 until arrSubCat.length()) {
            val jobSubCategory = arrSubCat.getJSONObject(i)
            parseCategoryInto(jobSubCategory, item.subcategories)
        }
        // A missing required key anywhere in the tree throws before this return, so callers get
        // either a fully parsed item or an exception.
        return item
    }
}
