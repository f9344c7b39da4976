/*
 * Forwards connectivity callbacks into its NetworkMonitor. Available and capability-change events
 * re-check the network through updateNetwork. Loss removes the entry directly. Every path then
 * schedules a fresh snapshot sync.
 */
package app.vpn.state;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkMonitor monitor;

    public NetworkChangeCallback(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onAvailable(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        this.monitor.updateNetwork(network);
    }

    @Override
    public final void onLost(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        NetworkMonitor monitor = this.monitor;
        // Locks the same map object that updateNetwork locks, so edits from different callbacks
        // never interleave.
        synchronized (monitor.networks) {
            monitor.networks.remove(network);
        }
        this.monitor.scheduleUpdate();
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        Intrinsics.checkNotNullParameter(network, "network");
        Intrinsics.checkNotNullParameter(capabilities, "capabilities");
        // The passed capabilities are ignored; updateNetwork queries them again from
        // ConnectivityManager.
        this.monitor.updateNetwork(network);
    }
}
