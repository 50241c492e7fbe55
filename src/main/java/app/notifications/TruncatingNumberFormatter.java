/*
 * Formats numbers with exactly seven decimals, cut off rather than rounded, using a dot as the
 * separator whatever the device locale.
 */
package app.notifications;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TruncatingNumberFormatter implements NumberFormatter {

    /**
     * The loop adds 2 + decimalPlaces zeros; for 7 that is a pattern of 9 fraction digits. DOWN
     * cuts toward zero, and the last two characters are then dropped. Example: 1.23456789123
     * formats to 1.234567891, which becomes 1.2345678, and 48.2 becomes 48.2000000.
     */
    private String formatWithDecimals(double numberToFormat, double decimalPlaces) {
        StringBuilder numberBuilder = new StringBuilder("0.");
        for (int i = 0; i < 2 + decimalPlaces; i++) {
            numberBuilder.append("0");
        }
        DecimalFormat decimalFormat = new DecimalFormat(numberBuilder.toString(), new DecimalFormatSymbols(Locale.US));
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        String formattedDecimals = decimalFormat.format(numberToFormat);
        return formattedDecimals.substring(0, formattedDecimals.length() - 2);
    }

    @Override
    public String formatValue(double numberToFormat) {
        return formatWithDecimals(numberToFormat, 7);
    }

    @Override
    public String formatDisplay(double numberToFormat) {
        return formatWithDecimals(numberToFormat, 7);
    }
}
