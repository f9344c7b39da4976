package app.vpn.state;

import java.util.Comparator;

public final class PrefixComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // Orders by prefix ascending, so wider ranges come first. A null prefix sorts before any
        // value.
        Comparable comparable = (Comparable) ((b0.b_2) obj).b;
        Comparable comparable2 = (Comparable) ((b0.b_2) obj2).b;
        if (comparable == comparable2) {
            return 0;
        }
        if (comparable != null) {
            return comparable2 == null ? 1 : comparable.compareTo(comparable2);
        }
        return -1;
    }
}
