package app.printer2;

import app.config.ThreadInfoParser;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;

/**
 * Utility class for formatting and printing column-aligned text to an Epson {@link Printer}.
 */
public final class PrinterText {

    /** Byte-array printer commands for bold text on Epson ESC/POS printers. */
    public static final class BoldCommands {
        /** Turn bold on: {@code ESC E 1}. */
        public static final byte[] BOLD_ON = {0x1b, 0x45, 0x01};
        /** Turn bold off: {@code ESC E 0}. */
        public static final byte[] BOLD_OFF = {0x1b, 0x45, 0x00};
    }

    /**
     * Returns a string of {@code n} spaces; empty for {@code n <= 0}.
     */
    public static String padding(int n) {
        // For n <= 0 the result is empty. Text longer than its column is therefore left unpadded,
        // never cut.
        String result = "";
        if (n >= 0) {
            for (int i = 0; i < n; i++) {
                result = ThreadInfoParser.concat(" ", result);
            }
        }
        return result;
    }

    /**
     * Prints one line of columns of aligned text on the printer.
     *
     * <p>Each column width is scaled by 4.8 characters per width unit. Each column is
     * padded according to {@code itemAlignArray} (0 = left, 1 = centre, 2 = right).
     * {@code itemBoldArray[i]} = 1 prints that column in bold.
     *
     * <p>Nothing is printed if {@code printer} is {@code null} or the array lengths differ.
     */
    public static void printAligned(
            Printer printer,
            String[] itemNameArray,
            int[] itemWidthArray,
            int[] itemAlignArray,
            int[] itemBoldArray
    ) throws Epos2Exception {
        // A line holds 48 characters, so totalFW = 48 / 10 = 4.8 and column widths that add up to
        // 10 fill one line.
        int totalWidth = 48;
        double totalFW = (float) totalWidth / 10.0;

        // Together these three checks require all four arrays to have the same length.
        if (printer == null || itemNameArray.length != itemWidthArray.length
                || itemAlignArray.length != itemBoldArray.length
                || itemWidthArray.length != itemBoldArray.length) {
            return;
        }

        // Padded strings are written back into itemNameArray, so the caller's array is changed.
        for (int i = 0; i < itemNameArray.length; i++) {
            printer.addTextAlign(Printer.ALIGN_LEFT);

            // Any value other than 0 or 1 sends no command. Bold is reset after each column, so
            // such a column prints unbolded.
            if (itemBoldArray[i] == 1) {
                printer.addCommand(BoldCommands.BOLD_ON);
            }
            if (itemBoldArray[i] == 0) {
                printer.addCommand(BoldCommands.BOLD_OFF);
            }

            // Example: width 3 gives round(3 * 4.8) = round(14.4) = 14 characters.
            int itemWidth = (int) Math.round(itemWidthArray[i] * totalFW);

            // Right alignment pads on the left up to itemWidth.
            if (itemAlignArray[i] == 2) {
                itemNameArray[i] = padding(itemWidth - itemNameArray[i].length()) + itemNameArray[i];
            }
            if (itemAlignArray[i] == 0) {
                itemNameArray[i] = itemNameArray[i] + padding(itemWidth - itemNameArray[i].length());
            }
            if (itemAlignArray[i] == 1) {
                // Integer halving drops one space for an odd gap. Width 14 with text of 5 gives 4
                // spaces on each side, 13 characters in all.
                int w = (itemWidth - itemNameArray[i].length()) / 2;
                itemNameArray[i] = padding(w) + itemNameArray[i] + padding(w);
            }

            // Only the last column ends with a newline, so all columns from one call share a line.
            if (i + 1 >= itemNameArray.length) {
                printer.addText(itemNameArray[i] + "\n");
            } else {
                printer.addText(itemNameArray[i]);
            }

            // Bold is always switched off after each column, so it never carries into the next
            // column or line.
            printer.addCommand(BoldCommands.BOLD_OFF);
        }
    }

    /**
     * Same as {@link #printAligned} but accepts {@code double} column widths.
     */
    public static void printAlignedByWidth(
            Printer printer,
            String[] itemNameArray,
            double[] itemWidthArray,
            int[] itemAlignArray,
            int[] itemBoldArray
    ) throws Epos2Exception {
        int totalWidth = 48;
        double totalFW = (float) totalWidth / 10.0;

        if (printer == null || itemNameArray.length != itemWidthArray.length
                || itemAlignArray.length != itemBoldArray.length
                || itemWidthArray.length != itemBoldArray.length) {
            return;
        }

        for (int i = 0; i < itemNameArray.length; i++) {
            printer.addTextAlign(Printer.ALIGN_LEFT);

            if (itemBoldArray[i] == 1) {
                printer.addCommand(BoldCommands.BOLD_ON);
            }
            if (itemBoldArray[i] == 0) {
                printer.addCommand(BoldCommands.BOLD_OFF);
            }

            // Fractional widths allow finer columns: 2.5 * 4.8 = 12 characters.
            int itemWidth = (int) Math.round(itemWidthArray[i] * totalFW);

            if (itemAlignArray[i] == 2) {
                itemNameArray[i] = padding(itemWidth - itemNameArray[i].length()) + itemNameArray[i];
            }
            if (itemAlignArray[i] == 0) {
                itemNameArray[i] = itemNameArray[i] + padding(itemWidth - itemNameArray[i].length());
            }
            if (itemAlignArray[i] == 1) {
                int w = (itemWidth - itemNameArray[i].length()) / 2;
                itemNameArray[i] = padding(w) + itemNameArray[i] + padding(w);
            }

            if (i + 1 >= itemNameArray.length) {
                printer.addText(itemNameArray[i] + "\n");
            } else {
                printer.addText(itemNameArray[i]);
            }

            printer.addCommand(BoldCommands.BOLD_OFF);
        }
    }
}
