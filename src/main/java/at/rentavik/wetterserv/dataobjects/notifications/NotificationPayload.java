/*
 * Plain mutable holder with a getter and a setter for each of four strings. Nothing is parsed or
 * checked, so any field may be null and the coordinates stay exactly the text that was set.
 */
package at.rentavik.wetterserv.dataobjects.notifications;

/**
 * The data of a push weather alert: the alert text, the coordinates of the location it is for (as
 * received) and the id of the warning event.
 */
public class NotificationPayload {
    private String text;
    /**
     * Kept as text; a caller that needs a number has to parse it and handle bad input.
     */
    private String latitude;
    private String longitude;
    private String eventID;

    public String getText(){
        return text;
    }

    public String getLatitude(){
        return latitude;
    }

    public String getLongitude(){
        return longitude;
    }

    public String getEventID(){
        return eventID;
    }

    public void setText(String text){
        this.text = text;
    }

    public void setLatitude(String latitude){
        this.latitude = latitude;
    }

    public void setLongitude(String longitude){
        this.longitude = longitude;
    }

    public void setEventID(String eventID){
        this.eventID = eventID;
    }
}
