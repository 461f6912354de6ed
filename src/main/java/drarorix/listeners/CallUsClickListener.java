/*
 * Replaces the dismissed verification dialog with a call-us dialog. On click it builds a framework
 * AlertDialog from call_us_layout, themes its title and sets its text. It then wires the dialog's
 * two buttons to DismissDialogClickListener and CallNumberClickListener, both holding the new
 * dialog.
 */
package drarorix.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.drarorix.AddLead;

import theme.ThemeColors;

public final class CallUsClickListener implements View.OnClickListener {

    private final AddLead activity;
    /**
     * The appcompat dialog this click came from; it is closed before the call-us dialog opens.
     */
    private final androidx.appcompat.app.AlertDialog dialog;

    public CallUsClickListener(AddLead activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.call_us_layout, null);
        builder.setView(view);
        AlertDialog call_us_alert = builder.create();

        call_us_alert.show();

        // Views are looked up in the inflated layout, not in the activity, because they live only
        // inside this dialog's view.
        TextView heading = view.findViewById(R.id.toolbar_title);
        heading.setText("Give us a Call");
        // Title colours come from the theme's nav-bar keys, so the header matches the app bar
        // colours.
        heading.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        heading.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));

        TextView desc = view.findViewById(R.id.textView25);
        desc.setText("No code/ No worries! Give us a call and we will verify your number.");
        Button btn_call_us = view.findViewById(R.id.btn_call_us_alert);
        Button dialog_cancel = view.findViewById(R.id.btn_alert_cancel);

        dialog_cancel.setOnClickListener(new DismissDialogClickListener(call_us_alert));
        btn_call_us.setOnClickListener(new CallNumberClickListener(activity, call_us_alert));
    }
}
