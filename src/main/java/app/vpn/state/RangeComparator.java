package app.vpn.state;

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
        Comparable comparable = (Comparable) ((b0.b_2) obj).a;
        Comparable comparable2 = (Comparable) ((b0.b_2) obj2).a;
        if (comparable == comparable2) {
            return 0;
        }
        if (comparable != null) {
            return comparable2 == null ? 1 : comparable.compareTo(comparable2);
        }
        return -1;
    }
}
