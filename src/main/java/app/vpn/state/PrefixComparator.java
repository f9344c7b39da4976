package app.vpn.state;

import result.ValuePair;

import java.util.Comparator;

public final class PrefixComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // Orders by prefix ascending, so wider ranges come first. A null prefix sorts before any
        // value.
        Comparable comparable = (Comparable) ((ValuePair) obj).second;
        Comparable comparable2 = (Comparable) ((ValuePair) obj2).second;
        if (comparable == comparable2) {
            return 0;
        }
        if (comparable != null) {
            return comparable2 == null ? 1 : comparable.compareTo(comparable2);
        }
        return -1;
    }
}
