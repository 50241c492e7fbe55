/*
 * Three kinds of weather animation: clouds, precipitation and temperature.
 */
package weather;

/**
 * The weather animations a day page offers; Animation.getUrl picks the video for each.
 */
public enum WeatherAnimationType {
    CLOUD,
    PRECIPITATION,
    TEMPERATURE
}
