/*
 * Shows InvitationItem records as cards and, when a card is tapped, builds a bottom-sheet menu
 * with Edit and Share choices for that row's item. Two public fields are set from outside. items
 * feeds getItemCount, onBindViewHolder and the click handler. activity is an AlignmentHolder whose
 * own activity field is cast to InvitationActivity. The new sheet and its behavior are stored on
 * that InvitationActivity, which is also handed to ShareChoiceHandler, CloseDialogListener and
 * DismissClearListener.
 */
package app.invite.ui;

import listeners.AlignmentHolder;

import app.views.ViewHelpers;

import app.invite.CloseDialogListener;
import app.invite.DismissClearListener;
import app.invite.ShareChoiceHandler;
import app.picker.ChoiceListAdapter;

import app.util3.AppUtils;
import app.util3.ViewUtils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.InvitationItem;
import com.evravan.jewelflowpro.feature_invite.InvitationActivity;

import java.util.ArrayList;

import theme.ThemeColors;

/**
 * items must be set before the list is first laid out, because getItemCount and onBindViewHolder
 * read it without a null check.
 */
public final class InvitationAdapter extends RecyclerView.Adapter {
    /**
     * When activity is null, card taps do nothing.
     */
    public AlignmentHolder activity;
    public ArrayList<InvitationItem> items;

    /**
     * Holds the views of one company_list_item row. It wires the card's tap handler once, when the
     * holder is created, so the handler looks up its row again on each tap.
     */
    public final class InviteViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateView;
        public final LinearLayout container;
        public final TextView detailView;
        public final TextView nameView;
        public final TextView statusView;

        public InviteViewHolder(View view) {
            super(view);
            ((CardView) view.findViewById(R.id.cardView)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AlignmentHolder adapter = InvitationAdapter.this.activity;
                    // getBindingAdapterPosition gives NO_POSITION while the row is not bound, for
                    // example during removal, and such taps are skipped instead of indexing items
                    // with -1.
                    if (adapter != null && InviteViewHolder.this.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                        InvitationItem invitationItem = InvitationAdapter.this.items.get(InviteViewHolder.this.getBindingAdapterPosition());
                        // The cast has no type check, so the holder's activity field must be an
                        // InvitationActivity.
                        InvitationActivity activity = (InvitationActivity) adapter.activity;
                        View inflate = activity.getLayoutInflater().inflate(R.layout.action_sheet, null);
                        TextView textView = (TextView) inflate.findViewById(R.id.select_option);
                        textView.setTextColor(ThemeColors.getColor("highlight_color"));
                        textView.setText("Select Option");
                        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.choices_list);
                        recyclerView.setHasFixedSize(true);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add("Edit");
                        arrayList.add("Share");
                        // A new ShareChoiceHandler is made on each tap and carries the item read
                        // above, so the handler is tied to this row's invitation.
                        recyclerView.setAdapter(new ChoiceListAdapter(arrayList, -1, false, new ShareChoiceHandler(activity, invitationItem)));
                        ImageView imageView = (ImageView) inflate.findViewById(R.id.close_dialog_button);
                        imageView.setVisibility(0);
                        imageView.setOnClickListener(new CloseDialogListener(activity));
                        // Each tap replaces bottomSheetDialog and bottomSheetBehavior on the
                        // activity, so both always refer to the latest sheet.
                        activity.bottomSheetDialog = new BottomSheetDialog(activity);
                        activity.bottomSheetDialog.setContentView(inflate);
                        // from() is called on the content view's parent, which exists only after
                        // setContentView on the line above.
                        activity.bottomSheetBehavior = BottomSheetBehavior.from((View) inflate.getParent());
                        activity.bottomSheetBehavior.setHideable(false);
                        if (ViewUtils.instance == null) {
                            ViewUtils.instance = new ViewUtils();
                        }
                        // Tablets get a peek height of 600 pixels, while other devices keep the
                        // default.
                        if (ViewUtils.isTabletCheck(activity)) {
                            activity.bottomSheetBehavior.setPeekHeight(600);
                        }
                        ((View) inflate.getParent()).setBackgroundColor(activity.getResources().getColor(17170445));
                        activity.bottomSheetDialog.show();
                        // The dismiss listener is added after show(), which is still in time for
                        // any later dismissal.
                        activity.bottomSheetDialog.setOnDismissListener(new DismissClearListener(activity));
                    }
                }
            });
            this.container = (LinearLayout) view.findViewById(R.id.wrapper);
            this.nameView = (TextView) view.findViewById(R.id.user_name);
            TextView textView = (TextView) view.findViewById(R.id.company_name);
            TextView textView2 = (TextView) view.findViewById(R.id.edit_delete_wrapper);
            TextView textView3 = (TextView) view.findViewById(R.id.user_menu);
            this.dateView = (TextView) view.findViewById(R.id.date_created);
            this.statusView = (TextView) view.findViewById(R.id.status);
            this.detailView = (TextView) view.findViewById(R.id.details);
        }

        final InvitationAdapter outerAdapter() {
            return InvitationAdapter.this;
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder d, int i) {
        InviteViewHolder inviteViewHolder = (InviteViewHolder) d;
        InvitationItem invitationItem = this.items.get(i);
        inviteViewHolder.nameView.setText(invitationItem.name);
        inviteViewHolder.dateView.setText(AppUtils.capitalizeWords(invitationItem.date));
        inviteViewHolder.statusView.setText(invitationItem.status);
        String details = invitationItem.details;
        // With null or empty details, the container's visibility changes and the method returns
        // without touching detailView. The other branch sets visibility again, so a recycled
        // holder is reset either way.
        if (details == null || details.isEmpty()) {
            inviteViewHolder.container.setVisibility(8);
            return;
        }
        inviteViewHolder.container.setVisibility(0);
        inviteViewHolder.detailView.setText(AppUtils.capitalizeWords(invitationItem.details));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The viewType argument is ignored, so every row uses company_list_item.
        return new InviteViewHolder(ViewHelpers.inflate(viewGroup, R.layout.company_list_item, viewGroup, false));
    }
}
