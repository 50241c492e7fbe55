package app.network;

/**
 * Built by the ServiceLocator for the SensorProvider; nothing in the app calls a member of it.
 */
public interface NetworkMonitor {
}
