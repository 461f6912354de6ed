/*
 * Shows each distributor record as a row with labelled company name, address, mobile number and
 * email lines, and hides any line whose field is empty. onCreateViewHolder inflates one row
 * layout. The nested holder looks up its views, applies theme colors and attaches the call, email
 * and chat handlers once per holder. onBindViewHolder then sets only the text, colors and
 * visibility for the current position. The handlers read the record from items again at tap time,
 * using the holder's current adapter position. Both public fields must be set from outside; button
 * taps do nothing while host is null.
 */
package distributors;

import stories.ActivityStoriesBinding;

import app.ui.dialogs.ToastHelper;

import urls.UrlBuilder;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Distributor;
import com.evravan.jewelflowpro.feature_distributors.DistributorsListActivity;

import java.util.ArrayList;

import theme.ThemeColors;

import app.util3.ContactActions;

public final class DistributorsAdapter extends RecyclerView.Adapter {
    /**
     * Read by getItemCount, by binding and by all three click handlers, and indexed by adapter
     * position; it is never null-checked, so it must be assigned before the RecyclerView first
     * asks for a count.
     */
    public ArrayList<com.evravan.jewelflowpro.common.models.Distributor> items;
    /**
     * Supplies the activity that the click handlers cast to the distributors list screen; while it
     * is null, every button tap is ignored.
     */
    public ActivityStoriesBinding host;

