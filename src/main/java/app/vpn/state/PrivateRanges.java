/*
 * IPv4 range arithmetic on ValuePair ranges whose first element is the start address as a long and
 * whose second the prefix length. reserved lists the ranges to keep out of the tunnel. contains
 * tests whether one range covers another, and subtract uses it to split a range recursively so
 * that excluded is cut out.
 */
package app.vpn.state;

import java.util.Collection;
import kotlin.collections.CollectionsKt;
import result.ValuePair;

import java.util.List;

public abstract class PrivateRanges {
    public static final List reserved = CollectionsKt.listOf(new Cidr[] { new Cidr("0.0.0.0", 8), new Cidr("10.0.0.0", 8), new Cidr("100.64.0.0", 10), new Cidr("127.0.0.0", 8), new Cidr("169.254.0.0", 16), new Cidr("172.16.0.0", 12), new Cidr("192.168.0.0", 16), new Cidr("198.18.0.0", 15), new Cidr("224.0.0.0", 4), new Cidr("240.0.0.0", 4)});

    // Splits range into halves until excluded is cut out, returning what is left.
    public static List subtract(ValuePair range, ValuePair excluded) {
        // Recursion ends when a half equals excluded, which is then dropped. Callers pass an
        // excluded range that range contains.
        if (range.equals(excluded)) {
            return CollectionsKt.emptyList();
        }
        int halfPrefix = ((Number) range.second).intValue() + 1;
        Integer lowerPrefix = halfPrefix;
        Object start = range.first;
        ValuePair lower = new ValuePair(start, lowerPrefix);
        Long upperStart = ((Number) start).longValue() + (1L << 32 - halfPrefix);
        Integer upperPrefix = halfPrefix;
        ValuePair upper = new ValuePair(upperStart, upperPrefix);
        List first;
        List second;
        if (contains(lower, excluded)) {
            first = subtract(lower, excluded);
            second = CollectionsKt.listOf(upper);
        } else {
            first = CollectionsKt.listOf(lower);
            second = subtract(upper, excluded);
        }
        return CollectionsKt.plus((Collection) first, (Iterable) second);
    }

    // Whether the range outer covers the range inner.
    public static boolean contains(ValuePair outer, ValuePair inner) {
        // An outer range with a longer prefix is narrower and cannot cover inner.
        if (((Number) outer.second).intValue() <= ((Number) inner.second).intValue()) {
            long innerStart = ((Number) inner.first).longValue();
            Number prefix = (Number) outer.second;
            if (innerStart >> 32 - prefix.intValue() == ((Number) outer.first).longValue() >> 32 - prefix.intValue()) {
                return true;
            }
        }
        return false;
    }
}
