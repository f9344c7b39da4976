package app.vpn.state;

import kotlin.jvm.internal.Intrinsics;

public final class Cidr {
    public final String address;
    public final int prefix;

    public Cidr(String address, int prefix) {
        // A null address fails here with an exception rather than being stored.
        Intrinsics.checkNotNullParameter(address, "address");
        this.address = address;
        this.prefix = prefix;
    }

    @Override
    public final String toString() {
        return "Cidr(address=" + this.address + ", prefix=" + this.prefix + ")";
    }

    @Override
    public final int hashCode() {
        return (this.address.hashCode() * 31) + Integer.hashCode(this.prefix);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Cidr)) {
            return false;
        }
        Cidr other = (Cidr) obj;
        return Intrinsics.areEqual(this.address, other.address) && this.prefix == other.prefix;
    }
}
