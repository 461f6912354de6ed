/*
 * Builds estimate and bill slips from a SlipData object and a list of PrintOption values, and
 * manages the printer connection around them. openConnection connects to the address and begins a
 * transaction. printEstimates queues each requested slip into the Printer's command buffer. When
 * the Printer reports back through onPtrReceive, the status is handled, or shown as an error, on
 * the UI thread, and closeConnection then ends the transaction, disconnects and drops the Printer.
 * The context field is cast to Activity for every UI-thread hop, so it must be an Activity.
 */
package app.printing;

import android.app.Activity;
import android.content.Context;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.google.gson.internal.b_2;
import com.evravan.jewelflowpro.common.models.SlipData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.align.AlignmentHolder;
import options.PrintOption;
import app.printer2.PrinterText;
import app.ui.dialogs.AlertDialogBuilder;
import params.ParamsBuilder;
import app.util3.AppSession;
import app.util3.AppUtils;
import com.evravan.jewelflowpro.R;

/**
 * Acts as the Printer's ReceiveListener through onPtrReceive; closeConnection unregisters it. All
 * state lives in the public fields, so one instance serves one slip and one connection at a time.
 */
public final class EpsonSlipPrinter implements ReceiveListener {

    /**
     * Must be an Activity: onPtrReceive and closeConnection cast it to post work to the UI thread,
     * and it also supplies the dialogs and the string resources for error text.
     */
    public Context context;
    /**
     * Passed unchanged to Printer.connect together with the default parameter.
     */
    public String address;
    /**
     * Null until a caller assigns a Printer. openConnection returns false and closeConnection does
     * nothing while it is null, and closeConnection resets it to null, so each new connection
     * needs a fresh Printer.
     */
    public Printer printer = null;
    /**
     * Notified through notifyStatusChanged when a successful callback carries a non-null status;
     * it must be set before such a callback arrives.
     */
    public AlignmentHolder statusHandler;
    /**
     * Source of every printed value and of the visibleSettings flags; printEstimates also writes
     * into it (shortened material names, group totals).
     */
    public SlipData slip;
    /**
     * Slips are queued in this list's order, one per entry. The same option listed twice gives two
     * copies, and options other than the three handled ones add nothing.
     */
    public ArrayList<PrintOption> printTypes;

