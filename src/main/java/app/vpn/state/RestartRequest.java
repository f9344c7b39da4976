package app.vpn.state;

import java.util.Objects;

public final class RestartRequest {

    /**
     * networkId is the only field hashCode lets be null; profileId and reason must be set.
     */
    public final long epoch; public final String profileId; public final int requestToken; public final String reason; public final String networkId; public final boolean continueAfterFailure;

    public RestartRequest(long e, String p, int req, String reason, String net, boolean cont) { epoch = e; profileId = p; requestToken = req; this.reason = reason; networkId = net; continueAfterFailure = cont; }

    /**
     * epoch and requestToken are part of equality, so two requests for one profile differ when
     * either differs.
     */
    @Override public final boolean equals(Object o) { if (this == o) return true; if (!(o instanceof RestartRequest)) return false; RestartRequest other = (RestartRequest) o; return epoch == other.epoch && Objects.equals(profileId, other.profileId) && requestToken == other.requestToken && Objects.equals(reason, other.reason) && Objects.equals(networkId, other.networkId) && continueAfterFailure == other.continueAfterFailure; }

    /**
     * Fields fold in declaration order as h*31 + next, so reordering them changes every hash; a
     * null networkId adds 0.
     */
    @Override public final int hashCode() { return ((((Long.hashCode(epoch) * 31 + profileId.hashCode()) * 31 + Integer.hashCode(requestToken)) * 31 + reason.hashCode()) * 31 + (networkId == null ? 0 : networkId.hashCode())) * 31 + Boolean.hashCode(continueAfterFailure); }

    @Override public final String toString() { return "RestartRequest(epoch=" + epoch + ", profileId=" + profileId + ", requestToken=" + requestToken + ", reason=" + reason + ", networkId=" + networkId + ", continueAfterFailure=" + continueAfterFailure + ")"; }

}
