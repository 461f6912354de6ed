/*
 * Shows view-style choices as tiles and applies the chosen one to the matrix screen. Each
 * CodedLabel gives a drawable resource in kind and a comma-separated list of style codes in label.
 * onBindViewHolder gives the tile an outline in selectedColorRes when its codes include
 * selectedValue, and a neutral border otherwise. A tile click updates selectedValue, rebinds every
 * tile and, when a sheet is attached, writes the style to the activity and may save it. It then
 * closes the sheet and rebuilds the matrix fragment. The items, activity and selectedColorRes
 * fields are set from outside and are used without null checks.
 */
package app.matrix2;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.PrefsStore;
import app.export.DbExportHandler;
import app.matrix.coroutines.MatrixViewModel;
import app.util3.AppSession;
import app.util3.ViewUtils;

import com.evravan.jewelflowpro.common.models.CodedLabel;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.ArrayList;

import views.ViewInflater;

import urls.UrlBuilder;
import com.evravan.jewelflowpro.R;

public final class MatrixViewStyleAdapter extends RecyclerView.Adapter {
    /**
     * items, activity and selectedColorRes must be set before the list is laid out. sheet may be
     * null, in which case clicks only move the highlight.
     */
    public ArrayList<CodedLabel> items;
    public MatrixActivity activity;
    public DbExportHandler sheet;
    /**
     * The style currently chosen: a single code on phones, such as "3", or a whole label on
     * tablets, such as "3,4,5".
     */
    public String selectedValue;
    public int selectedColorRes;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewStyleHolder holder = (ViewStyleHolder) viewHolder;
        MatrixViewStyleAdapter adapter = holder.outerAdapter();
        // The holder's current binding position is used rather than the position argument. The
        // tile background is the drawable resource stored in kind.
        int viewStyleIcon = adapter.items.get(holder.getBindingAdapterPosition()).kind;
        holder.imageView.setBackgroundResource(viewStyleIcon);

        int bindingAdapterPosition = holder.getBindingAdapterPosition();
        CodedLabel codedLabel = adapter.items.get(bindingAdapterPosition);
        
        String viewStyle = adapter.selectedValue;
        // The label lists the style codes it covers, separated by commas
        if (UrlBuilder.appendJoined(new StringBuilder(","), codedLabel.label, ",").contains("," + viewStyle + ",")) {
            holder.container.setBackground(holder.createBackground(adapter.selectedColorRes));
        } else {
            holder.container.setBackground(holder.createBackground(adapter.activity.getResources().getColor(R.color.tile_border_color)));
        }

