/*
 * One location row of the widget setup list, with a mutable selected flag next to its fixed id and
 * name.
 */
package items;

import java.util.UUID;

/**
 * One entry of the widget configuration list: a stored location, or the current location with
 * EMPTY_UUID; a tap marks it selected.
 */
public class LocationItem {
    private final UUID id;
    private final String name;
    /**
     * False until set; the only field that changes after construction.
     */
    private boolean selected;

    public LocationItem(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
