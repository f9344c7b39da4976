package app.vpn.state;

import result.ValuePair;

import java.util.Comparator;

public final class RangeComparator implements Comparator {
    public final PrefixComparator prefixComparator;

    public RangeComparator(PrefixComparator prefixComparator) {
        this.prefixComparator = prefixComparator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int compare = this.prefixComparator.compare(obj, obj2);
        if (compare != 0) {
            return compare;
        }
        Comparable comparable = (Comparable) ((ValuePair) obj).first;
        Comparable comparable2 = (Comparable) ((ValuePair) obj2).first;
        if (comparable == comparable2) {
            return 0;
        }
        if (comparable != null) {
            return comparable2 == null ? 1 : comparable.compareTo(comparable2);
        }
        return -1;
    }
}
