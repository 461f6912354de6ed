/*
 * Lists locations, each a map read under the keys "location", "contact" and "mapurl". Views are
 * looked up and themed once per holder in onCreateViewHolder. Binding only fills in text and shows
 * or hides the map button. A tap on the row or on the map button goes through RowClickListener or
 * MapClickListener, and both pass the same position to one IntCallback, so the receiver cannot
 * tell which was tapped.
 */
package app.picker;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import app.callbacks.IntCallback;
import app.util3.AppLogger;
import theme.ThemeColors;
import urls.UrlBuilder;
import com.evravan.jewelflowpro.R;

public final class LocationListAdapter extends RecyclerView.Adapter {

    public final List<Map<String, String>> locations;
    public final IntCallback selectionHandler;

    public LocationListAdapter(
            final Context ctx,
            final List<Map<String, String>> location,
            final IntCallback selectionHandler) {
        this.selectionHandler = selectionHandler;
        this.locations = location;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = UrlBuilder.inflate(parent, R.layout.cardview_location, parent, false);
        final LocationViewHolder holder = new LocationViewHolder(view);
        // The views are cached on the holder so binding needs no lookups.
        holder.locationView = view.findViewById(R.id.txt_location_title);
        holder.contactView = view.findViewById(R.id.txt_contact);
        holder.mapButton = view.findViewById(R.id.btn_map);

        holder.rowLayout = view.findViewById(R.id.linearchat);

        final LinearLayout linearLayoutInnerChat = view.findViewById(R.id.linearchatinner);
        holder.separator = view.findViewById(R.id.seperator_line);

        // These colors are the same for every row, so setting them once at creation holds through
        // recycling.
        holder.rowLayout.setBackgroundColor(ThemeColors.getColor("call_whatsapp_cell_bg_color"));
        linearLayoutInnerChat.setBackgroundColor(ThemeColors.getColor("call_whatsapp_cell_bg_color"));

        holder.locationView.setTextColor(ThemeColors.getColor("call_whatsapp_cell_fg_color"));
        holder.contactView.setTextColor(ThemeColors.getColor("call_whatsapp_cell_fg_color"));
        holder.separator.setBackgroundColor(ThemeColors.getColor("menu_separator_color"));

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final LocationViewHolder viewHolder = (LocationViewHolder) holder;
        AppLogger.logDebug("wahtapp", locations.get(position).get("location"));
        viewHolder.locationView.setText(locations.get(position).get("location"));
        final String contact = locations.get(position).get("contact");
        viewHolder.contactView.setText(contact);

        // The button shows only when "mapurl" is present and not blank. A map of {"mapurl": ""} or
        // one without the key hides it, and checking containsKey first avoids calling equals on a
        // missing value.
        if (locations.get(position).containsKey("mapurl") && !locations.get(position).get("mapurl").equals("")) {
            viewHolder.mapButton.setVisibility(View.VISIBLE);
            viewHolder.mapButton.setText("View On Map");
            viewHolder.mapButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);

            viewHolder.mapButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        } else {
            // It must be hidden explicitly, because a recycled holder may still show the button
            // from an earlier row.
            viewHolder.mapButton.setVisibility(View.GONE);
        }

        final Integer pos = position;
        viewHolder.rowLayout.setTag(pos);

        // The listeners capture position at bind time, so rows must be rebound after the list
        // changes for the callback index to match the list.
        viewHolder.rowLayout.setOnClickListener(new RowClickListener(this, position));
        viewHolder.mapButton.setOnClickListener(new MapClickListener(this, position));
    }

    @Override
    public long getItemId(final int position) {
        // Ids are just positions, so they do not stay with an item when the list is reordered.
        return position;
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // RecyclerView calls this often, so this log line repeats on every layout pass.
        AppLogger.logDebug("wahtapp", String.valueOf(locations.size()));
        return locations.size();
    }

    // stores and recycles views as they are scrolled off screen
    public final class LocationViewHolder extends RecyclerView.ViewHolder {
        public TextView locationView;
        public TextView contactView;
        public TextView mapButton;

        public LinearLayout rowLayout;
        public View separator;

        public LocationViewHolder(final View view) {
            super(view);
        }
    }
}
