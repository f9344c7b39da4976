package app.vpn.state;

import java.util.List;

public abstract class PrivateRanges {
    /**
     * Reserved IPv4 ranges left out of the routes when the LAN is bypassed. None of them overlap.
     */
    public static final List reserved = c0.k_2.K(new Cidr[] { new Cidr("0.0.0.0", 8), new Cidr("10.0.0.0", 8), new Cidr("100.64.0.0", 10), new Cidr("127.0.0.0", 8), new Cidr("169.254.0.0", 16), new Cidr("172.16.0.0", 12), new Cidr("192.168.0.0", 16), new Cidr("198.18.0.0", 15), new Cidr("224.0.0.0", 4), new Cidr("240.0.0.0", 4)});

    // Splits range into halves until excluded is cut out, returning what is left.
    public static List subtract(b0.b_2 range, b0.b_2 excluded) {
        // Reaching the excluded range itself ends the recursion with nothing left.
        if (range.equals(excluded)) {
            return c0.r_2.a;
        }
        // Precondition: range contains excluded. Each step keeps one half whole and recurses into
        // the other, so the result has one range per step.
        int halfPrefix = ((Number) range.b).intValue() + 1;
        Integer lowerPrefix = halfPrefix;
        Object start = range.a;
        b0.b_2 lower = new b0.b_2(start, lowerPrefix);
        Long upperStart = ((Number) start).longValue() + (1L << 32 - halfPrefix);
        Integer upperPrefix = halfPrefix;
        b0.b_2 upper = new b0.b_2(upperStart, upperPrefix);
        List first;
        List second;
        if (contains(lower, excluded)) {
            first = subtract(lower, excluded);
            second = c0.j_2.z(upper);
        } else {
            first = c0.j_2.z(lower);
            second = subtract(upper, excluded);
        }
        return c0.i.P(first, second);
    }

    // Whether the range outer covers the range inner.
    public static boolean contains(b0.b_2 outer, b0.b_2 inner) {
        // outer must be no narrower than inner, and their top prefix bits must match. With prefix
        // 0 the shift is 32, which a long handles, so /0 contains everything.
        if (((Number) outer.b).intValue() <= ((Number) inner.b).intValue()) {
            long innerStart = ((Number) inner.a).longValue();
            Number prefix = (Number) outer.b;
            if (innerStart >> 32 - prefix.intValue() == ((Number) outer.a).longValue() >> 32 - prefix.intValue()) {
                return true;
            }
        }
        return false;
    }
}
