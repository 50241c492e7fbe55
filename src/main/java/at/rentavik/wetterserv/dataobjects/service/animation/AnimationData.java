/*
 * Pairs the "hires" and "standard" URL sets read from JSON; either one is null when its key is
 * missing.
 */
package at.rentavik.wetterserv.dataobjects.service.animation;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AnimationData {
    @JsonProperty("hires") private Animation highResolution;
    @JsonProperty("standard") private Animation standardResolution;

    public Animation getHighResolution() {
        return highResolution;
    }

    public Animation getStandardResolution() {
        return standardResolution;
    }
}
