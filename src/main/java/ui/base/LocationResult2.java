package ui.base;

import java.io.Serializable;

public class LocationResult2 implements Serializable {
    private final int value;

    public int getValue() {
        return this.value;
    }

    public LocationResult2(int value) {
        this.value = value;
    }

    /**
     * Without an argument the value is -1.
     */
    public LocationResult2() {
        this.value = -1;
    }
}