        // The caption is numbered from 1, as in "View Layout 1", but it is hidden (8 is
        // View.GONE).
        String viewText = "View Layout " + (holder.getBindingAdapterPosition() + 1);
        holder.labelView.setText(viewText);
        holder.labelView.setVisibility(8);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = ViewInflater.inflate(parent, R.layout.item_view_style, parent, false);
        return new ViewStyleHolder(inflatedView);
    }

    public final class ViewStyleHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container;
        public final ImageView imageView;
        public final TextView labelView;

        public ViewStyleHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.view_style_image);
            ViewUtils.ThemeSetup.getInstance();
            // Tablets get a wide 150 by 75 image, and other devices a square 100 by 100. Both are
            // converted with dimenToPixels.
            boolean tablet = ViewUtils.isTabletCheck(MatrixViewStyleAdapter.this.activity);
            MatrixActivity hostActivity = MatrixViewStyleAdapter.this.activity;
            LinearLayout.LayoutParams imageParams;
            if (tablet) {
                ViewUtils.ThemeSetup.getInstance();
                int width = ViewUtils.dimenToPixels(hostActivity, 150);
                ViewUtils.ThemeSetup.getInstance();
                int height = ViewUtils.dimenToPixels(hostActivity, 75);
                imageParams = new LinearLayout.LayoutParams(width, height);
            } else {
                ViewUtils.ThemeSetup.getInstance();
                int width = ViewUtils.dimenToPixels(hostActivity, 100);
                ViewUtils.ThemeSetup.getInstance();
                int height = ViewUtils.dimenToPixels(hostActivity, 100);
                imageParams = new LinearLayout.LayoutParams(width, height);
            }
            this.imageView.setLayoutParams(imageParams);
            this.container = (LinearLayout) itemView.findViewById(R.id.view_style_container);

            this.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The helper singleton is created on demand before use, and checkNotNull fails
                    // fast if it is still missing.
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    Intrinsics.checkNotNull(ViewUtils.instance);
                    ViewStyleHolder holder = ViewStyleHolder.this;
                    // Clicks on a tile with no adapter position are ignored, so the lookups below
                    // cannot index -1.
                    if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // On a tablet the whole label becomes the value. On a phone each known label
                    // maps to its first code: "0,1" gives "0", "2,6" gives "2", "3,4,5" gives "3".
                    // A label not listed leaves selectedValue unchanged.
                    if (ViewUtils.isTabletCheck(holder.outerAdapter().activity)) {
                        MatrixViewStyleAdapter adapter = MatrixViewStyleAdapter.this;
                        adapter.selectedValue = adapter.items.get(holder.getBindingAdapterPosition()).label;
                    } else if (MatrixViewStyleAdapter.this.items.get(holder.getBindingAdapterPosition()).label.equalsIgnoreCase("0,1")) {
                        MatrixViewStyleAdapter.this.selectedValue = "0";
                    } else if (MatrixViewStyleAdapter.this.items.get(holder.getBindingAdapterPosition()).label.equalsIgnoreCase("2,6")) {
                        MatrixViewStyleAdapter.this.selectedValue = "2";
                    } else if (MatrixViewStyleAdapter.this.items.get(holder.getBindingAdapterPosition()).label.equalsIgnoreCase("3,4,5")) {
                        MatrixViewStyleAdapter.this.selectedValue = "3";
                    } else if (MatrixViewStyleAdapter.this.items.get(holder.getBindingAdapterPosition()).label.equalsIgnoreCase("8")) {
                        MatrixViewStyleAdapter.this.selectedValue = "8";
                    } else if (MatrixViewStyleAdapter.this.items.get(holder.getBindingAdapterPosition()).label.equalsIgnoreCase("9")) {
                        MatrixViewStyleAdapter.this.selectedValue = "9";
                    }

                    // Every tile is rebound so the highlight moves from the old choice to the new
                    // one.
                    MatrixViewStyleAdapter.this.notifyDataSetChanged();
                    MatrixViewStyleAdapter adapter2 = MatrixViewStyleAdapter.this;
                    // The sheet's target and provider are cast to MatrixActivity and
                    // BottomSheetDialog. Both must hold those types.
                    if (adapter2.sheet != null) {
                        DbExportHandler exportHandler = adapter2.sheet;
                        String selectedValue = MatrixViewStyleAdapter.this.selectedValue;
                        MatrixActivity activity = (MatrixActivity) exportHandler.target;
                        activity.matrixParams.viewStyle = selectedValue;
                        // The style is saved under "key_view_style" only when the
                        // "save_view_style_option" setting is "Yes", ignoring case. Otherwise the
                        // choice lasts only in matrixParams.
                        if (kotlin.text.StringsKt.equals(AppSession.getInstance().settings.get("save_view_style_option"), "Yes", true)) {
                            MatrixViewModel viewModel = activity.getViewModel();
                            String viewStyle = activity.matrixParams.viewStyle;
                            PrefsStore prefStore = viewModel.appConfigPrefManager;
                            prefStore.getClass();
                            Intrinsics.checkNotNullParameter(viewStyle, "viewStyle");
                            prefStore.putString("key_view_style", viewStyle);
                        }
                        ((com.google.android.material.bottomsheet.BottomSheetDialog) exportHandler.provider).dismiss();
                        // The sheet is closed before the matrix fragment is rebuilt, so the
                        // rebuilt screen uses the new viewStyle.
                        activity.setupMatrixFragment();
                    }
                }
            });
            this.labelView = (TextView) itemView.findViewById(R.id.tv_wishlist_name);
        }

        public final GradientDrawable createBackground(int strokeColor) {
            GradientDrawable drawable = new GradientDrawable();
            // -1 is 0xFFFFFFFF, which gives an opaque white fill behind the icon.
            drawable.setColor(-1);
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            Intrinsics.checkNotNull(ViewUtils.instance);
            // The stroke is dimenToPixels of 2 in the given colour, and the corners use
            // dimenToPixels of 4.
            drawable.setStroke(ViewUtils.dimenToPixels(MatrixViewStyleAdapter.this.activity, 2), strokeColor);
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            Intrinsics.checkNotNull(ViewUtils.instance);
            drawable.setCornerRadius(ViewUtils.dimenToPixels(MatrixViewStyleAdapter.this.activity, 4));
            return drawable;
        }

        final MatrixViewStyleAdapter outerAdapter() {
            return MatrixViewStyleAdapter.this;
        }
    }
}
