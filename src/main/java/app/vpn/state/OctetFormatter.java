package app.vpn.state;

import kotlin.jvm.functions.Function1;

public final class OctetFormatter implements Function1 {
    public final long value;

    public OctetFormatter(long value) {
        this.value = value;
    }

    // Returns the octet found at the given bit shift.
    @Override
    public final Object invoke(Object boxedShift) {
        int shift = (Integer) boxedShift;
        // The mask keeps one octet. For example, 3232235520 at shift 24 gives "192".
        return String.valueOf((this.value >> shift) & 0xffL);
    }
}
