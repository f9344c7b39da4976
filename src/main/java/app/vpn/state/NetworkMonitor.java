/*
 * Keeps a live map of usable networks: those with internet capability that are not VPNs. register
 * installs NetworkChangeCallback for the request built in the constructor. Callbacks then add or
 * remove map entries through updateNetwork or onLost. Each change calls scheduleUpdate, which
 * cancels the previous job and launches a DelayedSnapshotSync in the given scope, so only the most
 * recent sync is left running. The networks map is shared with the callback thread and is always
 * touched under its own lock. networkState records the last published id set. unregister cancels
 * the job, drops the callback, clears the map and resets networkState, so a later register starts
 * from an empty snapshot.
 */
package app.vpn.state;

import kotlin.collections.SetsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import app.profile.ValueMapper;

import com.cartunnel.client.vpn.CarTunnelService;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkMonitor {
    public final NetworkChangeCallback callback;
    public final ConnectivityManager connectivityManager;
    public final ValueMapper listener;
    public final LinkedHashMap networks;
    public final NetworkRequest request;
    public final MonitorState networkState;
    public Job job;
    public boolean registered;
    public final CoroutineScope scope;

    public NetworkMonitor(CarTunnelService service, CoroutineScope scope, ValueMapper listener) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        this.scope = scope;
        this.listener = listener;
        this.connectivityManager = service.getSystemService(ConnectivityManager.class);
        MonitorState networkState = new MonitorState();
        networkState.lastNetworks = SetsKt.emptySet();
        this.networkState = networkState;
        // Keys are Network objects and values their toString form; the linked map keeps insertion
        // order.
        this.networks = new LinkedHashMap();
        // Excluding VPN networks keeps the tunnel's own interface out of the snapshot.
        this.request = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN).build();
        this.callback = new NetworkChangeCallback(this);
    }

    // Cancels any pending sync and launches a new one.
    public final void scheduleUpdate() {
        Job pendingJob = this.job;
        if (pendingJob != null) {
            // Cancelling first leaves at most one sync job alive per monitor.
            pendingJob.cancel(null);
        }
        DelayedSnapshotSync sync = new DelayedSnapshotSync(this);
        this.job = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, sync);
    }

    public final void updateNetwork(Network network) {
        // Looked up outside the lock; a null result, for example when the network has just gone,
        // leads to removal below.
        NetworkCapabilities capabilities = this.connectivityManager.getNetworkCapabilities(network);
        synchronized (this.networks) {
            // Also removes networks that lost internet or gained VPN transport, so capability
            // changes can shrink the map.
            if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                this.networks.remove(network);
            } else {
                this.networks.put(network, network.toString());
            }
        }
        // Runs even when the map did not change; the sync sees the same contents.
        scheduleUpdate();
    }

    // Starts watching the usable networks; a second call while registered does nothing.
    public final void register() {
        if (!this.registered) {
            this.connectivityManager.registerNetworkCallback(this.request, this.callback);
            this.registered = true;
        }
    }

    public final void unregister() {
        Job pendingJob = this.job;
        if (pendingJob != null) {
            pendingJob.cancel(null);
        }
        this.job = null;
        // ConnectivityManager throws IllegalArgumentException when unregistering a callback it
        // does not hold, hence the flag check.
        if (this.registered) {
            this.connectivityManager.unregisterNetworkCallback(this.callback);
        }
        synchronized (this.networks) {
            this.networks.clear();
        }
        MonitorState networkState = this.networkState;
        networkState.initialized = false;
        // Resetting to an empty set and uninitialized means the first snapshot after a new
        // register is treated as fresh.
        networkState.lastNetworks = SetsKt.emptySet();
        this.registered = false;
    }
}
