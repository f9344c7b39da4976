/*
 * Value type for the reconnecting tunnel state, holding the attempt number and the reason.
 */
package app.vpn.state;

import java.util.Objects;

public final class ReconnectingState extends TunnelState {

    public final int attempt; public final String reason;

    /**
     * The constructor takes the reason first and the attempt second, the reverse of the field
     * order.
     */
    public ReconnectingState(String cause, int attemptNumber) { attempt = attemptNumber; reason = cause; }

    @Override public final boolean equals(Object o) { if (this == o) return true; if (!(o instanceof ReconnectingState)) return false; ReconnectingState other = (ReconnectingState) o; return attempt == other.attempt && Objects.equals(reason, other.reason); }

    /**
     * Attempt 2 gives 62 plus the reason's hash.
     */
    @Override public final int hashCode() { return Integer.hashCode(attempt) * 31 + reason.hashCode(); }

    @Override public final String toString() { return "Reconnecting(attempt=" + attempt + ", reason=" + reason + ")"; }

}