    /**
     * The Printer invokes this callback, and all work is moved onto the UI thread through the
     * Activity cast. A non-zero code shows the status as an error dialog. In both cases the
     * connection is closed afterwards, so every callback ends with a disconnect.
     */
    @Override
    public final void onPtrReceive(final Printer printerObj, final int code, final PrinterStatusInfo status, final String printJobId) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public final synchronized void run() {
                // 0 is the success callback code
                if (code == 0) {
                    // On success the status only goes to handleStatus, which ignores a null
                    // status.
                    handleStatus(status);
                } else {
                    // Passes this instance so the error text is built from its context; status
                    // must be non-null here, because showStatusError reads it without a check.
                    showStatusError(EpsonSlipPrinter.this, context, status);
                }
                // closeConnection runs on a new background thread rather than on the UI thread,
                // and it starts only after the status or error above has been handled in this same
                // run.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        closeConnection();
                    }
                }).start();
            }
        });
    }

    /**
     * Connects to address and opens a transaction, returning true only when both succeed. Each
     * failure shows a "Printer not connected" dialog with the exception message and returns false.
     */
    public final boolean openConnection() {

        // No Printer assigned yet, or already released by closeConnection: there is nothing to
        // connect.
        if (printer == null) {
            return false;
        }

        try {
            // PARAM_DEFAULT leaves the connect timeout to the library default; any exception, not
            // only Epos2Exception, is reported and ends with false.
            printer.connect(address, Printer.PARAM_DEFAULT);
        } catch (Exception e) {
            showMessage(context, "Printer not connected", e.getMessage());
            e.printStackTrace();
            return false;
        }

        // beginTransaction comes only after a successful connect. If it fails, the link is torn
        // down so no half-open connection is left behind.
        try {
            printer.beginTransaction();
        } catch (Exception e) {

            showMessage(context, "Printer not connected", e.getMessage());
            e.printStackTrace();

            // If disconnect also fails, a second dialog is shown; in both branches the method
            // returns false.
            try {
                printer.disconnect();
            } catch (Epos2Exception e1) {
                e1.printStackTrace();
                showMessage(context, "Printer not connected", e1.getMessage());
                return false;
            }
            return false;
        }

        return true;
    }

    /**
     * Queues one complete slip per printTypes entry, each ending with a feed and a cut; nothing
     * here sends the buffer. There are three layouts: an original estimate from the base amounts,
     * a changed estimate from the change_* amounts, and a bill summary of section totals from the
     * change_* amounts. Any exception, including a failure to parse an amount or the terms line
     * count, stops the whole loop and shows a "Printing Error" dialog. Commands queued before the
     * failure stay in the buffer.
     */
    public final void printEstimates() {

        // vs holds the per-field visibility flags and custom labels that decide every optional
        // line below.
        ArrayList<PrintOption> printTypes = this.printTypes;
        SlipData sl = slip;
        SlipData.ModelVisibleSettings vs = sl.visibleSettings;

        try {
            // Formatted once before the loop, so every slip in the run shows the same timestamp:
            // day-month-year with a 12-hour clock and an AM/PM marker in the default locale.
            String currentDateandTime = new SimpleDateFormat("dd-MM-yyyy, hh:mm a", Locale.getDefault()).format(new Date());

            for (int k = 0; k < printTypes.size(); k++) {
                // Options are matched by enum name, ignoring case.
                boolean isOriginalEstimate = printTypes.get(k).name().equalsIgnoreCase(PrintOption.Original_Estimate.name());

                // Bold on and bold off command bytes from PrinterText, wrapped around each slip
                // heading.
                byte[] bold_off = PrinterText.BoldCommands.BOLD_OFF;
                byte[] bold_on = PrinterText.BoldCommands.BOLD_ON;

                // Original estimate: heading, item details, one rate line per metal, making, lump
                // sum, materials, totals and terms, all taken from the unchanged amounts.
                if (isOriginalEstimate) {

                    // The heading is centred at double size in bold; size, alignment and bold are
                    // reset right after it so the body prints at normal size.
                    printer.addTextAlign(Printer.ALIGN_CENTER);
                    printer.addTextSize(2, 2);
                    printer.addCommand(bold_on);
                    printer.addTextSmooth(Printer.TRUE);
                    printer.addText("ESTIMATE ONLY" + "\n");
                    printer.addFeedLine(2);
                    printer.addTextSize(1, 1);
                    printer.addTextAlign(Printer.ALIGN_LEFT);
                    printer.addCommand(bold_off);

                    // Each optional line prints only when its visible flag equals "1" ignoring
                    // case; any other value hides it. The label and value go to
                    // PrinterText.printAligned as two columns.
                    if (vs.date.visible.equalsIgnoreCase("1"))//date
                        PrinterText.printAligned(printer, new String[]{vs.date.custom_label + " : ", currentDateandTime},new int[]{4,6},new int[]{2,0,},new int[]{0,0});

                    if (vs.category.visible.equalsIgnoreCase("1"))//category
                        PrinterText.printAligned(printer, new String[]{vs.category.custom_label + " : ", sl.category},new int[]{4,6},new int[]{2,0,},new int[]{0,0});

                    if (vs.stock_no.visible.equalsIgnoreCase("1"))//stock no
                        PrinterText.printAligned(printer, new String[]{vs.stock_no.custom_label + " : ", sl.stock_no},new int[]{4,6},new int[]{2,0,},new int[]{0,0});

                    if (vs.desc.visible.equalsIgnoreCase("1"))//desc
                        PrinterText.printAligned(printer, new String[]{vs.desc.custom_label + " : ", sl.desc},new int[]{4,6},new int[]{2,0},new int[]{0,0});

                    // A dashed separator, centred, divides the heading details from the weights.
                    printer.addTextAlign(Printer.ALIGN_CENTER);
                    printer.addText("-----------------------------------------------" + "\n");
                    printer.addTextAlign(Printer.ALIGN_LEFT);

                    if (vs.gross_wt.visible.equalsIgnoreCase("1")) //gross weight
                        PrinterText.printAligned(printer, new String[]{vs.gross_wt.custom_label + " : ", sl.gross_wt},new int[]{4,6},new int[]{2,0,},new int[]{0,0});

                    if (vs.net_wt.visible.equalsIgnoreCase("1")) //net weight
                        PrinterText.printAligned(printer, new String[]{vs.net_wt.custom_label + " : ", sl.net_wt},new int[]{4,6},new int[]{2,0,},new int[]{0,0});
                    printer.addFeedLine(1);

                    // One line per metal: label, rounded rate times weight, and amount. Example:
                    // rate "5432.6" and weight "10.5" give "5433 * 10.5"; total_amount "57000"
                    // plus va_amount "1500" give 58500.0, which becomes "58500.0" before
                    // b_2.formatIndianIntegerSafe.
                    if (vs.metals.visible.equalsIgnoreCase("1")) { //metals
                        if (sl.metalList.size() > 0) {
                            for (int i = 0; i < sl.metalList.size(); i++) {
                                SlipData.MetalDetails md = sl.metalList.get(i);
                                double d = parseAmount(md.rate);
                                long rate = Math.round(d);
                                String rate_weight = rate + " * " + md.weight;
                                String amount = b_2.formatIndianIntegerSafe("" + (parseAmount(md.total_amount) + parseAmount(md.va_amount)));
                                PrinterText.printAligned(printer, new String[]{md.label + " : ", rate_weight, amount},new int[]{4,4,2},new int[]{2,0,2},new int[]{0,0,0});
                            }
                        }
                    }

                    // Making is skipped when the slip has no making object, even if its flag is
                    // visible. Its rate is rounded the same way as the metal rates.
                    if (vs.making.visible.equalsIgnoreCase("1") && sl.making != null) { //making
                        double d_making = parseAmount(sl.making.rate);
                        long making_rate = Math.round(d_making);
                        String making_rate_weight = making_rate + " * " + sl.making.weight;
                        String making_amount = b_2.formatIndianIntegerSafe(sl.making.amount);

                        PrinterText.printAligned(printer, new String[]{vs.making.custom_label + " : ", making_rate_weight, making_amount},new int[]{4,4,2},new int[]{2,0,2},new int[]{0,0,0});
                    }
                    printer.addFeedLine(1);

                    //lumsum
                    if (vs.lumsum.visible.equalsIgnoreCase("1")) {
                        // The lump sum label comes from the slip's display_string, upper-cased in
                        // the default locale, not from a custom label. The extra feed after this
                        // block is added whenever the flag is visible, even when there is no lump
                        // sum.
                        if (sl.lumsum != null) { //lumsum
                            String lumsum_amount = b_2.formatIndianIntegerSafe(sl.lumsum.amount);
                            PrinterText.printAligned(printer, new String[]{sl.lumsum.display_string.toUpperCase() + " : ", lumsum_amount},new int[]{4,6},new int[]{2,0,},new int[]{0,0});
                        }
                        printer.addFeedLine(1);
                    }

                    //mat details
                    if (vs.mats.visible.equalsIgnoreCase("1")) {
                        // Each material gives a five-column row through printAlignedByWidth, with
                        // widths adding up to 10. A hidden column is passed as an empty string, so
                        // every row keeps all five columns.
                        for (int i = 0; i < sl.materialList.size(); i++) {
                            SlipData.MaterialDetails md = sl.materialList.get(i);
                            String pieces = "";

                            // Pieces show only when the trimmed count is non-empty and not "0":
                            // "2" becomes "2pc", while "0" or blanks print nothing.
                            if (md.piece.trim().length() > 0 && !md.piece.trim().equalsIgnoreCase("0"))
                                pieces = md.piece + "pc";

                            // Weight is shown in grams unless calc_type is "Carat" ignoring case;
                            // in that case the carat value with "ct" replaces it.
                            String wt_cts = md.wt + "gm";
                            if (md.calc_type.equalsIgnoreCase("Carat"))
                                wt_cts = md.cts + "ct";

                            // A name longer than 12 characters is cut to 12 inside the SlipData
                            // object itself, so the shortened name stays for later slips and for
                            // any other reader of slip.
                            if(md.material_name.length() > (int) Math.round(12.0))
                                md.material_name = md.material_name.substring(0,(int) Math.round(12.0));

                            PrinterText.printAlignedByWidth(printer, new String[]{
                                    ((vs.mats_name.visible.equalsIgnoreCase("1")) ? md.short_code : ""),
                                    ((vs.mats_pcs.visible.equalsIgnoreCase("1")) ? pieces : ""), //pieces
                                    ((vs.mats_wt_cts.visible.equalsIgnoreCase("1")) ? wt_cts : ""), //wt/cts
                                    ((vs.mats_rate.visible.equalsIgnoreCase("1")) ? Math.round(parseAmount(md.rate)) + "" : ""),// rate
                                    ((vs.mats_amount.visible.equalsIgnoreCase("1")) ? b_2.formatIndianIntegerSafe(md.amount) : "")// amount
                            }, new double[]{2.5, 1.5, 2.5, 1.5, 2}, new int[]{0, 2, 2, 2, 2},new int[]{0,0,0,0,0});

                            // A non-empty material_type adds an indented line under the material's
                            // row.
                            if (md.material_type != null && md.material_type.length() > 0) {
                                PrinterText.printAlignedByWidth(printer, new String[]{"    " + md.material_type}, new double[]{2.5}, new int[]{0},new int[]{0});
                            }
                        }
                    }

                    // A raw command is queued as-is ahead of the totals block, followed by resets
                    // of alignment and size.
                    printer.addCommand(new byte[]{0x1b, 0x21, 0x00});
                    printer.addTextAlign(Printer.ALIGN_LEFT);

                    printer.addFeedLine(2);
                    printer.addTextSize(1, 1);
                    //subtotal
                    if (vs.subtotal.visible.equalsIgnoreCase("1")) {
                        // The totals pass 1 in the last int array, where body lines pass 0. The
                        // subtotal is formatted by b_2.formatIndianIntegerSafe.
                        PrinterText.printAligned(printer, new String[]{vs.subtotal.custom_label + " : ", b_2.formatIndianIntegerSafe(sl.subtotal)},new int[]{5,5,},new int[]{0,2,},new int[]{1,1});
                    }
                    //tax
                    if (vs.tax.visible.equalsIgnoreCase("1")) {

                        // With tax_percent visible, the label embeds the rate: label "Tax" and
                        // tax_percent "3" give "Tax (3%) : ". Tax is the only total formatted with
                        // formatIndianDecimal.
                        String tax_label = "";
                        if (vs.tax_percent.visible.equalsIgnoreCase("1"))
                            tax_label = vs.tax.custom_label + " (" + sl.tax_percent + "%) : ";
                        else
                            tax_label = vs.tax.custom_label + " : ";

                        PrinterText.printAligned(printer, new String[]{tax_label, b_2.formatIndianDecimal(sl.tax)},new int[]{5,5,},new int[]{0,2,},new int[]{1,1});
                    }
                    //grand total
                    if (vs.grand_total.visible.equalsIgnoreCase("1")) {
                        PrinterText.printAligned(printer, new String[]{vs.grand_total.custom_label + " : ", b_2.formatIndianInteger(sl.grand_total)},new int[]{5,5,},new int[]{0,2,},new int[]{1,1});
                    }

                    printer.addTextSize(1, 1);
                    printer.addTextAlign(Printer.ALIGN_CENTER);
                    printer.addText("-----------------------------------------------" + "\n");
                    printer.addTextAlign(Printer.ALIGN_LEFT);


                    // Terms come from session settings. When the count key is present, it is
                    // parsed as an int and lines are read from keys numbered from 1, so a count of
                    // "3" reads _line_1 to _line_3. A non-numeric count throws and ends the run
                    // through the outer catch; an absent count prints no terms.
                    if (AppSession.getInstance().settings.get("estimate_print_epson_tnc_lines") != null) {
                        int lines = Integer.parseInt(AppSession.getInstance().settings.get("estimate_print_epson_tnc_lines"));
                        for (int i = 0; i < lines; i++) {
                            String line = AppSession.getInstance().settings.get("estimate_print_epson_tnc_line_" + (i + 1));
                            printer.addText(line + "\n");
                        }
                    }

                    // Two feeds and a cut end this slip, so the next option starts on fresh paper.
                    printer.addFeedLine(2);
                    printer.addCut(Printer.CUT_FEED);

                } else if (printTypes.get(k).name().equalsIgnoreCase(PrintOption.Changed_Estimate.name())) {

                    // Changed estimate: same layout as the original, but the metal, making, lump
                    // sum, material and total values come from the change_* fields. Weights are
                    // unchanged, and a discount block may follow the totals.
                    printer.addTextAlign(Printer.ALIGN_CENTER);
                    printer.addTextSize(2, 2);
                    printer.addCommand(bold_on);
                    printer.addTextSmooth(Printer.TRUE);
                    printer.addText("FINAL ESTIMATE ONLY" + "\n");
                    printer.addFeedLine(2);
                    printer.addTextSize(1, 1);
                    printer.addTextAlign(Printer.ALIGN_LEFT);
                    printer.addCommand(bold_off);

                    if (vs.date.visible.equalsIgnoreCase("1")) {
                        PrinterText.printAligned(printer, new String[]{vs.date.custom_label + " : ", currentDateandTime},new int[]{4,6},new int[]{2,0,},new int[]{0,0});
                    }
                    if (vs.category.visible.equalsIgnoreCase("1")) {
                        PrinterText.printAligned(printer, new String[]{vs.category.custom_label + " : ", sl.category},new int[]{4,6},new int[]{2,0,},new int[]{0,0});
                    }
                    if (vs.stock_no.visible.equalsIgnoreCase("1")) {
                        PrinterText.printAligned(printer, new String[]{vs.stock_no.custom_label + " : ", sl.stock_no},new int[]{4,6},new int[]{2,0,},new int[]{0,0});
                    }
                    if (vs.desc.visible.equalsIgnoreCase("1")) {
                        PrinterText.printAligned(printer, new String[]{vs.desc.custom_label + " : ", sl.desc},new int[]{4,6},new int[]{2,0,},new int[]{0,0});
                    }

                    printer.addTextAlign(Printer.ALIGN_CENTER);
                    printer.addText("-----------------------------------------------" + "\n");
                    printer.addTextAlign(Printer.ALIGN_LEFT);

                    if (vs.gross_wt.visible.equalsIgnoreCase("1"))
                        PrinterText.printAligned(printer, new String[]{vs.gross_wt.custom_label + " : ", sl.gross_wt},new int[]{4,6},new int[]{2,0,},new int[]{0,0});

                    if (vs.net_wt.visible.equalsIgnoreCase("1"))
                        PrinterText.printAligned(printer, new String[]{vs.net_wt.custom_label + " : ", sl.net_wt},new int[]{4,6},new int[]{2,0,},new int[]{0,0});

                    printer.addFeedLine(1);
                    if (vs.metals.visible.equalsIgnoreCase("1")) {
                        if (sl.metalList.size() > 0) {
                            for (int i = 0; i < sl.metalList.size(); i++) {
                                SlipData.MetalDetails md = sl.metalList.get(i);
                                // The rate comes from change_rate, and the amount is change_amount
                                // plus change_va_amount, with the same rounding and formatting as
                                // on the original slip.
                                double d = parseAmount(md.change_rate);
                                long rate = Math.round(d);
                                String rate_weight = rate + " * " + md.weight;
                                String amount = b_2.formatIndianIntegerSafe("" + (parseAmount(md.change_amount) + parseAmount(md.change_va_amount)));

                                PrinterText.printAligned(printer, new String[]{md.label + " : ", rate_weight, amount},new int[]{4,4,2},new int[]{2,0,2},new int[]{0,0,0});
                            }
                        }
                    }

                    if (vs.making.visible.equalsIgnoreCase("1") && sl.making != null) {

                        double d_making = parseAmount(sl.making.change_rate);
                        long making_rate = Math.round(d_making);
                        String making_rate_weight = making_rate + " * " + sl.making.weight;
                        // Making amount and rate switch to change_amount and change_rate; the
                        // weight stays the base weight.
                        String making_amount = b_2.formatIndianIntegerSafe(sl.making.change_amount);
                        PrinterText.printAligned(printer, new String[]{vs.making.custom_label + " : ", making_rate_weight, making_amount},new int[]{4,4,2},new int[]{2,0,2},new int[]{0,0,0});
                    }
                    printer.addFeedLine(1);

                    if (vs.lumsum.visible.equalsIgnoreCase("1")) {
                        if (sl.lumsum != null) {
                            // This slip prints the lump sum's change_amount.
                            String lumsum_amount = b_2.formatIndianIntegerSafe(sl.lumsum.change_amount);
                            PrinterText.printAligned(printer, new String[]{sl.lumsum.display_string.toUpperCase() + " : ", lumsum_amount},new int[]{4,6},new int[]{2,0,},new int[]{0,0});
                        }
                        printer.addFeedLine(1);
                    }

                    if (vs.mats.visible.equalsIgnoreCase("1")) {

                        if (sl.materialList.size() > 0) {
                            for (int i = 0; i < sl.materialList.size(); i++) {
                                SlipData.MaterialDetails md = sl.materialList.get(i);

                                String pieces = "";
                                if (md.piece.trim().length() > 0 && !md.piece.trim().equalsIgnoreCase("0"))
                                    pieces = md.piece + "pc";
                                String wt_cts = md.wt + "gm";
                                if (md.calc_type.equalsIgnoreCase("Carat"))
                                    wt_cts = md.cts + "ct";

                                if(md.material_name.length() > (int) Math.round(12.0))
                                    md.material_name = md.material_name.substring(0,(int) Math.round(12.0));


                                PrinterText.printAlignedByWidth(printer, new String[]{
                                        ((vs.mats_name.visible.equalsIgnoreCase("1")) ? md.short_code : ""),
                                        ((vs.mats_pcs.visible.equalsIgnoreCase("1")) ? pieces : ""), //pieces
                                        ((vs.mats_wt_cts.visible.equalsIgnoreCase("1")) ? wt_cts : ""), //wt/cts
                                        ((vs.mats_rate.visible.equalsIgnoreCase("1")) ? Math.round(parseAmount(md.change_rate)) + "" : ""),// rate
                                        ((vs.mats_amount.visible.equalsIgnoreCase("1")) ? b_2.formatIndianIntegerSafe(md.change_amount) : "")// amount
                                }, new double[]{2.5, 1.5, 2.5, 1.5, 2}, new int[]{0, 2, 2, 2, 2},new int[]{0,0,0,0,0});

                                if (md.material_type != null && md.material_type.length() > 0) {
                                    PrinterText.printAlignedByWidth(printer, new String[]{"    " + md.material_type}, new double[]{2.5}, new int[]{0},new int[]{0});
                                }
                            }
                        }
                    }

                    printer.addFeedLine(2);
                    printer.addTextSize(1, 1);

                    if (vs.subtotal.visible.equalsIgnoreCase("1")) {
                        // Subtotal, tax percent, tax and grand total switch to change_subtotal,
                        // change_tax_percent, change_tax and change_grand_total.
                        PrinterText.printAligned(printer, new String[]{vs.subtotal.custom_label + " : ", b_2.formatIndianIntegerSafe(sl.change_subtotal)},new int[]{5,5,},new int[]{0,2,},new int[]{1,1});
                    }
                    if (vs.tax.visible.equalsIgnoreCase("1")) {
                        String tax_label = "";
                        if (vs.tax_percent.visible.equalsIgnoreCase("1"))
                            tax_label = vs.tax.custom_label + " (" + sl.change_tax_percent + "%) : ";
                        else
                            tax_label = vs.tax.custom_label + " : ";
                        PrinterText.printAligned(printer, new String[]{tax_label, b_2.formatIndianDecimal(sl.change_tax)},new int[]{5,5,},new int[]{0,2,},new int[]{1,1});
                    }
                    if (vs.grand_total.visible.equalsIgnoreCase("1")) {
                        PrinterText.printAligned(printer, new String[]{vs.grand_total.custom_label + " : ", b_2.formatIndianInteger(sl.change_grand_total)},new int[]{5,5,},new int[]{0,2,},new int[]{1,1});
                    }
                    // Discount and final amount appear only when the parsed discount is above
                    // zero. A zero discount hides both lines whatever their flags say, and a value
                    // Integer.parseInt cannot read ends the run.
                    if (Integer.parseInt(AppUtils.toDecimalString(sl.discount)) > 0) {
                        if (vs.discount.visible.equalsIgnoreCase("1")) {
                            PrinterText.printAligned(printer, new String[]{vs.discount.custom_label + " : ", b_2.formatIndianInteger(sl.discount)},new int[]{4,6,},new int[]{0,2,},new int[]{1,1});
                        }
                        if (vs.finalAmount.visible.equalsIgnoreCase("1")) {
                            PrinterText.printAligned(printer, new String[]{vs.finalAmount.custom_label + " : ", b_2.formatIndianInteger(sl.finalAmount)},new int[]{4,6,},new int[]{0,2,},new int[]{1,1});
                        }
                    }

                    printer.addTextSize(1, 1);
                    printer.addTextAlign(Printer.ALIGN_CENTER);
                    printer.addText("-----------------------------------------------" + "\n");
                    printer.addTextAlign(Printer.ALIGN_LEFT);


                    if (AppSession.getInstance().settings.get("estimate_print_epson_tnc_lines") != null) {
                        int lines = Integer.parseInt(AppSession.getInstance().settings.get("estimate_print_epson_tnc_lines"));
                        for (int i = 0; i < lines; i++) {
                            String line = AppSession.getInstance().settings.get("estimate_print_epson_tnc_line_" + (i + 1));
                            printer.addText(line + "\n");
                        }
                    }

                    printer.addFeedLine(2);
                    printer.addCut(Printer.CUT_FEED);

                } else if (printTypes.get(k).name().equalsIgnoreCase(PrintOption.Bill_Details.name())) {

                    // Bill details: a summary with one total per section instead of per-item rows,
                    // all from the change_* amounts.
                    printer.addTextAlign(Printer.ALIGN_CENTER);
                    printer.addTextSize(2, 2);
                    printer.addCommand(bold_on);
                    printer.addTextSmooth(Printer.TRUE);

                    printer.addText("BILL DETAILS" + "\n");
                    printer.addFeedLine(2);
                    printer.addTextSize(1, 1);

                    printer.addTextAlign(Printer.ALIGN_LEFT);
                    printer.addCommand(bold_off);

                    if (vs.date.visible.equalsIgnoreCase("1")) {
                        PrinterText.printAligned(printer, new String[]{vs.date.custom_label + " : ", currentDateandTime},new int[]{4,6},new int[]{2,0,},new int[]{0,0});
                    }
                    if (vs.category.visible.equalsIgnoreCase("1")) {
                        PrinterText.printAligned(printer, new String[]{vs.category.custom_label + " : ", sl.category},new int[]{4,6},new int[]{2,0,},new int[]{0,0});
                    }
                    if (vs.stock_no.visible.equalsIgnoreCase("1")) {
                        PrinterText.printAligned(printer, new String[]{vs.stock_no.custom_label + " : ", sl.stock_no},new int[]{4,6},new int[]{2,0,},new int[]{0,0});
                    }
                    if (vs.desc.visible.equalsIgnoreCase("1")) {
                        PrinterText.printAligned(printer, new String[]{vs.desc.custom_label + " : ", sl.desc},new int[]{4,6},new int[]{2,0,},new int[]{0,0});
                    }

                    printer.addTextAlign(Printer.ALIGN_CENTER);
                    printer.addText("-----------------------------------------------" + "\n");
                    printer.addTextAlign(Printer.ALIGN_LEFT);

                    printer.addTextSize(1, 1);
                    // The metal line sums change_amount over all metals, without VA amounts. With
                    // no metals it still prints, as a zero total; "1000" and "2500.5" give 3500.5.
                    if (vs.metals.visible.equalsIgnoreCase("1")) {
                        double d_amount = 0;
                        if (sl.metalList.size() > 0) {

                            for (SlipData.MetalDetails md : sl.metalList) {
                                //total
                                double d = parseAmount(md.change_amount);
                                d_amount += d;
                            }
                        }
                        String metal_amount = b_2.formatIndianIntegerSafe((d_amount) + "");
                        PrinterText.printAligned(printer, new String[]{vs.metals.custom_label  + " : ", metal_amount},new int[]{4,6},new int[]{2,2},new int[]{0,0});
                    }

                    // Every material group prints, with no visibility flag. Its total is written
                    // back into group.groupTotal as text, such as "1550.5", before formatting.
                    if (sl.materialGroupList.size() > 0) {
                        for (SlipData.MaterialGroup group : sl.materialGroupList) {
                            group.groupTotal = sumChangeAmount(group.mdl) + "";
                            //print
                            PrinterText.printAligned(printer, new String[]{group.name + " : ", b_2.formatIndianIntegerSafe(group.groupTotal)},new int[]{4,6},new int[]{2,2},new int[]{0,0});
                        }
                    }

                    if (vs.making.visible.equalsIgnoreCase("1") && sl.making != null) {
                        String making_amount = b_2.formatIndianIntegerSafe(sl.making.change_amount);
                        PrinterText.printAligned(printer, new String[]{vs.making.custom_label + " : ", making_amount},new int[]{4,6},new int[]{2,2},new int[]{0,0});
                    }

                    // VA prints only when visible and the list is non-null and non-empty; the line
                    // shows the sum of each entry's change_amount.
                    if (vs.va.visible.equalsIgnoreCase("1")) {
                        if (sl.vaList != null && sl.vaList.size() > 0) {
                            double d_total = 0;
                            for (SlipData.VA v : sl.vaList) {
                                d_total += parseAmount(v.change_amount);
                            }
                            String va_amount = b_2.formatIndianIntegerSafe(d_total + "");
                            PrinterText.printAligned(printer, new String[]{vs.va.custom_label + " : ", va_amount},new int[]{4,6},new int[]{2,2},new int[]{0,0});
                        }
                    }


                    if (vs.lumsum.visible.equalsIgnoreCase("1")) {
                        if (sl.lumsum != null) { //lumsum
                            String lumsum_amount = b_2.formatIndianIntegerSafe(sl.lumsum.change_amount);
                            PrinterText.printAligned(printer, new String[]{sl.lumsum.display_string.toUpperCase() + " : ", lumsum_amount},new int[]{4,6},new int[]{2,2},new int[]{0,0});
                        }
                    }

                    // From here the totals pass 1 in the last int array; the body lines above pass
                    // 0.
                    if (vs.subtotal.visible.equalsIgnoreCase("1")) {
                        PrinterText.printAligned(printer, new String[]{vs.subtotal.custom_label + " : ", b_2.formatIndianIntegerSafe(sl.change_subtotal)},new int[]{4,6},new int[]{2,2},new int[]{1,1});
                    }
                    if (vs.tax.visible.equalsIgnoreCase("1")) {
                        String tax_label = "";
                        if (vs.tax_percent.visible.equalsIgnoreCase("1"))
                            tax_label = vs.tax.custom_label + " (" + sl.change_tax_percent + "%) : ";
                        else
                            tax_label = vs.tax.custom_label + " : ";
                        PrinterText.printAligned(printer, new String[]{tax_label, b_2.formatIndianDecimal(sl.change_tax)},new int[]{4,6},new int[]{2,2},new int[]{1,1});
                    }
                    if (vs.grand_total.visible.equalsIgnoreCase("1")) {
                        PrinterText.printAligned(printer, new String[]{vs.grand_total.custom_label + " : ", b_2.formatIndianInteger(sl.change_grand_total)},new int[]{4,6},new int[]{2,2},new int[]{1,1});
                    }

                    if (Integer.parseInt(AppUtils.toDecimalString(sl.discount)) > 0) {
                        if (vs.discount.visible.equalsIgnoreCase("1")) {
                            PrinterText.printAligned(printer, new String[]{vs.discount.custom_label + " : ", b_2.formatIndianInteger(sl.discount)},new int[]{4,6},new int[]{2,2},new int[]{1,1});
                        }
                        if (vs.finalAmount.visible.equalsIgnoreCase("1")) {
                            PrinterText.printAligned(printer, new String[]{vs.finalAmount.custom_label + " : ", b_2.formatIndianInteger(sl.finalAmount)},new int[]{4,6},new int[]{2,2},new int[]{1,1});
                        }
                    }

                    printer.addTextSize(1, 1);
                    printer.addTextAlign(Printer.ALIGN_CENTER);
                    printer.addText("-----------------------------------------------" + "\n");
                    printer.addTextAlign(Printer.ALIGN_LEFT);

                    if (AppSession.getInstance().settings.get("estimate_print_epson_tnc_lines") != null) {
                        int lines = Integer.parseInt(AppSession.getInstance().settings.get("estimate_print_epson_tnc_lines"));
                        for (int i = 0; i < lines; i++) {
                            String line = AppSession.getInstance().settings.get("estimate_print_epson_tnc_line_" + (i + 1));
                            printer.addText(line + "\n");
                        }
                    }
                    // A second separator follows the terms on this slip only.
                    printer.addTextAlign(Printer.ALIGN_CENTER);
                    printer.addText("-----------------------------------------------" + "\n");
                    printer.addTextAlign(Printer.ALIGN_LEFT);

                    printer.addFeedLine(2);
                    printer.addCut(Printer.CUT_FEED);
                }
            }
        }catch (Exception e){
            // Reaching this handler ends the loop, so every remaining option in printTypes is
            // skipped.
            e.printStackTrace();
            String message = e.getLocalizedMessage();
            showMessage(context, "Printing Error", message);
        }
    }

    /**
     * Ends the transaction, disconnects and releases the Printer. The two steps are tried
     * independently, so a failed endTransaction still lets disconnect run. Each failure posts a
     * runnable built from the exception to the UI thread, since this method can run on a
     * background thread.
     */
    public final void closeConnection() {
        if (printer == null) {
            return;
        }
        // Captured as a final local for the catch blocks; it must be an Activity.
        final Context context = this.context;

        try {
            printer.endTransaction();
        }
        catch (final Exception e) {
            ((Activity) context).runOnUiThread(new StackTraceRunnable(e));
        }

        try {
            printer.disconnect();
        }
        catch (final Exception e) {
            ((Activity) context).runOnUiThread(new StackTraceRunnableTwo(e));
        }

        // After the buffer is cleared and the listener removed, printer is set to null. Later
        // openConnection calls then return false until a new Printer is assigned, and a second
        // closeConnection does nothing.
        if (printer != null) {
            printer.clearCommandBuffer();
            printer.setReceiveEventListener(null);
            printer = null;
        }
    }


    /**
     * Only a non-null status has an effect: paper and battery are read, then statusHandler is
     * notified. A null status returns without any notification.
     */
    public final void handleStatus(final PrinterStatusInfo status) {
        if (status != null) {
            status.getPaper();
            status.getBatteryLevel();
            statusHandler.notifyStatusChanged();
            return;
        } else {
            return;
        }
    }

    /**
     * Shows a one-button alert built with AlertDialogBuilder; connection and printing failures use
     * it, with the exception message as the text.
     */
    public static void showMessage(Context c, String title, String message) {

        AlertDialogBuilder builder = AlertDialogBuilder.create(c);
        builder.iconType = 2;
        builder.setTitle(title, true);
        builder.setMessage(message, true);
        builder.setPositiveButton("dismiss", true);
        builder.show();
    }

    /**
     * Builds one message from every matching status condition, in the order checked. Each match
     * appends a string resource through ParamsBuilder.appendResource, which receives the text so
     * far in a StringBuilder and returns the extended text. Several conditions can hold at once,
     * so the dialog may list several errors; if none holds, the message is empty. Resources come
     * from slipPrinter.context, while the dialog uses activity.
     */
    public static void showStatusError(EpsonSlipPrinter slipPrinter, Context activity, PrinterStatusInfo status) {

        String message = "";

        if (status.getOnline() == 0) {
            message = ParamsBuilder.appendResource(slipPrinter.context, R.string.printer_err_offline, new StringBuilder(message));
        }
        if (status.getConnection() == 0) {
            message = ParamsBuilder.appendResource(slipPrinter.context, R.string.printer_err_no_response, new StringBuilder(message));
        }
        if (status.getCoverOpen() == 1) {
            message = ParamsBuilder.appendResource(slipPrinter.context, R.string.printer_err_cover_open, new StringBuilder(message));
        }
        if (status.getPaper() == 2) {
            message = ParamsBuilder.appendResource(slipPrinter.context, R.string.printer_err_receipt_end, new StringBuilder(message));
        }
        if (status.getPaperFeed() == 1 || status.getPanelSwitch() == 1) {
            message = ParamsBuilder.appendResource(slipPrinter.context, R.string.printer_err_paper_feed, new StringBuilder(message));
        }
        // Error status 1 or 2 appends two entries: the inner call adds the mechanical error first,
        // then the outer call adds the autocutter error.
        if (status.getErrorStatus() == 1 || status.getErrorStatus() == 2) {
            message = ParamsBuilder.appendResource(slipPrinter.context, R.string.printer_err_autocutter, new StringBuilder(ParamsBuilder.appendResource(slipPrinter.context, R.string.printer_err_mechanical, new StringBuilder(message))));
        }
        if (status.getErrorStatus() == 3) {
            message = ParamsBuilder.appendResource(slipPrinter.context, R.string.printer_err_unrecoverable, new StringBuilder(message));
        }
        // For error status 4, auto-recover codes 0 to 2 append the auto-recover text followed by
        // the specific overheat cause. Code 3 appends only the wrong-paper text, and other codes
        // add nothing.
        if (status.getErrorStatus() == 4) {
            if (status.getAutoRecoverError() == 0) {
                message = ParamsBuilder.appendResource(slipPrinter.context, R.string.printer_err_head_overheat, new StringBuilder(ParamsBuilder.appendResource(slipPrinter.context, R.string.printer_err_auto_recover, new StringBuilder(message))));
            }
            if (status.getAutoRecoverError() == 1) {
                message = ParamsBuilder.appendResource(slipPrinter.context, R.string.printer_err_motor_overheat, new StringBuilder(ParamsBuilder.appendResource(slipPrinter.context, R.string.printer_err_auto_recover, new StringBuilder(message))));
            }
            if (status.getAutoRecoverError() == 2) {
                message = ParamsBuilder.appendResource(slipPrinter.context, R.string.printer_err_battery_overheat, new StringBuilder(ParamsBuilder.appendResource(slipPrinter.context, R.string.printer_err_auto_recover, new StringBuilder(message))));
            }
            if (status.getAutoRecoverError() == 3) {
                message = ParamsBuilder.appendResource(slipPrinter.context, R.string.printer_err_wrong_paper, new StringBuilder(message));
            }
        }
        // The battery check does not depend on the error status, so an empty battery is added to
        // whatever was found above.
        if (status.getBatteryLevel() == 0) {
            message = ParamsBuilder.appendResource(slipPrinter.context, R.string.printer_err_battery_empty, new StringBuilder(message));
        }
        AlertDialogBuilder builder = AlertDialogBuilder.create(activity);
        builder.iconType = 2;
        builder.setTitle("PRINTER ERROR", true);
        builder.setMessage(message, true);
        builder.setPositiveButton("dismiss", true);
        builder.show();
    }

    /**
     * Sums change_amount over the given materials: an empty list gives 0.0, and "1200" with
     * "350.5" gives 1550.5. A value that fails to parse throws, and printEstimates catches it.
     */
    public static double sumChangeAmount(ArrayList<SlipData.MaterialDetails> mdl) {
        double sum_amount = 0;
        for (SlipData.MaterialDetails m : mdl) {
            //add
            double d = parseAmount(m.change_amount);
            sum_amount += d;
        }
        return sum_amount;
    }


    /**
     * Passes the text through AppUtils.toDecimalString, then Double.parseDouble. Text that does
     * not parse raises NumberFormatException for the caller to handle.
     */
    public static Double parseAmount(String amount){
        String dec = AppUtils.toDecimalString(amount);
        return Double.parseDouble(dec);
    }

}
