/*
 * Immutable set of tunnel preferences: the chosen profile, whether the tunnel should run, and six
 * behaviour flags. copy makes a changed version by taking each field from either the original or a
 * new value according to a bit mask. Equality and hashing cover all seven fields, and the profile
 * id may be null.
 */
package app.vpn.state;

import kotlin.jvm.internal.Intrinsics;

public final class TunnelSettings {
    public final boolean autoConnect;
    public final boolean autoReconnect;
    /**
     * May be null; hashCode and equals both handle that.
     */
    public final String currentProfileId;
    public final boolean desiredRunning;
    public final boolean reconnectOnNetworkChange;
    public final boolean reconnectOnWake;
    public final boolean bypassLan;

    /**
     * Parameters go in field order, profile id first and bypassLan last, matching the order copy
     * passes them.
     */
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
    public static TunnelSettings copy(TunnelSettings original, String newProfileId, boolean newDesiredRunning, boolean newAutoConnect, boolean newAutoReconnect, boolean newReconnectOnNetworkChange, boolean newReconnectOnWake, boolean newBypassLan, int mask) {
        // Mask bits are: 1 profile id, 2 desiredRunning, 4 autoConnect, 8 autoReconnect, 16
        // reconnectOnNetworkChange, 32 reconnectOnWake, 64 bypassLan. For example, mask 126 keeps
        // everything from the original except the profile id, which is taken from newProfileId.
        String currentProfileId = (mask & 1) != 0 ? original.currentProfileId : newProfileId;
        boolean desiredRunning = (mask & 2) != 0 ? original.desiredRunning : newDesiredRunning;
        boolean autoConnect = (mask & 4) != 0 ? original.autoConnect : newAutoConnect;
        boolean autoReconnect = (mask & 8) != 0 ? original.autoReconnect : newAutoReconnect;
        boolean reconnectOnNetworkChange = (mask & 16) != 0 ? original.reconnectOnNetworkChange : newReconnectOnNetworkChange;
        boolean reconnectOnWake = (mask & 32) != 0 ? original.reconnectOnWake : newReconnectOnWake;
        boolean bypassLan = (mask & 64) != 0 ? original.bypassLan : newBypassLan;
        // Mask 127 takes every value from original and gives an equal but distinct object; mask 0
        // ignores original entirely.
        return new TunnelSettings(currentProfileId, desiredRunning, autoConnect, autoReconnect, reconnectOnNetworkChange, reconnectOnWake, bypassLan);
    }

    @Override
    public final String toString() {
        return "TunnelSettings(currentProfileId=" + this.currentProfileId + ", desiredRunning=" + this.desiredRunning + ", autoConnect=" + this.autoConnect + ", autoReconnect=" + this.autoReconnect + ", reconnectOnNetworkChange=" + this.reconnectOnNetworkChange + ", reconnectOnWake=" + this.reconnectOnWake + ", bypassLan=" + this.bypassLan + ")";
    }

    @Override
    public final int hashCode() {
        // A null profile id contributes 0; each later field is folded in with a multiplier of 31,
        // so any change in a flag changes the hash.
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
        TunnelSettings other = (TunnelSettings) obj;
        // areEqual lets two settings with null profile ids compare equal.
        return Intrinsics.areEqual(this.currentProfileId, other.currentProfileId) && this.desiredRunning == other.desiredRunning && this.autoConnect == other.autoConnect && this.autoReconnect == other.autoReconnect && this.reconnectOnNetworkChange == other.reconnectOnNetworkChange && this.reconnectOnWake == other.reconnectOnWake && this.bypassLan == other.bypassLan;
    }
}
