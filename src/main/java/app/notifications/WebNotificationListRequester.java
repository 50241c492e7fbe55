/*
 * Turns local locations into a SetLocationList JSON request and wraps it in a web task whose
 * response handling updates the sync flags. The push token and the location fields are read when
 * the task is built, not when it runs. A response counts as success only when its status is
 * exactly "ok". On success the optional callback runs first, then the pending flag is cleared if
 * requested, then the synced flag is set and the task yields true; every other outcome yields
 * false.
 */
package app.notifications;

import at.solvonex.mobile.csslib.async.AsyncTaskResult;
import at.solvonex.mobile.csslib.async.web.SimpleWebDataAsyncTask;
import at.solvonex.mobile.csslib.log.Log;
import at.solvonex.mobile.csslib.provider.dataobjects.JSONRequest;
import at.solvonex.mobile.csslib.provider.web.WebDataProvider;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.dataobjects.notifications.NotificationLocation;
import at.rentavik.wetterserv.dataobjects.notifications.NotificationLocationListResponse;
import at.rentavik.wetterserv.dataobjects.notifications.SendNotificationListModel;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

import callbacks.CompletionCallback;
import app.cities.CurrentLocationSettings;
import requests.WetterService;

public class WebNotificationListRequester implements NotificationListRequester {
    
    private static final String TAG = WebNotificationListRequester.class.getSimpleName();

    private final CurrentLocationSettings preferences;
    private final WebDataProvider webDataProvider;
    /**
     * Passed into each NotificationLocation built from a location's coordinates.
     */
    private NumberFormatter formatter;
    
    public WebNotificationListRequester(WebDataProvider webDataProvider, CurrentLocationSettings preferences, NumberFormatter formatter) {
        this.webDataProvider = webDataProvider;
        this.preferences = preferences;
        this.formatter = formatter;
    }

    @Override
    public SimpleWebDataAsyncTask<NotificationLocationListResponse, Boolean> requestNotificationList(final List<WeatherLocation> locationList, final CompletionCallback completionCallback, final boolean shouldSync) {
        SendNotificationListModel payload = new SendNotificationListModel();
        // The token is read now, so a token saved after this call does not reach this request.
        payload.setPushToken(preferences.getPushToken());
        List<NotificationLocation> notificationLocationList = new ArrayList<>();
        for (WeatherLocation location : locationList) {
            NotificationLocation notificationLocation = new NotificationLocation(formatter, location.getLat(), location.getLng(), location.getCity(), location.getStreet());
            // The ZAMG location id is copied separately because the constructor does not take it.
            notificationLocation.setZamgLocationId(location.getZamgLocationId());
            notificationLocationList.add(notificationLocation);
        }
        payload.setLocations(notificationLocationList);
        
        String requestUrl = WetterService.url("SetLocationList");

        // The empty anonymous subclass keeps the full generic type at runtime, which Jackson needs
        // to read the response.
        TypeReference<NotificationLocationListResponse> responseTypeReference = new TypeReference<NotificationLocationListResponse>() { };
        JSONRequest<NotificationLocationListResponse> webRequest =  new JSONRequest<>(requestUrl, payload, responseTypeReference);
        
                // The synced flag is cleared when the task is built, even if it is never started,
                // and is set again only by a successful response below.
                preferences.setNotificationsSynced(false);
                return new SimpleWebDataAsyncTask<NotificationLocationListResponse, Boolean>(webRequest, webDataProvider) {
                    
                    @Override
                    protected AsyncTaskResult<Boolean> processResponseData(final NotificationLocationListResponse data) {
                        // Starts as false, so a failed status or any exception leaves the task's
                        // result false.
                        AsyncTaskResult<Boolean> result = new AsyncTaskResult<>(false);
                        try {
                            // A null response makes getStatus throw; the catch block below handles
                            // that and the result stays false.
                            if (data.getStatus() != null && data.getStatus().equals("ok")) {
                                if (completionCallback != null) {
                                    // The callback runs before the flags are updated, and an
                                    // exception from it skips those updates and keeps the result
                                    // false.
                                    completionCallback.onComplete();
                                }
                                // Only requests built with shouldSync clear the pending flag;
                                // others leave it as it was.
                                if (shouldSync) {
                                    preferences.setSyncPending(false);
                                }
                                preferences.setNotificationsSynced(true);
                                result = new AsyncTaskResult<>(true);
                            } else {
                                // The status and message are only logged, and the synced flag
                                // stays false.
                                Log.d(TAG, "WS Service Endpoint:setLocationList returned with status: " + data.getStatus() + " and message: " + data.getMessage());
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "Error occurred at processResponseData.", e);
                        }
                        return result;
                    }
                };
    }
}
