/*
 * Only stores the given Context, and the NetworkMonitor interface it implements has no members.
 */
package app.network;

import android.content.Context;

public class DefaultNetworkMonitor implements NetworkMonitor {
    private final Context context;

    public DefaultNetworkMonitor(Context context) {
        this.context = context;
    }
}
