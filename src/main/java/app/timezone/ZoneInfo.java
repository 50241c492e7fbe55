/*
 * One method turns a percentage into a colour int, and ZoneInfoFactory supplies the default.
 */
package app.timezone;

/**
 * Maps a widget's transparency setting (0 to 100 percent) to its background colour.
 */
public interface ZoneInfo {
    int mapColor(int transparency);
}
