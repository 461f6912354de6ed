/*
 * Binds a list of DesignItem categories to home-screen cards using one of ten holder layouts, and
 * one display-style string picks the layout for the whole list. That string comes from AppSession
 * config, or from the style passed to the subcategory constructor. getItemViewType turns the style
 * into a numeric code, and onCreateViewHolder turns the code into an inflated layout and holder
 * whose constructor sizes its views once from containerWidth, screenWidth and heightRatio.
 * onBindViewHolder then fills each holder from the item at its binding position through the static
 * helpers bindThumbnail, bindCountVisibility, bindProductCount and bindClick. Both constructors
 * set heightRatio and screenWidth before any holder exists, and every holder constructor depends
 * on that.
 */
package app.adapters;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.callbacks.InviteCallback;
import app.config.RemoteConfigHelper;
import app.diamond.ui.GlideRequestManager;
import urls.UrlBuilder;
import app.homescreen.CollectionSelectionListener;
import app.stories.ActivityStoriesBinding;
import theme.ThemeColors;
import app.util3.AppSession;
import app.util3.AppUtils;
import app.util3.DrawableFactory;
import app.util3.VideoPlayerFactory;
import app.util3.ViewUtils;
import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.R;

/**
 * Every item in one adapter gets the same view type, because the style does not depend on
 * position. Config values are read from AppSession each time a holder is created or bound, not
 * kept in fields, apart from the height ratio and the card colour.
 */
