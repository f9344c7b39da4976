/*
 * Orders ValuePair ranges by their second element, the prefix length; a smaller prefix, the wider
 * range, sorts first.
 */
package app.vpn.state;

import result.ValuePair;

import java.util.Comparator;

public final class PrefixComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        Comparable leftPrefix = (Comparable) ((ValuePair) left).second;
        Comparable rightPrefix = (Comparable) ((ValuePair) right).second;
        // Same reference, including both null, counts as equal; a lone null sorts before any
        // value.
        if (leftPrefix == rightPrefix) {
            return 0;
        }
        if (leftPrefix != null) {
            return rightPrefix == null ? 1 : leftPrefix.compareTo(rightPrefix);
        }
        return -1;
    }
}
