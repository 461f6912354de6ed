/*
 * Receives the outcome of one queued Sunmi printer command and reacts only when the service raises
 * an exception, showing a modal alert titled with that command's sequence number; run, string and
 * print results are ignored.
 */
package app.printer;

import app.ui.dialogs.AlertDialogBuilder;

import com.sunmi.peripheral.printer.InnerResultCallback;

public final class PrintResultCallback extends InnerResultCallback {

    public final SlipPrinter owner;
    /**
     * Sequence number taken from SlipPrinter's counter when this command was queued.
     */
    public final int line;

    public PrintResultCallback(SlipPrinter owner, int line) {
        this.owner = owner;
        this.line = line;
    }

    @Override
    public void onRunResult(boolean isSuccess) {
    }

    @Override
    public void onReturnString(String result) {

    }

    @Override
    public void onRaiseException(int code, String msg) {

        AlertDialogBuilder dialog = AlertDialogBuilder.create(owner.context);
        dialog.iconType = 2;
        dialog.setTitle("Error at line (" + line + ")", true);
        dialog.setMessage(msg + "(" + code + ")", true);
        dialog.setPositiveButton("dismiss", true);
        dialog.show();
    }

    @Override
    public void onPrintResult(int code, String msg) {

    }
}
