/*
 * Holds the fixed UUID that the widget configuration uses as the id of the current-location entry.
 */
package ui.widget;

import java.util.UUID;

public class Constants {
    public static final UUID EMPTY_UUID = new UUID(0L, 0L);
}
