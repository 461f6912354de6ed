/*
 * Shows a list of VideoSchedule sessions as cards and reports each tap to a PopupCallback as a
 * position, the session's id and an action string. Both the click wiring in SessionViewHolder and
 * the button layout in onBindViewHolder branch on the "vc_presentor" setting. When it is "0", a
 * card shows a completed badge, a join button for a live session, or a cancel button. Any other
 * value shows a completed badge, a join button, or start plus cancel, and adds a details tap on
 * the card. The adapter calls no notify method itself.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.i_2;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

import java.util.ArrayList;

import app.catalogue.PopupCallback;
import app.config.RemoteConfigHelper;
import app.util3.SessionManager;
import schedule.VideoSchedule;
import urls.UrlBuilder;

public final class SessionListAdapter extends RecyclerView.Adapter {
    /**
     * Receives every action as onAction(position, session id, action), with action one of
     * "join_call", "cancel_call", "start_call" or "show_details".
     */
    public final PopupCallback listener;
    /**
     * The click handlers and the bind step read this field when they run, so assigning a new list
     * takes effect only after the adapter is notified of the change.
     */
    public ArrayList<VideoSchedule> sessions;

    /**
     * The list is kept by reference, so later changes made by the caller show up here.
     */
    public SessionListAdapter(ArrayList<VideoSchedule> sessions, PopupCallback listener) {
        this.sessions = sessions;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return sessions.size();
    }

    /**
     * An inner, non-static class, so its click handlers reach the adapter's sessions and listener
     * fields.
     */
    public final class SessionViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateView;
        public final TextView detailOneView;
        public final TextView detailTwoView;
        public final TextView presenterView;
        public final ImageView liveIcon;
        public final ImageView statusIcon;
        public final ImageView cancelButton;
        public final TextView statusBadge;
        public final TextView timeView;
        public final TextView joinButton, completedView;

        public SessionViewHolder(View itemView) {
            super(itemView);

            // The card background is a local, used only as the first view handed to the lookup
            // chain and as the details tap target.
            LinearLayout llFeaturedBg = itemView.findViewById(R.id.llFeaturedBg);
            // Each helper call gets the field assigned just before it, a colour setting key, the
            // item view and an id, and its result is cast to the next field. Reordering these
            // lines fails to compile, because a blank final field can't be read before it is
            // assigned.
            dateView = (TextView) RemoteConfigHelper.applyBackgroundAndFind("login_register_bg_color", llFeaturedBg, itemView, R.id.tvFeaturedTitle);
            presenterView = (TextView) UrlBuilder.tintAndFind("login_register_fg_color", dateView, itemView, R.id.tvFeaturedDesc);
            liveIcon = (ImageView) UrlBuilder.tintAndFind("login_register_fg_color", presenterView, itemView, R.id.imLive);
            // statusIcon and timeView are looked up directly; timeView then starts a second chain
            // for the two detail lines and the status badge.
            statusIcon = itemView.findViewById(R.id.imFeaturedImg);
            timeView = itemView.findViewById(R.id.tvYear);
            detailTwoView = (TextView) UrlBuilder.tintAndFind("login_register_fg_color", timeView, itemView, R.id.tvTime);
            detailOneView = (TextView) UrlBuilder.tintAndFind("login_register_fg_color", detailTwoView, itemView, R.id.tvTime1);
            statusBadge = (TextView) UrlBuilder.tintAndFind("login_register_fg_color", detailOneView, itemView, R.id.tvFeatured);
            cancelButton = itemView.findViewById(R.id.tvCancel);
            joinButton = itemView.findViewById(R.id.tvJoin);
            completedView = itemView.findViewById(R.id.tvComplete);

            // The setting is read once per holder, so a recycled holder keeps the handlers chosen
            // when it was created, even if the setting later changes.
            boolean isOwner = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "vc_presentor").equalsIgnoreCase("0");
            if (isOwner) {
                joinButton.setOnClickListener(v -> {
                    // The position is read at click time, not at creation, so it follows moved
                    // items; NO_POSITION means the holder no longer has an item. The "Completed"
                    // check ignores case, so a tap for a completed session sends nothing.
                    if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION && !sessions.get(getBindingAdapterPosition()).status.equalsIgnoreCase("Completed")) {
                        listener.onAction(getBindingAdapterPosition(), sessions.get(getBindingAdapterPosition()).id, "join_call");
                    }
                });

                // This handler and those below check only the position before calling listener.
                cancelButton.setOnClickListener(v -> { if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) listener.onAction(getBindingAdapterPosition(), sessions.get(getBindingAdapterPosition()).id, "cancel_call"); });
            } else {
                // The status badge acts as the start button; bind shows it only in this mode and
                // only for statuses other than Completed and Live.
                statusBadge.setOnClickListener(v -> { if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) listener.onAction(getBindingAdapterPosition(), sessions.get(getBindingAdapterPosition()).id, "start_call"); });

                cancelButton.setOnClickListener(v -> { if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) listener.onAction(getBindingAdapterPosition(), sessions.get(getBindingAdapterPosition()).id, "cancel_call"); });

                joinButton.setOnClickListener(v -> { if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) listener.onAction(getBindingAdapterPosition(), sessions.get(getBindingAdapterPosition()).id, "join_call"); });

                // A tap anywhere on the card background asks for details, except on a completed
                // session.
                llFeaturedBg.setOnClickListener(v -> {
                    if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION && !sessions.get(getBindingAdapterPosition()).status.equalsIgnoreCase("Completed")) {
                        listener.onAction(getBindingAdapterPosition(), sessions.get(getBindingAdapterPosition()).id, "show_details");
                    }
                });
            }
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The false argument leaves attaching the row to RecyclerView.
        View view = UrlBuilder.inflate(parent, R.layout.item_register, parent, false);
        return new SessionViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder creates only SessionViewHolder instances.
        SessionViewHolder sessionViewHolder = (SessionViewHolder) viewHolder;
        // All four action views are hidden first because holders are reused; each branch below
        // then shows only the views its status needs.
        sessionViewHolder.statusBadge.setVisibility(View.GONE);
        sessionViewHolder.cancelButton.setVisibility(View.GONE);
        sessionViewHolder.joinButton.setVisibility(View.GONE);
        sessionViewHolder.completedView.setVisibility(View.GONE);
        // The first line holds the date passed through i_2.reformatDate with the two patterns,
        // then a space and a newline, then the session's time slot.
        sessionViewHolder.dateView.setText(i_2.reformatDate("yyyy-MM-dd", "EEE, dd MMM yyyy", this.sessions.get(i).date) + " \n" + this.sessions.get(i).timeSlot);
        sessionViewHolder.presenterView.setText(this.sessions.get(i).status);

        boolean hasDetail = true;
        // Status words are matched ignoring case. For a value other than "0" and the status
        // "Live", the third branch below runs: join is shown and tinted, and start and cancel stay
        // hidden.
        if (SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "vc_presentor").equalsIgnoreCase("0")) {
            if (this.sessions.get(i).status.equalsIgnoreCase("Completed")) {
                // Every branch hides liveIcon; only statusIcon changes, a star for completed
                // sessions and a tick otherwise.
                sessionViewHolder.statusIcon.setImageResource(R.drawable.ic_feat_star);
                sessionViewHolder.liveIcon.setVisibility(View.GONE);
                sessionViewHolder.completedView.setVisibility(View.VISIBLE);
                // The tint goes onto the background drawable through SRC_IN, so the drawable's
                // shape is kept and only its colour changes.
                sessionViewHolder.completedView.getBackground().setColorFilter(Color.parseColor("#4169E1"), PorterDuff.Mode.SRC_IN);
                sessionViewHolder.completedView.setTextColor(Color.WHITE);
                sessionViewHolder.completedView.setText(this.sessions.get(i).status);
            } else if (this.sessions.get(i).status.equalsIgnoreCase("Live")) {
                sessionViewHolder.statusIcon.setImageResource(R.drawable.ic_feat_tick);
                sessionViewHolder.liveIcon.setVisibility(View.GONE);
                sessionViewHolder.joinButton.setVisibility(View.VISIBLE);
                // The live join button is tinted "#77dd77" in this mode and "#4169E1" in the
                // other.
                sessionViewHolder.joinButton.getBackground().setColorFilter(Color.parseColor("#77dd77"), PorterDuff.Mode.SRC_IN);
                sessionViewHolder.joinButton.setTextColor(Color.WHITE);
                sessionViewHolder.joinButton.setText(R.string.join);
            } else {
                sessionViewHolder.statusIcon.setImageResource(R.drawable.ic_feat_tick);
                sessionViewHolder.liveIcon.setVisibility(View.GONE);
                sessionViewHolder.cancelButton.setVisibility(View.VISIBLE);
            }
        } else if (this.sessions.get(i).status.equalsIgnoreCase("Completed")) {
            sessionViewHolder.statusIcon.setImageResource(R.drawable.ic_feat_star);
            sessionViewHolder.liveIcon.setVisibility(View.GONE);
            sessionViewHolder.completedView.setVisibility(View.VISIBLE);
            sessionViewHolder.completedView.getBackground().setColorFilter(Color.parseColor("#4169E1"), PorterDuff.Mode.SRC_IN);
            sessionViewHolder.completedView.setTextColor(Color.WHITE);
            sessionViewHolder.completedView.setText(this.sessions.get(i).status);
        } else if (this.sessions.get(i).status.equalsIgnoreCase("Live")) {
            sessionViewHolder.statusIcon.setImageResource(R.drawable.ic_feat_tick);
            sessionViewHolder.liveIcon.setVisibility(View.GONE);
            sessionViewHolder.joinButton.setVisibility(View.VISIBLE);
            sessionViewHolder.joinButton.getBackground().setColorFilter(Color.parseColor("#4169E1"), PorterDuff.Mode.SRC_IN);
            sessionViewHolder.joinButton.setTextColor(Color.WHITE);
            sessionViewHolder.joinButton.setText(R.string.join);
        } else {
            // Any status other than Completed and Live, case ignored, shows both start and cancel.
            sessionViewHolder.statusIcon.setImageResource(R.drawable.ic_feat_tick);
            sessionViewHolder.liveIcon.setVisibility(View.GONE);
            sessionViewHolder.statusBadge.setVisibility(View.VISIBLE);
            sessionViewHolder.statusBadge.getBackground().setColorFilter(Color.parseColor("#77dd77"), PorterDuff.Mode.SRC_IN);
            sessionViewHolder.statusBadge.setTextColor(Color.WHITE);
            sessionViewHolder.statusBadge.setText(R.string.start);
            sessionViewHolder.cancelButton.setVisibility(View.VISIBLE);
        }

        // In the second mode userName must be non-null. Both detail lines hide when it is empty, so
        // the company line is shown or hidden by the name, not by its own value.
        if (SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "vc_presentor").equalsIgnoreCase("0")) {
            // In the "0" mode both detail lines are hidden for every session, whatever the user
            // fields hold.
            sessionViewHolder.detailTwoView.setVisibility(View.GONE);
            sessionViewHolder.detailOneView.setVisibility(View.GONE);
        } else {
            if (this.sessions.get(i).userName.equalsIgnoreCase("")) {
                hasDetail = false;
            }
            if (hasDetail) {
                sessionViewHolder.detailTwoView.setVisibility(View.VISIBLE);
                sessionViewHolder.detailTwoView.setText(this.sessions.get(i).userName);
            } else {
                sessionViewHolder.detailTwoView.setVisibility(View.GONE);
            }
            if (hasDetail) {
                sessionViewHolder.detailOneView.setVisibility(View.VISIBLE);
                sessionViewHolder.detailOneView.setText(this.sessions.get(i).userCompany);
            } else {
                sessionViewHolder.detailOneView.setVisibility(View.GONE);
            }
        }

        // timeView shows the duration and is hidden when it is null or empty.
        if (this.sessions.get(i).duration == null || this.sessions.get(i).duration.isEmpty()) {
            sessionViewHolder.timeView.setVisibility(View.GONE);
        } else {
            sessionViewHolder.timeView.setVisibility(View.VISIBLE);
            sessionViewHolder.timeView.setText(this.sessions.get(i).duration);
        }
    }
}
