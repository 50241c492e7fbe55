/*
 * Creates the managed async tasks that load weather, animation and warned-region data.
 */
package app.weather;

import at.solvonex.mobile.csslib.async.ManagedAsyncTask;
import at.rentavik.wetterserv.dataobjects.WeatherData;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.dataobjects.service.animation.AnimationData;
import at.rentavik.wetterserv.dataobjects.service.warning.WarnedRegionList;

public interface WeatherTaskFactory {

    /**
     * Each key is prefixed with this interface's fully qualified name; in WebWeatherTaskFactory
     * the weather key is paired with a location id when a task is created.
     */
    String UPDATE_WEATHER_TASK_KEY = WeatherTaskFactory.class.getName() + ".TASK_UPDATE_WEATHER_DATA";
    String ANIMATION_TASK_KEY = WeatherTaskFactory.class.getName() + ".TASK_GET_ANIMATION_DATA";
    String WARNED_REGIONS_TASK_KEY = WeatherTaskFactory.class.getName() + ".TASK_GET_WARNED_REGIONS_DATA";

    /**
     * In WebWeatherTaskFactory, forceUpdate true passes no cached data to the task.
     */
    ManagedAsyncTask<Void,WeatherData> createWeatherDataTask(WeatherLocation location, boolean forceUpdate);
    ManagedAsyncTask<Void, AnimationData> createAnimationDataTask();
    ManagedAsyncTask<Void, WarnedRegionList> createWarnedRegionsTask(String fromDate, String toDate);

}
