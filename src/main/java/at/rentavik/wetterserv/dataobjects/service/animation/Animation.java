/*
 * Holds the three animation URLs of one resolution and returns the one matching a requested
 * animation type.
 */
package at.rentavik.wetterserv.dataobjects.service.animation;

import com.fasterxml.jackson.annotation.JsonProperty;

import weather.WeatherAnimationType;

public class Animation {
    @JsonProperty("cloud") private String cloudUrl;
    @JsonProperty("precip") private String precipitationUrl;
    @JsonProperty("temp") private String temperatureUrl;

    public String getUrl(WeatherAnimationType animationType){
        // Starts as an empty string, so a type without a case falls through and returns "". A
        // matched case returns the field as it stands, which is null if its JSON key was absent.
        String animationUrl = "";

        // Switching on a null animation type throws NullPointerException.
        switch (animationType) {
            case TEMPERATURE:
                animationUrl = temperatureUrl;
                break;
            case CLOUD:
                animationUrl = cloudUrl;
                break;
            case PRECIPITATION:
                animationUrl = precipitationUrl;
                break;
            default:
                break;
        }

        return animationUrl;
    }
}
