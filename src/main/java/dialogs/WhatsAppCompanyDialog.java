/*
 * Shows a themed company picker inside an AlertDialog, using a RecyclerView with
 * LocationListAdapter over the given company maps. Tapping item i builds a WhatsApp send link from
 * that company's contact value and shareText, and starts a VIEW intent with it. If no activity
 * takes the intent, a toast is shown. The picker is then cancelled.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.LocationListAdapter;
import app.callbacks.IntCallback;
import com.evravan.jewelflowpro.R;
import app.util3.AppSession;
import theme.ThemeColors;
import app.ui.dialogs.ToastHelper;

import java.util.List;
import java.util.Map;

public final class WhatsAppCompanyDialog extends Dialog {
    public final AlertDialog alertDialog;
    public final View separatorView;

    public WhatsAppCompanyDialog(Context context, List<Map<String, String>> companies, String shareText) {
        super(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = getLayoutInflater().inflate(R.layout.social_media_aclivity, null);
        builder.setView(view);
        setTitle("Select Company");
        ((EditText) view.findViewById(R.id.mobile)).setVisibility(View.GONE);
        TextView titleView = (TextView) view.findViewById(R.id.whatsapp_section_title);
        titleView.setTextColor(ThemeColors.getColor("call_whatsapp_title_fg_color"));
        titleView.setBackgroundColor(ThemeColors.getColor("call_whatsapp_bg_color"));
        titleView.setText(AppSession.getInstance().settings.get("whatsappus_section_title_text"));
        this.separatorView = view.findViewById(R.id.separator_view);
        this.separatorView.setBackgroundColor(ThemeColors.getColor("menu_separator_color"));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.country_list_view);
        recyclerView.setBackgroundColor(ThemeColors.getColor("call_whatsapp_cell_bg_color"));
        // The list is given a fixed size and a vertical LinearLayoutManager before the adapter is
        // attached.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new LocationListAdapter(context, companies, new IntCallback() {
            @Override
            public final void onValue(int i) {
                Context context1 = context;
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // i is the adapter position, so companies must have an entry at that index
                    // with a contact key. shareText is appended unchanged after text=.
                    intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + companies.get(i).get("contact") + "&text=" + shareText));
                    context1.startActivity(intent);
                } catch (Exception e) {
                    ToastHelper.show(context1, 1,
                            "Your device dosen't have the WhatsApp installed.Please Download WhatsApp to continue");
                }
                // Runs after the launch attempt, whether the launch worked or the toast was shown,
                // so the picker closes after each tap.
                alertDialog.cancel();
            }
        }));
        // The click callback reads alertDialog only when an item is tapped, which happens after
        // this assignment and the show call below.
        this.alertDialog = builder.create();
        this.alertDialog.show();
    }
}
