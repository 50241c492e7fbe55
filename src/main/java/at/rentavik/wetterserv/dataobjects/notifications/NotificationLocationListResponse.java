/*
 * Jackson fills the private Status and Message fields from the JSON answer. With getters only,
 * callers can read the fields but cannot change them.
 */
package at.rentavik.wetterserv.dataobjects.notifications;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The answer of SetLocationList: status "ok", or another status with a message.
 */
public class NotificationLocationListResponse {
    private @JsonProperty("Status") String status;
    private @JsonProperty("Message") String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
