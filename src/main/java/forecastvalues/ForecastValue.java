/*
 * Holds the text of one forecast value (title, value and optional second part) in a serializable
 * form.
 */
package forecastvalues;

import java.io.Serializable;

/**
 * One value of a daytime row: its title, the value and an optional second part (probability or
 * wind direction) shown after a slash.
 */
public class ForecastValue implements Serializable {
    private final String title;
    private final String value;
    /**
     * May be null when a value has no second part.
     */
    private final String probability;

    public ForecastValue(String title, String value, String probability) {
        this.title = title;
        this.value = value;
        this.probability = probability;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getProbability() {
        return probability;
    }
}
