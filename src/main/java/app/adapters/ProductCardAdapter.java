/*
 * Builds product cards for a RecyclerView from a list of CatalogueItem, sizing each card from the
 * screen width and the columns code, loading its thumbnail with Glide and filling a label area
 * with one row per attribute. Per-item index strings name the row that holds gross weight, net
 * weight, amount and the other roles, and these decide how each value is formatted. Items flagged
 * as branding images swap the product content for a banner loaded with Picasso. Each holder is its
 * own touch listener, and a finger lift opens FullScreenActivity for that product, with mode
 * choosing the key and origin flag it passes.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.catalogue.model.CatalogueItem;
import app.config.ThreadInfoParser;
import app.diamond.ui.GlideRequestBuilder;
import app.diamond.ui.GlideRequestManager;
import app.util3.AppSession;
import app.util3.AppHelpers;
import app.util3.ViewUtils;

import com.google.gson.internal.b_2;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import theme.ThemeColors;
import views.ViewInflater;

public final class ProductCardAdapter extends RecyclerView.Adapter {
    public final androidx.fragment.app.FragmentActivity activity;
    /**
     * Layout code compared as text: "2" and "5" give full-width cards; every other value gives
     * half width on phones and a quarter on tablets.
     */
    public final String columns;
    /**
     * Shared with each holder, which indexes it by current position on touch, so the adapter and
     * holders always see the same list.
     */
    public final ArrayList<CatalogueItem> products;
    /**
     * "homescreen" from the three-argument constructor or "fsv" from the four-argument one; only
     * onTouch reads it.
     */
    public final String mode;

    public ProductCardAdapter(androidx.fragment.app.FragmentActivity activity, ArrayList<CatalogueItem> products, String columns) {
        this.mode = "homescreen";
        this.products = products;
        this.activity = activity;
        this.columns = columns;
    }

    // The int parameter is unused; it only selects the full-screen variant.
    public ProductCardAdapter(androidx.fragment.app.FragmentActivity activity, ArrayList<CatalogueItem> products, String columns, int i) {
        this.activity = activity;
        this.mode = "fsv";
        this.products = products;
        this.columns = columns;
    }

    @Override
    public int getItemCount() {
        return this.products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ProductCardAdapter productCardAdapter = this;
        ProductViewHolder holder = (ProductViewHolder) viewHolder;
        int position = i;
        Context context = productCardAdapter.activity;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        ViewUtils.ThemeSetup.getInstance();
        boolean isTabletCheck = ViewUtils.isTabletCheck(context);
        String columnType = productCardAdapter.columns;
        // Example on a 1080-pixel phone: columns "2" or "5" give a 1070-wide card with
        // MATCH_PARENT (-1) height, and anything else gives a 535-wide card with WRAP_CONTENT (-2)
        // height. On a 1600-pixel tablet, the case that is not full width yields 400.
        if (!isTabletCheck) {
            if (columnType.equals("2") || columnType.equals("5")) {
                holder.cardView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth - 10, -1));
            } else if (columnType.equals("7")) {
                holder.cardView.setLayoutParams(new FrameLayout.LayoutParams((screenWidth / 2) - 5, -2));
            } else {
                holder.cardView.setLayoutParams(new FrameLayout.LayoutParams((screenWidth / 2) - 5, -2));
            }
        } else if (columnType.equals("2") || columnType.equals("5")) {
            holder.cardView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth - 10, -1));
        } else {
            holder.cardView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 4, -2));
        }
        CatalogueItem catalogueItem = productCardAdapter.products.get(position);
        ViewUtils.ThemeSetup.getInstance();
        // 180 is converted to pixels, and one LayoutParams object is shared by the product and
        // overlay images so both occupy the same box.
        int imageHeight = ViewUtils.dimenToPixels(context, 180);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, imageHeight);
        holder.productImage.setLayoutParams(layoutParams);
        holder.overlayImage.setLayoutParams(layoutParams);
        // Card color is reapplied on every bind, so a recycled card takes the current theme value.
        holder.cardView.setCardBackgroundColor(ThemeColors.getColor("matrix_card_bg_color"));
        // Holders are recycled, so the rows left by the previous item must be cleared before new
        // ones are added.
        holder.labelLayout.removeAllViews();
        String itemId = catalogueItem.masterId;
        // The thumbnail URL is thumbImageUrl followed by designFilesPath. The placeholder shows
        // while loading and on failure, and BitmapBackgroundTarget is added as a request listener
        // with the adapter and holder. Loading through the application context ties the request to
        // the application rather than to the activity.
        String imageBaseUrl = AppSession.getInstance().thumbImageUrl;
        ((GlideRequestBuilder) ((GlideRequestManager) com.bumptech.glide.Glide.with(context.getApplicationContext())).asBitmap().load(ThreadInfoParser.newBuilder(imageBaseUrl).append(catalogueItem.designFilesPath).toString())).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).addListener(new BitmapBackgroundTarget(productCardAdapter, holder)).into(holder.productImage);
        // Hidden by default; only the path for non-branding items below can show it again.
        holder.overlayImage.setVisibility(8);
        // A null or empty statusName hides the status tag. Otherwise the tag shows statusName in
        // foregroundColor on a circle_shape_label background tinted with backgroundColor through
        // SRC_IN, which keeps the shape's outline and replaces its color. Size unit 2 is scaled
        // pixels.
        if (AppSession.getInstance().designType.equalsIgnoreCase("inventory_master")) {
            String tagText = catalogueItem.statusName;
            if (tagText != null) {
                if (tagText.isEmpty()) {
                    holder.labelText.setVisibility(8);
                } else {
                    holder.labelText.setVisibility(0);
                    holder.labelText.setText(catalogueItem.statusName);
                    int textColor = ThemeColors.parseColor(catalogueItem.foregroundColor);
                    PorterDuff.Mode filterMode = PorterDuff.Mode.SRC_IN;
                    int backgroundColor = ThemeColors.parseColor(catalogueItem.backgroundColor);
                    holder.labelText.setTextColor(textColor);
                    holder.labelText.setBackgroundResource(R.drawable.circle_shape_label);
                    holder.labelText.getBackground().setColorFilter(backgroundColor, filterMode);
                    // Padding is in pixels: 15 left and right, 10 top and bottom.
                    holder.labelText.setPadding(15, 10, 15, 10);
                    holder.labelText.setTextSize(2, 12.0f);
                }
            } else {
                holder.labelText.setVisibility(8);
            }
        } else {
            String tagText = catalogueItem.statusName;
            if (tagText != null) {
                if (tagText.isEmpty()) {
                    holder.labelText.setVisibility(8);
                } else {
                    holder.labelText.setVisibility(0);
                    holder.labelText.setText(catalogueItem.statusName);
                    int textColor = ThemeColors.parseColor(catalogueItem.foregroundColor);
                    PorterDuff.Mode filterMode = PorterDuff.Mode.SRC_IN;
                    int backgroundColor = ThemeColors.parseColor(catalogueItem.backgroundColor);
                    holder.labelText.setTextColor(textColor);
                    holder.labelText.setBackgroundResource(R.drawable.circle_shape_label);
                    holder.labelText.getBackground().setColorFilter(backgroundColor, filterMode);
                    holder.labelText.setPadding(15, 10, 15, 10);
                    holder.labelText.setTextSize(2, 12.0f);
                }
            } else {
                holder.labelText.setVisibility(8);
            }
        }
        // Both settings are dereferenced directly, so show_center_label_matrix must be present,
        // and center_label_matrix_value must be present as well when the first is "Yes". Only
        // product_name, mfg_code and search_item_code add a centered line above the attribute
        // rows; any other value adds nothing.
        if (AppSession.getInstance().settings.get("show_center_label_matrix").equalsIgnoreCase("Yes")) {
            if (AppSession.getInstance().settings.get("center_label_matrix_value").equalsIgnoreCase("product_name")) {
                TextView productNameView = new TextView(context);
                productNameView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                productNameView.setGravity(17);
                // Locale.ROOT keeps upper-casing independent of the device language, so letters
                // such as i are not mapped to locale-specific forms.
                productNameView.setText(catalogueItem.productName.toUpperCase(Locale.ROOT));
                productNameView.setTextColor(ThemeColors.getColor("matrix_value_color"));
                productNameView.setTextAppearance(context, R.style.bold_font_family);
                // Exactly two lines, so every card's name block has the same height whether the
                // name is short or long.
                productNameView.setMaxLines(2);
                productNameView.setMinLines(2);
                productNameView.setEllipsize(TextUtils.TruncateAt.END);
                // Masking screenLayout with 15 yields the screen size class: 4 is extra large, 3
                // is large, and the rest are treated alike, giving text sizes 16, 14 and 13. The
                // same test recurs for each text view below.
                if ((context.getResources().getConfiguration().screenLayout & 15) == 4) {
                    productNameView.setTextSize(16.0f);
                } else if ((context.getResources().getConfiguration().screenLayout & 15) == 3) {
                    productNameView.setTextSize(14.0f);
                } else {
                    productNameView.setTextSize(13.0f);
                }
                holder.labelLayout.addView(productNameView);
            } else if (AppSession.getInstance().settings.get("center_label_matrix_value").equalsIgnoreCase("mfg_code")) {
                TextView mfgCodeView = new TextView(context);
                mfgCodeView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                mfgCodeView.setGravity(17);
                mfgCodeView.setText(catalogueItem.mfgCode);
                mfgCodeView.setTextColor(ThemeColors.getColor("matrix_value_color"));
                mfgCodeView.setTextAppearance(R.style.regular_font_family);
                // Unlike the product name, these code lines are not held to two lines; they are
                // capped by a pixel height instead.
                mfgCodeView.setEllipsize(TextUtils.TruncateAt.END);
                if ((context.getResources().getConfiguration().screenLayout & 15) == 4) {
                    mfgCodeView.setTextSize(16.0f);
                    // Maximum height is in pixels: 80 on large and extra-large screens, 120 on
                    // smaller ones.
                    mfgCodeView.setMaxHeight(80);
                } else if ((context.getResources().getConfiguration().screenLayout & 15) == 3) {
                    mfgCodeView.setTextSize(14.0f);
                    mfgCodeView.setMaxHeight(80);
                } else {
                    mfgCodeView.setTextSize(13.0f);
                    mfgCodeView.setMaxHeight(120);
                }
                holder.labelLayout.addView(mfgCodeView);
            } else if (AppSession.getInstance().settings.get("center_label_matrix_value").equalsIgnoreCase("search_item_code")) {
                TextView searchCodeView = new TextView(context);
                searchCodeView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                searchCodeView.setGravity(17);
                searchCodeView.setText(catalogueItem.searchItemCode);
                searchCodeView.setTextColor(ThemeColors.getColor("matrix_value_color"));
                searchCodeView.setTextAppearance(R.style.regular_font_family);
                searchCodeView.setEllipsize(TextUtils.TruncateAt.END);
                if ((context.getResources().getConfiguration().screenLayout & 15) == 4) {
                    searchCodeView.setTextSize(16.0f);
                    searchCodeView.setMaxHeight(80);
                } else if ((context.getResources().getConfiguration().screenLayout & 15) == 3) {
                    searchCodeView.setTextSize(14.0f);
                    searchCodeView.setMaxHeight(80);
                } else {
                    searchCodeView.setTextSize(13.0f);
                    searchCodeView.setMaxHeight(120);
                }
                holder.labelLayout.addView(searchCodeView);
            }
        }
        // One horizontal row per labels entry. With weightSum 4 and the label and value each
        // weighted 2, the row splits in half, with the label right-aligned (8388613 is END) and
        // the value left-aligned (8388611 is START), so the two meet at the centre.
        int attributeIndex = 0;
        while (attributeIndex < catalogueItem.labels.size()) {
            LinearLayout row = new LinearLayout(context);
            row.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            row.setOrientation(0);
            row.setWeightSum(4.0f);
            row.setGravity(17);
            TextView labelView = new TextView(context);
            labelView.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 2.0f));
            labelView.setGravity(8388613);
            labelView.setText(catalogueItem.labels.get(attributeIndex).label + " : ");
            labelView.setTextAppearance(R.style.regular_font_family);
            // Label ids equal the index and value ids add 1000, so index 3 gives ids 3 and 1003;
            // the two sets stay distinct while there are fewer than 1000 rows.
            labelView.setId(attributeIndex);
            labelView.setTextColor(ThemeColors.getColor("matrix_label_color"));
            if ((context.getResources().getConfiguration().screenLayout & 15) == 4) {
                labelView.setTextSize(16.0f);
            } else if ((context.getResources().getConfiguration().screenLayout & 15) == 3) {
                labelView.setTextSize(14.0f);
            } else {
                labelView.setTextSize(13.0f);
            }
            // The title column shows its value without a label, unless it is also the subtitle column.
            if (catalogueItem.searchItemCode.isEmpty() || attributeIndex != Integer.parseInt(catalogueItem.searchItemCode) || (!catalogueItem.mfgCode.isEmpty() && attributeIndex == Integer.parseInt(catalogueItem.mfgCode))) {
                // Reached by every row except the title row. searchItemCode and mfgCode are parsed
                // as decimal row indexes, so a non-empty value that is not an integer makes
                // Integer.parseInt throw. Example: searchItemCode "0" with an empty mfgCode leaves
                // row 0 without a label; if mfgCode is also "0", row 0 keeps it.
                row.addView(labelView);
            }
            TextView valueView = new TextView(context);
            valueView.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 2.0f));
            valueView.setGravity(8388611);
            // A null or empty value shows "-" and skips the whole role chain below, so no role
            // index is parsed for that row.
            if (catalogueItem.labels.get(attributeIndex).value == null || catalogueItem.labels.get(attributeIndex).value.equals("")) {
                valueView.setText("-");
            } else {
                // The first matching role wins, checked in this order: gross weight, net weight,
                // amount, primary text, secondary text, total, price, rate, subtitle, title. Gross
                // and net weight go through b_2.formatStringDigits with the gwt_decimal_count or nwt_decimal_count
                // setting. Amount, total, price and rate go through b_2.formatCurrencyString. Everything else shows
                // the raw text.
                if (catalogueItem.defaultGrossWt == null || catalogueItem.defaultGrossWt.isEmpty() || attributeIndex != Integer.parseInt(catalogueItem.defaultGrossWt)) {
                    // A null or empty index string never matches a row, so that role is skipped
                    // and the next one is tested.
                    String netWeightIndex = catalogueItem.defaultNetWt;
                    if (netWeightIndex == null || netWeightIndex.isEmpty() || attributeIndex != Integer.parseInt(catalogueItem.defaultNetWt)) {
                        String amountIndex = catalogueItem.defaultKaratCost;
                        if (amountIndex == null || amountIndex.isEmpty() || attributeIndex != Integer.parseInt(catalogueItem.defaultKaratCost)) {
                            String primaryTextIndex = catalogueItem.defaultSize;
                            if (primaryTextIndex == null || primaryTextIndex.isEmpty() || attributeIndex != Integer.parseInt(catalogueItem.defaultSize)) {
                                String secondaryTextIndex = catalogueItem.defaultKarat;
                                if (secondaryTextIndex == null || secondaryTextIndex.isEmpty() || attributeIndex != Integer.parseInt(catalogueItem.defaultKarat)) {
                                    String totalIndex = catalogueItem.defaultTotalCost;
                                    if (totalIndex != null && !totalIndex.isEmpty() && attributeIndex == Integer.parseInt(catalogueItem.defaultTotalCost)) {
                                        valueView.setText(b_2.formatCurrencyString(catalogueItem.labels.get(attributeIndex).value));
                                    } else {
                                        String priceIndex = catalogueItem.defaultLabourCharges;
                                        if (priceIndex != null && !priceIndex.isEmpty() && attributeIndex == Integer.parseInt(catalogueItem.defaultLabourCharges)) {
                                            valueView.setText(b_2.formatCurrencyString(catalogueItem.labels.get(attributeIndex).value));
                                        } else {
                                            String rateIndex = catalogueItem.defaultKaratRate;
                                            if (rateIndex == null || rateIndex.isEmpty() || attributeIndex != Integer.parseInt(catalogueItem.defaultKaratRate)) {
                                                String subtitleIndex = catalogueItem.mfgCode;
                                                if (subtitleIndex == null || subtitleIndex.isEmpty() || attributeIndex != Integer.parseInt(catalogueItem.mfgCode)) {
                                                    String titleIndex = catalogueItem.searchItemCode;
                                                    if (titleIndex == null || titleIndex.isEmpty() || attributeIndex != Integer.parseInt(catalogueItem.searchItemCode)) {
                                                        valueView.setText(catalogueItem.labels.get(attributeIndex).value);
                                                    } else {
                                                        valueView.setText(catalogueItem.labels.get(attributeIndex).value);
                                                        valueView.setTextAppearance(R.style.regular_font_family);
                                                        // Title and subtitle values are centred (17 is
                                                        // CENTER) instead of start-aligned; -16777216 is
                                                        // opaque black.
                                                        valueView.setGravity(17);
                                                        valueView.setTextColor(-16777216);
                                                    }
                                                } else {
                                                    valueView.setText(catalogueItem.labels.get(attributeIndex).value);
                                                    valueView.setTextAppearance(R.style.regular_font_family);
                                                    valueView.setGravity(17);
                                                    valueView.setTextColor(-16777216);
                                                }
                                            } else {
                                                valueView.setText(b_2.formatCurrencyString(catalogueItem.labels.get(attributeIndex).value));
                                            }
                                        }
                                    }
                                } else {
                                    valueView.setText(catalogueItem.labels.get(attributeIndex).value);
                                }
                            } else {
                                valueView.setText(catalogueItem.labels.get(attributeIndex).value);
                            }
                        } else {
                            valueView.setText(b_2.formatCurrencyString(catalogueItem.labels.get(attributeIndex).value));
                        }
                    } else {
                        valueView.setText(b_2.formatStringDigits(catalogueItem.labels.get(attributeIndex).value, AppSession.getInstance().settings.get("nwt_decimal_count")));
                    }
                } else {
                    // Gross weight is tested first, so if defaultGrossWt and defaultNetWt both
                    // hold "1", row 1 lands here and uses gwt_decimal_count.
                    valueView.setText(b_2.formatStringDigits(catalogueItem.labels.get(attributeIndex).value, AppSession.getInstance().settings.get("gwt_decimal_count")));
                }
            }
            valueView.setId(attributeIndex + 1000);
            // Set after the role branches, so every value row ends up in matrix_value_color,
            // including the title and subtitle rows.
            valueView.setTextColor(ThemeColors.getColor("matrix_value_color"));
            // Values stay on one line at most 10 ems wide and end in an ellipsis when longer.
            valueView.setMaxLines(1);
            valueView.setMaxEms(10);
            valueView.setEllipsize(TextUtils.TruncateAt.END);
            if ((context.getResources().getConfiguration().screenLayout & 15) == 4) {
                valueView.setTextSize(16.0f);
            } else if ((context.getResources().getConfiguration().screenLayout & 15) == 3) {
                valueView.setTextSize(14.0f);
            } else {
                valueView.setTextSize(13.0f);
            }
            row.addView(valueView);
            holder.labelLayout.addView(row);
            attributeIndex++;
        }
        // Branding items keep the card's space by making the product image, overlay and label area
        // INVISIBLE (4) rather than GONE (8), while the status tag and badge are removed from
        // layout and the featured image is shown instead.
        if (catalogueItem.isBrandingImage) {
            holder.productImage.setVisibility(4);
            holder.overlayImage.setVisibility(4);
            holder.badgeImage.setVisibility(8);
            holder.labelText.setVisibility(8);
            holder.labelLayout.setVisibility(4);
            // Only a branding item at position 0 stretches its banner with FIT_XY and attaches a
            // ResizeOnLayoutListener to the card's layout pass.
            if (productCardAdapter.products.get(position).isBrandingImage && position == 0) {
                holder.featuredImage.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.cardView.getViewTreeObserver().addOnGlobalLayoutListener(new ResizeOnLayoutListener(productCardAdapter, holder));
            }
            holder.featuredImage.setVisibility(0);
            // The banner URL is the cdn setting plus "uploads/branding_image/featured/" plus
            // the branding image, so it does not use the product image folder.
            RequestCreator requestCreator = Picasso.get().load(AppSession.getInstance().settings.get("cdn") + "uploads/branding_image/featured/" + catalogueItem.imagePath);
            // Picasso shows the placeholder while loading and when the banner fails.
            requestCreator.placeholder(R.drawable.placeholder);
            requestCreator.error(R.drawable.placeholder);
            requestCreator.into(holder.featuredImage);
        } else {
            holder.productImage.setVisibility(0);
            // The overlay shows only when showFeatured is "1" and featuredType is "image", both
            // ignoring case. featuredType is null-checked before use, while showFeatured must be
            // non-null.
            if (AppSession.getInstance().showFeatured.equalsIgnoreCase("1") && AppSession.getInstance().featuredType != null && !AppSession.getInstance().featuredType.equalsIgnoreCase("") && AppSession.getInstance().featuredType.equalsIgnoreCase("image")) {
                holder.overlayImage.setVisibility(0);
            }
            holder.badgeImage.setVisibility(8);
            holder.labelLayout.setVisibility(0);
            holder.featuredImage.setVisibility(8);
        }
        // Applied whichever branch ran, so each bind ends with the badge hidden.
        holder.badgeImage.setVisibility(8);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each root view gets its holder as touch listener, so taps are handled in onTouch rather
        // than through a click listener.
        View inflate = ViewInflater.inflate(viewGroup, R.layout.menu_product_desgin_2, viewGroup, false);
        // The holder keeps the adapter's activity and the same products list, which it indexes by
        // current position when touched.
        ProductViewHolder productViewHolder = new ProductViewHolder(this.activity, inflate, this.products);
        inflate.setOnTouchListener(productViewHolder);
        return productViewHolder;
    }

    public final class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
        /**
         * masterId of the item most recently opened from this holder.
         */
        public String selectedCode;
        public final androidx.fragment.app.FragmentActivity activity;
        public final ArrayList<CatalogueItem> products;
        public final ImageView featuredImage;
        public final ImageView overlayImage;
        public final ImageView productImage;
        public final LinearLayout labelLayout;
        public final TextView labelText;
        public final CardView cardView;
        public final ImageView badgeImage;

        public ProductViewHolder(androidx.fragment.app.FragmentActivity activity, View view, ArrayList<CatalogueItem> products) {
            super(view);
            this.activity = activity;
            this.products = products;
            // Looks up the card's views once per holder; the layout must hold all seven ids, since
            // bind calls methods on each of them without null checks.
            this.featuredImage = (ImageView) view.findViewById(R.id.featuredImage);
            this.overlayImage = (ImageView) view.findViewById(R.id.overlayImage);
            this.productImage = (ImageView) view.findViewById(R.id.listimageview1);
            this.labelLayout = (LinearLayout) view.findViewById(R.id.labelLayout);
            this.labelText = (TextView) view.findViewById(R.id.labelText);
            this.cardView = (CardView) view.findViewById(R.id.cardView);
            this.badgeImage = (ImageView) view.findViewById(R.id.badgeImage);
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Only the lift opens the product, and
            // returning true for the down event as well is what lets this view receive the rest of
            // the gesture.
            int action = motionEvent.getAction();
            if (action != 0) {
                if (action == 1) {
                    ProductCardAdapter productCardAdapter = ProductCardAdapter.this;
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return true;
                    // Branding banners open nothing, but the event is still consumed.
                    if (!productCardAdapter.products.get(getBindingAdapterPosition()).isBrandingImage) {
                        this.selectedCode = this.products.get(getBindingAdapterPosition()).masterId;
                        CatalogueItem catalogueItem = this.products.get(getBindingAdapterPosition());
                        boolean fromHomeScreen = true;
                        // Home-screen mode passes the key from CatalogHelper with fromHomeScreen
                        // true, while "fsv" mode passes the item's mfgCode with false. The source
                        // argument is "homescreen" in both modes.
                        String productDisplayKey = AppHelpers.CatalogHelper.getProductDisplayKey(catalogueItem, "");
                        if (productCardAdapter.mode.equalsIgnoreCase("fsv")) {
                            fromHomeScreen = false;
                            productDisplayKey = this.products.get(getBindingAdapterPosition()).mfgCode;
                        }
                        FullScreenActivity.launchWithImage(this.activity, "homescreen", productDisplayKey, this.selectedCode, this.products.get(getBindingAdapterPosition()).designInventory, fromHomeScreen);
                    }
                }
            } else {
                Calendar.getInstance().getTimeInMillis();
            }
            return true;
        }
    }
}
