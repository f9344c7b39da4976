package collections;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class TunnelHost {
    /**
     * defaultsMask is the bit set of Kotlin's joinToString$default call and names the arguments
     * left at their defaults. Every default is passed here explicitly: no prefix or postfix, no
     * limit, and String.valueOf-like text when transform is null. The mask therefore changes
     * nothing.
     */
    public static String joinToString(Iterable iterable, CharSequence separator, Function1 transform, int defaultsMask) {
        return CollectionsKt.joinToString(iterable, separator, "", "", -1, "...", transform);
    }

    public static Set toSet(Iterable iterable) {
        return CollectionsKt.toSet(iterable);
    }

    public static Object firstOrNull(List list) {
        return CollectionsKt.firstOrNull(list);
    }
}
