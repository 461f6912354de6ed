/*
 * Lists Unit entries with their names upper-cased and shows a themed check icon on the row at
 * selectedPosition. Tapping a row whose unit has a non-empty factor saves that row's position as
 * the session's currencyIndex. It also writes the position as "currency" and the unit's symbol as
 * "locale" to the callback's preference store, then dismisses the callback's dialog. A row without
 * a factor only logs an error. activity and items must be set before binding. The callback's prefs
 * and dialog must be a PreferenceStore and a Dialog, since they are cast to those types.
 */
package sortlist;

import callbacks.ItemClickCallback;

import app.base.PrefsStore;

import prefs.PreferenceStore;

import urls.UrlBuilder;

import theme.ThemeColors;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Unit;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.util3.AppLogger;
import app.util3.AppSession;

public final class SortListAdapter extends RecyclerView.Adapter{
    /**
     * Supplies the context used to load the check drawable on every bind.
     */
    public Activity activity;
    public View rootView;
    /**
     * The row index that shows the check. A value outside 0 to size-1, such as -1, checks no row.
     */
    public int selectedPosition;
    /**
     * Must be non-null. getItemCount and onBindViewHolder read it directly.
     */
    public ArrayList<Unit> items;
    public ItemClickCallback listener;

    @NonNull
    @Override
    public SortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // rootView holds only the most recently inflated row, because each new holder overwrites
        // it.
        rootView = UrlBuilder.inflate(parent, R.layout.item_sortbylist, parent, false);
        return new SortViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Both branches tint a fresh ic_check with highlight_color and differ only in visibility,
        // so a recycled row never keeps a stale check.
        if (position == selectedPosition) {
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_check);
            drawable.setColorFilter(ThemeColors.getColor("highlight_color"), PorterDuff.Mode.SRC_ATOP);
            ImageView iconField = (ImageView) holder.itemView.findViewById(R.id.iconField);
            iconField.setImageDrawable(drawable);
            iconField.setVisibility(View.VISIBLE);
        } else {
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_check);
            drawable.setColorFilter(ThemeColors.getColor("highlight_color"), PorterDuff.Mode.SRC_ATOP);
            ImageView iconField = (ImageView) holder.itemView.findViewById(R.id.iconField);
            iconField.setImageDrawable(drawable);
            iconField.setVisibility(View.GONE);
        }

        final SortViewHolder sortViewHolder = (SortViewHolder) holder;
        // The holder keeps its Unit so that onClick acts on the record bound last, without looking
        // it up by position.
        sortViewHolder.unit = items.get(position);
        sortViewHolder.textView.setText(sortViewHolder.unit.name.toUpperCase());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class SortViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView textView;
        public Unit unit;

        public SortViewHolder(View v) {
            super(v);
            // The holder itself is the row's click listener, set once when the holder is created.
            v.setOnClickListener(this);
            textView = v.findViewById(R.id.zzStyleNo);
        }

        public void onClick(View v) {
            // With no listener a tap does nothing, not even the error log.
            if (listener != null) {
                // A null or empty factor blocks the selection, and the tap is only logged.
                if (unit.factor!=null&&!unit.factor.isEmpty()){
                    int bindingAdapterPosition = getBindingAdapterPosition();
                    // NO_POSITION means the row is no longer bound to the adapter, so the tap is
                    // ignored.
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return;
                    ItemClickCallback callback = listener;
                    // Remember the chosen entry, store it and close the picker
                    AppSession.getInstance().currencyIndex = bindingAdapterPosition;
                    // The position is stored as a decimal string; for example, the third row gives
                    // "2". selectedPosition is not changed here, so the check moves only after the
                    // adapter is given a new value and rebound.
                    PreferenceStore prefs = (PreferenceStore) callback.prefs;
                    prefs.putValue("currency", String.valueOf(bindingAdapterPosition));
                    prefs.putString("locale", unit.symbol);
                    ((Dialog) callback.dialog).dismiss();
                }else {
                    AppLogger.logError("ERROR", "Sort Position is Empty");
                }
            }
        }
    }
}
