/*
 * Tunnel command asking to start the profile with the given id, tagged with a startId. Commands
 * are equal only when both fields match.
 */
package app.vpn.state;

import kotlin.jvm.internal.Intrinsics;

public final class StartCommand extends TunnelCommand {
    public final String profileId;
    public final int startId;

    public StartCommand(String profileId, int startId) {
        // A null profile id is rejected here.
        Intrinsics.checkNotNullParameter(profileId, "profileId");
        this.profileId = profileId;
        this.startId = startId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StartCommand)) {
            return false;
        }
        StartCommand other = (StartCommand) obj;
        return Intrinsics.areEqual(this.profileId, other.profileId) && this.startId == other.startId;
    }

    @Override
    public final int hashCode() {
        return (this.profileId.hashCode() * 31) + Integer.hashCode(this.startId);
    }

    @Override
    public final String toString() {
        // The log text names startId as requestToken, so search for that word in logs.
        return "Start(profileId=" + this.profileId + ", requestToken=" + this.startId + ")";
    }
}