public final class CategoryCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Theme colour from cat_block_background_color, read once. It is applied to every card, and to
     * the block or text-block background whenever cat_block_show_border is not Yes.
     */
    public final int cardBackgroundColor;
    public final FragmentActivity activity;
    /**
     * Held by reference, not copied. Its size is the item count, and onBindViewHolder reads it by
     * binding position, so changes to it must be reported to the RecyclerView to keep the two in
     * step.
     */
    public final ArrayList<DesignItem> categories;
    /**
     * Passed twice, together with the margin and the margin-adjusted screen width, to
     * layout.Formatter.centeredOffset to get the cell width that most card heights and the
     * split-ratio sizes are based on.
     */
    public final int containerWidth;
    /**
     * Handed to nothing directly in this file: clicks go through CategoryClickListener, which
     * receives the whole adapter. Both constructors fill this field from their listener argument.
     */
    public final InviteCallback clickListener;
    /**
     * "normal" from the home-screen constructor and "Home_screen_subcat" from the subcategory one.
     * getItemViewType compares it with normal, ignoring case, to decide where the style string
     * comes from.
     */
    public final String displayStyle;
    public final boolean isSubcategory;
    /**
     * Style name that getItemViewType switches on when isSubcategory is true. Only the subcategory
     * constructor sets it; it stays null otherwise.
     */
    public String subcategoryStyle;
    /**
     * Full display width in pixels from DisplayMetrics. It starts at 0 but is set in both
     * constructors, before any holder can read it.
     */
    public int screenWidth = 0;
    /**
     * Parsed ratio argument of the subcategory constructor, 0.0 when the argument is null or
     * empty. Any nonzero value replaces the config height ratio.
     */
    public double subRatio = 0.0d;
    /**
     * Card height is width divided by this value, so width 300 with ratio 1.5 gives 200 px. It has
     * to be positive for the heights to be finite and positive.
     */
    public double heightRatio = 0.0d;

    /**
     * Holder for code 200, style thumbimg_centertitle_centercount. It has a border-tinted block
     * holding media, a side badge image whose width is a percentage of the cell width, a title
     * with a configurable size, and a count.
     */
    public final class ImageBlockHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run right after super(view) has set itemView and before the
         * constructor body, so card_view is ready for the first statement.
         */
        public final CardView card_view = (CardView) itemView.findViewById(R.id.card_view);
        public final ImageView thumbnail;
        public final PlayerView playerView;
        public final ImageView badge;
        public final TextView titleView;
        public final TextView countView;

        public ImageBlockHolder(View view) {
            super(view);
            this.card_view.setCardBackgroundColor(CategoryCardAdapter.this.cardBackgroundColor);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            this.playerView = (PlayerView) itemView.findViewById(R.id.playerView);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.cat_block);
            // With cat_block_show_border equal to Yes in any case, the block background takes the
            // theme border colour; otherwise it takes the card colour and blends into the card.
            // PorterDuff SRC_IN keeps the drawable's shape and replaces its pixels with the
            // colour.
            if (AppSession.getInstance().config.get("cat_block_show_border").equalsIgnoreCase("Yes")) {
                linearLayout.getBackground().setColorFilter(ThemeColors.getColor("cat_block_border_color"), PorterDuff.Mode.SRC_IN);
            } else {
                linearLayout.getBackground().setColorFilter(CategoryCardAdapter.this.cardBackgroundColor, PorterDuff.Mode.SRC_IN);
            }
            this.badge = (ImageView) itemView.findViewById(R.id.cat_block_icon);
            this.titleView = (TextView) itemView.findViewById(R.id.cat_block_title);
            this.countView = (TextView) itemView.findViewById(R.id.cat_block_count);
            // The configured title size passes through AppUtils.toDecimalString and then
            // Integer.parseInt, which throws NumberFormatException on text it cannot read. Values
            // of 0 or less keep the layout's own size. Positive values are applied with unit 2,
            // which is TypedValue.COMPLEX_UNIT_SP.
            int parseInt = Integer.parseInt(AppUtils.toDecimalString(AppSession.getInstance().config.get("category_font_size_homescreen")));
            if (parseInt > 0) {
                this.titleView.setTextSize(2, parseInt);
            }
            // Creates the shared ViewUtils.instance on first use before its dimension helper runs.
            // The same guard comes before every ViewUtils.dimenToPixels call in this file.
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            FragmentActivity activity = CategoryCardAdapter.this.activity;
            int margin = ViewUtils.dimenToPixels(activity, 8);
            // Cell width comes from layout.Formatter.centeredOffset, given containerWidth, the
            // 8-unit margin and screenWidth less that margin. The other grid holders and the
            // new-arrival bind step use the same call.
            int cellWidth = layout.Formatter.centeredOffset(CategoryCardAdapter.this.containerWidth, margin, CategoryCardAdapter.this.screenWidth - margin, CategoryCardAdapter.this.containerWidth);
            double parseDouble = Double.parseDouble(AppUtils.toDecimalString(AppSession.getInstance().config.get("homescreen_category_split_ratio")));
            double width = cellWidth;
            // Badge width is homescreen_category_split_ratio taken as a percentage of the cell
            // width, so a ratio of 30 on a 300 px cell gives 90 px. Height -1 is MATCH_PARENT, so
            // the badge fills the block's height.
            ViewGroup.MarginLayoutParams badgeParams = new LinearLayout.LayoutParams((int) ((parseDouble * width) / 100.0d), -1);
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            // A 4-unit margin on all four sides of the badge, from the same dimension helper.
            int badgeMargin = ViewUtils.dimenToPixels(activity, 4);
            badgeParams.setMargins(badgeMargin, badgeMargin, badgeMargin, badgeMargin);
            this.badge.setLayoutParams(badgeParams);
            // Height uses the double cell width before truncation: 300 / 1.5 = 200 px, while 301 /
            // 1.5 = 200.67 becomes 200.
            int height = (int) (width / CategoryCardAdapter.this.heightRatio);
            // Width -1 is MATCH_PARENT. One params object is shared by the block, thumbnail and
            // player so the three overlap at one height, and editing it later changes all three.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, height);
            linearLayout.setLayoutParams(layoutParams);
            this.thumbnail.setLayoutParams(layoutParams);
            this.playerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holder for code 300, style fullbgimg_notitle_rightbottomcount. Image or video sits behind a
     * tinted text block; nameView carries the count, and detailView stands in for the image when
     * an item has no material.
     */
    public final class CenterTitleHolder extends RecyclerView.ViewHolder {
        public final CardView card_view = (CardView) itemView.findViewById(R.id.card_view);
        public final ImageView thumbnail;
        public final PlayerView playerView;
        public final TextView nameView;
        public final TextView detailView;

        public CenterTitleHolder(View view) {
            super(view);
            this.card_view.setCardBackgroundColor(CategoryCardAdapter.this.cardBackgroundColor);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            this.playerView = (PlayerView) itemView.findViewById(R.id.playerView);
            // Here the border or card tint goes on the text block, not on a whole image block.
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.cat_block_text);
            if (AppSession.getInstance().config.get("cat_block_show_border").equalsIgnoreCase("Yes")) {
                linearLayout.getBackground().setColorFilter(ThemeColors.getColor("cat_block_border_color"), PorterDuff.Mode.SRC_IN);
            } else {
                linearLayout.getBackground().setColorFilter(CategoryCardAdapter.this.cardBackgroundColor, PorterDuff.Mode.SRC_IN);
            }
            // nameView is bound to cat_block_count, so onBindViewHolder fills it with the product
            // count.
            this.nameView = (TextView) itemView.findViewById(R.id.cat_block_count);
            this.detailView = (TextView) itemView.findViewById(R.id.cat_block_detail);
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            int margin = ViewUtils.dimenToPixels(CategoryCardAdapter.this.activity, 8);
            // Same cell width as the image-block holder, divided directly by heightRatio without a
            // double intermediate, e.g. 360 / 1.2 = 300 px.
            int height = (int) (layout.Formatter.centeredOffset(CategoryCardAdapter.this.containerWidth, margin, CategoryCardAdapter.this.screenWidth - margin, CategoryCardAdapter.this.containerWidth) / CategoryCardAdapter.this.heightRatio);
            // One MATCH_PARENT-wide params object shared by the text block, thumbnail and player,
            // so all three get the same height.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, height);
            linearLayout.setLayoutParams(layoutParams);
            this.thumbnail.setLayoutParams(layoutParams);
            this.playerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holder for code 400, style fullbgimg_notitle_centerbottomcount. Media sits behind a tinted
     * text block that carries only the product count; there is no title view.
     */
    public final class CenterCountHolder extends RecyclerView.ViewHolder {
        public final CardView card_view = (CardView) itemView.findViewById(R.id.card_view);
        public final ImageView thumbnail;
        public final PlayerView playerView;
        public final TextView countView;

        public CenterCountHolder(View view) {
            super(view);
            this.card_view.setCardBackgroundColor(CategoryCardAdapter.this.cardBackgroundColor);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            this.playerView = (PlayerView) itemView.findViewById(R.id.playerView);
            // The text block takes the border tint when cat_block_show_border is Yes, and
            // otherwise the card colour.
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.cat_block_text);
            if (AppSession.getInstance().config.get("cat_block_show_border").equalsIgnoreCase("Yes")) {
                linearLayout.getBackground().setColorFilter(ThemeColors.getColor("cat_block_border_color"), PorterDuff.Mode.SRC_IN);
            } else {
                linearLayout.getBackground().setColorFilter(CategoryCardAdapter.this.cardBackgroundColor, PorterDuff.Mode.SRC_IN);
            }
            this.countView = (TextView) itemView.findViewById(R.id.cat_block_count);
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            int margin = ViewUtils.dimenToPixels(CategoryCardAdapter.this.activity, 8);
            // Height is the shared cell width over heightRatio, e.g. 330 / 1.1 = 300 px, truncated
            // to int.
            int height = (int) (layout.Formatter.centeredOffset(CategoryCardAdapter.this.containerWidth, margin, CategoryCardAdapter.this.screenWidth - margin, CategoryCardAdapter.this.containerWidth) / CategoryCardAdapter.this.heightRatio);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, height);
            linearLayout.setLayoutParams(layoutParams);
            this.thumbnail.setLayoutParams(layoutParams);
            this.playerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holder for code 600, style fullstackimg_nllefttitle_slrightcount. A frame of computed height
     * holds the media and a name block with title, count and an optional description.
     */
    public final class FullStackHolder extends RecyclerView.ViewHolder {
        public final CardView card_view = (CardView) itemView.findViewById(R.id.card_view);
        public final ImageView thumbnail;
        public final PlayerView playerView;
        public final LinearLayout extra_nameblock;
        public final TextView titleView;
        public final TextView countView;
        public final TextView descriptionView;

        public FullStackHolder(View view) {
            super(view);
            this.card_view.setCardBackgroundColor(CategoryCardAdapter.this.cardBackgroundColor);
            // Only this outer frame is sized in the constructor; the thumbnail and player keep
            // whatever sizes the layout gives them inside it.
            RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.cat_block_frame);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            this.playerView = (PlayerView) itemView.findViewById(R.id.playerView);
            this.extra_nameblock = (LinearLayout) itemView.findViewById(R.id.cat_block_name_block);
            this.titleView = (TextView) itemView.findViewById(R.id.cat_block_title);
            this.countView = (TextView) itemView.findViewById(R.id.cat_block_count);
            this.descriptionView = (TextView) itemView.findViewById(R.id.cat_block_desc);
            // Title size from category_font_size_homescreen in sp, applied only when positive.
            int parseInt = Integer.parseInt(AppUtils.toDecimalString(AppSession.getInstance().config.get("category_font_size_homescreen")));
            if (parseInt > 0) {
                this.titleView.setTextSize(2, parseInt);
            }
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            int margin = ViewUtils.dimenToPixels(CategoryCardAdapter.this.activity, 8);
            int height = (int) (layout.Formatter.centeredOffset(CategoryCardAdapter.this.containerWidth, margin, CategoryCardAdapter.this.screenWidth - margin, CategoryCardAdapter.this.containerWidth) / CategoryCardAdapter.this.heightRatio);
            // Full width and the cell-width-over-ratio height on the frame; there is no border
            // tint step in this holder.
            relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
        }
    }

    /**
     * Holder for code 800, style minibgimg_nllefttitle_nlleftcount. Sizing matches the full-stack
     * holder; whether the description row shows is decided by config each time it is bound.
     */
    public final class StackDescHolder extends RecyclerView.ViewHolder {
        public final CardView card_view = (CardView) itemView.findViewById(R.id.card_view);
        public final ImageView thumbnail;
        public final PlayerView playerView;
        public final TextView descriptionView;
        public final LinearLayout extra_nameblock;
        public final TextView titleView;
        public final TextView countView;

        public StackDescHolder(View view) {
            super(view);
            this.card_view.setCardBackgroundColor(CategoryCardAdapter.this.cardBackgroundColor);
            RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.cat_block_frame);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            this.playerView = (PlayerView) itemView.findViewById(R.id.playerView);
            this.descriptionView = (TextView) itemView.findViewById(R.id.cat_block_desc);
            this.extra_nameblock = (LinearLayout) itemView.findViewById(R.id.cat_block_name_block);
            this.titleView = (TextView) itemView.findViewById(R.id.cat_block_title);
            this.countView = (TextView) itemView.findViewById(R.id.cat_block_count);
            // Title size from config in sp, only when the parsed value is positive.
            int parseInt = Integer.parseInt(AppUtils.toDecimalString(AppSession.getInstance().config.get("category_font_size_homescreen")));
            if (parseInt > 0) {
                this.titleView.setTextSize(2, parseInt);
            }
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            int margin = ViewUtils.dimenToPixels(CategoryCardAdapter.this.activity, 8);
            // Frame height is cell width divided by heightRatio, e.g. 400 / 2.0 = 200 px.
            int height = (int) (layout.Formatter.centeredOffset(CategoryCardAdapter.this.containerWidth, margin, CategoryCardAdapter.this.screenWidth - margin, CategoryCardAdapter.this.containerWidth) / CategoryCardAdapter.this.heightRatio);
            relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
        }
    }

    /**
     * Holder for code 900, style fullstackimg_nllefttitle_slrightcount_aboveimg. A sized frame
     * holds the media and a name block with title and count, but no description view.
     */
    public final class FullBgHolder extends RecyclerView.ViewHolder {
        public final CardView card_view = (CardView) itemView.findViewById(R.id.card_view);
        public final ImageView thumbnail;
        public final PlayerView playerView;
        public final LinearLayout extra_nameblock;
        public final TextView titleView;
        public final TextView countView;

        public FullBgHolder(View view) {
            super(view);
            this.card_view.setCardBackgroundColor(CategoryCardAdapter.this.cardBackgroundColor);
            RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.cat_block_frame);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            this.playerView = (PlayerView) itemView.findViewById(R.id.playerView);
            this.extra_nameblock = (LinearLayout) itemView.findViewById(R.id.cat_block_name_block);
            this.titleView = (TextView) itemView.findViewById(R.id.cat_block_title);
            this.countView = (TextView) itemView.findViewById(R.id.cat_block_count);
            int parseInt = Integer.parseInt(AppUtils.toDecimalString(AppSession.getInstance().config.get("category_font_size_homescreen")));
            if (parseInt > 0) {
                this.titleView.setTextSize(2, parseInt);
            }
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            int margin = ViewUtils.dimenToPixels(CategoryCardAdapter.this.activity, 8);
            // Same frame height rule as the other frame-based holders: cell width over
            // heightRatio, truncated.
            int height = (int) (layout.Formatter.centeredOffset(CategoryCardAdapter.this.containerWidth, margin, CategoryCardAdapter.this.screenWidth - margin, CategoryCardAdapter.this.containerWidth) / CategoryCardAdapter.this.heightRatio);
            relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
        }
    }

    /**
     * Holder for code 1000, style minibgimg_centertitle_centercount. It is built like the
     * image-block holder but without the split-ratio badge width, and onBindViewHolder always
     * hides its badge.
     */
    public final class BorderedImageHolder extends RecyclerView.ViewHolder {
        public final CardView card_view = (CardView) itemView.findViewById(R.id.card_view);
        public final ImageView thumbnail;
        public final PlayerView playerView;
        public final ImageView badge;
        public final TextView titleView;
        public final TextView countView;

        public BorderedImageHolder(View view) {
            super(view);
            this.card_view.setCardBackgroundColor(CategoryCardAdapter.this.cardBackgroundColor);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            this.playerView = (PlayerView) itemView.findViewById(R.id.playerView);
            // Uses the view argument, which after super(view) is the same object as itemView.
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.cat_block);
            if (AppSession.getInstance().config.get("cat_block_show_border").equalsIgnoreCase("Yes")) {
                linearLayout.getBackground().setColorFilter(ThemeColors.getColor("cat_block_border_color"), PorterDuff.Mode.SRC_IN);
            } else {
                linearLayout.getBackground().setColorFilter(CategoryCardAdapter.this.cardBackgroundColor, PorterDuff.Mode.SRC_IN);
            }
            this.badge = (ImageView) itemView.findViewById(R.id.cat_block_icon);
            this.titleView = (TextView) itemView.findViewById(R.id.cat_block_title);
            this.countView = (TextView) itemView.findViewById(R.id.cat_block_count);
            // Positive config font sizes override the title size in sp; 0 or less leaves it alone.
            int parseInt = Integer.parseInt(AppUtils.toDecimalString(AppSession.getInstance().config.get("category_font_size_homescreen")));
            if (parseInt > 0) {
                this.titleView.setTextSize(2, parseInt);
            }
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            int margin = ViewUtils.dimenToPixels(CategoryCardAdapter.this.activity, 8);
            int height = (int) (layout.Formatter.centeredOffset(CategoryCardAdapter.this.containerWidth, margin, CategoryCardAdapter.this.screenWidth - margin, CategoryCardAdapter.this.containerWidth) / CategoryCardAdapter.this.heightRatio);
            // Shared MATCH_PARENT-wide params give the block, thumbnail and player one common
            // height.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, height);
            linearLayout.setLayoutParams(layoutParams);
            this.thumbnail.setLayoutParams(layoutParams);
            this.playerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holder for code 1100, style minibgimg_nllefttitle_nlleftcount_horizontalscroll. It is the
     * only holder that sets its own width, so several cards fit across the screen instead of each
     * filling a cell.
     */
    public final class HorizontalScrollHolder extends RecyclerView.ViewHolder {
        public final CardView card_view = (CardView) itemView.findViewById(R.id.card_view);
        public final ImageView thumbnail;
        public final PlayerView playerView;
        public final LinearLayout extra_nameblock;
        public final TextView titleView;
        public final TextView countView;

        public HorizontalScrollHolder(View view) {
            super(view);
            this.card_view.setCardBackgroundColor(CategoryCardAdapter.this.cardBackgroundColor);
            RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.cat_block_frame);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            this.playerView = (PlayerView) itemView.findViewById(R.id.playerView);
            this.extra_nameblock = (LinearLayout) itemView.findViewById(R.id.cat_block_name_block);
            this.titleView = (TextView) itemView.findViewById(R.id.cat_block_title);
            this.countView = (TextView) itemView.findViewById(R.id.cat_block_count);
            int parseInt = Integer.parseInt(AppUtils.toDecimalString(AppSession.getInstance().config.get("category_font_size_homescreen")));
            if (parseInt > 0) {
                this.titleView.setTextSize(2, parseInt);
            }
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            int margin = ViewUtils.dimenToPixels(CategoryCardAdapter.this.activity, 8);
            // Number of cards across the screen, parsed as a double, so a value of 2.5 makes two
            // and a half cards fit the width.
            double parseDouble = Double.parseDouble(AppUtils.toDecimalString(AppSession.getInstance().config.get("minibgimg_nllefttitle_nlleftcount_horizontalscroll_width_divider")));
            // The screen width minus the margins is shared by "divider" items
            double itemWidth = (CategoryCardAdapter.this.screenWidth - margin - margin * parseDouble) / parseDouble;
            // Example: screenWidth 1080, margin 24 and divider 3 give (1080 - 24 - 72) / 3 = 328
            // px wide; with heightRatio 1.25 the height is 262.4, truncated to 262.
            int height = (int) (itemWidth / CategoryCardAdapter.this.heightRatio);
            // The width is truncated once and reused for both the frame and the card, so the two
            // match exactly.
            int width = (int) itemWidth;
            relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            // The cast holds when card_view carries RecyclerView.LayoutParams, as an item's root
            // view does. Narrowing the card's own width is what keeps each cell from spanning the
            // list.
            RecyclerView.LayoutParams cardParams = (RecyclerView.LayoutParams) this.card_view.getLayoutParams();
            cardParams.width = width;
            // Setting the params back makes the changed width take effect on the next layout pass.
            this.card_view.setLayoutParams(cardParams);
        }
    }

    /**
     * Holder for code 1200, style minibgimg_nlcentertitle_nlcentercount. It has a sized frame and
     * a name block with title and count, laid out like the other frame holders.
     */
    public final class RightCountHolder extends RecyclerView.ViewHolder {
        public final CardView card_view = (CardView) itemView.findViewById(R.id.card_view);
        public final ImageView thumbnail;
        public final PlayerView playerView;
        public final LinearLayout extra_nameblock;
        public final TextView titleView;
        public final TextView countView;

        public RightCountHolder(View view) {
            super(view);
            this.card_view.setCardBackgroundColor(CategoryCardAdapter.this.cardBackgroundColor);
            RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.cat_block_frame);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            this.playerView = (PlayerView) itemView.findViewById(R.id.playerView);
            this.extra_nameblock = (LinearLayout) itemView.findViewById(R.id.cat_block_name_block);
            this.titleView = (TextView) itemView.findViewById(R.id.cat_block_title);
            this.countView = (TextView) itemView.findViewById(R.id.cat_block_count);
            int parseInt = Integer.parseInt(AppUtils.toDecimalString(AppSession.getInstance().config.get("category_font_size_homescreen")));
            if (parseInt > 0) {
                this.titleView.setTextSize(2, parseInt);
            }
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            int margin = ViewUtils.dimenToPixels(CategoryCardAdapter.this.activity, 8);
            // Frame height is the shared cell width over heightRatio, at full width.
            int height = (int) (layout.Formatter.centeredOffset(CategoryCardAdapter.this.containerWidth, margin, CategoryCardAdapter.this.screenWidth - margin, CategoryCardAdapter.this.containerWidth) / CategoryCardAdapter.this.heightRatio);
            relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
        }
    }

    /**
     * Holder for code 500 and for any code onCreateViewHolder does not list, so unknown style
     * names end up here. It adds a new-arrival badge and a text block whose left margin is set
     * each time it is bound.
     */
    public final class NewArrivalHolder extends RecyclerView.ViewHolder {
        public final CardView card_view = (CardView) itemView.findViewById(R.id.card_view);
        public final ImageView thumbnail;
        public final PlayerView playerView;
        public final LinearLayout parentView;
        public final TextView titleView;
        public final TextView countView;
        public final TextView newArrivalBadge;

        public NewArrivalHolder(View view) {
            super(view);
            this.card_view.setCardBackgroundColor(CategoryCardAdapter.this.cardBackgroundColor);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            this.playerView = (PlayerView) itemView.findViewById(R.id.playerView);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.cat_block);
            // parentView is the text block; onBindViewHolder changes its left margin depending on
            // whether the item has an image.
            this.parentView = (LinearLayout) itemView.findViewById(R.id.cat_block_text);
            this.titleView = (TextView) itemView.findViewById(R.id.cat_block_title);
            // Title size override in sp from config, applied only for positive values.
            int parseInt = Integer.parseInt(AppUtils.toDecimalString(AppSession.getInstance().config.get("category_font_size_homescreen")));
            if (parseInt > 0) {
                this.titleView.setTextSize(2, parseInt);
            }
            this.countView = (TextView) itemView.findViewById(R.id.cat_block_count);
            // The whole cat_block takes the border colour when cat_block_show_border is Yes, and
            // otherwise the card colour.
            if (AppSession.getInstance().config.get("cat_block_show_border").equalsIgnoreCase("Yes")) {
                linearLayout.getBackground().setColorFilter(ThemeColors.getColor("cat_block_border_color"), PorterDuff.Mode.SRC_IN);
            } else {
                linearLayout.getBackground().setColorFilter(CategoryCardAdapter.this.cardBackgroundColor, PorterDuff.Mode.SRC_IN);
            }
            this.newArrivalBadge = (TextView) itemView.findViewById(R.id.cat_block_badge);
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            int margin = ViewUtils.dimenToPixels(CategoryCardAdapter.this.activity, 8);
            // Height is cell width over heightRatio, shared through one params object by the
            // block, thumbnail and player.
            int height = (int) (layout.Formatter.centeredOffset(CategoryCardAdapter.this.containerWidth, margin, CategoryCardAdapter.this.screenWidth - margin, CategoryCardAdapter.this.containerWidth) / CategoryCardAdapter.this.heightRatio);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, height);
            linearLayout.setLayoutParams(layoutParams);
            this.thumbnail.setLayoutParams(layoutParams);
            this.playerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Home-screen constructor. The style comes from homescreen_category_display_style and the
     * height ratio from homescreen_category_height_ratio, and isSubcategory is false.
     */
    public CategoryCardAdapter(FragmentActivity activity, int containerWidth, ArrayList<DesignItem> categories, CollectionSelectionListener listener) {
        this.activity = activity;
        this.containerWidth = containerWidth;
        this.categories = categories;
        this.clickListener = listener;
        this.displayStyle = "normal";
        this.isSubcategory = false;
        // Double.parseDouble throws NumberFormatException if the converted config text is not
        // numeric, and then the adapter is not created.
        this.heightRatio = Double.parseDouble(AppUtils.toDecimalString(AppSession.getInstance().config.get("homescreen_category_height_ratio")));
        this.cardBackgroundColor = ThemeColors.getColor("cat_block_background_color");
        // Set here so that every holder created later can size against the full display width.
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Subcategory constructor. The style is the subcategoryStyle argument, which getItemViewType
     * uses because isSubcategory is true, and the ratio argument can replace the config height
     * ratio.
     */
    public CategoryCardAdapter(FragmentActivity activity, int containerWidth, ArrayList<DesignItem> categories, String subcategoryStyle, String ratio, ActivityStoriesBinding listener) {
        this.activity = activity;
        this.containerWidth = containerWidth;
        this.categories = categories;
        this.clickListener = listener;
        this.displayStyle = "Home_screen_subcat";
        this.isSubcategory = true;
        this.subcategoryStyle = subcategoryStyle;
        // A null or empty ratio counts as 0.0 so that the config fallback below applies;
        // non-numeric text throws NumberFormatException.
        if (ratio == null || ratio.isEmpty()) {
            this.subRatio = 0.0d;
        } else {
            this.subRatio = Double.parseDouble(ratio);
        }
        double subRatio = this.subRatio;
        // Example: ratio "1.25" gives heightRatio 1.25, while "0" or "" falls back to
        // homescreen_category_height_ratio from config.
        if (subRatio != 0.0d) {
            this.heightRatio = subRatio;
        } else {
            this.heightRatio = Double.parseDouble(AppUtils.toDecimalString(AppSession.getInstance().config.get("homescreen_category_height_ratio")));
        }
        this.cardBackgroundColor = ThemeColors.getColor("cat_block_background_color");
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Sets the count view to GONE when the item's product_count is empty, when show_category_count
     * is no, or when show_hide_category_counts is hide, all compared ignoring case; otherwise sets
     * it to VISIBLE. Every holder except the bordered one calls this before bindProductCount.
     */
    public static void bindCountVisibility(CategoryCardAdapter adapter, DesignItem designItem, TextView textView) {
        if (designItem.product_count.isEmpty() || AppSession.getInstance().config.get("show_category_count").equalsIgnoreCase("no") || AppSession.getInstance().config.get("show_hide_category_counts").equalsIgnoreCase("hide")) {
            textView.setVisibility(8);
        } else {
            textView.setVisibility(0);
        }
    }

    /**
     * Builds the product count followed by a space and passes it, a config label and the view to
     * RemoteConfigHelper.appendToView. design_master sessions use the label key
     * product_count_title_categoryview_in_app and all others the _im variant. It runs whatever
     * visibility was set just before.
     */
    public static void bindProductCount(CategoryCardAdapter adapter, DesignItem designItem, TextView textView) {
        if (AppSession.getInstance().designType.equalsIgnoreCase("design_master")) {
            RemoteConfigHelper.appendToView(new StringBuilder().append(designItem.product_count).append(" "), AppSession.getInstance().config.get("product_count_title_categoryview_in_app"), textView);
        } else {
            RemoteConfigHelper.appendToView(new StringBuilder().append(designItem.product_count).append(" "), AppSession.getInstance().config.get("product_count_title_categoryview_in_app_im"), textView);
        }
    }

    /**
     * Picks the media URL, then shows either an image through Glide or a video through
     * VideoPlayerFactory and hides the other view. Any player already on the view is released
     * first in both branches, so a recycled holder stops the player from its previous item.
     */
    public static void bindThumbnail(CategoryCardAdapter adapter, PlayerView playerView, ImageView imageView, DesignItem designItem) {
        String str;
        // Autopick applies only when category_thumbnail_autopick_from_dm is Yes, the session is
        // design_master and the item's category is "category"; then category_img is used
        // unchanged. Collections get the cdn prefix plus collectionImageBasePath, and every other
        // item gets the cdn prefix plus categoryImageBasePath.
        if (AppSession.getInstance().config.get("category_thumbnail_autopick_from_dm").equalsIgnoreCase("Yes") && AppSession.getInstance().designType.equalsIgnoreCase("design_master") && designItem.category.equalsIgnoreCase("category")) {
            str = designItem.category_img;
        } else if (designItem.category.equalsIgnoreCase("collection")) {
            str = AppSession.getInstance().config.get("cdn") + AppSession.getInstance().collectionImageBasePath + designItem.category_img;
        } else {
            str = AppSession.getInstance().config.get("cdn") + AppSession.getInstance().categoryImageBasePath + designItem.category_img;
        }
        FragmentActivity context = adapter.activity;
        // Video is detected by a case-sensitive substring anywhere in the URL: .mp4, .avi, .mkv,
        // .mov or .wmv. A URL ending in .MP4 therefore takes the image path.
        if (!str.contains(".mp4") && !str.contains(".avi") && !str.contains(".mkv") && !str.contains(".mov") && !str.contains(".wmv")) {
            playerView.setVisibility(8);
            imageView.setVisibility(0);
            // Releases a player left by an earlier video item before Glide loads the image into
            // this holder, with category_thumb_placeholder shown until the load finishes.
            if (playerView.getPlayer() != null) {
                playerView.getPlayer().release();
            }
            ((GlideRequestManager) Glide.with(context)).loadString(str).placeholder(R.drawable.category_thumb_placeholder).into(imageView);
            return;
        }
        // Video path: the player view becomes VISIBLE and the image view GONE before a new player
        // is attached.
        playerView.setVisibility(0);
        imageView.setVisibility(8);
        if (playerView.getPlayer() != null) {
            playerView.getPlayer().release();
        }
        VideoPlayerFactory videoPlayerFactory = VideoPlayerFactory.INSTANCE;
        // A fresh CategoryPlayerListener is made on every bind and passed with the context, URL
        // and false to createPlayer; the returned player is attached to the view.
        CategoryPlayerListener playerListener = new CategoryPlayerListener();
        playerView.setPlayer(videoPlayerFactory.createPlayer(context, str, false, playerListener));
    }

    /**
     * setOnClickListener replaces any earlier listener on the card, so a recycled card's click
     * always carries the item it shows now, together with this adapter.
     */
    public static void bindClick(CategoryCardAdapter adapter, CardView card_view, DesignItem designItem) {
        card_view.setOnClickListener(new CategoryClickListener(adapter, designItem));
    }

    @Override
    public int getItemCount() {
        // One card per list entry; an empty list shows no cards.
        return this.categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        String str;
        // Position is ignored, so all items get one type. The normal style reads
        // homescreen_category_display_style; otherwise isSubcategory selects subcategoryStyle.
        // Switching on a null string throws NullPointerException.
        if (this.displayStyle.equalsIgnoreCase("normal")) {
            str = AppSession.getInstance().config.get("homescreen_category_display_style");
        } else {
            str = this.isSubcategory ? this.subcategoryStyle : AppSession.getInstance().config.get("homescreen_subcategory_display_style_for_imagebutton");
        }
        // Matching uses String.equals, so it is exact and case-sensitive. Codes pair with
        // onCreateViewHolder: 200 image block, 300 center title, 400 center count, 600 full stack,
        // 800 description, 900 full background, 1000 bordered, 1100 horizontal scroll, 1200 right
        // count. The default 500 has no branch there and falls to the new-arrival holder.
        switch (str) {
            case "thumbimg_centertitle_centercount":
                return 200;
            case "minibgimg_centertitle_centercount":
                return 1000;
            case "fullstackimg_nllefttitle_slrightcount_aboveimg":
                return 900;
            case "fullbgimg_notitle_centerbottomcount":
                return 400;
            case "minibgimg_nlcentertitle_nlcentercount":
                return 1200;
            case "fullbgimg_notitle_rightbottomcount":
                return 300;
            case "minibgimg_nllefttitle_nlleftcount":
                return 800;
            case "minibgimg_nllefttitle_nlleftcount_horizontalscroll":
                return 1100;
            case "fullstackimg_nllefttitle_slrightcount":
                return 600;
            default:
                return 500;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, and every holder class declared here has a branch.
        // Each branch reads the item at getBindingAdapterPosition, then sets media, colours,
        // texts, count and the click listener for that item.
        if (holder instanceof ImageBlockHolder) {
            ImageBlockHolder imageBlockHolder = (ImageBlockHolder) holder;
            DesignItem designItem = this.categories.get(imageBlockHolder.getBindingAdapterPosition());
            // Media is bound only for a non-empty material; the badge visibility below uses the
            // opposite test.
            if (designItem.material != null && !designItem.material.equalsIgnoreCase("")) {
                bindThumbnail(this, imageBlockHolder.playerView, imageBlockHolder.thumbnail, designItem);
            }
            imageBlockHolder.badge.setClickable(false);
            // Picasso loads the placeholder into the badge on every bind. The badge is VISIBLE for
            // items without material and INVISIBLE, still taking its space, for the rest.
            Picasso.get().load(R.drawable.category_thumb_placeholder).into(imageBlockHolder.badge);
            imageBlockHolder.titleView.setVisibility(0);
            if (designItem.material == null || designItem.material.equalsIgnoreCase("")) {
                imageBlockHolder.badge.setVisibility(0);
            } else {
                imageBlockHolder.badge.setVisibility(4);
            }
            // The item's backgroundColor value colours the title and count text.
            imageBlockHolder.titleView.setTextColor(designItem.backgroundColor);
            imageBlockHolder.countView.setTextColor(designItem.backgroundColor);
            imageBlockHolder.titleView.setText(designItem.title);
            // Visibility first, then text: bindCountVisibility decides whether the count shows and
            // bindProductCount fills it either way.
            bindCountVisibility(this, designItem, imageBlockHolder.countView);
            bindProductCount(this, designItem, imageBlockHolder.countView);
            bindClick(this, imageBlockHolder.card_view, designItem);
        } else if (holder instanceof CenterTitleHolder) {
            CenterTitleHolder centerTitleHolder = (CenterTitleHolder) holder;
            DesignItem designItem2 = this.categories.get(centerTitleHolder.getBindingAdapterPosition());
            // Without material the thumbnail is hidden and the title takes its place in the detail
            // view at 24 sp. With material the detail view is GONE, and bindThumbnail sets which
            // of thumbnail or player is visible.
            if (designItem2.material == null || designItem2.material.equalsIgnoreCase("")) {
                centerTitleHolder.thumbnail.setVisibility(8);
                centerTitleHolder.detailView.setVisibility(0);
                centerTitleHolder.detailView.setText(designItem2.title);
                centerTitleHolder.detailView.setTextColor(designItem2.backgroundColor);
                centerTitleHolder.detailView.setTextSize(2, 24.0f);
            } else {
                centerTitleHolder.detailView.setVisibility(View.GONE);
                bindThumbnail(this, centerTitleHolder.playerView, centerTitleHolder.thumbnail, designItem2);
            }
            // When the count view has a background, it is tinted with the item's textSize value
            // used as a colour, with alpha set to 80 of 255, about 31 percent opacity.
            if (centerTitleHolder.nameView.getBackground() != null) {
                centerTitleHolder.nameView.getBackground().setColorFilter(androidx.core.graphics.ColorUtils.setAlphaComponent(designItem2.textSize, 80), PorterDuff.Mode.SRC_IN);
            }
            centerTitleHolder.nameView.setTextColor(designItem2.backgroundColor);
            bindCountVisibility(this, designItem2, centerTitleHolder.nameView);
            bindProductCount(this, designItem2, centerTitleHolder.nameView);
            bindClick(this, centerTitleHolder.card_view, designItem2);
        } else if (holder instanceof CenterCountHolder) {
            CenterCountHolder centerCountHolder = (CenterCountHolder) holder;
            DesignItem designItem3 = this.categories.get(centerCountHolder.getBindingAdapterPosition());
            // Media is bound only when material is non-empty; the count is the only text this
            // layout shows.
            if (designItem3.material != null && !designItem3.material.equalsIgnoreCase("")) {
                bindThumbnail(this, centerCountHolder.playerView, centerCountHolder.thumbnail, designItem3);
            }
            centerCountHolder.countView.setTextColor(designItem3.backgroundColor);
            bindCountVisibility(this, designItem3, centerCountHolder.countView);
            bindProductCount(this, designItem3, centerCountHolder.countView);
            bindClick(this, centerCountHolder.card_view, designItem3);
        } else if (holder instanceof NewArrivalHolder) {
            NewArrivalHolder newArrivalHolder = (NewArrivalHolder) holder;
            DesignItem designItem4 = this.categories.get(newArrivalHolder.getBindingAdapterPosition());
            // This branch decides whether there is an image from category_img, not from material.
            if (designItem4.category_img != null && !designItem4.category_img.equalsIgnoreCase("")) {
                bindThumbnail(this, newArrivalHolder.playerView, newArrivalHolder.thumbnail, designItem4);
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                int margin = ViewUtils.dimenToPixels(this.activity, 8);
                // The text block's left margin is the split-ratio percentage of the cell width, so
                // a ratio of 35 on a 400 px cell gives 140 px.
                int cellWidth = layout.Formatter.centeredOffset(this.containerWidth, margin, this.screenWidth - margin, this.containerWidth);
                // The cast requires parentView to carry LinearLayout params; they are edited and
                // set back so the new margin applies.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) newArrivalHolder.parentView.getLayoutParams();
                layoutParams.leftMargin = (int) ((Double.parseDouble(AppUtils.toDecimalString(AppSession.getInstance().config.get("homescreen_category_split_ratio"))) * cellWidth) / 100.0d);
                newArrivalHolder.parentView.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) newArrivalHolder.parentView.getLayoutParams();
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                // Without an image the left margin drops to the 2-unit value from the dimension
                // helper.
                layoutParams.leftMargin = ViewUtils.dimenToPixels(this.activity, 2);
                newArrivalHolder.parentView.setLayoutParams(layoutParams);
            }
            newArrivalHolder.titleView.setVisibility(0);
            newArrivalHolder.titleView.setTextColor(designItem4.backgroundColor);
            newArrivalHolder.countView.setTextColor(designItem4.backgroundColor);
            // Title text comes from cat_name here, while the other holders use title.
            newArrivalHolder.titleView.setText(designItem4.cat_name);
            bindCountVisibility(this, designItem4, newArrivalHolder.countView);
            bindProductCount(this, designItem4, newArrivalHolder.countView);
            // The badge shows only in design_master sessions with featured_new_arrival_active Yes
            // and a reference that is neither empty nor "0". In every other case it is GONE, so a
            // recycled holder loses an earlier badge.
            if (AppSession.getInstance().designType.equalsIgnoreCase("design_master") && AppSession.getInstance().config.get("featured_new_arrival_active").equalsIgnoreCase("Yes") && !designItem4.reference.isEmpty() && !designItem4.reference.equals("0")) {
                // The pieces "+", the item's reference and " New" go to UrlBuilder.appendText with
                // the badge view as its target.
                UrlBuilder.appendText(new StringBuilder("+"), designItem4.reference, " New", newArrivalHolder.newArrivalBadge);
                if (DrawableFactory.instance == null) {
                    DrawableFactory.instance = new DrawableFactory();
                }
                // Fill and border both come from new_arrival_category_count_background, so they
                // match; the text uses new_arrival_category_count_foreground.
                int backgroundColor = ThemeColors.getColor("new_arrival_category_count_background");
                int borderColor = ThemeColors.getColor("new_arrival_category_count_background");
                newArrivalHolder.newArrivalBadge.setBackground(DrawableFactory.createRoundRect(this.activity, backgroundColor, borderColor, 4, 1));
                newArrivalHolder.newArrivalBadge.setTextColor(ThemeColors.getColor("new_arrival_category_count_foreground"));
                newArrivalHolder.newArrivalBadge.setVisibility(0);
            } else {
                newArrivalHolder.newArrivalBadge.setVisibility(8);
            }
            bindClick(this, newArrivalHolder.card_view, designItem4);
        } else if (holder instanceof FullStackHolder) {
            FullStackHolder fullStackHolder = (FullStackHolder) holder;
            DesignItem designItem5 = this.categories.get(fullStackHolder.getBindingAdapterPosition());
            // Without material the placeholder is drawn with CENTER_INSIDE, which fits it inside
            // the view without scaling it up, and bindThumbnail is not called.
            if (designItem5.material == null || designItem5.material.equalsIgnoreCase("")) {
                fullStackHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                fullStackHolder.thumbnail.setImageResource(R.drawable.category_thumb_placeholder);
            } else {
                bindThumbnail(this, fullStackHolder.playerView, fullStackHolder.thumbnail, designItem5);
            }
            fullStackHolder.extra_nameblock.setVisibility(0);
            // The name block's background is the item's textSize value used as a colour; the title
            // and count take backgroundColor and the description takes textColor.
            fullStackHolder.extra_nameblock.setBackgroundColor(designItem5.textSize);
            fullStackHolder.titleView.setTextColor(designItem5.backgroundColor);
            fullStackHolder.countView.setTextColor(designItem5.backgroundColor);
            fullStackHolder.descriptionView.setTextColor(designItem5.textColor);
            fullStackHolder.titleView.setText(designItem5.title);
            bindCountVisibility(this, designItem5, fullStackHolder.countView);
            bindProductCount(this, designItem5, fullStackHolder.countView);
            // The description shows only for a non-null, non-empty label; otherwise it is GONE and
            // its row collapses.
            if (designItem5.label != null && !designItem5.label.isEmpty()) {
                fullStackHolder.descriptionView.setText(designItem5.label);
                fullStackHolder.descriptionView.setVisibility(0);
            } else {
                fullStackHolder.descriptionView.setVisibility(8);
            }
            bindClick(this, fullStackHolder.card_view, designItem5);
        } else if (holder instanceof StackDescHolder) {
            StackDescHolder stackDescHolder = (StackDescHolder) holder;
            DesignItem designItem6 = this.categories.get(stackDescHolder.getBindingAdapterPosition());
            // No material: placeholder at CENTER_INSIDE. Otherwise the media URL is resolved and
            // bound.
            if (designItem6.material == null || designItem6.material.equalsIgnoreCase("")) {
                stackDescHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                stackDescHolder.thumbnail.setImageResource(R.drawable.category_thumb_placeholder);
            } else {
                bindThumbnail(this, stackDescHolder.playerView, stackDescHolder.thumbnail, designItem6);
            }
            stackDescHolder.extra_nameblock.setVisibility(0);
            stackDescHolder.extra_nameblock.setBackgroundColor(designItem6.textSize);
            stackDescHolder.titleView.setTextColor(designItem6.backgroundColor);
            stackDescHolder.countView.setTextColor(designItem6.backgroundColor);
            stackDescHolder.descriptionView.setTextColor(designItem6.textColor);
            // The description row depends on show_category_desc_in_sub_category equalling show,
            // ignoring case. When it is shown, an empty label prints "-" so the row is never
            // blank.
            if (AppSession.getInstance().config.get("show_category_desc_in_sub_category").equalsIgnoreCase("show")) {
                stackDescHolder.descriptionView.setVisibility(0);
                if (designItem6.label != null && !designItem6.label.isEmpty()) {
                    stackDescHolder.descriptionView.setText(designItem6.label);
                } else {
                    stackDescHolder.descriptionView.setText("-");
                }
            } else {
                stackDescHolder.descriptionView.setVisibility(8);
            }
            stackDescHolder.titleView.setText(designItem6.title);
            bindCountVisibility(this, designItem6, stackDescHolder.countView);
            bindProductCount(this, designItem6, stackDescHolder.countView);
            bindClick(this, stackDescHolder.card_view, designItem6);
        } else if (holder instanceof FullBgHolder) {
            FullBgHolder fullBgHolder = (FullBgHolder) holder;
            DesignItem designItem7 = this.categories.get(fullBgHolder.getBindingAdapterPosition());
            // Placeholder at CENTER_INSIDE when material is empty, else image or video through
            // bindThumbnail.
            if (designItem7.material == null || designItem7.material.equalsIgnoreCase("")) {
                fullBgHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                fullBgHolder.thumbnail.setImageResource(R.drawable.category_thumb_placeholder);
            } else {
                bindThumbnail(this, fullBgHolder.playerView, fullBgHolder.thumbnail, designItem7);
            }
            fullBgHolder.extra_nameblock.setVisibility(0);
            // Name block background from the item's textSize value, and title and count colours
            // from backgroundColor; this layout has no description.
            fullBgHolder.extra_nameblock.setBackgroundColor(designItem7.textSize);
            fullBgHolder.titleView.setTextColor(designItem7.backgroundColor);
            fullBgHolder.countView.setTextColor(designItem7.backgroundColor);
            fullBgHolder.titleView.setText(designItem7.title);
            bindCountVisibility(this, designItem7, fullBgHolder.countView);
            bindProductCount(this, designItem7, fullBgHolder.countView);
            bindClick(this, fullBgHolder.card_view, designItem7);
        } else if (holder instanceof BorderedImageHolder) {
            BorderedImageHolder borderedImageHolder = (BorderedImageHolder) holder;
            DesignItem designItem8 = this.categories.get(borderedImageHolder.getBindingAdapterPosition());
            // Media is bound only when material is non-empty; the badge is always GONE in this
            // layout.
            if (designItem8.material != null && !designItem8.material.equalsIgnoreCase("")) {
                bindThumbnail(this, borderedImageHolder.playerView, borderedImageHolder.thumbnail, designItem8);
            }
            borderedImageHolder.badge.setVisibility(8);
            borderedImageHolder.titleView.setVisibility(0);
            borderedImageHolder.titleView.setTextColor(designItem8.backgroundColor);
            borderedImageHolder.titleView.setText(designItem8.title);
            // This count test checks parentId instead of product_count, with the same two config
            // switches, and is done inline instead of through bindCountVisibility.
            if (designItem8.parentId.isEmpty() || AppSession.getInstance().config.get("show_category_count").equalsIgnoreCase("no") || AppSession.getInstance().config.get("show_hide_category_counts").equalsIgnoreCase("hide")) {
                borderedImageHolder.countView.setVisibility(8);
            } else {
                borderedImageHolder.countView.setVisibility(0);
            }
            // The colour is set after visibility, and bindProductCount fills the text whether the
            // count is shown or not.
            borderedImageHolder.countView.setTextColor(designItem8.backgroundColor);
            bindProductCount(this, designItem8, borderedImageHolder.countView);
            bindClick(this, borderedImageHolder.card_view, designItem8);
        } else if (holder instanceof HorizontalScrollHolder) {
            HorizontalScrollHolder horizontalScrollHolder = (HorizontalScrollHolder) holder;
            DesignItem designItem9 = this.categories.get(horizontalScrollHolder.getBindingAdapterPosition());
            // Placeholder at CENTER_INSIDE without material; with material, bindThumbnail chooses
            // image or video for the narrow card.
            if (designItem9.material == null || designItem9.material.equalsIgnoreCase("")) {
                horizontalScrollHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                horizontalScrollHolder.thumbnail.setImageResource(R.drawable.category_thumb_placeholder);
            } else {
                bindThumbnail(this, horizontalScrollHolder.playerView, horizontalScrollHolder.thumbnail, designItem9);
            }
            horizontalScrollHolder.extra_nameblock.setVisibility(0);
            // Same name-block styling as the other frame holders: textSize value as background
            // colour, backgroundColor for the text.
            horizontalScrollHolder.extra_nameblock.setBackgroundColor(designItem9.textSize);
            horizontalScrollHolder.titleView.setTextColor(designItem9.backgroundColor);
            horizontalScrollHolder.countView.setTextColor(designItem9.backgroundColor);
            horizontalScrollHolder.titleView.setText(designItem9.title);
            bindCountVisibility(this, designItem9, horizontalScrollHolder.countView);
            bindProductCount(this, designItem9, horizontalScrollHolder.countView);
            bindClick(this, horizontalScrollHolder.card_view, designItem9);
        } else if (holder instanceof RightCountHolder) {
            RightCountHolder rightCountHolder = (RightCountHolder) holder;
            DesignItem designItem10 = this.categories.get(rightCountHolder.getBindingAdapterPosition());
            // Placeholder at CENTER_INSIDE when there is no material, else media from
            // bindThumbnail.
            if (designItem10.material == null || designItem10.material.equalsIgnoreCase("")) {
                rightCountHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                rightCountHolder.thumbnail.setImageResource(R.drawable.category_thumb_placeholder);
            } else {
                bindThumbnail(this, rightCountHolder.playerView, rightCountHolder.thumbnail, designItem10);
            }
            rightCountHolder.extra_nameblock.setVisibility(0);
            // Name block background from the item's textSize value; title and count coloured with
            // backgroundColor before the count is bound.
            rightCountHolder.extra_nameblock.setBackgroundColor(designItem10.textSize);
            rightCountHolder.titleView.setTextColor(designItem10.backgroundColor);
            rightCountHolder.countView.setTextColor(designItem10.backgroundColor);
            rightCountHolder.titleView.setText(designItem10.title);
            bindCountVisibility(this, designItem10, rightCountHolder.countView);
            bindProductCount(this, designItem10, rightCountHolder.countView);
            bindClick(this, rightCountHolder.card_view, designItem10);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // Maps the code from getItemViewType to a layout and holder. Code 500, and any code not
        // listed, inflates item_category_block for the new-arrival holder. Each layout goes
        // through UrlBuilder.inflate with the parent and false, and the holder constructor sizes
        // its views at once.
        if (viewType == 200) {
            view = UrlBuilder.inflate(viewGroup, R.layout.item_category_image_block, viewGroup, false);
            return new ImageBlockHolder(view);
        } else if (viewType == 300) {
            view = UrlBuilder.inflate(viewGroup, R.layout.item_category_center_title, viewGroup, false);
            return new CenterTitleHolder(view);
        } else if (viewType == 400) {
            view = UrlBuilder.inflate(viewGroup, R.layout.item_category_center_count, viewGroup, false);
            return new CenterCountHolder(view);
        } else if (viewType == 600) {
            view = UrlBuilder.inflate(viewGroup, R.layout.item_category_full_stack, viewGroup, false);
            return new FullStackHolder(view);
        } else if (viewType == 800) {
            view = UrlBuilder.inflate(viewGroup, R.layout.item_category_stack_desc, viewGroup, false);
            return new StackDescHolder(view);
        } else if (viewType == 900) {
            view = UrlBuilder.inflate(viewGroup, R.layout.item_category_full_bg, viewGroup, false);
            return new FullBgHolder(view);
        } else if (viewType == 1000) {
            view = UrlBuilder.inflate(viewGroup, R.layout.item_category_bordered, viewGroup, false);
            return new BorderedImageHolder(view);
        } else if (viewType == 1100) {
            view = UrlBuilder.inflate(viewGroup, R.layout.item_category_horizontal, viewGroup, false);
            return new HorizontalScrollHolder(view);
        } else if (viewType == 1200) {
            view = UrlBuilder.inflate(viewGroup, R.layout.item_category_right_count, viewGroup, false);
            return new RightCountHolder(view);
        } else {
            view = UrlBuilder.inflate(viewGroup, R.layout.item_category_block, viewGroup, false);
            return new NewArrivalHolder(view);
        }
    }
}
