package app.sensors;

/**
 * Built by the ServiceLocator (getSensorProvider); nothing in the app calls a member of it.
 */
public interface SensorProvider {
}
