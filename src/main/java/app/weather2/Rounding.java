package app.weather2;

/**
 * Utility class for common rounding functions.
 */
public class Rounding {

    /**
     * Rounds a float and transfers it to a string.
     *
     * @param value The value to round and transform to string.
     * @return the rounded string.
     */
    public static String formatRounded(float value) {
        // Math.round rounds halves toward positive infinity: 2.5 gives "3", -2.5 gives "-2".
        return String.valueOf(Math.round(value));
    }
}
