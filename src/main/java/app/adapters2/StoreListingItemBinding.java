/*
 * Holds references to the ten views of one store card so that code filling the card can reach them
 * as fields. The constructor stores the views it is given and does not inflate or look up anything
 * itself.
 */
package app.adapters2;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/** Views of one store card (layout store_listing_item): logo, name, address, contacts, map and social links. */
public final class StoreListingItemBinding {
    public final CardView root;
    public final ImageView facebookIcon;
    public final ImageView instagramIcon;
    public final ImageView linkedinIcon;
    public final ImageView logo;
    public final LinearLayout linksLayout;
    /**
     * Contacts appear as a nested list, which shows nothing until the caller sets an adapter on
     * it.
     */
    public final RecyclerView contactPersons;
    public final TextView address;
    public final TextView companyName;
    public final TextView googleMapButton;

    /**
     * Arguments are matched by position, and several share a type (four ImageViews, three
     * TextViews), so passing two of them in swapped order still compiles but binds the wrong view.
     */
    public StoreListingItemBinding(CardView root, ImageView facebookIcon, ImageView instagramIcon, ImageView linkedinIcon,
            ImageView logo, LinearLayout linksLayout, RecyclerView contactPersons, TextView address, TextView companyName,
            TextView googleMapButton) {
        this.root = root;
        this.facebookIcon = facebookIcon;
        this.instagramIcon = instagramIcon;
        this.linkedinIcon = linkedinIcon;
        this.logo = logo;
        this.linksLayout = linksLayout;
        this.contactPersons = contactPersons;
        this.address = address;
        this.companyName = companyName;
        this.googleMapButton = googleMapButton;
    }
}
