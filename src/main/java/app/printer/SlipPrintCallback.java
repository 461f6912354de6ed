/*
 * Lays out and prints an estimate slip once the Sunmi printer service binds. onConnected issues
 * one long run of service commands: a bold heading, labelled detail rows, metal and material
 * lines, bold totals and configured terms lines, then a feed, a cut and an unbind. Each row prints
 * only when its entry in the visible settings equals "1", so the same SlipData can yield different
 * slips. Every command first bumps the counter kept on SlipPrinter and passes it to a fresh
 * PrintResultCallback, so an error dialog can name the failing command by its position in the run.
 * The hosting screen's loader dialog is dismissed after the final command, or when a
 * RemoteException stops the run.
 */
package app.printer;

import app.printer2.PrinterStyles;
import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.LoaderDialog;
import app.util3.AppSession;

import android.content.Context;
import android.os.RemoteException;

import com.google.gson.internal.b_2;
import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.SunmiPrinterService;
import com.evravan.jewelflowpro.common.models.SlipData;
import com.evravan.jewelflowpro.feature_fsv.PrintSessionHost;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Created by SlipPrinter.connect for one slip; the service later calls onConnected with only the
 * service itself, so the slip's inputs are kept in these fields.
 */
public final class SlipPrintCallback extends InnerPrinterCallback {

    /**
     * Owner of the shared command counter and of the bound connection that disconnect releases.
     */
    public final SlipPrinter printer;
    /**
     * Per-row visibility flags and custom labels; SlipPrinter passes data.visibleSettings here.
     */
    public final SlipData.ModelVisibleSettings settings;
    public final SlipData data;
    /**
     * Only its owner's activity is used, to dismiss the loader dialog.
     */
    public final PrintSessionHost callback;
    public final Context context;

    public SlipPrintCallback(SlipPrinter printer, SlipData.ModelVisibleSettings settings, SlipData data, PrintSessionHost callback, Context context) {
        this.printer = printer;
        this.settings = settings;
        this.data = data;
        this.callback = callback;
        this.context = context;
    }

