/*
 * Builds an "ESTIMATE ONLY" slip from a SlipData on an ePOS2 Printer and reports the result
 * through dialogs and an AlignmentHolder callback. Callers first run connectPrinter, which
 * connects to target and opens a transaction. Then printEstimate queues text and layout commands
 * into the printer's command buffer, following the slip's visibility flags. As the
 * ReceiveListener, onPtrReceive gets the print result and either shows an error or calls
 * handleStatus. It then runs disconnectPrinter on a new thread, which ends the transaction,
 * disconnects and drops the printer reference. Every member works on the public context, slip,
 * printer, callback and target fields, which callers set directly.
 */
package app.printing;

import android.app.Activity;
import android.content.Context;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.evravan.jewelflowpro.common.models.SlipData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.callbacks.AlignmentHolder;
import app.config.ThreadInfoParser;
import app.printer2.PrinterText;
import app.strings.ParamsBuilder;
import app.ui.dialogs.AlertDialogBuilder;
import app.util3.AppSession;
import app.util3.AppUtils;
import com.evravan.jewelflowpro.R;

public final class EstimatePrinter implements ReceiveListener {
    /**
     * Used for dialogs and string resources; disconnectPrinter and onPtrReceive cast it to
     * Activity, so it must be an Activity or those casts throw ClassCastException.
     */
    public Context context;
    /**
     * Source of every printed value and of visibleSettings; printEstimate reads it without a null
     * check, and it shortens long material_name values in place.
     */
    public SlipData slip;
    /**
     * disconnectPrinter sets this to null, and connectPrinter then returns false until a caller
     * assigns a new Printer.
     */
    public Printer printer;
    /**
     * Notified through onPrintFinished only when a result code of 0 arrives with non-null status
     * info.
     */
    public AlignmentHolder callback;
    /**
     * Passed unchanged to Printer.connect as the connection target.
     */
    public String target;

    /**
     * Builds one message by appending a string resource for each fault the status shows, in a
     * fixed order, so several faults give several texts in sequence. Resources are resolved with
     * estimatePrinter.context, while the dialog is built on the context argument. If no check
     * matches, the dialog opens with an empty message.
     */
    public static void showPrinterError(EstimatePrinter estimatePrinter, Context context, PrinterStatusInfo info) {
        Context printerContext = estimatePrinter.context;
        String message = "";
        if (info.getOnline() == 0) {
            // The offline text starts from an empty builder. Every later check wraps the text so
            // far with ThreadInfoParser.newBuilder and replaces message with what
            // ParamsBuilder.appendString returns.
            message = ParamsBuilder.appendString(printerContext, R.string.printer_err_offline, new StringBuilder(""));
        }
        if (info.getConnection() == 0) {
            message = ParamsBuilder.appendString(printerContext, R.string.printer_err_no_response, ThreadInfoParser.newBuilder(message));
        }
        if (info.getCoverOpen() == 1) {
            message = ParamsBuilder.appendString(printerContext, R.string.printer_err_cover_open, ThreadInfoParser.newBuilder(message));
        }
        if (info.getPaper() == 2) {
            message = ParamsBuilder.appendString(printerContext, R.string.printer_err_receipt_end, ThreadInfoParser.newBuilder(message));
        }
        // A getPaperFeed or a getPanelSwitch value of 1 adds the same paper-feed text once, even
        // when both match.
        if (info.getPaperFeed() == 1 || info.getPanelSwitch() == 1) {
            message = ParamsBuilder.appendString(printerContext, R.string.printer_err_paper_feed, ThreadInfoParser.newBuilder(message));
        }
        // Error status 1 or 2 appends two texts, mechanical then autocutter, in that order.
        if (info.getErrorStatus() == 1 || info.getErrorStatus() == 2) {
            message = ParamsBuilder.appendString(printerContext, R.string.printer_err_mechanical, ThreadInfoParser.newBuilder(message));
            message = ParamsBuilder.appendString(printerContext, R.string.printer_err_autocutter, ThreadInfoParser.newBuilder(message));
        }

        if (info.getErrorStatus() == 3) {
            message = ParamsBuilder.appendString(printerContext, R.string.printer_err_unrecoverable, ThreadInfoParser.newBuilder(message));
        }

        // Under error status 4, getAutoRecoverError selects the text. Codes 0, 1 and 2 each add
        // the auto-recover text before the matching overheat text, code 3 adds only the
        // wrong-paper text, and any other code adds nothing.
        if (info.getErrorStatus() == 4) {
            if (info.getAutoRecoverError() == 0) {
                message = ParamsBuilder.appendString(printerContext, R.string.printer_err_auto_recover, ThreadInfoParser.newBuilder(message));
                message = ParamsBuilder.appendString(printerContext, R.string.printer_err_head_overheat, ThreadInfoParser.newBuilder(message));
            }

            if (info.getAutoRecoverError() == 1) {
                message = ParamsBuilder.appendString(printerContext, R.string.printer_err_auto_recover, ThreadInfoParser.newBuilder(message));
                message = ParamsBuilder.appendString(printerContext, R.string.printer_err_motor_overheat, ThreadInfoParser.newBuilder(message));
            }

            if (info.getAutoRecoverError() == 2) {
                message = ParamsBuilder.appendString(printerContext, R.string.printer_err_auto_recover, ThreadInfoParser.newBuilder(message));
                message = ParamsBuilder.appendString(printerContext, R.string.printer_err_battery_overheat, ThreadInfoParser.newBuilder(message));
            }

            if (info.getAutoRecoverError() == 3) {
                message = ParamsBuilder.appendString(printerContext, R.string.printer_err_wrong_paper, ThreadInfoParser.newBuilder(message));
            }
        }

        // The battery check does not depend on the error status, so it can append after any of the
        // texts above.
        if (info.getBatteryLevel() == 0) {
            message = ParamsBuilder.appendString(printerContext, R.string.printer_err_battery_empty, ThreadInfoParser.newBuilder(message));
        }

        AlertDialogBuilder dialog = AlertDialogBuilder.create(context);
        dialog.iconType = 2;
        dialog.setTitle("PRINTER ERROR", true);
        dialog.setMessage(message, true);
        dialog.setPositiveButton("dismiss", true);
        dialog.show();

    }

