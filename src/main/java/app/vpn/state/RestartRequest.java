/*
 * Immutable value describing a request to restart a session: the session generation, profile,
 * service start id, reason, optional network id and whether to keep retrying. All six fields take
 * part in equals and hashCode, so requests can be compared or used as keys.
 */
package app.vpn.state;

import java.util.Objects;

public final class RestartRequest {

    public final long generation; public final String profileId; public final int startId; public final String reason; public final String networkId; public final boolean keepRetrying;

    public RestartRequest(long sessionGeneration, String id, int serviceStartId, String reason, String network, boolean retry) { generation = sessionGeneration; profileId = id; startId = serviceStartId; this.reason = reason; networkId = network; keepRetrying = retry; }

    /**
     * generation and startId are part of equality, so two requests for one profile differ when
     * either differs.
     */
    @Override public final boolean equals(Object o) { if (this == o) return true; if (!(o instanceof RestartRequest)) return false; RestartRequest other = (RestartRequest) o; return generation == other.generation && Objects.equals(profileId, other.profileId) && startId == other.startId && Objects.equals(reason, other.reason) && Objects.equals(networkId, other.networkId) && keepRetrying == other.keepRetrying; }

    /**
     * A null networkId adds 0; the other fields are folded in order, with the running total
     * multiplied by 31 before each one is added.
     */
    @Override public final int hashCode() { return ((((Long.hashCode(generation) * 31 + profileId.hashCode()) * 31 + Integer.hashCode(startId)) * 31 + reason.hashCode()) * 31 + (networkId == null ? 0 : networkId.hashCode())) * 31 + Boolean.hashCode(keepRetrying); }

    /**
     * The text labels generation as epoch, startId as requestToken and keepRetrying as
     * continueAfterFailure.
     */
    @Override public final String toString() { return "RestartRequest(epoch=" + generation + ", profileId=" + profileId + ", requestToken=" + startId + ", reason=" + reason + ", networkId=" + networkId + ", continueAfterFailure=" + keepRetrying + ")"; }

}
