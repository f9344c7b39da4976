/*
 * Field-less starting state: every StartingState instance equals every other, and all of them
 * share one fixed hash.
 */
package app.vpn.state;

public final class StartingState extends TunnelState {

    @Override public final boolean equals(Object o) { return this == o || o instanceof StartingState; }

    @Override public final int hashCode() { return 1337193529; }

    @Override public final String toString() { return "Starting(step=\u542f\u52a8 Xray)"; }

}
