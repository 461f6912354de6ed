/*
 * Renders MenuItem rows in a RecyclerView and routes each tap to the WhatsApp launcher or to a
 * link viewer. There is no constructor, so the caller must set items, itemLayout, listener and
 * both colors before the list is attached, because counting, binding, holder creation and clicks
 * all read them directly. The click handler looks the item up by the holder's current position,
 * not by the index it was bound at.
 */
package app.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.MenuItem;
import com.evravan.jewelflowpro.feature_home.ActivityRef;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import java.util.ArrayList;

import app.util3.AppSession;

public final class AppMenuAdapter extends RecyclerView.Adapter {
    public ArrayList<MenuItem> items;
    /**
     * Layout resource for each row; it must contain layoutItem as a LinearLayout plus txtTitle,
     * imgIcon and separator, because the holder calls methods on each of them without null checks.
     */
    public int itemLayout;
    public ActivityRef listener;
    public int textColor;
    public int separatorColor;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((AppMenuViewHolder) viewHolder).titleText.setText(this.items.get(i).title);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AppMenuViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.itemLayout, viewGroup, false));
    }

    public final class AppMenuViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final View separator;

        public AppMenuViewHolder(View view) {
            super(view);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layoutItem);
            this.titleText = view.findViewById(R.id.txtTitle);
            ImageView imgIcon = view.findViewById(R.id.imgIcon);
            this.separator = view.findViewById(R.id.separator);
            this.titleText.setTextColor(AppMenuAdapter.this.textColor);
            imgIcon.setColorFilter(AppMenuAdapter.this.textColor);
            // The size is read when the holder is built, so a lone item gets a transparent (0)
            // separator, and a holder built while the list had one item keeps that until it is
            // recreated.
            if (AppMenuAdapter.this.items.size() == 1) {
                this.separator.setBackgroundColor(0);
            } else {
                this.separator.setBackgroundColor(AppMenuAdapter.this.separatorColor);
            }
            // The value "single", in any case, hides the separator entirely (8 is GONE),
            // overriding the color chosen above.
            if (AppSession.getInstance().settings.containsKey("app_menu_breakup") && AppSession.getInstance().settings.get("app_menu_breakup").equalsIgnoreCase("single")) {
                this.separator.setVisibility(8);
            }
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AppMenuViewHolder holder = AppMenuViewHolder.this;
                    AppMenuAdapter adapter = holder.outerAdapter();
                    ActivityRef listener = adapter.listener;
                    // A holder that was removed or is awaiting layout reports NO_POSITION;
                    // returning here keeps get from being called with -1.
                    if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                    MenuItem menuItem = adapter.items.get(holder.getBindingAdapterPosition());
                    // The match ignores case, so a title of "whatsapp" also goes to openWhatsApp
                    // instead of opening its url.
                    boolean isWhatsApp = menuItem.title.equalsIgnoreCase("WhatsApp");
                    MainActivity activity = listener.activity;
                    if (isWhatsApp) {
                        MainActivity.openWhatsApp(activity);
                        return;
                    }
                    // Any other menu entry opens its link in a viewer app.
                    try {
                        // A failure such as no installed app handling the URI is only logged, so
                        // the tap then has no visible effect.
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(menuItem.url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        final AppMenuAdapter outerAdapter() {
            return AppMenuAdapter.this;
        }
    }
}
