/*
 * Hands out one shared transparency mapping.
 */
package app.timezone;

public final class ZoneInfoFactory {
    /**
     * The widget background is black; 0 percent transparency is opaque, 100 fully transparent.
     */
    private static final ZoneInfo DEFAULT = transparency -> {
        // Out-of-range input is clamped first, so 150 acts as 100 and -5 acts as 0.
        final int percent = Math.max(0, Math.min(100, transparency));
        // The alpha goes into the top byte: 0 gives 255 and 0xFF000000, 50 gives 127 and
        // 0x7F000000, and 100 gives 0.
        return ((100 - percent) * 255 / 100) << 24;
    };

    private ZoneInfoFactory() {
    }

    public static ZoneInfo getDefault() {
        return DEFAULT;
    }
}
