/*
 * Singleton tunnel command asking the session to resume after the screen turns on. Any WakeResume
 * instance equals it.
 */
package app.vpn.state;

public final class WakeResume extends TunnelCommand {
    public static final WakeResume INSTANCE = new WakeResume();

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof WakeResume);
    }

    @Override
    public final int hashCode() {
        return -912606758;
    }

    @Override
    public final String toString() {
        return "WakeResume";
    }
}
