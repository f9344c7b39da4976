package app.vpn.state;

import kotlin.jvm.internal.Intrinsics;

/**
 * Event for a network change. The id may be null, and a null id hashes as 0.
 */
public final class NetworkChanged extends TunnelCommand {
    public final String id;

    public NetworkChanged(String str) {
        this.id = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetworkChanged)) {
            return false;
        }
        return Intrinsics.areEqual(this.id, ((NetworkChanged) obj).id);
    }

    @Override
    public final int hashCode() {
        String str = this.id;
        return str == null ? 0 : str.hashCode();
    }

    @Override
    public final String toString() {
        return "NetworkChanged(id=" + this.id + ")";
    }
}
