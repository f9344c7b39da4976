/*
 * Sorts ranges by prefix through PrefixComparator, then by start address, with nulls first;
 * establishTunnel uses it to order reserved ranges widest first.
 */
package app.vpn.state;

import result.ValuePair;

import java.util.Comparator;

public final class RangeComparator implements Comparator {
    public final PrefixComparator prefixComparator;

    public RangeComparator(PrefixComparator prefixComparator) {
        this.prefixComparator = prefixComparator;
    }

    @Override
    public final int compare(Object left, Object right) {
        // Start addresses are compared only when prefixes tie, so all /8 ranges order by address.
        int byPrefix = this.prefixComparator.compare(left, right);
        if (byPrefix != 0) {
            return byPrefix;
        }
        Comparable leftStart = (Comparable) ((ValuePair) left).first;
        Comparable rightStart = (Comparable) ((ValuePair) right).first;
        if (leftStart == rightStart) {
            return 0;
        }
        if (leftStart != null) {
            return rightStart == null ? 1 : leftStart.compareTo(rightStart);
        }
        return -1;
    }
}