    /**
     * Passes the string through AppUtils.toDecimalString before Double.parseDouble, so input that
     * still isn't numeric throws NumberFormatException. Inside printEstimate, that exception lands
     * in the catch and becomes a Printing Error dialog.
     */
    public static Double parseDecimal(String value) {
        return Double.parseDouble(AppUtils.toDecimalString(value));
    }

    /**
     * Used by connectPrinter and printEstimate to show an exception message with a single dismiss
     * button.
     */
    public static void showDialog(Context context, String title, String message) {
        AlertDialogBuilder dialog = AlertDialogBuilder.create(context);
        dialog.iconType = 2;
        dialog.setTitle(title, true);
        dialog.setMessage(message, true);
        dialog.setPositiveButton("dismiss", true);
        dialog.show();
    }

    /**
     * Returns true only when both connect and beginTransaction succeed. A null printer returns
     * false with no dialog, and each failure shows a Printer not connected dialog.
     */
    public final boolean connectPrinter() {
        boolean isBeginTransactionSuccess = true;
        Printer currentPrinter = this.printer;
        if (currentPrinter == null) {
            return false;
        } else {
            try {
                currentPrinter.connect(this.target, -2);
            } catch (Exception e) {
                showDialog(context, "Printer not connected", e.getMessage());
                e.printStackTrace();
                return false;
            }

            try {
                // The transaction is opened right after connecting; disconnectPrinter later ends
                // it before disconnecting.
                printer.beginTransaction();
            } catch (Exception e) {
                showDialog(context, "Printer not connected", e.getMessage());
                e.printStackTrace();
                isBeginTransactionSuccess = false;
                // When the transaction cannot start, the connection made above is closed again
                // before false is returned; a failing disconnect only adds another dialog.
                try {
                    this.printer.disconnect();
                } catch (Epos2Exception e1) {
                    e1.printStackTrace();
                    showDialog(context, "Printer not connected", e1.getMessage());
                    isBeginTransactionSuccess = false;
                }

            }
            return isBeginTransactionSuccess;
        }
    }

