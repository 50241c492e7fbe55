/*
 * Takes device info, the network monitor, the foreground watcher and a Context in its constructor
 * and keeps them in final fields. The SensorProvider interface it implements has no methods that
 * use them.
 */
package app.sensors;

import android.content.Context;

import app.device.DeviceInfo;
import app.network.NetworkMonitor;
import app.weather2.ForegroundWatcher;

public class DefaultSensorProvider implements SensorProvider {
    private final DeviceInfo deviceInfo;
    private final NetworkMonitor networkMonitor;
    private final ForegroundWatcher foregroundWatcher;
    private final Context context;

    public DefaultSensorProvider(DeviceInfo deviceInfo, NetworkMonitor networkMonitor, ForegroundWatcher foregroundWatcher, Context context) {
        this.deviceInfo = deviceInfo;
        this.networkMonitor = networkMonitor;
        this.foregroundWatcher = foregroundWatcher;
        this.context = context;
    }
}
