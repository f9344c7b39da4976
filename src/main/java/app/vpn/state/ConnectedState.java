/*
 * Value type for the connected tunnel state, holding the profile id, the connection time and an
 * optional latency; equals and hashCode cover all three fields.
 */
package app.vpn.state;

import java.util.Objects;

public final class ConnectedState extends TunnelState {

    public final String profileId; public final long since; public final Long latencyMs;

    public ConnectedState(String id, long connectedAt, Long latency) { profileId = id; since = connectedAt; latencyMs = latency; }

    @Override public final boolean equals(Object o) { if (this == o) return true; if (!(o instanceof ConnectedState)) return false; ConnectedState other = (ConnectedState) o; return Objects.equals(profileId, other.profileId) && since == other.since && Objects.equals(latencyMs, other.latencyMs); }

    /**
     * A null latencyMs adds 0, so a state with no latency hashes as (profileId hash * 31 + since
     * hash) * 31.
     */
    @Override public final int hashCode() { return (profileId.hashCode() * 31 + Long.hashCode(since)) * 31 + (latencyMs == null ? 0 : latencyMs.hashCode()); }

    @Override public final String toString() { return "Connected(profileId=" + profileId + ", since=" + since + ", latencyMs=" + latencyMs + ")"; }

}