    /**
     * Needs a successful connectPrinter first, and only adds commands to the printer's buffer. Any
     * exception, such as a null field or an unparseable number, stops the rest of the slip and
     * shows a Printing Error dialog with the exception's localized message.
     */
    public final void printEstimate() {
        SlipData slipData = this.slip;
        SlipData.ModelVisibleSettings visibleSettings = slipData.visibleSettings;

        try {
            // The heading is centered at double width and height in bold; size and alignment then
            // go back to 1 by 1 and left for the body rows.
            printer.addTextAlign(1);
            printer.addTextSize(2, 2);
            printer.addCommand(PrinterText.BoldCommands.BOLD_ON);
            printer.addTextSmooth(1);
            printer.addText("ESTIMATE ONLY\n");
            printer.addFeedLine(2);
            printer.addTextSize(1, 1);
            printer.addTextAlign(0);

            printer.addCommand(PrinterText.BoldCommands.BOLD_OFF);
            // The date row uses the current device time in the default locale: day-month-year,
            // then a 12-hour time with an AM/PM marker.
            String dateFormat = "dd-MM-yyyy, hh:mm a";
            SimpleDateFormat simpleDateFormatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
            String dateTime = simpleDateFormatter.format(new Date());

            // Each header row prints only when its visible flag equals "1", ignoring case, and
            // shows the custom label followed by " : " beside the slip value. A null flag string
            // would throw and end the print.
            if (visibleSettings.date.visible.equalsIgnoreCase("1")) {
                StringBuilder labelBuilder = new StringBuilder();
                String[] row = new String[]{labelBuilder.append(visibleSettings.date.custom_label).append(" : ").toString(), dateTime};
                PrinterText.printAligned(printer, row, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
            }
            if (visibleSettings.category.visible.equalsIgnoreCase("1")) {
                StringBuilder labelBuilder = new StringBuilder();
                String[] row = new String[]{labelBuilder.append(visibleSettings.category.custom_label).append(" : ").toString(), slipData.category};
                PrinterText.printAligned(printer, row, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
            }
            if (visibleSettings.stock_no.visible.equalsIgnoreCase("1")) {
                StringBuilder labelBuilder = new StringBuilder();
                String[] row = new String[]{labelBuilder.append(visibleSettings.stock_no.custom_label).append(" : ").toString(), slipData.stock_no};
                PrinterText.printAligned(printer, row, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
            }
            if (visibleSettings.desc.visible.equalsIgnoreCase("1")) {
                StringBuilder labelBuilder = new StringBuilder();
                String[] row = new String[]{labelBuilder.append(visibleSettings.desc.custom_label).append(" : ").toString(), slipData.desc};
                PrinterText.printAligned(printer, row, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
            }

            // A centered separator line sits between the header rows and the weight rows, and
            // alignment goes back to left right after it.
            printer.addTextAlign(1);
            printer.addText("-----------------------------------------------\n");
            printer.addTextAlign(0);
            if (visibleSettings.gross_wt.visible.equalsIgnoreCase("1")) {
                StringBuilder labelBuilder = new StringBuilder();
                String[] row = new String[]{labelBuilder.append(visibleSettings.gross_wt.custom_label).append(" : ").toString(), slipData.gross_wt};
                PrinterText.printAligned(printer, row, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
            }

            if (visibleSettings.net_wt.visible.equalsIgnoreCase("1")) {
                StringBuilder labelBuilder = new StringBuilder();
                String[] row = new String[]{labelBuilder.append(visibleSettings.net_wt.custom_label).append(" : ").toString(), slipData.net_wt};
                PrinterText.printAligned(printer, row, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
            }
            printer.addFeedLine(1);
            String rate = "";
            String amount = "";
            // Prints one row per metal, only when metals are visible and the list is not empty.
            // rate and amount keep the last metal's text, but they are reassigned before every
            // later use.
            if (visibleSettings.metals.visible.equalsIgnoreCase("1") && slipData.metalList.size() > 0) {
                for (int i = 0; i < slipData.metalList.size(); i++) {
                    SlipData.MetalDetails d = slipData.metalList.get(i);
                    // The rate cell shows the rounded rate times the weight. For example,
                    // change_rate 5499.6 rounds to 5500, and weight 10.5 gives "5500 * 10.5";
                    // Math.round rounds halves up, so 5499.5 also gives 5500.
                    long roundedRate = Math.round(parseDecimal(d.change_rate));

                    StringBuilder rateBuilder = new StringBuilder().append(roundedRate).append(" * ").append(d.weight);
                    rate = (rateBuilder.toString());
                    SlipData.MetalDetails metal = slipData.metalList.get(i);

                    // The amount is the metal amount plus its VA amount as a Double string, before
                    // formatIndianIntegerSafe formats it. For example, 52000 and 3000 give
                    // "55000.0".
                    String amountStr = (Double.valueOf(parseDecimal(metal.change_amount) + parseDecimal(metal.change_va_amount)).toString());
                    amount = (com.google.gson.internal.b_2.formatIndianIntegerSafe(amountStr));
                    PrinterText.printAligned(printer, new String[]{metal.label + " : ", rate, amount}, new int[]{4, 4, 2}, new int[]{2, 0, 2}, new int[]{0, 0, 0});
                }
            }

            // The making row uses the same rate form as the metal rows, but its amount is
            // change_amount alone.
            if (visibleSettings.making.visible.equalsIgnoreCase("1") && slipData.making != null) {
                long makingRate = Math.round(parseDecimal(slipData.making.change_rate));
                StringBuilder rateBuilder = new StringBuilder().append(makingRate).append(" * ").append(slipData.making.weight);
                rate = (rateBuilder.toString());
                amount = (com.google.gson.internal.b_2.formatIndianIntegerSafe(slipData.making.change_amount));
                final String makingLabel = (visibleSettings.making.custom_label + " : ");
                PrinterText.printAligned(printer, new String[]{makingLabel, rate, amount}, new int[]{4, 4, 2}, new int[]{2, 0, 2}, new int[]{0, 0, 0});

            }
            printer.addFeedLine(1);
            // The lumsum label comes from display_string in upper case rather than from a custom
            // label.
            if (visibleSettings.lumsum.visible.equalsIgnoreCase("1") && slipData.lumsum != null) {
                final StringBuilder labelBuilder = new StringBuilder();
                amount = (com.google.gson.internal.b_2.formatIndianIntegerSafe(slipData.lumsum.change_amount));
                PrinterText.printAligned(printer, new String[]{labelBuilder.append(slipData.lumsum.display_string.toUpperCase()).append(" : ").toString(), amount}, new int[]{4, 6}, new int[]{2, 0}, new int[]{0, 0});
            }
            printer.addFeedLine(1);
            // Material rows need mats to be visible and a non-empty list. Each material gives one
            // five-cell row and, when material_type is non-empty, a second indented line.
            if (visibleSettings.mats.visible.equalsIgnoreCase("1") && slipData.materialList.size() > 0) {
                String pieces = "";

                for (int index = 0; index < slipData.materialList.size(); ++index) {
                    String weight;
                    SlipData.MaterialDetails material = slipData.materialList.get(index);

                    // The pieces cell is blank when the trimmed piece is empty or "0". Otherwise
                    // the untrimmed piece gets "pc", so "2" becomes "2pc".
                    if (String.valueOf(material.piece.trim()).length() <= 0 || String.valueOf(material.piece.trim()).equalsIgnoreCase("0")) {
                        pieces = "";
                    } else {
                        pieces = (material.piece + "pc");
                    }

                    // A calc_type of Carat, in any case, shows cts with "ct"; every other type
                    // shows wt with "gm".
                    if (material.calc_type.equalsIgnoreCase("Carat")) {
                        weight = (material.cts + "ct");
                    } else {
                        weight = (material.wt + "gm");
                    }

                    // Names over 12 characters are cut to 12 on the SlipData object itself, so the
                    // shorter name stays for any later use of the same slip.
                    int nameLength = material.material_name.length();
                    int maxNameLength = (int) Math.round(12.0);
                    if (nameLength > maxNameLength) {
                        String materialName = material.material_name;
                        String substring = materialName.substring(0, (int) Math.round(12.0));
                        material.material_name = substring;
                    }

                    // The result is unused; the rate is still parsed at this point.
                    if (pieces != "") {
                        String.valueOf(Math.round(parseDecimal(material.change_rate)));
                    } else {
                        String.valueOf(Math.round(parseDecimal(material.change_rate)));
                    }

                    // Every cell starts blank and is filled only if its mats_* flag is "1". Hidden
                    // columns are therefore passed as empty strings rather than removed, keeping
                    // five entries for the five widths below. The name column shows short_code.
                    String piecesCell = "";
                    String weightCell = "";
                    String rateCell = "";
                    String amountCell = "";
                    String nameCell = "";
                    if (visibleSettings.mats_name.visible.equalsIgnoreCase("1")) {
                        nameCell = material.short_code;
                    }

                    if (visibleSettings.mats_pcs.visible.equalsIgnoreCase("1")) {
                        piecesCell = pieces;
                    }

                    if (visibleSettings.mats_wt_cts.visible.equalsIgnoreCase("1")) {
                        weightCell = weight;
                    }

                    if (visibleSettings.mats_rate.visible.equalsIgnoreCase("1")) {
                        long roundedRate = Math.round(parseDecimal(material.change_rate));
                        rateCell = String.valueOf(roundedRate);
                    }

                    if (visibleSettings.mats_amount.visible.equalsIgnoreCase("1")) {
                        String formattedAmount = com.google.gson.internal.b_2.formatIndianIntegerSafe(material.change_amount);
                        amountCell = formattedAmount;
                    }

                    String[] row = new String[]{nameCell, piecesCell, weightCell, rateCell, amountCell};
                    // The five widths add up to 10.0 (2.5 + 1.5 + 2.5 + 1.5 + 2.0), the same total
                    // as the 4+6, 4+4+2 and 5+5 splits used by the printAligned rows.
                    PrinterText.printAlignedByWidth(printer, row, new double[]{2.5, 1.5, 2.5, 1.5, 2.0}, new int[]{0, 2, 2, 2, 2}, new int[]{0, 0, 0, 0, 0});


                    String materialType = material.material_type;
                    if (materialType != null && materialType.length() > 0) {
                        Printer currentPrinter = this.printer;
                        // Four leading spaces set the type line in from the name column above it.
                        String typeLine = "    " + material.material_type;
                        PrinterText.printAlignedByWidth(currentPrinter, new String[]{typeLine}, new double[]{2.5}, new int[]{0}, new int[]{0});
                    }
                }
            }

            printer.addCommand(new byte[]{27, 33, 0});
            printer.addTextAlign(0);
            printer.addFeedLine(2);
            printer.addTextSize(1, 1);
            // Total rows split 5 and 5 instead of the 4 and 6 used above, and pass 1 instead of 0
            // in the last array.
            if (visibleSettings.subtotal.visible.equalsIgnoreCase("1")) {
                StringBuilder labelBuilder = new StringBuilder();
                String[] row = new String[]{labelBuilder.append(visibleSettings.subtotal.custom_label).append(" : ").toString(), com.google.gson.internal.b_2.formatIndianIntegerSafe(slipData.change_subtotal)};
                PrinterText.printAligned(printer, row, new int[]{5, 5}, new int[]{0, 2}, new int[]{1, 1});
            }

            if (visibleSettings.tax.visible.equalsIgnoreCase("1")) {

                String taxLabel = "";
                // A tax percent of exactly "0" shows only the custom label, without a percent or "
                // : ". Otherwise, for example, label Tax with percent 3 gives "Tax (3%) : ".
                if (slipData.change_tax_percent.equalsIgnoreCase("0")) {
                    taxLabel = visibleSettings.tax.custom_label;
                } else {
                    StringBuilder labelBuilder = new StringBuilder();
                    taxLabel = labelBuilder.append(visibleSettings.tax.custom_label).append(" (").append(slipData.change_tax_percent).append("%) : ").toString();
                }

                // Tax is formatted with formatIndianDecimal, while subtotal and grand total use
                // the integer formatters.
                String taxAmount = com.google.gson.internal.b_2.formatIndianDecimal(slipData.change_tax);
                PrinterText.printAligned(printer, new String[]{taxLabel, taxAmount}, new int[]{5, 5}, new int[]{0, 2}, new int[]{1, 1});
            }
            StringBuilder keyBuilder;
            String[] keys;
            if (visibleSettings.grand_total.visible.equalsIgnoreCase("1")) {
                StringBuilder labelBuilder = new StringBuilder();
                String[] row = new String[]{labelBuilder.append(visibleSettings.grand_total.custom_label).append(" : ").toString(), com.google.gson.internal.b_2.formatIndianInteger(slipData.change_grand_total)};
                PrinterText.printAligned(printer, row, new int[]{5, 5}, new int[]{0, 2}, new int[]{1, 1});
            }
            printer.addTextSize(1, 1);
            printer.addTextAlign(1);
            printer.addText("-----------------------------------------------\n");
            printer.addTextAlign(0);
            // Terms lines come from the session settings: estimate_print_epson_tnc_lines gives the
            // count, and the lines are read from keys numbered from 1. For example, a count of "2"
            // reads estimate_print_epson_tnc_line_1 and estimate_print_epson_tnc_line_2. A count
            // that isn't an integer throws and lands in the catch.
            if (AppSession.getInstance().settings.get("estimate_print_epson_tnc_lines") != null) {
                int lineCount = Integer.parseInt(AppSession.getInstance().settings.get("estimate_print_epson_tnc_lines"));

                for (int lineIndex = 0; lineIndex < lineCount; ++lineIndex) {
                    keyBuilder = new StringBuilder();
                    keys = new String[]{keyBuilder.append("estimate_print_epson_tnc_line_").append(lineIndex + 1).toString()};
                    String line = AppSession.getInstance().settings.get(keys[0]);
                    StringBuilder lineBuilder = new StringBuilder();
                    printer.addText(lineBuilder.append(line).append("\n").toString());
                }
            }
            printer.addFeedLine(2);
            printer.addCut(1);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            String localizedMessage = e.getLocalizedMessage();
            showDialog(context, "Printing Error", localizedMessage);
        }
    }

    /**
     * Ends the transaction, disconnects, clears the buffer, removes this listener and sets printer
     * to null. Failures from the first two steps are posted to the UI thread for a stack-trace
     * print and do not stop the later steps. When printer is already null, the call does nothing.
     */
    public final void disconnectPrinter() {
        Context context = this.context;
        Printer p = printer;
        if (p != null) {
            try {
                printer.endTransaction();
            } catch (Exception e) {
                ((Activity) context).runOnUiThread(new UiExceptionPrinter(e));
            }

            try {
                printer.disconnect();
            } catch (Exception e) {
                ((Activity) context).runOnUiThread(new UiExceptionPrinterTwo(e));
            }

            // The buffer is cleared and the listener detached even when endTransaction or
            // disconnect failed, since those failures are caught above.
            p = printer;
            if (p != null) {
                p.clearCommandBuffer();
                printer.setReceiveEventListener((ReceiveListener) null);
                printer = null;
            }

        }
    }

    /**
     * Called by the printer with the print result. The work moves to the UI thread because it
     * shows dialogs and uses context as an Activity.
     */
    @Override
    public final void onPtrReceive(Printer printer, int resultCode, PrinterStatusInfo statusInfo, String printerMessage) {
        ((Activity) this.context).runOnUiThread(new Runnable() {
            @Override
            public final synchronized void run() {
                // A result code of 0 goes to handleStatus and the callback; any other code shows
                // the status-based error dialog.
                if (resultCode == 0) {
                    handleStatus(statusInfo);
                } else {
                    showPrinterError(EstimatePrinter.this, EstimatePrinter.this.context, statusInfo);
                }

                // Disconnecting runs on a new background thread after either branch, so every
                // result ends with a disconnect and the UI thread does not wait on the printer
                // calls.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        disconnectPrinter();
                    }
                }).start();
            }
        });
    }

    /**
     * Calls callback.onPrintFinished when the status is non-null; a null status returns without
     * notifying, and a null callback would throw.
     */
    public final void handleStatus(PrinterStatusInfo info) {
        if (info == null) {
            return;
        } else {
            info.getPaper();
            info.getBatteryLevel();
            callback.onPrintFinished();
        }
    }


}
