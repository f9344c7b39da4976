package app.vpn.state;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable snapshot of the tunnel settings. Equality and hash use all seven fields, so two
 * snapshots with the same values are equal.
 */
public final class TunnelSettings {
    public final boolean autoConnect;
    public final boolean autoReconnect;
    public final String currentProfileId;
    public final boolean desiredRunning;
    public final boolean reconnectOnNetworkChange;
    public final boolean reconnectOnWake;
    public final boolean bypassLan;

    public TunnelSettings(String currentProfileId, boolean desiredRunning, boolean autoConnect, boolean autoReconnect, boolean reconnectOnNetworkChange, boolean reconnectOnWake, boolean bypassLan) {
        this.currentProfileId = currentProfileId;
        this.desiredRunning = desiredRunning;
        this.autoConnect = autoConnect;
        this.autoReconnect = autoReconnect;
        this.reconnectOnNetworkChange = reconnectOnNetworkChange;
        this.reconnectOnWake = reconnectOnWake;
        this.bypassLan = bypassLan;
    }

    // Copies the settings, taking each value whose bit is set in mask from the original.
    public static TunnelSettings copy(TunnelSettings tunnelSettings, String str, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6, boolean z7, int i) {
        // Mask bits are: 1 profile id, 2 desiredRunning, 4 autoConnect, 8 autoReconnect, 16
        // reconnectOnNetworkChange, 32 reconnectOnWake, 64 bypassLan. For example, mask 126 keeps
        // everything from the original except the profile id, which is taken from str.
        String str2 = (i & 1) != 0 ? tunnelSettings.currentProfileId : str;
        boolean desiredRunning = (i & 2) != 0 ? tunnelSettings.desiredRunning : z2;
        boolean autoConnect = (i & 4) != 0 ? tunnelSettings.autoConnect : z3;
        boolean autoReconnect = (i & 8) != 0 ? tunnelSettings.autoReconnect : z4;
        boolean reconnectOnNetworkChange = (i & 16) != 0 ? tunnelSettings.reconnectOnNetworkChange : z5;
        boolean reconnectOnWake = (i & 32) != 0 ? tunnelSettings.reconnectOnWake : z6;
        boolean bypassLan = (i & 64) != 0 ? tunnelSettings.bypassLan : z7;
        return new TunnelSettings(str2, desiredRunning, autoConnect, autoReconnect, reconnectOnNetworkChange, reconnectOnWake, bypassLan);
    }

    @Override
    public final String toString() {
        return "TunnelSettings(currentProfileId=" + this.currentProfileId + ", desiredRunning=" + this.desiredRunning + ", autoConnect=" + this.autoConnect + ", autoReconnect=" + this.autoReconnect + ", reconnectOnNetworkChange=" + this.reconnectOnNetworkChange + ", reconnectOnWake=" + this.reconnectOnWake + ", bypassLan=" + this.bypassLan + ")";
    }

    @Override
    public final int hashCode() {
        // A null profile id hashes as 0. This matches equals, where two null ids compare equal.
        return ((((((((((((this.currentProfileId == null ? 0 : this.currentProfileId.hashCode()) * 31) + Boolean.hashCode(this.desiredRunning)) * 31) + Boolean.hashCode(this.autoConnect)) * 31) + Boolean.hashCode(this.autoReconnect)) * 31) + Boolean.hashCode(this.reconnectOnNetworkChange)) * 31) + Boolean.hashCode(this.reconnectOnWake)) * 31) + Boolean.hashCode(this.bypassLan);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TunnelSettings)) {
            return false;
        }
        TunnelSettings tunnelSettings = (TunnelSettings) obj;
        return Intrinsics.areEqual(this.currentProfileId, tunnelSettings.currentProfileId) && this.desiredRunning == tunnelSettings.desiredRunning && this.autoConnect == tunnelSettings.autoConnect && this.autoReconnect == tunnelSettings.autoReconnect && this.reconnectOnNetworkChange == tunnelSettings.reconnectOnNetworkChange && this.reconnectOnWake == tunnelSettings.reconnectOnWake && this.bypassLan == tunnelSettings.bypassLan;
    }
}
