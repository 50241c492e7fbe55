package app.device;

/**
 * Built by the ServiceLocator for the SensorProvider; nothing in the app calls a member of it.
 */
public class DeviceInfo {
}
