/*
 * Keeps the system's current default network in a static volatile field, which the callback that
 * start() registers updates.
 */
package network;

import android.net.ConnectivityManager;
import android.net.Network;

import app.util.AndroidUtils;

import io.nekohasekai.libbox.InterfaceUpdateListener;

/** Follows the system's default network, from start() on. */
public final class DefaultNetworkMonitor extends ConnectivityManager.NetworkCallback {
    public static volatile InterfaceUpdateListener listener;
    public static volatile Network defaultNetwork;

    public static void start() {
        AndroidUtils.getConnectivityManager().registerDefaultNetworkCallback(new DefaultNetworkMonitor());
    }

    @Override
    public void onAvailable(Network network) {
        defaultNetwork = network;
    }

    @Override
    public void onLost(Network network) {
        // Only a loss equal to the stored network clears it, so a newer default stays in place.
        if (network.equals(defaultNetwork)) {
            defaultNetwork = null;
        }
    }
}
