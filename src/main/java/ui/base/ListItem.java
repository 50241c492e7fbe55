/*
 * Serializable base of list rows, holding an int view type that each subclass fixes in its
 * constructor.
 */
package ui.base;

import java.io.Serializable;

public class ListItem implements Serializable {
    private final int value;

    public int getValue() {
        return this.value;
    }

    public ListItem(int value) {
        this.value = value;
    }

    /**
     * Without an argument the value is -1.
     */
    public ListItem() {
        this.value = -1;
    }
}