    /**
     * Runs once binding succeeds. The commands below are issued in the order their output appears
     * on paper, and a font size, alignment or bold setting stays in force until a later command
     * changes it.
     */
    @Override
    public void onConnected(SunmiPrinterService service) {

        try {

            // The counter is incremented before each callback is created, so every command gets
            // its own number. Numbering starts at 1 because connect resets the counter to 0; for
            // example, this font command is 1 and the heading text is 4.
            printer.setCounter(printer.getCounter() + 1);
            service.setFontSize(36, printer.newResultCallback(printer.getCounter()));
            printer.setCounter(printer.getCounter() + 1);
            service.sendRAWData(PrinterStyles.BOLD_ON, printer.newResultCallback(printer.getCounter()));
            printer.setCounter(printer.getCounter() + 1);
            // Alignment 1 centres the heading; the 0 further down returns the detail rows to left
            // alignment.
            service.setAlignment(1, printer.newResultCallback(printer.getCounter()));
            printer.setCounter(printer.getCounter() + 1);
            service.printText("FINAL ESTIMATE ONLY", printer.newResultCallback(printer.getCounter()));
            printer.setCounter(printer.getCounter() + 1);
            // Two blank lines separate the heading from the details, which print at size 24.
            service.lineWrap(2, printer.newResultCallback(printer.getCounter()));
            printer.setCounter(printer.getCounter() + 1);
            service.setFontSize(24, printer.newResultCallback(printer.getCounter()));
            printer.setCounter(printer.getCounter() + 1);
            service.setAlignment(0, printer.newResultCallback(printer.getCounter()));
            printer.setCounter(printer.getCounter() + 1);
            // Bold goes off here, so only the heading is bold until the totals section turns it on
            // again.
            service.sendRAWData(PrinterStyles.BOLD_OFF, printer.newResultCallback(printer.getCounter()));

            // Current time in the device's default locale, written as day-month-year and then
            // hour:minute on a 12-hour clock with an AM/PM marker.
            String myDate = new SimpleDateFormat("dd-MM-yyyy, hh:mm a", Locale.getDefault()).format(new Date());
            // Visibility is a string flag compared to "1" ignoring case. Any other value skips the
            // row and also its command number, so every later number shifts down by one.
            if (settings.date.visible.equalsIgnoreCase("1")) {
                String[] columnTexts1 = new String[]{settings.date.custom_label + " : ", myDate};
                // Column widths are relative weights: 3 and 7 give the label about 30% of the line
                // and the value about 70%.
                int[] columnWidths1 = new int[]{3, 7};
                // The label is right-aligned (2) and the value left-aligned (0), so the colons
                // line up down the column.
                int[] columnAlignments1 = new int[]{2, 0};
                printer.setCounter(printer.getCounter() + 1);
                service.printColumnsString(columnTexts1, columnWidths1, columnAlignments1, printer.newResultCallback(printer.getCounter()));
            }

            if (settings.category.visible.equalsIgnoreCase("1")) {
                String[] columnTexts2 = new String[]{settings.category.custom_label + " : ", data.category};
                int[] columnWidths2 = new int[]{3, 7};
                int[] columnAlignments2 = new int[]{2, 0};
                printer.setCounter(printer.getCounter() + 1);
                service.printColumnsString(columnTexts2, columnWidths2, columnAlignments2, printer.newResultCallback(printer.getCounter()));
            }

            if (settings.stock_no.visible.equalsIgnoreCase("1")) {
                String[] columnTexts3 = new String[]{settings.stock_no.custom_label + " : ", data.stock_no};
                int[] columnWidths3 = new int[]{3, 7};
                int[] columnAlignments3 = new int[]{2, 0};
                printer.setCounter(printer.getCounter() + 1);
                service.printColumnsString(columnTexts3, columnWidths3, columnAlignments3, printer.newResultCallback(printer.getCounter()));
            }

            if (settings.desc.visible.equalsIgnoreCase("1")) {
                String[] columnTexts4 = new String[]{settings.desc.custom_label + " : ", data.desc};
                int[] columnWidths4 = new int[]{3, 7};
                int[] columnAlignments4 = new int[]{2, 0};
                printer.setCounter(printer.getCounter() + 1);
                service.printColumnsString(columnTexts4, columnWidths4, columnAlignments4, printer.newResultCallback(printer.getCounter()));
            }

            // gross wt ...
            printer.setCounter(printer.getCounter() + 1);
            // A centred dashed rule separates the identification rows from the weight rows;
            // alignment returns to left right after it.
            service.setAlignment(1, printer.newResultCallback(printer.getCounter()));
            printer.setCounter(printer.getCounter() + 1);
            service.printText("-----------------------------------------------\n", printer.newResultCallback(printer.getCounter()));
            printer.setCounter(printer.getCounter() + 1);
            service.setAlignment(0, printer.newResultCallback(printer.getCounter()));

            // Gross and net weight strings are printed as supplied in SlipData, without parsing.
            if (settings.gross_wt.visible.equalsIgnoreCase("1")) {
                String[] columnTexts6 = new String[]{settings.gross_wt.custom_label + " : ", data.gross_wt};
                int[] columnWidths6 = new int[]{3, 7};
                int[] columnAlignments6 = new int[]{2, 0};
                printer.setCounter(printer.getCounter() + 1);
                service.printColumnsString(columnTexts6, columnWidths6, columnAlignments6, printer.newResultCallback(printer.getCounter()));
            }

            // NET WT
            if (settings.net_wt.visible.equalsIgnoreCase("1")) {
                String[] columnTexts7 = new String[]{settings.net_wt.custom_label + " : ", data.net_wt};
                int[] columnWidths7 = new int[]{3, 7};
                int[] columnAlignments7 = new int[]{2, 0};
                printer.setCounter(printer.getCounter() + 1);
                service.printColumnsString(columnTexts7, columnWidths7, columnAlignments7, printer.newResultCallback(printer.getCounter()));
            }


            printer.setCounter(printer.getCounter() + 1);
            service.lineWrap(1, printer.newResultCallback(printer.getCounter()));

            // With no metals, two blank lines are fed instead. With metals present but the metals
            // row hidden, nothing is printed or fed for this section.
            if (data.metalList.size() > 0) {

                if (settings.metals.visible.equalsIgnoreCase("1")) {

                    for (int i = 0; i < data.metalList.size(); i++) {
                        // The value reads rate * weight = amount, where amount is change_amount
                        // plus change_va_amount parsed and added as doubles. For example, rate
                        // 5000, weight 2 and amounts "10000" and "500" print "5000 * 2 = 10500.0".
                        String[] columnTexts9 = new String[]{data.metalList.get(i).label, data.metalList.get(i).rate + " * " + data.metalList.get(i).weight + " = " + (printer.parseAmount(data.metalList.get(i).change_amount) + printer.parseAmount(data.metalList.get(i).change_va_amount))};
                        int[] columnWidths9 = new int[]{3, 7};
                        int[] columnAlignments9 = new int[]{2, 0};
                        printer.setCounter(printer.getCounter() + 1);
                        service.printColumnsString(columnTexts9, columnWidths9, columnAlignments9, printer.newResultCallback(printer.getCounter()));
                    }

                    // After the loop, a single metal gets one extra blank line; two or more metals
                    // get none.
                    if (data.metalList.size() == 0) {
                        printer.setCounter(printer.getCounter() + 1);
                        service.lineWrap(2, printer.newResultCallback(printer.getCounter()));
                    } else if (data.metalList.size() == 1) {
                        printer.setCounter(printer.getCounter() + 1);
                        service.lineWrap(1, printer.newResultCallback(printer.getCounter()));
                    }
                }

            } else {
                printer.setCounter(printer.getCounter() + 1);
                service.lineWrap(2, printer.newResultCallback(printer.getCounter()));
            }


            // When this row is shown but data.making is null, a blank line takes its place so the
            // spacing stays the same; otherwise the value is making.display_string.
            if (settings.making.visible.equalsIgnoreCase("1")) {
                if (data.making == null) {
                    printer.setCounter(printer.getCounter() + 1);
                    service.lineWrap(1, printer.newResultCallback(printer.getCounter()));
                } else {
                    String[] columnTexts12 = new String[]{settings.making.custom_label + " : ", data.making.display_string};
                    int[] columnWidths12 = new int[]{3, 7};
                    int[] columnAlignments12 = new int[]{2, 0};
                    printer.setCounter(printer.getCounter() + 1);
                    service.printColumnsString(columnTexts12, columnWidths12, columnAlignments12, printer.newResultCallback(printer.getCounter()));
                }
            }

            printer.setCounter(printer.getCounter() + 1);
            service.lineWrap(1, printer.newResultCallback(printer.getCounter()));

            // Needs both the flag and a non-null lumsum. The label is display_string in upper case
            // rather than the custom label, and the amount is change_amount passed through
            // b_2.formatIndianIntegerSafe.
            if (settings.lumsum.visible.equalsIgnoreCase("1") && data.lumsum != null) {

                String[] columnTexts13 = new String[]{(data.lumsum.display_string.toUpperCase() + " : "), b_2.formatIndianIntegerSafe(data.lumsum.change_amount)};
                int[] columnWidths13 = new int[]{3, 7};
                int[] columnAlignments13 = new int[]{2, 0};
                printer.setCounter(printer.getCounter() + 1);
                service.printColumnsString(columnTexts13, columnWidths13, columnAlignments13, printer.newResultCallback(printer.getCounter()));
            }


            // Materials print centred at the smaller size 22, each as a short-code line, a
            // subtotal line and an optional type line.
            printer.setCounter(printer.getCounter() + 1);
            service.setFontSize(22, printer.newResultCallback(printer.getCounter()));
            printer.setCounter(printer.getCounter() + 1);
            service.setAlignment(1, printer.newResultCallback(printer.getCounter()));

            // An empty material list feeds 12 blank lines, matching MAT_ROWS; a non-empty list
            // with the mats row hidden feeds nothing.
            if (data.materialList.size() > 0) {

                if (settings.mats.visible.equalsIgnoreCase("1")) {

                    for (int i = 0; i < data.materialList.size(); i++) {
                        printer.setCounter(printer.getCounter() + 1);
                        service.printText((data.materialList.get(i).short_code + "\n"), printer.newResultCallback(printer.getCounter()));

                        // Piece text appears only when the trimmed value is non-empty and not "0":
                        // "2" gives "2pcs ", while "0" or "  " gives nothing.
                        String piece = ((data.materialList.get(i).piece.trim().length() > 0 && !data.materialList.get(i).piece.trim().equalsIgnoreCase("0")) ? (data.materialList.get(i).piece + "pcs ") : "");

                        String material_subTotal;
                        // calc_type "Carat" in any case prints cts with "ct"; any other type
                        // prints wt with "gms". The parsed rate is rounded, so short code DIA,
                        // piece "2", cts 0.5 and rate "59999.6" give "DIA 2pcs 0.5ct @ 60000 = "
                        // followed by the formatted amount.
                        if (data.materialList.get(i).calc_type.equalsIgnoreCase("Carat")) {
                            material_subTotal = data.materialList.get(i).short_code + " " + piece + data.materialList.get(i).cts + "ct @ " + Math.round(printer.parseAmount(data.materialList.get(i).change_rate)) + " = " + b_2.formatIndianIntegerSafe(data.materialList.get(i).change_amount) + "\n";
                        } else {
                            material_subTotal = data.materialList.get(i).short_code + " " + piece + data.materialList.get(i).wt + "gms @ " + Math.round(printer.parseAmount(data.materialList.get(i).change_rate)) + " = " + b_2.formatIndianIntegerSafe(data.materialList.get(i).change_amount) + "\n";
                        }

                        printer.setCounter(printer.getCounter() + 1);
                        service.printText(material_subTotal, printer.newResultCallback(printer.getCounter()));

                        // A type line prints only when material_type is non-null and non-empty:
                        // one full-width column (weight 10), left-aligned and indented four
                        // spaces.
                        if (data.materialList.get(i).material_type != null && data.materialList.get(i).material_type.length() > 0) {
                            String[] col = new String[1];
                            col[0] = "    " + data.materialList.get(i).material_type + "";
                            int[] cWidth = new int[]{10};
                            int[] cAlign = new int[]{0};
                            printer.setCounter(printer.getCounter() + 1);
                            service.printColumnsString(col, cWidth, cAlign, printer.newResultCallback(printer.getCounter()));
                        }
                    }

                    int MAT_ROWS = 12;

                    // pad the material area to a fixed number of rows
                    int maxRows = MAT_ROWS - data.materialList.size();
                    // Padding counts list entries, not printed lines: 3 materials feed 9 blank
                    // lines, while 12 or more feed none because maxRows is then zero or negative.
                    if (maxRows > 0) {
                        printer.setCounter(printer.getCounter() + 1);
                        service.lineWrap(maxRows, printer.newResultCallback(printer.getCounter()));
                    }
                }

            } else {
                printer.setCounter(printer.getCounter() + 1);
                service.lineWrap(12, printer.newResultCallback(printer.getCounter()));
            }

            // Alignment returns to left and size to 24, then four blank lines precede the totals.
            printer.setCounter(printer.getCounter() + 1);
            service.setAlignment(0, printer.newResultCallback(printer.getCounter()));
            printer.setCounter(printer.getCounter() + 1);
            service.setFontSize(24, printer.newResultCallback(printer.getCounter()));

            printer.setCounter(printer.getCounter() + 1);
            service.lineWrap(4, printer.newResultCallback(printer.getCounter()));

            printer.setCounter(printer.getCounter() + 1);
            // Totals print at size 36 in bold.
            service.setFontSize(36, printer.newResultCallback(printer.getCounter()));
            printer.setCounter(printer.getCounter() + 1);
            service.sendRAWData(PrinterStyles.BOLD_ON, printer.newResultCallback(printer.getCounter()));

            if (settings.subtotal.visible.equalsIgnoreCase("1")) {
                String[] columnTextsA = new String[]{settings.subtotal.custom_label + " : ", data.change_subtotal};
                // Widths 6 and 4 give the left-aligned label about 60% of the line and the
                // right-aligned amount about 40%.
                int[] columnWidthsA = new int[]{6, 4};
                int[] columnAlignmentsA = new int[]{0, 2};
                printer.setCounter(printer.getCounter() + 1);
                service.printColumnsString(columnTextsA, columnWidthsA, columnAlignmentsA, printer.newResultCallback(printer.getCounter()));
            }

            if (settings.tax.visible.equalsIgnoreCase("1")) {
                // A tax percent of exactly "0" prints only the custom label; otherwise the percent
                // is appended, so label Tax with "3" gives "Tax (3%) : ".
                String[] columnTextsB = new String[]{(data.change_tax_percent.equalsIgnoreCase("0") ? settings.tax.custom_label : (settings.tax.custom_label + " (" + data.change_tax_percent + "%) : ")), data.change_tax};
                int[] columnWidthsB = new int[]{6, 4};
                int[] columnAlignmentsB = new int[]{0, 2};
                printer.setCounter(printer.getCounter() + 1);
                service.printColumnsString(columnTextsB, columnWidthsB, columnAlignmentsB, printer.newResultCallback(printer.getCounter()));
            }

            if (settings.grand_total.visible.equalsIgnoreCase("1")) {
                String[] columnTextsC = new String[]{settings.grand_total.custom_label + " : ", data.change_grand_total};
                int[] columnWidthsC = new int[]{6, 4};
                int[] columnAlignmentsC = new int[]{0, 2};
                printer.setCounter(printer.getCounter() + 1);
                service.printColumnsString(columnTextsC, columnWidthsC, columnAlignmentsC, printer.newResultCallback(printer.getCounter()));
            }

            // Bold goes off and size returns to 24 for the closing centred rule; the terms lines
            // that follow print left-aligned at size 20.
            printer.setCounter(printer.getCounter() + 1);
            service.sendRAWData(PrinterStyles.BOLD_OFF, printer.newResultCallback(printer.getCounter()));
            printer.setCounter(printer.getCounter() + 1);
            service.setFontSize(24, printer.newResultCallback(printer.getCounter()));
            printer.setCounter(printer.getCounter() + 1);
            service.setAlignment(1, printer.newResultCallback(printer.getCounter()));
            printer.setCounter(printer.getCounter() + 1);
            service.printText("-----------------------------------------------\n", printer.newResultCallback(printer.getCounter()));
            printer.setCounter(printer.getCounter() + 1);
            service.setAlignment(0, printer.newResultCallback(printer.getCounter()));
            printer.setCounter(printer.getCounter() + 1);
            service.setFontSize(20, printer.newResultCallback(printer.getCounter()));


            // Terms lines print only when the config holds a count, which Integer.parseInt must
            // accept; a count of 0 or less prints none.
            if (AppSession.getInstance().config.get("estimate_print_epson_tnc_lines") != null) {

                int tncLines = Integer.parseInt(AppSession.getInstance().config.get("estimate_print_epson_tnc_lines"));

                // Print each terms-and-conditions line; keys are numbered from 1
                for (int k = 0; k < tncLines; k++) {
                    String key = "estimate_print_epson_tnc_line_" + (k + 1);
                    // Each value gets a trailing newline, so every configured entry lands on its
                    // own line.
                    String singleTncLine = AppSession.getInstance().config.get(key) + "\n";
                    printer.setCounter(printer.getCounter() + 1);
                    service.printText(singleTncLine, printer.newResultCallback(printer.getCounter()));
                }

            }


            // Two blank lines and a cut end the slip.
            printer.setCounter(printer.getCounter() + 1);
            service.lineWrap(2, printer.newResultCallback(printer.getCounter()));

            printer.setCounter(printer.getCounter() + 1);
            service.cutPaper(printer.newResultCallback(printer.getCounter()));

            // Unbinds as soon as the last command has been handed to the service, without waiting
            // for any result callback; the loader is then dismissed through the host's owner
            // activity.
            printer.disconnect();
            LoaderDialog.getInstance().dismiss(callback.owner.activity);

        } catch (RemoteException e) {

            // A RemoteException from any service call abandons the rest of the slip; commands
            // already sent stay sent, the message is shown in an alert, and then the loader is
            // dismissed.
            e.printStackTrace();
            AlertDialogBuilder dialog = AlertDialogBuilder.create(context);
            dialog.iconType = 2;
            dialog.setTitle("PRINTING EXCEPTION", true);
            dialog.setMessage(e.getLocalizedMessage(), true);
            dialog.setPositiveButton("dismiss", true);
            dialog.show();
            LoaderDialog.getInstance().dismiss(callback.owner.activity);
        }
    }

    /**
     * Nothing reacts to the service disconnecting; SlipPrinter's fields keep their values.
     */
    @Override
    public void onDisconnected() {
    }
}
