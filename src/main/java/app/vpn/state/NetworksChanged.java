/*
 * Network change action carrying the whole set of current network ids.
 */
package app.vpn.state;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class NetworksChanged extends NetworkChangeAction {
    public final Set<String> networkIds;

    public NetworksChanged(Set networkIds) {
        this.networkIds = networkIds;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetworksChanged)) {
            return false;
        }
        // Set equality ignores order, so the same ids in any order compare equal.
        return Intrinsics.areEqual(this.networkIds, ((NetworksChanged) obj).networkIds);
    }

    @Override
    public final int hashCode() {
        return this.networkIds.hashCode();
    }

    @Override
    public final String toString() {
        // The text starts with "Changed", not the class name.
        return "Changed(networkIds=" + this.networkIds + ")";
    }
}
