/*
 * One row of the warning details list, either header text or a warning with a date. Each
 * constructor leaves the fields of the other kind null, and WarningDetailsAdapter tells the two
 * kinds apart by the warning alone.
 */
package warningitem;

import java.util.Date;

import warning.WeatherWarningItem;

/**
 * A row of the warning details list: the header (place name and state) or one warning of the
 * shown day.
 */
public class WarningDetailsItem {
    private final String title;
    private final String state;
    private final WeatherWarningItem warningItem;
    private final Date date;

    public WarningDetailsItem(String title, String state) {
        this.title = title;
        this.state = state;
        this.warningItem = null;
        this.date = null;
    }

    /**
     * Passing a null warningItem here would make the row show as a header.
     */
    public WarningDetailsItem(WeatherWarningItem warningItem, Date date) {
        this.title = null;
        this.state = null;
        this.warningItem = warningItem;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getState() {
        return state;
    }

    /**
     * Null for the header.
     */
    public WeatherWarningItem getWarningItem() {
        return warningItem;
    }

    public Date getDate() {
        return date;
    }
}
