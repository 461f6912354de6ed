/*
 * Carries one KAM order item between Android components as a Parcelable. writeToParcel flattens
 * the id, then each map as a count followed by key/value pairs, then the title and the category.
 * CREATOR reads them back in exactly that order into a fresh item whose maps start empty.
 */
package kam;

import android.os.Parcel;
import android.os.Parcelable;

import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.common.models.ShortlistItem;

import java.util.HashMap;

/** One item of a KAM order: its images by file name, the form's values by field short name, a summary title and the category. */
public class KamOrderItem implements Parcelable {
    public String id;
    public HashMap<String, ImageItem> images = new HashMap<>();
    public HashMap<String, String> details = new HashMap<>();
    public String title = "";
    public ShortlistItem category = new ShortlistItem();

    public KamOrderItem() {}

    /**
     * Stores the given maps themselves, not copies, so later changes the caller makes to them show
     * up in this item.
     */
    public KamOrderItem(String id, HashMap<String, ImageItem> images, HashMap<String, String> details, String title, ShortlistItem category) {
        this.id = id;
        this.images = images;
        this.details = details;
        this.title = title;
        this.category = category;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // The count written before each map tells the reader how many pairs follow; images and
        // details are read without a null check, so both must be set.
        dest.writeInt(images.size());
        for (String key : images.keySet()) {
            dest.writeString(key);
            dest.writeParcelable(images.get(key), flags);
        }
        dest.writeInt(details.size());
        for (String key : details.keySet()) {
            dest.writeString(key);
            dest.writeString(details.get(key));
        }
        dest.writeString(title);
        dest.writeParcelable(category, flags);
    }

    public static final Creator<KamOrderItem> CREATOR = new Creator<KamOrderItem>() {
        @Override
        public KamOrderItem createFromParcel(Parcel in) {
            KamOrderItem item = new KamOrderItem();
            item.id = in.readString();
            // Counts down from the written size, so a count of 0 leaves the map empty. These reads
            // must stay in step with writeToParcel, or every later field shifts.
            for (int i = in.readInt(); i > 0; i--) {
                item.images.put(in.readString(), in.readParcelable(ImageItem.class.getClassLoader()));
            }
            for (int i = in.readInt(); i > 0; i--) {
                item.details.put(in.readString(), in.readString());
            }
            item.title = in.readString();
            item.category = in.readParcelable(ShortlistItem.class.getClassLoader());
            return item;
        }

        @Override
        public KamOrderItem[] newArray(int size) { return new KamOrderItem[size]; }
    };
}
