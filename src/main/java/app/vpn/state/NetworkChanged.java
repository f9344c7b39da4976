/*
 * Tunnel command reporting a change of the current network by an optional id, compared by value.
 */
package app.vpn.state;

import kotlin.jvm.internal.Intrinsics;

/**
 * Event for a network change. The networkId may be null, and a null networkId hashes as 0.
 */
public final class NetworkChanged extends TunnelCommand {
    public final String networkId;

    public NetworkChanged(String networkId) {
        this.networkId = networkId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetworkChanged)) {
            return false;
        }
        // areEqual accepts nulls, so two events that both carry a null id are equal.
        return Intrinsics.areEqual(this.networkId, ((NetworkChanged) obj).networkId);
    }

    @Override
    public final int hashCode() {
        String networkId = this.networkId;
        return networkId == null ? 0 : networkId.hashCode();
    }

    @Override
    public final String toString() {
        return "NetworkChanged(id=" + this.networkId + ")";
    }
}
