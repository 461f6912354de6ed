/*
 * Shows the values of one filter as checkbox rows, optionally with thumbnails. The checked labels
 * are kept in selected, and each change goes to listener.setOptionSelected with an index,
 * filterIndex and the new checked state. In multi-select mode rows toggle independently. In
 * single-select mode lastSelected remembers the current choice, so picking another row first
 * reports the old one as unchecked. When mapByValue is set, the reported index comes from looking
 * the label up in values through indexOfValue instead of from the row position. onCreateViewHolder
 * builds each row binding by hand and arranges title and thumbnail from AppSession config, while
 * onBindViewHolder fills in text, colours, check state and thumbnail.
 */
package app.filter;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.AppSession;
import app.util3.AppUtils;
import app.util3.ViewUtils;

import com.bumptech.glide.Glide;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_filter.FilterActivity;

import urls.UrlBuilder;

import com.bumptech.glide.request.RequestOptions;

import params.ParamsBuilder;

import java.util.ArrayList;

import theme.ThemeColors;

import ui.binding.StoriesBinding;

/**
 * labels, values, selected, thumbUrls, filterKey and layoutMode are read without null checks, so
 * they must be set before rows are bound. selected holds labels, not values or indices.
 */
public final class FilterValueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public FilterActivity activity;

    /**
     * When true, indices sent to listener are positions in values found by label; when false they
     * are row positions.
     */
    public boolean mapByValue;

    public boolean multiSelect;

    public int filterIndex;

    /**
     * Label of the current single-select choice; null or an empty string means nothing is chosen.
     */
    public String lastSelected;

    public ArrayList<String> labels;

    public ArrayList<String> values;

    public ArrayList<String> selected;

    public String filterKey;

    /**
     * "0" shows text only; any other value shows a thumbnail taken from thumbUrls at the same
     * position.
     */
    public String layoutMode;

    public ArrayList<String> thumbUrls;

    public FilterActivity listener;

    public static final class CheckViewHolder extends RecyclerView.ViewHolder {
        public StoriesBinding binding;

        public CheckViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Index of the value matching {@code str} ignoring case, or 0 when there is none.
     */
    public static int indexOfValue(FilterValueAdapter adapter, String str) {
        // Example: with values ["Gold","Silver"], str "silver" returns 1, and "Platinum" matches
        // nothing and returns 0, the same result as a match on the first value.
        int i = 0;
        while (i < adapter.values.size()) {
            if (!adapter.values.get(i).equalsIgnoreCase(str)) {
                i++;
            } else {
                return i;
            }
        }
        return 0;
    }

    @Override
    public final int getItemCount() {
        return this.labels.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final CheckViewHolder holder2 = (CheckViewHolder) holder;

        ((AppCompatCheckBox) holder2.binding.container).setChecked(this.selected.contains(this.labels.get(holder.getBindingAdapterPosition())));
        holder2.binding.title.setTextColor(ThemeColors.getColor("filter_content_fg_color"));
        holder2.binding.title.setText(this.labels.get(holder.getBindingAdapterPosition()));
        holder2.binding.divider.setBackgroundColor(ThemeColors.getColor("filter_content_hairline_color"));
        ((AppCompatCheckBox) holder2.binding.container).setButtonTintList(ColorStateList.valueOf(ThemeColors.getColor("filter_content_checkbox_color")));
        // Gravity 8388611 is Gravity.START and 8 is GONE, so text-only rows left-align their title
        // and reserve no space for a thumbnail.
        if (this.layoutMode.equals("0")) {
            holder2.binding.title.setGravity(8388611);
            ((ImageView) holder2.binding.icon).setVisibility(8);
        } else {
            // The shared ViewUtils instance is created on first use, before its helpers are
            // called.
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            // The title is start-aligned when the thumbnail sits beside it (left_to_right) and
            // centred (17) when it sits above, matching the orientation chosen in
            // onCreateViewHolder; tablet and phone read separate config keys.
            if (ViewUtils.isTablet(holder2.binding.root.getContext()) ? AppSession.getInstance().config.get("filter_thumb_image_style_tablet").equalsIgnoreCase("left_to_right") : AppSession.getInstance().config.get("filter_thumb_image_style_phone").equalsIgnoreCase("left_to_right")) {
                holder2.binding.title.setGravity(8388611);
            } else {
                holder2.binding.title.setGravity(17);
            }
            ((ImageView) holder2.binding.icon).setVisibility(0);
            // The placeholder drawable is shown both while loading and when the load fails;
            // thumbUrls is indexed by the bind position, so it must be at least as long as labels.
            Glide.with(this.activity).load(this.thumbUrls.get(position))
                    .apply(((RequestOptions) ParamsBuilder.placeholderOf(R.drawable.img_placeholder)).error(R.drawable.img_placeholder))
                    .into((ImageView) holder2.binding.icon);
        }

        ((LinearLayout) holder2.binding.content).setOnClickListener(new View.OnClickListener() {

            @Override
            @SuppressLint("NotifyDataSetChanged")
            public final void onClick(View v) {
                // A row being removed reports NO_POSITION, which would make each labels lookup
                // below throw.
                if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                // Multi-select: an unchecked row becomes checked and is added to selected, and a
                // checked row is unchecked and removed, each change reported with its own index.
                if (multiSelect) {
                    if (!((AppCompatCheckBox) holder2.binding.container).isChecked()) {
                        ((AppCompatCheckBox) holder2.binding.container).setChecked(true);
                        selected.add(labels.get(holder.getBindingAdapterPosition()));
                        if (mapByValue) {
                            listener.setOptionSelected(indexOfValue(FilterValueAdapter.this, labels.get(holder.getBindingAdapterPosition())), filterIndex, true);
                        } else {
                            listener.setOptionSelected(holder.getBindingAdapterPosition(), filterIndex, true);
                        }
                    } else {
                        // The design status filter always keeps at least one option checked.
                        if (filterKey.equalsIgnoreCase("design_status")) {
                            // Example: with selected ["Active"] and a tap on Active, the size is
                            // 1, so the tap does nothing and Active stays checked; with two labels
                            // selected, the tapped one is removed.
                            if (selected.size() != 1) {
                                ((AppCompatCheckBox) holder2.binding.container).setChecked(false);
                                selected.remove(labels.get(holder.getBindingAdapterPosition()));

                                if (mapByValue) {
                                    listener.setOptionSelected(indexOfValue(FilterValueAdapter.this, labels.get(holder.getBindingAdapterPosition())), filterIndex, false);
                                } else {
                                    listener.setOptionSelected(holder.getBindingAdapterPosition(), filterIndex, false);
                                }
                            }
                        } else {
                            ((AppCompatCheckBox) holder2.binding.container).setChecked(false);
                            selected.remove(labels.get(holder.getBindingAdapterPosition()));
                            if (mapByValue) {
                                listener.setOptionSelected(indexOfValue(FilterValueAdapter.this, labels.get(holder.getBindingAdapterPosition())), filterIndex, false);
                            } else {
                                listener.setOptionSelected(holder.getBindingAdapterPosition(), filterIndex, false);
                            }
                        }
                    }
                } else {
                    // Single-select: tapping the checked row clears the choice, reports it
                    // unchecked and rebinds all rows so that no row shows a check.
                    if (((AppCompatCheckBox) holder2.binding.container).isChecked()) {
                        if (mapByValue) {
                            listener.setOptionSelected(indexOfValue(FilterValueAdapter.this, labels.get(holder.getBindingAdapterPosition())), filterIndex, false);
                        } else {
                            listener.setOptionSelected(holder.getBindingAdapterPosition(), filterIndex, false);
                        }
                        lastSelected = "";
                        selected.clear();
                        notifyDataSetChanged();
                    } else {
                        // The previous choice is reported unchecked before the new one is reported
                        // checked; without mapByValue its index comes from labels.indexOf, which
                        // gives -1 when that label is absent.
                        if (lastSelected != null && lastSelected.length() > 0) {
                            selected.clear();

                            listener.setOptionSelected(mapByValue ? indexOfValue(FilterValueAdapter.this, lastSelected) : labels.indexOf(lastSelected), filterIndex, false);
                        }
                        lastSelected = labels.get(holder.getBindingAdapterPosition());

                        ((AppCompatCheckBox) holder2.binding.container).setChecked(true);
                        selected.add(labels.get(holder.getBindingAdapterPosition()));
                        if (mapByValue) {
                            listener.setOptionSelected(indexOfValue(FilterValueAdapter.this, labels.get(holder.getBindingAdapterPosition())), filterIndex, true);
                        } else {
                            listener.setOptionSelected(holder.getBindingAdapterPosition(), filterIndex, true);
                        }
                        // Rebinding every row clears the previous row's check mark, since only
                        // selected was changed for it and its view was not touched.
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = UrlBuilder.inflate(parent, R.layout.item_filter_check, parent, false);
        // missingId always holds the id of the lookup in progress, so the exception at the end
        // names the first view that was not found.
        int missingId = R.id.filter_value_check;
        AppCompatCheckBox checkBox = (AppCompatCheckBox) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.filter_value_check);
        if (checkBox != null) {
            missingId = R.id.filter_value_label;
            TextView title = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.filter_value_label);
            if (title != null) {
                missingId = R.id.cart_session_divider_view;
                View divider = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.cart_session_divider_view);
                if (divider != null) {
                    missingId = R.id.filter_value_thumb;
                    ImageView icon = (ImageView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.filter_value_thumb);
                    if (icon != null) {
                        missingId = R.id.filter_value_content;
                        LinearLayout content = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.filter_value_content);
                        if (content != null) {
                            LinearLayout root = (LinearLayout) view;
                            StoriesBinding itemFilterCheckBinding = new StoriesBinding(root, checkBox, title, divider, icon, content, root);
                            CheckViewHolder checkViewHolder = new CheckViewHolder(root);
                            checkViewHolder.binding = itemFilterCheckBinding;
                            if (ViewUtils.instance == null) {
                                ViewUtils.instance = new ViewUtils();
                            }
                            boolean isThumbOnLeftCut;
                            double scaleImageThumbCut;
                            // The converted setting is parsed with Double.parseDouble, which
                            // throws NumberFormatException on a non-numeric string.
                            if (ViewUtils.isTablet(root.getContext())) {
                                isThumbOnLeftCut = AppSession.getInstance().config.get("filter_thumb_image_style_tablet").equalsIgnoreCase("left_to_right");
                                scaleImageThumbCut = Double.parseDouble(AppUtils.toDecimalString(AppSession.getInstance().config.get("filter_thumb_image_width_percentage_tablet_app")));
                            } else {
                                isThumbOnLeftCut = AppSession.getInstance().config.get("filter_thumb_image_style_phone").equalsIgnoreCase("left_to_right");
                                scaleImageThumbCut = Double.parseDouble(AppUtils.toDecimalString(AppSession.getInstance().config.get("filter_thumb_image_width_percentage_phone_app")));
                            }

                            // Side-by-side layout: content becomes horizontal (0) with the title
                            // first, given width 0 and weight 1 so that it takes the room left
                            // after the thumbnail.
                            if (isThumbOnLeftCut) {
                                content.setOrientation(0);
                                content.removeAllViews();
                                content.addView(title);
                                LinearLayout.LayoutParams titleParamsCut = (LinearLayout.LayoutParams) title.getLayoutParams();
                                titleParamsCut.width = 0;
                                titleParamsCut.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                titleParamsCut.weight = 1;
                                title.setLayoutParams(titleParamsCut);

                                content.addView(icon);
                                // The thumbnail is a square whose side is the
                                // filter_thumb_image_width_height_app setting in dp converted to
                                // pixels; Integer.parseInt requires a whole number, so a value
                                // such as "40.5" throws NumberFormatException.
                                int pixels = (int) ViewUtils.dpToPx(Integer.parseInt(AppUtils.toDecimalString(AppSession.getInstance().config.get("filter_thumb_image_width_height_app"))));
                                LinearLayout.LayoutParams iconParamsCut = (LinearLayout.LayoutParams) icon.getLayoutParams();
                                iconParamsCut.width = pixels;
                                iconParamsCut.height = pixels;

                                icon.setLayoutParams(iconParamsCut);
                            } else {
                                // Stacked layout: content becomes vertical (1) with the thumbnail
                                // above a full-width title, and the thumbnail is a square sized as
                                // a percentage of the screen width left after fixed margins.
                                content.setOrientation(1);
                                content.removeAllViews();
                                content.addView(icon);
                                content.addView(title);
                                LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) title.getLayoutParams();
                                titleParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                                titleParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                titleParams.weight = 0;
                                title.setLayoutParams(titleParams);
                                int screenWidth = root.getResources().getDisplayMetrics().widthPixels;
                                if (ViewUtils.instance == null) {
                                    ViewUtils.instance = new ViewUtils();
                                }
                                // Example: on a 1080 px screen where the phone margin of 130 dp
                                // converts to 260 px and 60 dp to 120 px, maxWidth is 700, and a
                                // 50 percent setting makes the thumbnail 350 px square.
                                int maxWidth = screenWidth - (int) (ViewUtils.isTabletCheck(root.getContext()) ? ViewUtils.dpToPx(Integer.valueOf(200)) : ViewUtils.dpToPx(Integer.valueOf(130))) - (int) ViewUtils.dpToPx(60);
                                int size = (int) (maxWidth * scaleImageThumbCut / 100.0);
                                LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
                                iconParams.width = size;
                                iconParams.height = size;

                                icon.setLayoutParams(iconParams);
                            }
                            return checkViewHolder;
                        }
                    }
                }
            }
        }
        // Reached when any lookup above returns null; getResourceName turns missingId into the
        // resource name used in the message.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }
}
