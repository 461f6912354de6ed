package app.printer2;

/**
 * ESC/POS byte sequences that turn bold printing on and off.
 */
public final class PrinterStyles {
    /**
     * These are the same bytes as PrinterText.BoldCommands: ESC E 1 turns bold on and ESC E 0
     * turns it off.
     */
    public static final byte[] BOLD_ON  = new byte[]{0x1B, 0x45, 0x01};
    public static final byte[] BOLD_OFF = new byte[]{0x1B, 0x45, 0x00};
}
