/*
 * Lists the sort options in a matrix sort sheet as radio rows and applies a tapped option to the
 * matrix screen. onBindViewHolder checks the radio button of the row at selectedPosition and
 * builds each title from the record's color and size fields. A row click stores its position and,
 * if the record has a note, uses that note as the sort key. It then rebuilds the matrix fragment
 * and closes the sheet.
 */
package app.matrix2;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util3.AppSession;

import com.evravan.jewelflowpro.common.models.StockRecord;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.ArrayList;

import views.ViewInflater;

import sheets.MatrixSortSheet;

import theme.ThemeColors;
import com.evravan.jewelflowpro.R;

public final class SortOptionAdapter extends RecyclerView.Adapter {
    public ArrayList<StockRecord> items;
    public MatrixSortSheet sheet;
    public View rootView;
    /**
     * The row whose radio button is shown as checked. It is compared with the position argument in
     * onBindViewHolder.
     */
    public int selectedPosition;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SortOptionHolder holder = (SortOptionHolder) viewHolder;
        // The row's record is stored on the holder, so the click listener can read it later.
        holder.radioButton.setChecked(position == this.selectedPosition);
        holder.item = this.items.get(position);

        String size = holder.item.size;
        // The size is added in title case unless the "append_asc_desc_in_sort" setting is "no".
        // For example, color "Price" with size "desc" shows "Price Desc". A null or empty size
        // shows the color alone.
        if (size != null && !size.equalsIgnoreCase("") && !AppSession.getInstance().settings.get("append_asc_desc_in_sort").equalsIgnoreCase("no")) {
            char firstUpper = Character.toTitleCase(holder.item.size.charAt(0));
            String rest = holder.item.size.substring(1);
            holder.titleView.setText(holder.item.color + " " + firstUpper + rest);
        } else {
            holder.titleView.setText(holder.item.color);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // rootView keeps only the row inflated most recently.
        this.rootView = ViewInflater.inflate(parent, R.layout.item_sort_option, parent, false);
        return new SortOptionHolder(this.rootView);
    }

    public final class SortOptionHolder extends RecyclerView.ViewHolder {
        public StockRecord item;
        public final RadioButton radioButton;
        public final TextView titleView;

        public SortOptionHolder(View itemView) {
            super(itemView);
            LinearLayout container = (LinearLayout) itemView.findViewById(R.id.option_container);
            this.titleView = (TextView) itemView.findViewById(R.id.option_title);
            this.radioButton = (RadioButton) itemView.findViewById(R.id.option_radio);
            // The radio tint and text colour come from theme keys, not from the layout.
            this.radioButton.setButtonTintList(ColorStateList.valueOf(ThemeColors.getColor("highlight_color")));
            this.radioButton.setHighlightColor(ThemeColors.getColor("highlight_color"));
            this.titleView.setTextColor(ThemeColors.getColor("sort_fg_color"));
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is stored before the sheet check, so it changes even when no
                    // sort is applied.
                    SortOptionAdapter.this.selectedPosition = SortOptionHolder.this.getBindingAdapterPosition();
                    SortOptionAdapter adapter = SortOptionAdapter.this;
                    if (adapter.sheet != null) {
                        MatrixSortSheet sheetObj = adapter.sheet;
                        SortOptionHolder holder = SortOptionHolder.this;
                        // A record with an empty or null note leaves the sort unchanged and keeps
                        // the sheet open.
                        if (holder.item.note != null && !holder.item.note.isEmpty()) {
                            String sortKey = holder.item.note;
                            // Result unused; throws if the option's code is not numeric
                            Integer.parseInt(holder.item.code);
                            MatrixActivity activity = (MatrixActivity) sheetObj.activity;
                            // The activity and dialog come from the sheet. The sort key is set
                            // before setupMatrixFragment, so the rebuilt fragment uses it.
                            activity.matrixParams.sortKey = sortKey;
                            activity.setupMatrixFragment();
                            sheetObj.dialog.dismiss();
                        }
                    }
                }
            });
        }

    }
}
