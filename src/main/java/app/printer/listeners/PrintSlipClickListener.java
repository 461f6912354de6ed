/*
 * Opens a multi-select dialog where the user picks which copies of the current fragment's slip to
 * print. Three options are offered: Original_Estimate, Bill_Details and Changed_Estimate, each
 * labelled by its enum name with underscores turned to spaces. Each option is preselected when its
 * app setting equals "1". A PrintSlipCallback receives the confirmation and carries the activity,
 * the preselected ids, the items and the slip. When there is no fragment or slip, a long toast
 * reports that there is no data.
 */
package app.printer.listeners;

import app.slip.PrintSlipFragment2;
import app.util3.AppSession;

import android.view.View;
import android.widget.Toast;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_printer.PrintSlipActivity;

import java.util.ArrayList;

import multiselect.MultiSelectDialog;
import multiselect.MultiSelectItem;
import options.PrintOption;
import theme.ThemeColors;

public final class PrintSlipClickListener implements View.OnClickListener {
    public final PrintSlipActivity activity;

    public PrintSlipClickListener(PrintSlipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrintSlipFragment2 printSlipFragment = PrintSlipActivity.getCurrentFragment(activity);
        if (printSlipFragment != null && printSlipFragment.currentSlip != null) {

            // Ids ticked when the dialog opens, filled from settings in the fixed order below.
            final ArrayList slipIds = new ArrayList();

            ArrayList<MultiSelectItem> items = new ArrayList<>();

            // Only "1", ignoring case, preselects. For example, settings 1, 0, 1 preselect
            // Original_Estimate and Changed_Estimate.
            if(AppSession.getInstance().settings.get("estimate_print_epson_default_select_original_estimate").equalsIgnoreCase("1")){
                slipIds.add(PrintOption.Original_Estimate.getValue());
            }
            if(AppSession.getInstance().settings.get("estimate_print_epson_default_select_bill_details").equalsIgnoreCase("1")){
                slipIds.add(PrintOption.Bill_Details.getValue());
            }
            if(AppSession.getInstance().settings.get("estimate_print_epson_default_select_changed_estimate").equalsIgnoreCase("1")){
                slipIds.add(PrintOption.Changed_Estimate.getValue());
            }

             PrintOption filterOpt1 = PrintOption.Original_Estimate;
            // The label comes from the enum name, so Bill_Details shows as "Bill Details".
            items.add(new MultiSelectItem(filterOpt1.getValue(), filterOpt1.name().replace("_", " ")));
             PrintOption filterOpt2 = PrintOption.Bill_Details;
            items.add(new MultiSelectItem(filterOpt2.getValue(), filterOpt2.name().replace("_", " ")));
             PrintOption filterOpt3 = PrintOption.Changed_Estimate;
            items.add(new MultiSelectItem(filterOpt3.getValue(), filterOpt3.name().replace("_", " ")));

            final MultiSelectDialog dialog = new MultiSelectDialog();
            dialog.title = "Select" ;
            dialog.titleTextSize = 25;
            dialog.negativeText = activity.getString(R.string.cancel) ;
            dialog.negativeColor = ThemeColors.getColor("btn_primary_color");
            dialog.positiveText = activity.getString(R.string.action_settings) ;
            dialog.positiveColor = activity.getResources().getColor(R.color.error_fg) ;
            dialog.preselectedIds = slipIds;
            // selectedIds is a new list copied from the preselected ids, so ticking in the dialog
            // changes the copy and not slipIds.
            dialog.selectedIds = new ArrayList(dialog.preselectedIds) ;
            dialog.items = items;
            // filteredItems starts as a separate copy of all items.
            dialog.filteredItems = new ArrayList(dialog.items) ;
            // A zero maxSelection is treated as no limit and replaced by the item count, which is
            // 3 here.
            if (dialog.maxSelection == 0) {
                dialog.maxSelection = items.size();
            }
            // slipIds is wrapped in a one-slot array, so the callback can store the confirmed
            // selection in its place.
            dialog.listener = new PrintSlipCallback(activity,new ArrayList[]{slipIds},items,printSlipFragment.currentSlip);
            // Not cancelable, so back press or an outside tap does not dismiss it; only the
            // dialog's own actions close it.
            dialog.setCancelable(false);
            dialog.show(activity.getSupportFragmentManager(), "multiSelectDialog");

        }else{
            Toast.makeText(activity, "No data found to print", Toast.LENGTH_LONG).show();
        }
    }
}
