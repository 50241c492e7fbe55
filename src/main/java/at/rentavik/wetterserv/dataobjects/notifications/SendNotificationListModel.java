/*
 * Model serialized by Jackson to send notification settings: a list of locations, a push token and
 * a platform name, all under capitalized JSON keys.
 */
package at.rentavik.wetterserv.dataobjects.notifications;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SendNotificationListModel {
    private @JsonProperty("Locations")List<NotificationLocation> locations;
    /**
     * Defaults to "Android", and the class has no setter for it, so outgoing payloads carry this
     * value.
     */
    private @JsonProperty("Platform")String platform = "Android";
    private @JsonProperty("PushToken")String pushToken;

    public List<NotificationLocation> getLocations(){
        return locations;
    }

    public String getPlatform(){
        return platform;
    }

    public String getPushToken(){
        return pushToken;
    }
    public void setLocations(List<NotificationLocation> locations){
        this.locations = locations;
    }

    public void setPushToken(String pushToken){
        this.pushToken = pushToken;
    }

}
