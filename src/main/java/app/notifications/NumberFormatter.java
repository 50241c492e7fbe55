/*
 * Turns a double into text for the request value and for display.
 */
package app.notifications;

public interface NumberFormatter {
    String formatValue(double numberToFormat);
    String formatDisplay(double numberToFormat);
}
