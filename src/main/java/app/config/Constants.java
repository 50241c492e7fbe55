/*
 * Search starts at two characters, and the geocoder locale is fixed to German.
 */
package app.config;

import java.util.Locale;

public final class Constants {
    public static final int MIN_SEARCH_TEXT_LENGTH = 2;
    public static final Locale GEOCODER_LOCALE = Locale.GERMAN;

    private Constants() {
    }
}
