/*
 * RecyclerView adapter that draws one card per store listing: a logo loaded with Glide, the
 * company name in upper case, an address built from its parts, a nested list of contact persons,
 * and icons for the map and social links. onCreateViewHolder inflates the item layout, looks up
 * its views in a fixed order and wraps them in a binding. The view holder attaches the click
 * listeners once, and onBindViewHolder refills the card for each row. The listings and
 * listingScreen fields must be set before the adapter is attached, since nothing here assigns them
 * and every method reads them.
 */
package app.adapters2;

import com.bumptech.glide.load.engine.DiskCacheStrategy;


import app.util3.AppHelpers;

import app.util3.AppSession;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.internal.b_2;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ModelStoreListing;
import com.evravan.jewelflowpro.feature_store.StoreListing;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


public final class StoreListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list read by position in both binding and clicks; getItemCount throws if it is null.
     */
    public ArrayList<ModelStoreListing> listings;
    /**
     * Screen passed to Glide.with, to LinearLayoutManager and to startActivity, so it doubles as
     * the context and the lifecycle owner for image loads.
     */
    public StoreListing listingScreen;

    @Override
    public int getItemCount() {
        return listings.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        StoreListingViewHolder viewHolder = (StoreListingViewHolder) holder;
        // The position is read from the holder rather than the parameter i, so it is the position
        // within this adapter at bind time.
        int pos = viewHolder.getBindingAdapterPosition();
        ModelStoreListing item = listings.get(pos);

        // Every view here is set to VISIBLE or GONE on both branches, because recycled holders
        // keep whatever state the previous row left.
        if (!TextUtils.isEmpty(item.logo)) {
            if (AppHelpers.instance == null) {
                AppHelpers.instance = new AppHelpers();
            }
            // Logo lives in the store_locator folder of the configured bucket
            String bucket = AppSession.getInstance().settings.get("jewelkam_bucket_name");
            if ("1".equals(AppSession.getInstance().settings.get("unified_jewelkam_bucket"))) {
                String folder = "SAMPLESTORE".toLowerCase(Locale.ROOT);
                bucket = bucket + "/" + folder;
            }
            String url = "https://" + bucket + "/store_locator/" + item.logo;
            // AUTOMATIC lets Glide choose what to cache on disk based on where the image comes
            // from.
            Glide.with(listingScreen).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(viewHolder.binding.logo);
            viewHolder.binding.logo.setVisibility(View.VISIBLE);

        } else {
            viewHolder.binding.logo.setVisibility(View.GONE);
        }

        // A fresh listener is added on each bind and removes itself after one pre-draw, so the
        // logo height is recomputed for the row now shown.
        viewHolder.binding.logo.getViewTreeObserver()
                .addOnPreDrawListener(new ImageHeightPreDrawListener(viewHolder));

        // The equalsIgnoreCase("") check works as an isEmpty test, so a blank-but-non-empty name
        // such as " " is still shown.
        if (item.company_name != null && !item.company_name.equalsIgnoreCase("")) {
            TextView tv = viewHolder.binding.companyName;
            tv.setVisibility(View.VISIBLE);
            // toUpperCase uses the device's default locale, unlike the Locale.ROOT call used for
            // the folder name.
            tv.setText(item.company_name.toUpperCase());
        } else {
            viewHolder.binding.companyName.setVisibility(View.GONE);
        }

        // Parts are joined with fixed separators and empty parts are skipped along with their
        // separator; for example full_address "A", city "B", pincode "C", state "D" and no country
        // give "A. B - C. D, ", trailing separator included.
        StringBuilder builder = new StringBuilder();

        if (item.full_address != null && !item.full_address.isEmpty()) {
            builder.append(item.full_address).append(". ");
        }
        if (item.city != null && !item.city.isEmpty()) {
            builder.append(item.city).append(" - ");
        }
        if (item.pincode != null && !item.pincode.isEmpty()) {
            builder.append(item.pincode).append(". ");
        }
        if (item.state != null && !item.state.isEmpty()) {
            builder.append(item.state).append(", ");
        }
        if (item.country != null && !item.country.isEmpty()) {
            builder.append(item.country).append(".");
        }

        // An address with every part missing produces an empty builder, and the view is then
        // hidden instead of showing an empty line.
        if (builder.length() > 0) {
            viewHolder.binding.address.setText(builder.toString());
            viewHolder.binding.address.setVisibility(View.VISIBLE);
        } else {
            viewHolder.binding.address.setVisibility(View.GONE);
        }


        List<ModelStoreListing.Contact_person> cp = item.contact_person;

        RecyclerView recyclerIn = viewHolder.binding.contactPersons;
        if (cp != null && cp.size() > 0) {
            // A new nested adapter and layout manager are made on every bind, so the inner list
            // always reflects this row's contacts.
            ContactPersonAdapter adapter = new ContactPersonAdapter();
            adapter.store = listingScreen;
            // The cast requires the list to be an ArrayList at runtime; any other List type throws
            // ClassCastException here.
            adapter.contactPersons = (ArrayList<ModelStoreListing.Contact_person>) item.contact_person;
            recyclerIn.setLayoutManager(new LinearLayoutManager(listingScreen));
            recyclerIn.setAdapter(adapter);
            recyclerIn.setVisibility(View.VISIBLE);
        } else {
            recyclerIn.setVisibility(View.GONE);
        }

        // The whole links row is hidden only when all four links are null or empty; otherwise each
        // icon is shown or hidden on its own.
        if ((item.google_map_link == null || item.google_map_link.isEmpty()) && (item.instagram_link == null || item.instagram_link.isEmpty()) && (item.facebook_link == null || item.facebook_link.isEmpty()) && (item.linkedin_link == null || item.linkedin_link.isEmpty())) {
            viewHolder.binding.linksLayout.setVisibility(View.GONE);
        } else {
            viewHolder.binding.linksLayout.setVisibility(View.VISIBLE);

            if (item.google_map_link != null && !item.google_map_link.isEmpty()) {
                viewHolder.binding.googleMapButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.binding.googleMapButton.setVisibility(View.GONE);
            }

            if (item.instagram_link != null && !item.instagram_link.isEmpty()) {
                viewHolder.binding.instagramIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.binding.instagramIcon.setVisibility(View.GONE);
            }

            if (item.facebook_link != null && !item.facebook_link.isEmpty()) {
                viewHolder.binding.facebookIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.binding.facebookIcon.setVisibility(View.GONE);
            }

            if (item.linkedin_link != null && !item.linkedin_link.isEmpty()) {
                viewHolder.binding.linkedinIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.binding.linkedinIcon.setVisibility(View.GONE);
            }
        }


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_listing_item, parent, false);
        // Looks up every view of the item layout; a missing one is reported by its resource name
        int missingId = R.id.store_facebook_icon;
        ImageView facebookIcon = (ImageView) b_2.findViewByIdRecursive(view, R.id.store_facebook_icon);
        if (facebookIcon != null) {
            missingId = R.id.store_instagram_icon;
            ImageView instagramIcon = (ImageView) b_2.findViewByIdRecursive(view, R.id.store_instagram_icon);
            if (instagramIcon != null) {
                missingId = R.id.store_linkedin_icon;
                ImageView linkedinIcon = (ImageView) b_2.findViewByIdRecursive(view, R.id.store_linkedin_icon);
                if (linkedinIcon != null) {
                    missingId = R.id.store_logo;
                    ImageView logo = (ImageView) b_2.findViewByIdRecursive(view, R.id.store_logo);
                    if (logo != null) {
                        missingId = R.id.store_links_layout;
                        LinearLayout linksLayout = (LinearLayout) b_2.findViewByIdRecursive(view, R.id.store_links_layout);
                        if (linksLayout != null) {
                            missingId = R.id.store_contact_persons;
                            RecyclerView contactPersons = (RecyclerView) b_2.findViewByIdRecursive(view, R.id.store_contact_persons);
                            if (contactPersons != null) {
                                missingId = R.id.store_address;
                                TextView address = (TextView) b_2.findViewByIdRecursive(view, R.id.store_address);
                                if (address != null) {
                                    missingId = R.id.store_company_name;
                                    TextView companyName = (TextView) b_2.findViewByIdRecursive(view, R.id.store_company_name);
                                    if (companyName != null) {
                                        missingId = R.id.store_map_button;
                                        TextView googleMapButton = (TextView) b_2.findViewByIdRecursive(view, R.id.store_map_button);
                                        if (googleMapButton != null) {
                                            // The item layout's root must be a CardView, or this
                                            // cast throws ClassCastException.
                                            CardView root = (CardView) view;
                                            StoreListingItemBinding binding = new StoreListingItemBinding(root, facebookIcon, instagramIcon, linkedinIcon, logo, linksLayout, contactPersons, address, companyName, googleMapButton);
                                            return new StoreListingViewHolder(binding);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));

    }


    // Sets the logo height to half its width once it has been measured
    public final class ImageHeightPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        public final StoreListingViewHolder holder;

        public ImageHeightPreDrawListener(StoreListingViewHolder viewHolder) {
            super();
            holder = viewHolder;
        }

        @Override
        public boolean onPreDraw() {

            // The width is read in pre-draw, after layout has measured it; a width of 600 gives a
            // height of 300, and a GONE logo has width 0, which gives height 0.
            int width = holder.binding.logo.getWidth();
            holder.binding.logo.getLayoutParams().height = width / 2;
            holder.binding.logo.requestLayout();

            // The listener removes itself so the resize runs only once per bind and does not
            // repeat on every frame.
            holder.binding.logo.getViewTreeObserver().removeOnPreDrawListener(this);
            // Returning true lets the current frame draw, and requestLayout schedules another
            // layout pass with the new height.
            return true;
        }
    }

    public final class StoreListingViewHolder extends RecyclerView.ViewHolder {

        public final StoreListingItemBinding binding;

        /**
         * Listeners are set once per holder, and each one looks up its item only when clicked, so
         * a recycled holder opens the links of the row it currently shows.
         */
        public StoreListingViewHolder(StoreListingItemBinding binding1) {
            super(binding1.root);
            binding = binding1;

            View.OnClickListener facebookClicked = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int pos = getAbsoluteAdapterPosition();
                        // A negative position means the holder is no longer tied to an adapter
                        // item, so the click is ignored.
                        if (pos < 0) return;
                        ModelStoreListing item = listings.get(pos);

                        String url = item.facebook_link;
                        // If no installed app can handle the URI, startActivity throws, and the
                        // catch below prints the error instead of crashing.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        listingScreen.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            binding.facebookIcon.setOnClickListener(facebookClicked);

            View.OnClickListener instagramClicked = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int pos = getAbsoluteAdapterPosition();
                        if (pos < 0) return;
                        ModelStoreListing item = listings.get(pos);

                        String url = item.instagram_link;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        listingScreen.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            // Same pattern as the Facebook icon, using instagram_link.
            binding.instagramIcon.setOnClickListener(instagramClicked);

            View.OnClickListener linkedinClicked = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int pos = getAbsoluteAdapterPosition();
                        if (pos < 0) return;
                        ModelStoreListing item = listings.get(pos);

                        String url = item.linkedin_link;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        listingScreen.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            // Same pattern, using linkedin_link.
            binding.linkedinIcon.setOnClickListener(linkedinClicked);

            View.OnClickListener mapClicked = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int pos = getAbsoluteAdapterPosition();
                        if (pos < 0) return;
                        ModelStoreListing item = listings.get(pos);

                        // The map link is opened with a generic view intent like the social links,
                        // so any app that can handle the URI may receive it.
                        String uri = item.google_map_link;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        listingScreen.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The map button is a TextView, but the click handling is the same as for the image
            // icons.
            binding.googleMapButton.setOnClickListener(mapClicked);
        }
    }




}
