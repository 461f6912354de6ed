/*
 * Mutable holder for a catalogue's detail data: text fields, several lists, and nested sections
 * with their own heading, label, value, footer and item strings. The tags, sections, attachments
 * and notes lists are final and start empty, so callers fill them in place, while filters and the
 * two sort lists can be replaced.
 */
package app.catalogue.data;

import com.evravan.jewelflowpro.common.models.OrderItem;

import java.util.ArrayList;

public final class CatalogueDetails {
    public String title;

    public String subtitle;

    public String description;

    public final ArrayList<String> tags = new ArrayList<>();

    public final ArrayList<CatalogueSection> sections = new ArrayList<>();

    public ArrayList<OrderItem.LabourDetail> filters = new ArrayList<>();

    public ArrayList<OrderItem.CartItem> sortOptions = new ArrayList<>();

    public ArrayList<OrderItem.CartItem> sortOrders = new ArrayList<>();

    public final ArrayList<OrderItem.MaterialDetail> attachments = new ArrayList<>();

    public final ArrayList<String> notes = new ArrayList<>();

    public String imageUrl;

    public String dateText;

    public String thumbnailUrl;

    public static final class CatalogueSection {
        public String heading;

        public String label;

        public String value;

        public String footer;

        public final ArrayList<String> items = new ArrayList<>();

        public CatalogueSection() {
        }
    }
}
