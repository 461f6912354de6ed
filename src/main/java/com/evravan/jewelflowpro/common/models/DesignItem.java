package com.evravan.jewelflowpro.common.models;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;

import java.util.ArrayList;

/**
 * @brief Represents an item in the design master.
 */
public final class DesignItem implements Parcelable {
    /** @brief The unique identifier of the design item. */
    public String id;
    /** @brief The title/name of the design item. */
    public String title;
    /** @brief The subtitle or description of the design item. */
    public String subtitle;
    /** @brief The path to the image of the design item. */
    public String imagePath;
    /** @brief The material of the design item. */
    public String material;
    /** @brief The label of the design item. */
    public String label = "";
    /** @brief The parent identifier of the design item. */
    public String parentId;
    /** @brief The weight of the design item. */
    public String weight;
    /** @brief The code of the design item. */
    public String code;
    /** @brief The type of the design item. */
    public String type = "design_master";
    /** @brief The size of the design item. */
    public String size;
    /** @brief The shape of the design item. */
    public String shape;
    /** @brief The colour of the design item. */
    public String colour;
    /** @brief The group of the design item. */
    public String group = "";
    /** @brief The category of the design item. */
    public String category = "category";
    /** @brief The unit of measurement for the design item. */
    public String unit;
    /** @brief The grade of the design item. */
    public String grade;
    /** @brief The visibility status of the design item. */
    public String visibility = "yes";
    /** @brief The mode of the design item. */
    public String mode;
    /** @brief A note associated with the design item. */
    public String note;
    /** @brief Child design items. */
    public ArrayList<DesignItem> children;
    /** @brief A link associated with the design item. */
    public String link;
    /** @brief The source of the design item. */
    public String source;
    /** @brief The thumbnail URL for the design item. */
    public String thumbnail;
    /** @brief The reference of the design item. */
    public String reference;

    /** @brief Background color for UI representation. */
    @ColorInt
    public int backgroundColor = Color.BLACK;
    /** @brief Text color for UI representation. */
    @ColorInt
    public int textColor = Color.BLACK;
    /** @brief Text size for UI representation. */
    public int textSize = -1;
    /** A category as the category responses fill it (CategoryParser). */
    public String cat_name, short_code, position, product_count, img_type, story_android_img, category_desc, category_img;
    public String show_atc_matrix, subcategory_view_style, display_style_for_imagebutton, subcategory_height_ratio, show_subcat, default_sort, featured_new_arrival_count;
    @ColorInt
    public int branding_text_fg_color, branding_text_bg_color, cat_description_text_color;
    /** The category's subcategories, an "All" entry first when there are any. */
    public ArrayList<DesignItem> subcategories;
    /** A collection's category as its response fills it (CategoriesCallback); the home screen's grouping parent's level, featured and banner. */
    public String collection_id, category_id, level, featured, banner;

    /** @see Parcelable */
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /** @see Parcelable */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is read back strictly in write order. Any field added, removed or moved here
        // must change the same way in createFromParcel, or every later value lands in the wrong
        // field.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(imagePath);
        dest.writeString(material);
        dest.writeString(label);
        dest.writeString(parentId);
        dest.writeString(weight);
        dest.writeString(code);
        dest.writeString(type);
        dest.writeString(size);
        dest.writeString(shape);
        dest.writeString(colour);
        dest.writeString(group);
        dest.writeString(category);
        dest.writeString(unit);
        dest.writeString(grade);
        dest.writeString(visibility);
        dest.writeString(mode);
        dest.writeString(note);
        // Each child is flattened by this same method, so nesting recurses to any depth. A null
        // list is written as null and read back as null.
        dest.writeTypedList(children);
        dest.writeString(link);
        dest.writeString(source);
        dest.writeString(thumbnail);
        dest.writeString(reference);
        // The two colour ints are adjacent and have the same type, so swapping their order on
        // either side would silently exchange background and text colour.
        dest.writeInt(backgroundColor);
        dest.writeInt(textColor);
        dest.writeInt(textSize);
        dest.writeString(cat_name);
        dest.writeString(short_code);
        dest.writeString(position);
        dest.writeString(product_count);
        dest.writeString(img_type);
        dest.writeString(story_android_img);
        dest.writeString(category_desc);
        dest.writeString(category_img);
        dest.writeString(show_atc_matrix);
        dest.writeString(subcategory_view_style);
        dest.writeString(display_style_for_imagebutton);
        dest.writeString(subcategory_height_ratio);
        dest.writeString(show_subcat);
        dest.writeString(default_sort);
        dest.writeString(featured_new_arrival_count);
        dest.writeInt(branding_text_fg_color);
        dest.writeInt(branding_text_bg_color);
        dest.writeInt(cat_description_text_color);
        dest.writeTypedList(subcategories);
    }

    /** @brief Parcelable creator for DesignItem. */
    public static final Creator<DesignItem> CREATOR = new Creator<>() {
        @Override
        public DesignItem createFromParcel(Parcel in) {
            // Field defaults apply to the fresh instance first, then every value read overwrites
            // them, including nulls written for fields that were unset.
            DesignItem item = new DesignItem();
            item.id = in.readString();
            item.title = in.readString();
            item.subtitle = in.readString();
            item.imagePath = in.readString();
            item.material = in.readString();
            item.label = in.readString();
            item.parentId = in.readString();
            item.weight = in.readString();
            item.code = in.readString();
            item.type = in.readString();
            item.size = in.readString();
            item.shape = in.readString();
            item.colour = in.readString();
            item.group = in.readString();
            item.category = in.readString();
            item.unit = in.readString();
            item.grade = in.readString();
            item.visibility = in.readString();
            item.mode = in.readString();
            item.note = in.readString();
            // Reuses this CREATOR for the children, mirroring the writeTypedList call, and
            // recurses for nested children.
            item.children = in.createTypedArrayList(DesignItem.CREATOR);
            item.link = in.readString();
            item.source = in.readString();
            item.thumbnail = in.readString();
            item.reference = in.readString();
            item.backgroundColor = in.readInt();
            item.textColor = in.readInt();
            item.textSize = in.readInt();
            item.cat_name = in.readString();
            item.short_code = in.readString();
            item.position = in.readString();
            item.product_count = in.readString();
            item.img_type = in.readString();
            item.story_android_img = in.readString();
            item.category_desc = in.readString();
            item.category_img = in.readString();
            item.show_atc_matrix = in.readString();
            item.subcategory_view_style = in.readString();
            item.display_style_for_imagebutton = in.readString();
            item.subcategory_height_ratio = in.readString();
            item.show_subcat = in.readString();
            item.default_sort = in.readString();
            item.featured_new_arrival_count = in.readString();
            item.branding_text_fg_color = in.readInt();
            item.branding_text_bg_color = in.readInt();
            item.cat_description_text_color = in.readInt();
            item.subcategories = in.createTypedArrayList(DesignItem.CREATOR);
            return item;
        }

        @Override
        public DesignItem[] newArray(int size) {
            return new DesignItem[size];
        }
    };
}
