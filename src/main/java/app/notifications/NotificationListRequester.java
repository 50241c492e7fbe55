/*
 * Builds, without starting it, the web task that replaces the backend's notification location list
 * with the given locations. It also takes an optional success callback and a flag for clearing the
 * pending-sync state.
 */
package app.notifications;

import at.solvonex.mobile.csslib.async.web.SimpleWebDataAsyncTask;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.dataobjects.notifications.NotificationLocationListResponse;

import java.util.List;

import callbacks.CompletionCallback;

public interface NotificationListRequester {
    SimpleWebDataAsyncTask<NotificationLocationListResponse, Boolean> requestNotificationList(List<WeatherLocation> newLocations, CompletionCallback completionCallback, boolean shouldSync);
}
