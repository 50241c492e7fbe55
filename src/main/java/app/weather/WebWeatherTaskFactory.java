/*
 * Builds web-backed tasks that all share one WebDataProvider. The weather task is a
 * CachedWebDataAsyncTask: it turns the response list into a single WeatherData stamped with the
 * current time. On completion it stores that data on the location through the repository fetched
 * from ServiceLocator, and it is keyed per location. The animation and warned-regions tasks hand
 * the response through unchanged and get no key here.
 */
package app.weather;

import app.weather.di.ServiceLocator;

import android.content.Context;

import at.solvonex.mobile.csslib.async.AsyncTaskError;
import at.solvonex.mobile.csslib.async.AsyncTaskKey;
import at.solvonex.mobile.csslib.async.AsyncTaskResult;
import at.solvonex.mobile.csslib.async.ManagedAsyncTask;
import at.solvonex.mobile.csslib.async.web.SimpleWebDataAsyncTask;
import at.solvonex.mobile.csslib.log.Log;
import at.solvonex.mobile.csslib.provider.web.WebDataProvider;
import at.rentavik.wetterserv.dataobjects.WeatherData;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.dataobjects.service.animation.AnimationData;
import at.rentavik.wetterserv.dataobjects.service.warning.WarnedRegionList;

import requests.AnimationDataRequest;
import requests.WarnedRegionsRequest;
import requests.WeatherDataRequest;
import weather.task.CachedWebDataAsyncTask;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class WebWeatherTaskFactory implements WeatherTaskFactory {

    private static final String TAG = WeatherTaskFactory.class.getSimpleName();

    private final WebDataProvider webDataProvider;
    private final Context appContext;

    public WebWeatherTaskFactory(WebDataProvider webDataProvider, Context context) {
        this.webDataProvider = webDataProvider;
        // Only the application context is kept, so a shorter-lived context passed in is not
        // retained by this factory.
        appContext = context.getApplicationContext();
    }

    @Override
    public ManagedAsyncTask<Void, WeatherData> createWeatherDataTask(WeatherLocation weatherLocation, boolean forceUpdate) {
        // The request takes longitude before latitude. The third argument is the location's stored
        // weather data as cached value, or null when forceUpdate is set.
        ManagedAsyncTask<Void, WeatherData> updateWeatherDataTask = new CachedWebDataAsyncTask<List<WeatherData>, WeatherData>(
                new WeatherDataRequest(weatherLocation.getLng(), weatherLocation.getLat()), webDataProvider,
                forceUpdate ? null : weatherLocation.getWeatherData()) {

            @Override
            protected AsyncTaskResult<WeatherData> processResponseData(List<WeatherData> weatherDataList) {
                WeatherData newWeatherData = null;

                // Only the first list element is used. A null or empty list gives an error
                // result, so the stored weather data is kept.
                if (weatherDataList != null && weatherDataList.size() > 0) {
                    // Exceptions from reading the element or setting its date, such as a null
                    // first element, become an error result with code 500.
                    try {
                        newWeatherData = weatherDataList.get(0);
                        newWeatherData.setCreationDate(new Date());
                    } catch (Exception e) {
                        Log.e(TAG, "Error while getting new weather data.", e);
                        return new AsyncTaskResult<WeatherData>(new AsyncTaskError(500, "Error while getting new weather data."));
                    }
                } else {
                    Log.d(TAG, "error occurred while executing async data task. ");
                    return new AsyncTaskResult<WeatherData>(new AsyncTaskError(500, "No weather data received."));
                }
                return new AsyncTaskResult<WeatherData>(newWeatherData);
            }

            @Override
            protected synchronized void onPostExecute(AsyncTaskResult<WeatherData> resultWeatherData) {

                try {
                    // A null or failed result leaves the stored weather data as it was.
                    if (resultWeatherData == null || resultWeatherData.getError() != null) {
                        Log.w(TAG, "error in async task no weather data received. keep old data");
                    } else {
                        Log.d(this, "Updated weather data: " + resultWeatherData.getData());
                        UUID id = weatherLocation.getId();

                        // The repository is looked up at completion time rather than captured when
                        // the task is built.
                        LocationRepository locationRepository = ServiceLocator.getInstance(appContext).getLocationRepository();
                        // updateWeatherData matches by id, so if the location was removed while
                        // the task ran, nothing is stored.
                        locationRepository.updateWeatherData(id, resultWeatherData.getData());
                    }
                } catch (Exception e) {
                    // Any failure while storing is logged and swallowed, so the call to super
                    // below still runs.
                    Log.e(TAG, "error while updating datastructure in locationManager", e);
                }
                // Unlike the current-location task, the base handling runs after the repository
                // update.
                super.onPostExecute(resultWeatherData);
            }
        };

        // Pairing the key name with the location id gives each location its own key;
        // CurrentLocationManager starts the task under this key.
        AsyncTaskKey taskKey = new AsyncTaskKey(UPDATE_WEATHER_TASK_KEY, weatherLocation.getId());
        updateWeatherDataTask.setAsyncTaskKey(taskKey);

        return updateWeatherDataTask;
    }

    @Override
    public ManagedAsyncTask<Void, AnimationData> createAnimationDataTask() {
        return new SimpleWebDataAsyncTask<AnimationData, AnimationData>(new AnimationDataRequest(), webDataProvider, false) {

            @Override
            protected AsyncTaskResult<AnimationData> processResponseData(AnimationData animationData) {
                // The parsed response is returned as is, null included, with no error check.
                return new AsyncTaskResult<AnimationData>(animationData);
            }

        };
    }

    @Override
    public ManagedAsyncTask<Void, WarnedRegionList> createWarnedRegionsTask(String fromDate, String toDate) {
        // fromDate and toDate go to the request unchanged; their format is left to the caller.
        return new SimpleWebDataAsyncTask<WarnedRegionList, WarnedRegionList>(new WarnedRegionsRequest(fromDate, toDate), webDataProvider, false) {

            @Override
            protected AsyncTaskResult<WarnedRegionList> processResponseData(WarnedRegionList warnedRegions) {
                return new AsyncTaskResult<WarnedRegionList>(warnedRegions);
            }

        };
    }
}
