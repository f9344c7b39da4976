package app.vpn.state;

/**
 * Holds no state. All instances are equal and share a fixed hash and text.
 */
public final class VpnAddress {
    public VpnAddress() {
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof VpnAddress);
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(32) - 1376634324;
    }

    @Override
    public final String toString() {
        return "VpnAddress(address=10.10.0.2, prefix=32)";
    }
}
