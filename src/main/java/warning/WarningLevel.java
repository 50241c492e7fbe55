/*
 * Four warning levels whose ordinal equals the service's level number.
 */
package warning;

/**
 * Warning levels as the service counts them: 0 none, 1 low, 2 medium, 3 high.
 */
public enum WarningLevel {
    NORMAL,
    LOW,
    MEDIUM,
    HIGH;

    /**
     * Levels above 3 count as high; levels below 1 as none.
     */
    public static WarningLevel fromLevel(int level) {
        // Clamps to 0..3 and then picks by ordinal: 2 gives MEDIUM, 7 gives HIGH, -1 gives NORMAL.
        return values()[Math.max(0, Math.min(level, HIGH.ordinal()))];
    }
}
