/*
 * Binds a list of MetalRate entries to a RecyclerView, drawing ordinary entries as full rate rows
 * and section entries as spacer rows. Full rows are styled once, when they are created, from theme
 * colours and session settings. Each bind fills in the bid, ask, low and high values and compares
 * bid and ask with the stored old values: a rise turns the text green and a fall turns it red.
 * Unless the static skipFlash is set, each colour change posts a Restore task on the main looper
 * that puts the default colours back after 2000 ms. The horizontal flag switches between a boxed
 * style that also colours backgrounds and a plain text-colour style.
 */
package app.bralania;

import urls.UrlBuilder;
import app.homescreen.RateAdapterListenerHolder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.common.models.MetalRate;
import com.evravan.jewelflowpro.feature_bralania.GoldRateNewActivity;

import java.util.ArrayList;

import app.util3.AppSession;
import app.util3.AppUtils;
import app.util3.DrawableFactory;
import theme.ThemeColors;
import com.evravan.jewelflowpro.R;

public final class GoldRateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so it is shared by every adapter instance; when true, green or red stays on the text
     * until the next bind instead of being cleared after 2000 ms.
     */
    public static boolean skipFlash;
    /**
     * Backing list: entries whose isSection() is true become spacer rows and all others become
     * full rate rows.
     */
    public ArrayList<MetalRate> rates;
    /**
     * Gives row taps access to a fragment; while it is null, tapping a full row does nothing.
     */
    public RateAdapterListenerHolder clickHandler;
    /**
     * Boxed or plain style flag; it is unboxed when full rows are built and bound and when Restore
     * tasks run.
     */
    public Boolean horizontal;

    // Unused constructor; always fails.
    public GoldRateAdapter() {
        throw null;
    }

    /**
     * Leaves rates and horizontal unset, so the caller must assign both before the RecyclerView
     * asks for item counts or builds full rows.
     */
    public GoldRateAdapter(int unused) {}

    /**
     * Finds the views of one full rate row and applies theme and settings styling at creation, so
     * a later change to most of those settings reaches only holders created afterwards.
     */
    public final class FullRateViewHolder extends RecyclerView.ViewHolder {
        public final TextView iconView, buyView, sellView, changeView, highTagView, lowView, lowValueView, highValueView, highView;
        public final View hairlineView;
        /**
         * Outer adapter reference kept so the Restore tasks can read horizontal at the moment they
         * run.
         */
        public final GoldRateAdapter adapter = GoldRateAdapter.this;

        public FullRateViewHolder(View view) {
            super(view);
            this.iconView = (TextView) view.findViewById(R.id.rate_icon_text);
            this.buyView = (TextView) view.findViewById(R.id.rate_buy_text);
            this.sellView = (TextView) view.findViewById(R.id.rate_sell_text);
            this.lowView = (TextView) view.findViewById(R.id.rate_low_text);
            this.lowValueView = (TextView) view.findViewById(R.id.rate_low_value);
            this.highValueView = (TextView) view.findViewById(R.id.rate_high_value);
            this.highView = (TextView) view.findViewById(R.id.rate_high_text);
            this.changeView = (TextView) view.findViewById(R.id.rate_change_text);
            this.highTagView = (TextView) view.findViewById(R.id.rate_high_tag);
            this.hairlineView = view.findViewById(R.id.cart_session_divider_view);
            LinearLayout linear1 = (LinearLayout) view.findViewById(R.id.rate_col1);
            LinearLayout linear2 = (LinearLayout) view.findViewById(R.id.rate_col2);
            LinearLayout linear3 = (LinearLayout) view.findViewById(R.id.rate_col3);
            LinearLayout linear4 = (LinearLayout) view.findViewById(R.id.rate_col4);
            LinearLayout linear5 = (LinearLayout) view.findViewById(R.id.rate_col5);
            LinearLayout linear6 = (LinearLayout) view.findViewById(R.id.rate_col6);
            TextView textView5 = this.highView;
            LinearLayout linear_gap = (LinearLayout) view.findViewById(R.id.rate_gap);
            // Creates the shared DrawableFactory instance on first use, before createRoundRect is
            // called.
            if (null == DrawableFactory.instance) {
                DrawableFactory.instance = new DrawableFactory();
            }
            // The corner radius setting is passed through AppUtils.toDecimalString and then
            // Integer.parseInt, so a value that does not come out as a plain integer throws
            // NumberFormatException and the holder is not built.
            linear_gap.setBackground(DrawableFactory.createRoundRect(view.getContext(), ThemeColors.getColor("live_rate_cell_insideview_border_color"), ThemeColors.getColor("live_rate_cell_insideview_bg_color"), Integer.parseInt(AppUtils.toDecimalString(AppSession.getInstance().settings.get("live_rate_cell_insideview_corner_radius"))), 2));
            // The cast requires rate_gap's layout params to be LinearLayout params, as they are
            // when its parent is a LinearLayout.
            ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) linear_gap.getLayoutParams();
            // A single setting gives the same margin on all four sides of the inner box.
            int innerMargin = Integer.parseInt(AppUtils.toDecimalString(AppSession.getInstance().settings.get("live_rate_cell_insideview_outside_margin")));
            layoutParams.setMargins(innerMargin, innerMargin, innerMargin, innerMargin);
            linear_gap.setLayoutParams(layoutParams);
            // SRC_IN tints the icon's background drawable with the theme colour while keeping the
            // drawable's own shape.
            this.iconView.getBackground().setColorFilter(ThemeColors.getColor("live_rate_full_icon_bg_color"), PorterDuff.Mode.SRC_IN);
            this.iconView.setTextColor(ThemeColors.getColor("live_rate_full_icon_fg_color"));
            this.hairlineView.setBackgroundColor(ThemeColors.getColor("live_rate_hairline_color"));
            this.buyView.setTextColor(ThemeColors.getColor("live_rate_full_cell_fg_color"));
            this.changeView.setTextColor(ThemeColors.getColor("live_rate_full_cell_fg_color"));
            this.sellView.setTextColor(ThemeColors.getColor("live_rate_full_cell_fg_color"));
            this.highTagView.setTextColor(ThemeColors.getColor("live_rate_full_cell_fg_color"));
            this.lowView.setTextColor(ThemeColors.getColor("live_rate_full_cell_fg_color"));
            linear1.setBackgroundColor((ThemeColors.getColor("live_rate_full_cell_bg_color")));
            // rate_col2 is shown only when the setting equals yes, ignoring case; any other value
            // hides it.
            if (AppSession.getInstance().settings.get("live_rate_show_buy_rate").equalsIgnoreCase("yes")) {
                linear2.setVisibility(View.VISIBLE);
            } else {
                linear2.setVisibility(View.GONE);
            }
            if (AppSession.getInstance().settings.get("live_rate_show_sell_rate").equalsIgnoreCase("yes")) {
                linear3.setVisibility(View.VISIBLE);
            } else {
                linear3.setVisibility(View.GONE);
            }
            // rate_col4 appears only when the high/low display style is column, and the bind step
            // writes its low and high values.
            if (AppSession.getInstance().settings.get("high_low_rate_display_style").equalsIgnoreCase("column")) {
                linear4.setVisibility(View.VISIBLE);
            } else {
                linear4.setVisibility(View.GONE);
            }
            // Horizontal mode lays out rate_col5 and rate_col6 side by side and enlarges the bid
            // text; vertical mode stacks them and uses a fixed 20 sp.
            if (GoldRateAdapter.this.horizontal) {
                linear5.setOrientation(LinearLayout.HORIZONTAL);
                linear6.setOrientation(LinearLayout.HORIZONTAL);
                // The setting is added to a base of 20 sp; for example, a setting of 4 gives 24
                // sp.
                this.buyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (Integer.parseInt(AppUtils.toDecimalString(AppSession.getInstance().settings.get("live_rate_increase_rate_font_by_value"))) + 20));
            } else {
                this.buyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                linear5.setOrientation(LinearLayout.VERTICAL);
                linear6.setOrientation(LinearLayout.VERTICAL);
            }
            // Only the exact value No, ignoring case, hides highView and lowView here; the bind
            // step makes lowView visible again only when the same setting is Yes.
            if (AppSession.getInstance().settings.get("live_rate_show_low_high_rate_in_sell_column").equalsIgnoreCase("No")) {
                textView5.setVisibility(View.GONE);
                this.lowView.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v){
                    // Without a click handler the tap is ignored; with one, GoldRateNewActivity is
                    // started from the fragment reached through clickHandler.observer.callback.
                    if(GoldRateAdapter.this.clickHandler != null) {
                        RateAdapterListenerHolder holder = GoldRateAdapter.this.clickHandler;
                        holder.observer.callback.fragment.startActivity(new Intent(holder.observer.callback.fragment
                                .getActivity(), GoldRateNewActivity.class));
                    }
                }
            });
        }
    }

    /**
     * Compact row holding a short code, name, description and ask rate; its icon background is
     * tinted with the theme highlight colour.
     */
    public final class HighlightViewHolder extends RecyclerView.ViewHolder {
        public final TextView iconView, buyView,sellView, changeView;

        public HighlightViewHolder(View view) {
            super(view);
            this.iconView = (TextView) view.findViewById(R.id.rate_item_name);
            this.buyView = (TextView) view.findViewById(R.id.rate_item_buy);
            this.sellView = (TextView) view.findViewById(R.id.rate_item_sell);
            this.changeView = (TextView) view.findViewById(R.id.rate_item_change);
            this.iconView.getBackground().setColorFilter(ThemeColors.getColor("highlight_color"), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Row shown for section entries; it only sets its layout's background to the theme colour.
     */
    public static final class SpacerViewHolder extends RecyclerView.ViewHolder {
        public final View spacerView;

        public SpacerViewHolder(View view) {
            super(view);
            this.spacerView = view.findViewById(R.id.cart_session_divider_view);
            ((LinearLayout) view.findViewById(R.id.rate_full_layout)).setBackgroundColor(ThemeColors.getColor("live_rate_full_bg_color"));
        }
    }

    @Override
    public final int getItemCount() {
        // rates must be non-null here, because the count is read directly from it.
        return this.rates.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Section entries give view type 20 and all others 10; onCreateViewHolder turns 10 into a
        // full row and any other type into a spacer.
        if (this.rates.get(position).isSection()) {
            return 20;
        }
        return 10;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 10 builds a full row, 30 a highlight row, and every other type, including the 20
        // returned for sections, a spacer.
        if (viewType == 10) {
            return new FullRateViewHolder(UrlBuilder.inflate(parent, R.layout.item_gold_rate_full, parent, false));
        } else if (viewType == 30) {
            return new HighlightViewHolder(UrlBuilder.inflate(parent, R.layout.item_gold_rate_highlight, parent, false));
        } else {
            return new SpacerViewHolder(UrlBuilder.inflate(parent, R.layout.item_gold_rate_spacer, parent, false));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int old_color;
        if (holder instanceof FullRateViewHolder) {
            FullRateViewHolder viewHolder = (FullRateViewHolder) holder;
            // Reads the entry at the holder's binding adapter position rather than the position
            // argument.
            MetalRate rate = GoldRateAdapter.this.rates.get(viewHolder.getBindingAdapterPosition());
            String name = rate.getDisplayName();
            viewHolder.iconView.setText(name);
            String buy = rate.getBidRate();
            viewHolder.buyView.setText(buy);
            // changeView carries the ask rate, while sellView and highTagView carry the low and
            // high rates with L: and H: prefixes.
            String change = rate.getAskRate();
            viewHolder.changeView.setText(change);
            String low = "L:" + rate.getLowRate();
            viewHolder.sellView.setText(low);
            String high = "H:" + rate.getHighRate();
            viewHolder.highTagView.setText(high);
            // lowView becomes visible only when this setting is Yes, ignoring case; otherwise it
            // keeps its visibility from creation or an earlier bind.
            if (AppSession.getInstance().settings.get("live_rate_show_low_high_rate_in_sell_column").equalsIgnoreCase("Yes")) {
                viewHolder.lowView.setVisibility(View.VISIBLE);
                String low1 = "L:" + rate.getLowRate();
                viewHolder.lowView.setText(low1);
            }
            // lowValueView and highValueView repeat the low and high values for the column display
            // style.
            low = "L:" + rate.getLowRate();
            viewHolder.lowValueView.setText(low);
            high = "H:" + rate.getHighRate();
            viewHolder.highValueView.setText(high);
            // The normal cell foreground is the colour for unchanged values and the colour the
            // Restore tasks put back; white_color is the boxed default background they restore.
            old_color = ThemeColors.getColor("live_rate_full_cell_fg_color");
            int white_color = ThemeColors.getColor("live_rate_boxed_default_bg_color");
            int boxed_green_bg = ThemeColors.getColor("live_rate_boxed_green_bg_color");
            int boxed_green_fg_color = ThemeColors.getColor("live_rate_boxed_green_fg_color");
            int boxed_red_bg_color = ThemeColors.getColor("live_rate_boxed_red_bg_color");
            int boxed_red_fg_color = ThemeColors.getColor("live_rate_boxed_red_fg_color");
            int low_text_color = ThemeColors.getColor("live_rate_low_fg_color");
            int high_text_color = ThemeColors.getColor("live_rate_high_fg_color");
            viewHolder.sellView.setTextColor(low_text_color);
            viewHolder.lowValueView.setTextColor(low_text_color);
            viewHolder.lowView.setTextColor(low_text_color);
            viewHolder.highTagView.setTextColor(high_text_color);
            viewHolder.highValueView.setTextColor(high_text_color);
            viewHolder.highView.setTextColor(high_text_color);
            // A showLow of "0" hides all three low views; any other value shows sellView and
            // lowValueView and leaves lowView as set above.
            if (rate.getShowLow().equalsIgnoreCase("0")) {
                viewHolder.sellView.setVisibility(View.GONE);
                viewHolder.lowValueView.setVisibility(View.GONE);
                viewHolder.lowView.setVisibility(View.GONE);
            } else {
                viewHolder.sellView.setVisibility(View.VISIBLE);
                viewHolder.lowValueView.setVisibility(View.VISIBLE);
            }
            // A showHigh of "0" hides all three high views; any other value shows highTagView and
            // highValueView but leaves highView unchanged.
            if (rate.getShowHigh().equalsIgnoreCase("0")) {
                viewHolder.highTagView.setVisibility(View.GONE);
                viewHolder.highValueView.setVisibility(View.GONE);
                viewHolder.highView.setVisibility(View.GONE);
            } else {
                viewHolder.highTagView.setVisibility(View.VISIBLE);
                viewHolder.highValueView.setVisibility(View.VISIBLE);
            }
            int green_color;
            int red_color;
            // Horizontal mode first resets the bid box to its default background and uses the
            // boxed foreground colours; vertical mode uses the plain green and red text colours
            // and leaves backgrounds alone.
            if (GoldRateAdapter.this.horizontal) {
                viewHolder.buyView.setBackgroundColor(white_color);
                green_color = boxed_green_fg_color;
                red_color = boxed_red_fg_color;
            } else {
                green_color = ThemeColors.getColor("live_rate_green_color");
                red_color = ThemeColors.getColor("live_rate_red_color");
            }
            // The bid is compared only when it is present, not "0", and differs as a string,
            // ignoring case, from the old bid; otherwise the bid is drawn in the default colour.
            if (rate.getBidRate() != null && !rate.getBidRate().isEmpty() && !rate.getBidRate().equalsIgnoreCase("0") && !rate.getBidRate().equalsIgnoreCase(rate.getOldBidRate())) {
                try {
                    // For example, an old bid of 5000.5 and a new bid of 5010 compare as 5000.5 <
                    // 5010, so the bid turns green.
                    if (Double.parseDouble(rate.getOldBidRate()) < Double.parseDouble(rate.getBidRate())) {
                        if (GoldRateAdapter.skipFlash) {
                            viewHolder.buyView.setTextColor(green_color);
                            if (GoldRateAdapter.this.horizontal) {
                                viewHolder.buyView.setTextColor(boxed_green_fg_color);
                                viewHolder.buyView.setBackgroundColor(boxed_green_bg);
                            }
                        } else {
                            viewHolder.buyView.setTextColor(green_color);
                            if (GoldRateAdapter.this.horizontal) {
                                viewHolder.buyView.setTextColor(boxed_green_fg_color);
                                viewHolder.buyView.setBackgroundColor(boxed_green_bg);
                            }
                            // RestoreLowColorTask puts back old_color, and in horizontal mode the
                            // white_color background, after 2000 ms.
                            new Handler(Looper.getMainLooper()).postDelayed(
                                    new RestoreLowColorTask(viewHolder, old_color, white_color),2000L);
                        }
                    } else if (Double.parseDouble(rate.getOldBidRate()) > Double.parseDouble(rate.getBidRate())) {
                        if (GoldRateAdapter.skipFlash) {
                            viewHolder.buyView.setTextColor(red_color);
                            if (GoldRateAdapter.this.horizontal) {
                                viewHolder.buyView.setTextColor(boxed_red_fg_color);
                                viewHolder.buyView.setBackgroundColor(boxed_red_bg_color);
                            }
                        } else {
                            viewHolder.buyView.setTextColor(red_color);
                            if (GoldRateAdapter.this.horizontal) {
                                viewHolder.buyView.setTextColor(boxed_red_fg_color);
                                viewHolder.buyView.setBackgroundColor(boxed_red_bg_color);
                            }
                            // RestoreSellColorTask undoes the red bid flash the same way after
                            // 2000 ms.
                            new Handler(Looper.getMainLooper()).postDelayed(new RestoreSellColorTask(viewHolder, old_color, white_color), 2000L);
                        }
                    } else {
                        // Strings that differ but parse to the same number reach this branch; for
                        // example, old 5000 and new 5000.0 leave the bid in the default colour.
                        viewHolder.buyView.setTextColor(old_color);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.buyView.setTextColor(old_color);
                    if (GoldRateAdapter.this.horizontal) {
                        viewHolder.buyView.setBackgroundColor(white_color);
                    }
                }
            } else {
                viewHolder.buyView.setTextColor(old_color);
                if (GoldRateAdapter.this.horizontal) {
                    viewHolder.buyView.setBackgroundColor(white_color);
                }
            }
            // The ask is handled like the bid but colours changeView, and RestoreHighColorTask or
            // RestoreHighSellColorTask restores it after 2000 ms.
            if (rate.getAskRate() != null && !rate.getAskRate().isEmpty() && !rate.getAskRate().equalsIgnoreCase("0") && !rate.getAskRate().equalsIgnoreCase(rate.getOldAskRate())) {
                try {
                    if (Double.parseDouble(rate.getOldAskRate()) < Double.parseDouble(rate.getAskRate())) {
                        if (GoldRateAdapter.skipFlash) {
                            viewHolder.changeView.setTextColor(green_color);
                            if (GoldRateAdapter.this.horizontal) {
                                viewHolder.changeView.setBackgroundColor(boxed_green_bg);
                            }
                        } else {
                            viewHolder.changeView.setTextColor(green_color);
                            if (GoldRateAdapter.this.horizontal) {
                                viewHolder.changeView.setBackgroundColor(boxed_green_bg);
                            }
                            new Handler(Looper.getMainLooper()).postDelayed(new RestoreHighColorTask(viewHolder, old_color, white_color), 2000L);
                        }
                    } else if (Double.parseDouble(rate.getOldAskRate()) > Double.parseDouble(rate.getAskRate())) {
                        if (GoldRateAdapter.skipFlash) {
                            viewHolder.changeView.setTextColor(red_color);
                            if (GoldRateAdapter.this.horizontal) {
                                viewHolder.changeView.setBackgroundColor(boxed_red_bg_color);
                            }
                        } else {
                            viewHolder.changeView.setTextColor(red_color);
                            if (GoldRateAdapter.this.horizontal) {
                                viewHolder.changeView.setBackgroundColor(boxed_red_bg_color);
                            }
                            new Handler(Looper.getMainLooper()).postDelayed(new RestoreHighSellColorTask(viewHolder, old_color, white_color), 2000L);
                        }
                    } else {
                        viewHolder.changeView.setTextColor(old_color);
                        if (GoldRateAdapter.this.horizontal) {
                            viewHolder.changeView.setBackgroundColor(white_color);
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    viewHolder.changeView.setTextColor(old_color);
                    if (GoldRateAdapter.this.horizontal) {
                        viewHolder.changeView.setBackgroundColor(white_color);
                    }
                }
            } else {
                viewHolder.changeView.setTextColor(old_color);
                if (GoldRateAdapter.this.horizontal) {
                    viewHolder.changeView.setBackgroundColor(white_color);
                }
            }
        } else if (holder instanceof HighlightViewHolder) {
            // Highlight rows show the short code, display name, description and ask rate, and only
            // the ask rate is coloured.
            HighlightViewHolder viewHolder = (HighlightViewHolder) holder;
            MetalRate rate = GoldRateAdapter.this.rates.get(viewHolder.getBindingAdapterPosition());
            String name = rate.getShortCode();
            viewHolder.iconView.setText(name);
            viewHolder.buyView.setText(rate.getDisplayName());
            viewHolder.sellView.setText(rate.getDesc());
            String change = rate.getAskRate();
            viewHolder.changeView.setText(change);
            // An ask of "0", or one equal to the old ask ignoring case, is drawn black and the
            // bind ends here.
            if (rate.getAskRate().equalsIgnoreCase("0") || rate.getAskRate().equalsIgnoreCase(rate.getOldAskRate())) {
                viewHolder.changeView.setTextColor(Color.BLACK);
                return;
            }
            // Highlight rows always use the plain green and red theme colours, with no boxed
            // backgrounds.
            int green_color = ThemeColors.getColor("live_rate_green_color");
            int red_color = ThemeColors.getColor("live_rate_red_color");
            try {
                if (Double.parseDouble(rate.getOldAskRate()) < Double.parseDouble(rate.getAskRate())) {
                    if (GoldRateAdapter.skipFlash) {
                        viewHolder.changeView.setTextColor(green_color);
                    } else {
                        viewHolder.changeView.setTextColor(green_color);
                        // ClearBuyRowColorTask sets the ask text back to black after 2000 ms; the
                        // same happens on a fall through ClearSellRowColorTask.
                        new Handler(Looper.getMainLooper()).postDelayed(new ClearBuyRowColorTask(viewHolder), 2000);
                    }
                } else if (Double.parseDouble(rate.getOldAskRate()) > Double.parseDouble(rate.getAskRate())) {
                    if (GoldRateAdapter.skipFlash) {
                        viewHolder.changeView.setTextColor(red_color);
                    } else {
                        viewHolder.changeView.setTextColor(red_color);
                        new Handler(Looper.getMainLooper()).postDelayed(new ClearSellRowColorTask(viewHolder), 2000);
                    }
                } else {
                    viewHolder.changeView.setTextColor(Color.BLACK);
                }
            } catch (Exception e3) {
                e3.printStackTrace();
                viewHolder.changeView.setTextColor(Color.BLACK);
            }
        } else {
            // Spacer rows have no data to bind.
            SpacerViewHolder viewHolder = (SpacerViewHolder) holder;
            return;
        }
    }
}