    @Override
    public int getItemCount() { return this.items.size(); }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The cast always holds because onCreateViewHolder creates only DistributorViewHolder
        // instances.
        DistributorViewHolder h = (DistributorViewHolder) holder;
        ArrayList<com.evravan.jewelflowpro.common.models.Distributor> distributors = this.items;
        // Comparing with "" ignoring case is just an emptiness test; a null field would throw
        // here, so records must carry empty strings rather than nulls.
        if (!distributors.get(pos).companyName.equalsIgnoreCase("")) {
            // Both branches set visibility because holders are recycled: a row that hid this line
            // for one record must show it again for the next. 0 is View.VISIBLE and 8 is
            // View.GONE, so hidden lines take no space.
            h.companyNameView.setVisibility(0);
            StringBuilder sb = new StringBuilder("Company Name: ");
            sb.append(distributors.get(pos).companyName);
            h.companyNameView.setText(sb.toString());
            h.companyNameView.setTextColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"));
        } else {
            h.companyNameView.setVisibility(8);
        }
        if (!distributors.get(pos).address.equalsIgnoreCase("")) {
            h.addressView.setVisibility(0);
            StringBuilder sb2 = new StringBuilder("Address: ");
            sb2.append(distributors.get(pos).address);
            h.addressView.setText(sb2.toString());
            h.addressView.setTextColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"));
        } else {
            h.addressView.setVisibility(8);
        }
        // The mobile line and its call and chat buttons show or hide together. The text joins
        // country code, a hyphen and the number, so code 91 with 9876543210 reads "Mobile No:
        // 91-9876543210".
        if (!distributors.get(pos).mobileNumber.equalsIgnoreCase("")) {
            h.mobileView.setVisibility(0);
            h.callButton.setVisibility(0);
            h.whatsAppButton.setVisibility(0);
            StringBuilder sb3 = new StringBuilder("Mobile No: ");
            sb3.append(distributors.get(pos).countryCode);
            sb3.append("-");
            sb3.append(distributors.get(pos).mobileNumber);
            h.mobileView.setText(sb3.toString());
            h.mobileView.setTextColor(ThemeColors.getColor("mycatalogue_cell_subtitle_fg_color"));
        } else {
            h.callButton.setVisibility(8);
            h.whatsAppButton.setVisibility(8);
            h.mobileView.setVisibility(8);
        }
        // The email button depends only on the email field, independent of the phone buttons.
        if (!distributors.get(pos).email.equalsIgnoreCase("")) {
            h.emailView.setVisibility(0);
            h.emailButton.setVisibility(0);
            StringBuilder sb4 = new StringBuilder("Email Id: ");
            sb4.append(distributors.get(pos).email);
            h.emailView.setText(sb4.toString());
            h.emailView.setTextColor(ThemeColors.getColor("mycatalogue_cell_subtitle_fg_color"));
        } else {
            h.emailButton.setVisibility(8);
            h.emailView.setVisibility(8);
        }
        // The button row is hidden only when both phone and email are empty, so it never appears
        // as an empty strip; otherwise at least one button inside it is visible.
        if (distributors.get(pos).mobileNumber.equalsIgnoreCase("") && distributors.get(pos).email.equalsIgnoreCase("")) {
            h.buttonsLayout.setVisibility(8);
        } else {
            h.buttonsLayout.setVisibility(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new row is inflated from item_distributor_list and wrapped in a holder, whose
        // constructor wires the listeners once rather than on every bind.
        return new DistributorViewHolder(UrlBuilder.inflate(parent, R.layout.item_distributor_list, parent, false));
    }

    /**
     * An inner (non-static) class, so its click handlers can reach the enclosing adapter's items
     * and host at tap time.
     */
    public final class DistributorViewHolder extends RecyclerView.ViewHolder {
        public final TextView companyNameView;
        public final TextView addressView;
        public final TextView mobileView;
        public final TextView emailView;
        public final TextView callButton;
        public final TextView emailButton;
        public final TextView whatsAppButton;
        public final LinearLayout buttonsLayout;
        public final View topHairline;
        public final View middleHairline;
        public final View bottomHairline;

        public DistributorViewHolder(View itemView) {
            super(itemView);
            this.companyNameView = (TextView) itemView.findViewById(R.id.tvCompanyName);
            this.addressView = (TextView) itemView.findViewById(R.id.tvAddress);
            this.mobileView = (TextView) itemView.findViewById(R.id.tvMobile);
            this.emailView = (TextView) itemView.findViewById(R.id.tvEmailId);
            this.callButton = (TextView) itemView.findViewById(R.id.btnCall);
            this.emailButton = (TextView) itemView.findViewById(R.id.btnEmail);
            this.whatsAppButton = (TextView) itemView.findViewById(R.id.btnWhatsApp);
            this.buttonsLayout = (LinearLayout) itemView.findViewById(R.id.llDesc);
            this.topHairline = itemView.findViewById(R.id.topHairline);
            this.middleHairline = itemView.findViewById(R.id.middleHairline);
            this.bottomHairline = itemView.findViewById(R.id.bottomHairline);
            // Button and hairline colors do not depend on the record, so they are set once here
            // instead of in onBindViewHolder.
            this.callButton.setTextColor(ThemeColors.getColor("mycatalogue_cell_button_fg_color"));
            this.emailButton.setTextColor(ThemeColors.getColor("mycatalogue_cell_button_fg_color"));
            this.whatsAppButton.setTextColor(ThemeColors.getColor("mycatalogue_cell_button_fg_color"));
            this.topHairline.setBackgroundColor(ThemeColors.getColor("mycatalogue_cell_hairline_color"));
            this.middleHairline.setBackgroundColor(ThemeColors.getColor("mycatalogue_cell_hairline_color"));
            this.bottomHairline.setBackgroundColor(ThemeColors.getColor("mycatalogue_cell_hairline_color"));
            this.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is checked against NO_POSITION because a tap can arrive while
                    // the row is being removed or before layout. The record is then read from
                    // items at tap time, so it matches the current list rather than the one at
                    // bind.
                    if (DistributorsAdapter.this.host != null && getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                        StringBuilder num = new StringBuilder();
                        ArrayList<com.evravan.jewelflowpro.common.models.Distributor> items = DistributorsAdapter.this.items;
                        num.append(items.get(getAbsoluteAdapterPosition()).countryCode);
                        // The dialled string joins country code and number with no separator,
                        // unlike the hyphenated display text; 91 and 9876543210 give 919876543210.
                        num.append(items.get(getAbsoluteAdapterPosition()).mobileNumber);
                        ContactActions.dial((DistributorsListActivity) DistributorsAdapter.this.host.activity, num.toString());
                    }
                }
            });
            this.emailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DistributorsAdapter.this.host != null && getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                        DistributorsListActivity activityStories = (DistributorsListActivity) DistributorsAdapter.this.host.activity;
                        ArrayList<com.evravan.jewelflowpro.common.models.Distributor> items = DistributorsAdapter.this.items;
                        String[] recipients = {items.get(getAbsoluteAdapterPosition()).email};
                        // Builds a send intent with the single address in EXTRA_EMAIL and offers
                        // it through a chooser titled "Send mail...". If no app can take it,
                        // startActivity throws ActivityNotFoundException and a short toast
                        // (duration 0) reports this instead of crashing.
                        Intent emailIntent = new Intent("android.intent.action.SEND");
                        emailIntent.setData(Uri.parse("mailto:"));
                        emailIntent.setType("text/plain");
                        emailIntent.putExtra("android.intent.extra.EMAIL", recipients);
                        try {
                            activityStories.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(activityStories, "There is no email client installed.", 0).show();
                        }
                    }
                }
            });
            this.whatsAppButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DistributorsAdapter.this.host != null && getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                        ArrayList<com.evravan.jewelflowpro.common.models.Distributor> items = DistributorsAdapter.this.items;
                        Distributor distributor = items.get(getAbsoluteAdapterPosition());
                        DistributorsListActivity activityStories = (DistributorsListActivity) DistributorsAdapter.this.host.activity;
                        try {
                            // Opens a web link whose phone parameter is country code and number
                            // joined directly, e.g. phone=919876543210. Any exception while
                            // starting the activity is caught and shown as a message asking the
                            // user to install the app.
                            activityStories.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://api.whatsapp.com/send?phone=" + (distributor.countryCode + distributor.mobileNumber))));
                        } catch (Exception e) {
                            ToastHelper.show(activityStories, 1, "Your device doesn't have the WhatsApp installed.Please Download WhatsApp to continue");
                        }
                    }
                }
            });
        }
    }
}
