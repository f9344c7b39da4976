/*
 * Singleton tunnel command reporting that VPN permission was revoked. Any VpnRevoked instance
 * equals it.
 */
package app.vpn.state;

public final class VpnRevoked extends TunnelCommand {
    public static final VpnRevoked INSTANCE = new VpnRevoked();

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof VpnRevoked);
    }

    @Override
    public final int hashCode() {
        return -247818765;
    }

    @Override
    public final String toString() {
        return "VpnRevoked";
    }
}
